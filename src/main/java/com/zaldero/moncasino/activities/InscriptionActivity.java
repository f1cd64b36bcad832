/*
 * Runs the sign-up form: onCreate fills a casino spinner and a default birth date 18 years back,
 * and onClick either opens a date picker seeded from that text or validates the whole form.
 * Validation picks one error code, with the last failing check winning, and shows its string
 * resource. A passing form hides the button, builds a JSON payload and hands it to
 * MainLogic.setCustomerRegister with this activity as listener. onLoadCustomerRegister shows the
 * outcome in a dialog on a background Looper thread. On success its OK button stores the
 * credentials, returns RESULT_OK and finishes; on failure it brings the button back.
 */
package com.zaldero.moncasino.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.controls.DatePickerFragment;
import com.zaldero.moncasino.models.listener.customer.LoadRegisterCustomer;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@UseA4S
public class InscriptionActivity extends Activity implements View.OnClickListener, LoadRegisterCustomer {
	/**
	 * Request code that ConnexionActivity uses to start this screen and to recognise its result.
	 */
	public static final int INSCRIPTION_ID = 1142;
	private final String TAG =InscriptionActivity.class.getSimpleName();
	final Context context = this;

	/**
	 * True until the date field is tapped. The form is refused with code 4 while it is still true,
	 * so the birth date picker must have been opened at least once.
	 */
	private Boolean fisrtAffichageDatePicker = true ;
	private CheckBox checkBoxCGU;
	private CheckBox checkBoxCGU2;
	private CheckBox checkBoxCGU3;
	private CheckBox checkBoxCGU4;
	/**
	 * First password as typed, kept so the success dialog can store its hash after the server
	 * answers.
	 */
	private String mdp1 ;
	private Spinner spinnerCasino;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inscription);

		GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);
		checkBoxCGU =(CheckBox) findViewById(R.id.CheckBoxCGU);
		checkBoxCGU2 =(CheckBox) findViewById(R.id.CheckBoxCGU2);
		checkBoxCGU3=(CheckBox) findViewById(R.id.CheckBoxCGU3);
		// CGU3 and CGU4 are greyed and are not checked by validation; they only fill the
		// isoptemail and isoptpartneremail flags.
		checkBoxCGU3.setTextColor(getResources().getColor(R.color.grey_guillaume));
		checkBoxCGU3.setDrawingCacheBackgroundColor(getResources().getColor(R.color.grey_guillaume));
		checkBoxCGU4 =(CheckBox) findViewById(R.id.CheckBoxCGU4);
		checkBoxCGU4.setTextColor(getResources().getColor(R.color.grey_guillaume));

		ProgressBar progressBarInscription = (ProgressBar) findViewById(R.id.progressBarInscription);
		progressBarInscription.setVisibility(View.GONE);


		// The default text is today's day and month with the year minus 18, written as
		// day/month/year with a 1-based month and no zero padding. Both the picker and the payload
		// split this text on '/'.
		final Calendar c = Calendar.getInstance();
		((TextView)findViewById(R.id.textViewInscDateNaissance)).setText(c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+(c.get(Calendar.YEAR) - 18)) ;

		spinnerCasino = (Spinner) findViewById(R.id.spinnerInscription);
		List<String> list = new ArrayList<String>();
		// Index 0 is the no-casino choice, followed only by casinos whose id is above 0. A null
		// casino list leaves that single entry.
		list.add("Aucun casino");
		if(Casino.getCasinos() != null) {
			Iterator<Casino> iterator = Casino.getCasinos().iterator();
			while (iterator.hasNext()) {
				Casino casino = iterator.next();
				if (casino.getCasinoId() > 0) {
					list.add(casino.getCasinoName());
				}
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerCasino.setAdapter(dataAdapter);


		Answers.getInstance().logContentView(new ContentViewEvent()
				.putContentName(TAG));

	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.textViewInscDateNaissance:
				fisrtAffichageDatePicker=false;
				final  DatePickerFragment df = new DatePickerFragment();
				final String textdate = String.valueOf(((TextView)findViewById(R.id.textViewInscDateNaissance)).getText());
				// The picker's month is 0-based, so 1 is taken off the month shown in the text.
				df.setDay(Integer.parseInt(textdate.split("/")[0]));
				df.setMonth(Integer.parseInt(textdate.split("/")[1])-1);
				df.setYear(Integer.parseInt(textdate.split("/")[2]));
				df.show(getFragmentManager(), "datePicker");
				break;
			case R.id.buttonInscription:
				Boolean afficheMessage = false ;
				int codeErreur =0;

				// Each failing check sets afficheMessage and some also set a code, so the last
				// failing coded check decides the message: checkboxes 6 then 7, email 1, length 2,
				// Utils.isMdpValid 5, mismatch 3, date 4. For example, a 6-character password with
				// a different confirmation gives 3, not 2. Empty names or empty password fields
				// alone leave 0, the generic message.
				if(checkBoxCGU.isChecked()==false){
					afficheMessage = true;
					codeErreur = 6;
				}

				if(checkBoxCGU2.isChecked()==false){
					afficheMessage = true;
					codeErreur = 7;
				}
				if(((TextView)findViewById(R.id.textViewInscNom)).getText().length()<=0) {
					afficheMessage = true;
				}
				if(((TextView)findViewById(R.id.textViewInscPrenom)).getText().length()<=0) {
					afficheMessage = true;
				}
				if(((TextView)findViewById(R.id.textViewInscEmail)).getText().length()<=0) {
					afficheMessage = true;
				}
				if(Utils.isEmailAdress(String.valueOf(((TextView) findViewById(R.id.textViewInscEmail)).getText()))==false) {
					afficheMessage = true;
					codeErreur =1;
				}
				if(((TextView)findViewById(R.id.textViewInscMotDePasse)).getText().length()<=0) {
					afficheMessage = true;
				}
				if(((TextView)findViewById(R.id.textViewInscMotDePasse2)).getText().length()<=0) {
					afficheMessage = true;
				}
				mdp1 = String.valueOf(((TextView) findViewById(R.id.textViewInscMotDePasse)).getText());
				String mdp2 = String.valueOf(((TextView) findViewById(R.id.textViewInscMotDePasse2)).getText());
				if(mdp1.length()<8){
					afficheMessage = true;
					codeErreur = 2;
				}
				if(Utils.isMdpValid(mdp1)==false){
					afficheMessage = true;
					codeErreur = 5;
				}

				if(mdp1.equals(mdp2)==false) {
					afficheMessage = true;
					codeErreur =3;
				}
				// Checked last, so a never-opened date picker hides every other error.
				if(fisrtAffichageDatePicker==true){
					afficheMessage = true;
					codeErreur =4;
				}

				if(afficheMessage==true) {
					messageInscriptionIncomplete(codeErreur);
				}
				else {
					Button buttonInscription = (Button) findViewById(R.id.buttonInscription);
                    buttonInscription.setVisibility(View.GONE);

					ProgressBar progressBarInscription = (ProgressBar) findViewById(R.id.progressBarInscription);
					progressBarInscription.setVisibility(View.VISIBLE);

                    try {
                        final JSONObject values = new JSONObject();
                        values.put("name", ((TextView) findViewById(R.id.textViewInscNom)).getText());
                        values.put("firstname", ((TextView) findViewById(R.id.textViewInscPrenom)).getText());
                        values.put("email", ((TextView) findViewById(R.id.textViewInscEmail)).getText());
                        values.put("password", Utils.computeSHAHash(String.valueOf(((TextView) findViewById(R.id.textViewInscMotDePasse)).getText())));


                        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGender);
                        // civility is the position of the checked radio button among the group's
                        // children, sent as a string.
                        values.put("civility", String.valueOf(radioGroup.indexOfChild(findViewById(radioGroup.getCheckedRadioButtonId()))));
                        // The spinner text is mapped back to an id by name. The no-casino entry,
                        // or any name that Casino.getCasinoByName does not find, gives 0.
                        String casinoname = (String) spinnerCasino.getSelectedItem();
                        int idcasino = 0;
                        if(Casino.getCasinoByName(casinoname)!=null){
                            idcasino = Casino.getCasinoByName(casinoname).getCasinoId();
                        }
                        values.put("etbid",String.valueOf(idcasino));
                        String textdate2 = String.valueOf(((TextView) findViewById(R.id.textViewInscDateNaissance)).getText());
                        // Reorders day/month/year into year-month-day, keeping whatever padding
                        // the text had, then adds midnight with a fixed +0100 offset.
                        String newtexdate = textdate2.split("/")[2] + "-" + textdate2.split("/")[1] + "-" + textdate2.split("/")[0];
                        values.put("birthdate", newtexdate +"T00:00:00+0100");
                        JSONArray jsonArray = new JSONArray();
                        // favorite stays an empty array when no casino is chosen, and otherwise
                        // holds just that one id.
                        if(idcasino>0){
                            jsonArray.put(idcasino);
                        }
                        values.put("favorite",  jsonArray);
                        values.put("isoptemail",  checkBoxCGU3.isChecked());
                        values.put("isoptpartneremail",  checkBoxCGU4.isChecked());
                        // The response comes back in onLoadCustomerRegister; until then the button
                        // stays hidden behind the progress bar.
                        MainLogic.getInstance().setCustomerRegister(values, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
				break;
		}
	}

/**
 * Maps the code from onClick to a string resource; unknown codes, including 0, fall to the generic
 * empty-field text. The dialog is built and shown on the calling thread, which is the UI thread
 * when called from onClick.
 */
private void messageInscriptionIncomplete(int codeErreur) {
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			context);

	// set title
	alertDialogBuilder
			.setTitle("Inscription");

	switch(codeErreur){
		case 1:
			alertDialogBuilder
					.setMessage(R.string.profil_erreur_email_valid);
			break;
		case 2:
			alertDialogBuilder
					.setMessage(R.string.profil_erreur_mdp6);
            break;
        case 3:
            alertDialogBuilder
                    .setMessage(R.string.profil_erreur_mdpverif);
            break;
        case 4:
            alertDialogBuilder
                    .setMessage(R.string.profil_erreur_date_naissance_first);
            break;
		case 5:
			alertDialogBuilder
					.setMessage(R.string.profil_erreur_mdpvalid);
			break;
		case 6:
			alertDialogBuilder
					.setMessage(R.string.profil_erreur_cgu);
			break;
		case 7:
			alertDialogBuilder
					.setMessage(R.string.profil_erreur_cgu2);
			break;
		default:
			alertDialogBuilder
					.setMessage(R.string.profil_erreur_champs);
			break;
	}
	alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				// OK only dismisses the dialog and leaves the form as filled.
				public void onClick(DialogInterface dialog,int id) {
				}
			});

	// create alert dialog
	AlertDialog alertDialog = alertDialogBuilder.create();
	// show it
	alertDialog.show();
}

	//LoadRegisterCustomer
	@Override
	public void onLoadCustomerRegister (final boolean success, boolean fromcache) {
		if(success == true){
			Log.v("onLoadCustomerRegister","success");
		}
		else{
			Log.v("onLoadCustomerRegister"," not success");
		}
		// The result dialog is built and shown on a new thread that prepares its own Looper. The
		// overridden dispatchMessage runs handleMessage synchronously instead of queuing it.
		new Thread(new Runnable() {
			Handler innerHandler;
			public void run() {
				Looper.prepare();
				innerHandler = new Handler(){
					public void handleMessage(Message msg) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								context);
						// set title
						alertDialogBuilder.setTitle("Inscription");

						// set dialog message
						if (success == true) {
							alertDialogBuilder.setMessage("L'inscription a réussie !");
						} else {
							alertDialogBuilder.setMessage("L'inscription a échouée.");
						}
						alertDialogBuilder
								.setCancelable(false)
								.setPositiveButton("OK",new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int id) {
										// On success the stored email is that of
										// Customer.getCustomer(), or empty if none is set, paired
										// with the hash of mdp1. Both go to the store chosen by
										// MainLogic's old-preferences flag, as in
										// ConnexionActivity, with DECONNEXION_USER cleared.
										if (success == true) {
											Customer.setCustomerResultUpdate();
											Intent returnIntent = new Intent();
											// RESULT_OK reaches
											// ConnexionActivity.onActivityResult, which then also
											// finishes with RESULT_OK.
											setResult(RESULT_OK, returnIntent);
											String email = "";
											if (Customer.getCustomer() != null) {
												 email =(Customer.getCustomer().getEmail());
											}
											if (MainLogic.getInstance().getOldPreferences()) {
												SharedPreferences preferences = MainLogic.getInstance().getPreferences();
												if (preferences != null) {
													SharedPreferences.Editor editor = preferences.edit();
													editor.putString("FAVORITE_EMAIL", email);
													editor.putString("FAVORITE_PSSWD", Utils.computeSHAHash(mdp1));
                                                    editor.putBoolean("DECONNEXION_USER", false);
													editor.apply();
												}
											} else {
												Prefs.with(InscriptionActivity.this.getApplicationContext()).edit()
														.putString("FAVORITE_EMAIL", email)
														.putString("FAVORITE_PSSWD", Utils.computeSHAHash(mdp1))
														.putBoolean("DECONNEXION_USER", false).apply();
											}
											InscriptionActivity.this.finish();
										} else {
											// A failure restores the submit button on the UI
											// thread so the form can be sent again.
											InscriptionActivity.this.runOnUiThread(new Runnable() {
												public void run() {
													ProgressBar progressBarInscription = (ProgressBar) findViewById(R.id.progressBarInscription);
													progressBarInscription.setVisibility(View.GONE);
													Button buttonInscription = (Button) findViewById(R.id.buttonInscription);
													buttonInscription.setVisibility(View.VISIBLE);
												}
											});

										}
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
				// If the activity is already finishing, no dialog is built.
				if(!isFinishing()) {
					Message msg = innerHandler.obtainMessage();
					innerHandler.dispatchMessage(msg);
				} else {
					// no dialog: the Looper ends at once
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		}).start();
	}
	/**
	 * Lifecycle calls are forwarded to the A4S SDK: the intent in onNewIntent, start in onResume
	 * and stop in onPause.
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
