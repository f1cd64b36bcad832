/*
 * Drives the sign-in screen: it pre-fills the remembered email, checks the typed email and
 * password, and saves the email, the password's Utils.computeSHAHash value and a cleared
 * DECONNEXION_USER flag. It then asks MainLogic to connect and waits for OnCustomerConnect.
 * Success returns RESULT_OK to the caller and finishes; a failure or bad input shows an alert
 * built on a short-lived background Looper thread while the button and progress bar swap back.
 * Sign-up runs InscriptionActivity for a result, and a RESULT_OK from it closes this screen the
 * same way. Password recovery is a dialog that hands a valid email to MainLogic with this activity
 * as listener.
 */
package com.zaldero.moncasino.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.listener.customer.ConnectCustomerListener;
import com.zaldero.moncasino.models.listener.customer.CustomerPasswordListener;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;

@UseA4S
public class ConnexionActivity extends Activity implements View.OnClickListener, ConnectCustomerListener, CustomerPasswordListener {
	/**
	 * Simple class name, used both as the log tag and as the content name of the analytics view
	 * event.
	 */
	private final String TAG = ConnexionActivity.class.getSimpleName();
	/**
	 * The activity itself as a Context, for the anonymous listener and handler classes that build
	 * dialogs.
	 */
	final Context context = this;
	public static final int CONNEXION_ID = 1537;

	/**
	 * Set only when MainLogic reports old preferences and stays null otherwise, so the login write
	 * to it is guarded by a null check.
	 */
	private SharedPreferences preferences;
	private String email_pref;


	private Button buttonConnexion ;
	private ProgressBar progressBarConnexion ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_connexion);

		GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);

		buttonConnexion = (Button) findViewById(R.id.buttonConnexion);
		progressBarConnexion = (ProgressBar) findViewById(R.id.progressBarConnexion);
		progressBarConnexion.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		progressBarConnexion.setVisibility(View.GONE);



		// The remembered email comes from MainLogic's SharedPreferences when its old-preferences
		// flag is set, else from Prefs. Missing data in either store yields an empty string, which
		// leaves the field as the layout defines it.
		if (MainLogic.getInstance().getOldPreferences()) {
			preferences = MainLogic.getInstance().getPreferences();
			if(preferences!=null){
				email_pref =  preferences.getString("FAVORITE_EMAIL", "");
			}else{
				email_pref ="";
			}
		} else {
			email_pref = Prefs.with(this.getApplicationContext()).getString("FAVORITE_EMAIL", "");
		}
		if (email_pref.equals("") == false) {
			((EditText) findViewById(R.id.editTextConnexionEmail)).setText(email_pref);
		}


		Answers.getInstance().logContentView(new ContentViewEvent()
				.putContentName(TAG));
		// If loading this drawable throws OutOfMemoryError, the screen carries on without it.
		try{
			ImageView iv= (ImageView) findViewById(R.id.imageViewConnexion);
			iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_connexion2));
		}catch(OutOfMemoryError e){

		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.buttonConnexion:
				// The button is swapped for the spinner before validation, so every rejected path
				// below must swap it back.
				buttonConnexion.setVisibility(View.GONE);
				progressBarConnexion.setVisibility(View.VISIBLE);
				String email = String.valueOf(((EditText) findViewById(R.id.editTextConnexionEmail)).getText());
				String password = String.valueOf(((EditText) findViewById(R.id.editTextConnexionPassword)).getText());
				Boolean afficheMessage = false;
				int codeErreur = 0;
				// codeErreur stays 0 for empty fields, which gives the generic message. The email
				// check runs last and sets 1, so an email that Utils.isEmailAdress rejects wins
				// even when the password is also empty.
				if(email.length() <= 0) {
					afficheMessage = true;
				}
				if(password.length() <= 0) {
					afficheMessage = true;
				}
				if(Utils.isEmailAdress(email)==false) {
					afficheMessage = true;
					codeErreur = 1;
				}
				if(afficheMessage == true) {
					messageConnexionIncomplete(codeErreur);
					buttonConnexion.setVisibility(View.VISIBLE);
					progressBarConnexion.setVisibility(View.GONE);
				} else {
					// Credentials are saved before the server answers, to the same store the email
					// was read from in onCreate. The next launch therefore pre-fills this email
					// whether or not the login succeeds.
					if (MainLogic.getInstance().getOldPreferences()) {
						if (preferences != null) {
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("FAVORITE_EMAIL", email);
							editor.putString("FAVORITE_PSSWD", Utils.computeSHAHash(password));
							editor.putBoolean("DECONNEXION_USER", false);
							editor.apply();
						}
					} else {
						Prefs.with(this.getApplicationContext()).edit()
								.putString("FAVORITE_EMAIL", email)
								.putString("FAVORITE_PSSWD", Utils.computeSHAHash(password))
								.putBoolean("DECONNEXION_USER", false).apply();
					}
					// The answer arrives in OnCustomerConnect, and the spinner stays visible until
					// then.
					MainLogic.getInstance().getCustomerByConnect(this, email, Utils.computeSHAHash(password),true);
				}

			break;
			case R.id.LLInscription:
			case R.id.textViewConnexionInscription:
				// InscriptionActivity is launched for a result from a new thread. Its answer comes
				// back through onActivityResult with INSCRIPTION_ID.
				Thread t = new Thread() {
					@Override
					public void run() {
						Intent inscription = new Intent(ConnexionActivity.this, InscriptionActivity.class);
						startActivityForResult(inscription, InscriptionActivity.INSCRIPTION_ID);
					}
				};
				t.start();
				break;
			case R.id.textViewConnexionRecup:

				// Set an EditText view to get user input
				final EditText input = new EditText(context);
				input.setHeight(100);
				input.setWidth(340);
				input.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
				input.setGravity(Gravity.LEFT);
				input.setImeOptions(EditorInfo.IME_ACTION_DONE);

				final AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle(R.string.connexion_recup2);
				alert.setCancelable(true);
				// Only a non-empty email accepted by Utils.isEmailAdress is sent; anything else
				// closes the dialog with no message. The outcome is reported to
				// OnCustomerPassword.
				alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String email = input.getText().toString();
						if(email.length() > 0) {
							if(Utils.isEmailAdress(email) == true) {
								MainLogic.getInstance().recoverCustomerPassword( email,  (CustomerPasswordListener)context);
							}
						}
					}
				});
				alert.setView(input);
				alert.show();

				break;
		}
	}


	@Override
	public void OnCustomerConnect (final boolean success, boolean fromcache) {
		Log.v(TAG, "OnCustomerConnect :" + success);
		// On failure the button is restored inside case 2 of messageConnexionIncomplete, since
		// this callback does not touch the views itself.
		if(success == true) {
			Intent returnIntent = new Intent();
			setResult(RESULT_OK,returnIntent);
			finish();
		} else {
			messageConnexionIncomplete(2);
		}
	}
	/**
	 * Holds the most recent alert thread; each call to messageConnexionIncomplete replaces it with
	 * a new one.
	 */
	private Thread myThread;
	private void messageConnexionIncomplete(final int codeErreur) {
		Log.v(TAG, "messageConnexionIncomplete :" + codeErreur);
		// Each call starts a thread with its own Looper, builds and shows the dialog on it, then
		// loops until the dialog is dismissed.
		myThread = new Thread(new Runnable() {
			Handler innerHandler;
			public void run() {
				Looper.prepare();
				innerHandler = new Handler(){
					public void handleMessage(Message msg) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								context);
						// set title
						alertDialogBuilder.setTitle("Connexion");

						// set dialog message
						switch(codeErreur){
							// Code 1 is the invalid email, 2 the failed server login, and anything
							// else (0 from onClick) the empty-field case.
							case 1:
								alertDialogBuilder.setMessage("L'email n'est pas valide.");
								break;
							case 2:
								alertDialogBuilder.setMessage("La connexion a échouée.");
								// Only code 2 restores the views here, on the UI thread; codes 0
								// and 1 were already restored in onClick.
								ConnexionActivity.this.runOnUiThread(new Runnable() {
									public void run() {
										buttonConnexion.setVisibility(View.VISIBLE);
										progressBarConnexion.setVisibility(View.GONE);
									}
								});
								break;
							default:
								alertDialogBuilder.setMessage("Tous les champs doivent être renseigné.");
								break;
						}
						alertDialogBuilder
								.setCancelable(false)
								.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
									}
								});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
						// this thread's Looper ends with the dialog
						alertDialog.setOnDismissListener(dialog -> Looper.myLooper().quit());
						// show it
						alertDialog.show();
					}

					@Override
					public void dispatchMessage(Message msg) {
						handleMessage(msg);
					}
				};
				Message msg = innerHandler.obtainMessage();
				innerHandler.dispatchMessage(msg);
				Looper.loop();
			}
		});
		myThread.start();
	}
	@Override
	public void finish() {
		super.finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// A successful sign-up counts as a login, so this screen passes RESULT_OK up and
			// closes; other results leave it open.
			case InscriptionActivity.INSCRIPTION_ID:
				// Make sure the request was successful
				switch (resultCode) {
					case RESULT_OK:
						Intent returnIntent = new Intent();
						setResult(RESULT_OK,returnIntent);
						finish();
						break;
				}
				break;
		}
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		return super.onKeyShortcut(keyCode, event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed so it does nothing on this screen, while other keys take the
		// default path.
		if (keyCode == KeyEvent.KEYCODE_MENU)  {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//CustomerPasswordListener
	@Override
	public void OnCustomerPassword (boolean success, boolean fromcache) {
		// Recovery only logs the outcome; the user sees nothing.
		Log.v(TAG, "OnCustomerPassword success:" + success);
	}

	/**
	 * onNewIntent, onPause and onResume forward the lifecycle to the A4S SDK, and onPause stops
	 * what onResume started.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		A4S.get(this).setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		A4S.get(this).stopActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		A4S.get(this).startActivity(this);
	}
}
