package com.zaldero.moncasino.models.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.cash.PCashSoldeActivity;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.models.controls.OfferLogoCasino;
import com.zaldero.moncasino.models.controls.OfferLogoCasinoAdapter;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.cgu.CguWebViewClient;
import com.zaldero.moncasino.models.zaldero.cgu.WebAppInterfaceCGU;

import java.util.ArrayList;

@UseA4S
/**
 * Classe permettant de creer une boite de dialogue.
 */
public class DialogBoxManager {
	/**
	 * Instance du DialogBoxManager.
	 */
	private static DialogBoxManager ourInstance = new DialogBoxManager();

	/**
	 * Constructeur du singleton.
	 */
	private DialogBoxManager() {
	}

	/**
	 * Permet de recuperer l'unique instance de la classe.
	 *
	 * @return Instance unique de la classe.
	 */
	public static DialogBoxManager getInstance() {
		return ourInstance;
	}

	/**
	 * Recuperer le titre de la boite de dialogue et afficher la boite de
	 * dialogue.
	 * 
	 * @param context
	 *            Contexte qui a appele l'action.
	 * @param aTitle
	 *            Identifiant du texte du titre de la boite de dialogue.
	 * @param aMessage
	 *            Identifiant du texte du message de la boite de dialogue.
	 */
	public void createDialogBox(Context context, int aTitle, int aMessage, Boolean cancelable, Boolean negativebutton) {

		// Recuperation du message et titre
		String title = context.getResources().getString(aTitle);
		String message = context.getResources().getString(aMessage);

		// Creation et affiche la boite de dialogue
		createDialogBuilder(context, title, message, true, null, cancelable, negativebutton);
	}

	/**
	 * Afficher la boite de dialogue.
	 * 
	 * @param context
	 *            Contexte qui a appele l'action.
	 * @param title
	 *            Texte du titre de la boite de dialogue.
	 * @param message
	 *            Texte du message de la boite de dialogue.
	 * @param result
	 *            Faux pour fermer l'activite lors de l'appui sur le bouton positif.
	 * @param activity
	 *            Activite a fermer lors de l'appuis du bouton.
	 */
	public void createDialogBoxString(Context context, String title, String message, Boolean result, Activity activity, Boolean cancelable, Boolean negativebutton) {

		// Creation et affiche la boite de dialogue
		createDialogBuilder(context, title, message, result, activity, cancelable, negativebutton);
	}

	/**
	 * Creation et parametrage de la boite de dialogue.
	 *
	 * @param context
	 *            Contexte
	 * @param title
	 *            Titre de la boite de dialogue
	 * @param message
	 *            Message de la boite de dialogue
	 * @param result
	 *            Faux pour fermer l'activite lors de l'appui sur le bouton positif.
	 * @param activity
	 *            Activite a fermer
	 */
	private void createDialogBuilder(Context context, String title, String message, Boolean result, Activity activity, Boolean cancelable, Boolean negativebutton) {
		// Each call starts a new thread that prepares its own Looper and shows the dialog from
		// there. The context must be an Activity: it is cast to one before showing, so any other
		// Context throws ClassCastException.
		Thread thread = new Thread() {
			public void run() {
				// Without a Looper on this thread, building and showing the dialog throws, because
				// the dialog needs a Handler bound to the current thread.
				Looper.prepare();

				// Creation de la boite de dialogue
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setTitle(title);

				String text = "OK";
				// Le bouton positif devient Oui si un bouton Non est ajoute
				if (negativebutton) {
					text = "OUI";
				}

				// Ajout des parametres de la boite de dialogue
				alertDialogBuilder.setMessage(message).setCancelable(cancelable)
						.setPositiveButton(text, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The activity is finished only when result is false and an
								// activity was given. createDialogBox passes true and null, so its
								// dialogs never finish anything.
								if (!result) {
									if (activity != null) {
										// Fermer l'activite
										activity.finish();
									}
								}
							}
						});

				if (negativebutton) {
					// Ajout d'un bouton Non
					alertDialogBuilder.setNegativeButton("NON", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
				}

				// Creation de la boite de dialogue
				AlertDialog alertDialog = alertDialogBuilder.create();
				// this thread's Looper ends with the dialog
				alertDialog.setOnDismissListener(dialog -> Looper.myLooper().quit());

				// Affichage de la boite de dialogue
				if (!((Activity) context).isFinishing())
				{
					//show dialog
					alertDialog.show();
				} else {
					// no dialog: the Looper ends at once
					Looper.myLooper().quit();
				}

				// The thread stays alive to dispatch the dialog's button clicks until the dialog
				// is dismissed.
				Looper.loop();
			}

		};

		// Returns at once. The dialog appears asynchronously, so callers cannot rely on it being
		// visible after this call.
		thread.start();
	}

	/**
	 * Afficher la boite de dialogue de confirmation de recharge Cash.
	 *
	 * @param context
	 *            Contexte qui a appele l'action.
	 * @param message
	 *            Texte du message de la boite de dialogue.
	 * @param activity
	 *            Activite Cash.
	 */
	public void createDialogPCashRecharge(Context context, String message, PCashSoldeActivity activity) {
		Thread thread = new Thread() {
			public void run() {
				Looper.prepare();

				// The link is added only if the message contains this exact text. Otherwise the
				// message is shown unchanged, with no link.
				String linkText = "(cf. r\u00e8glement Players+)";
				TextView textView = new TextView(activity);
				textView.setPadding(20, 30, 20, 30);
				textView.setTextSize(16f);
				textView.setTextColor(Color.BLACK);
				textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				// On remplace la fin de phrase par un lien
				String messageWithLink = message.replace(linkText, "<a href=http://cgu.terms-host.example/cgu_application_mobile_cash.html>" + linkText + "</a>");
				// The two-argument fromHtml exists only from API 24 (N). Older devices use the
				// single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					textView.setText(Html.fromHtml(messageWithLink, Html.FROM_HTML_MODE_LEGACY));
				} else {
					textView.setText(Html.fromHtml(messageWithLink));
				}
				// Mise en place d'un movment clic (sinon l'url n'est pas cliquable si elle est au milieu de la phrase)
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				// Together with LinkMovementMethod, this lets a tap on the link inside the
				// sentence open it.
				textView.setClickable(true);


				// Creation de la boite de dialogue
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				// Empty title; all the text is in the custom view.
				alertDialogBuilder.setTitle("");
				alertDialogBuilder.setView(textView);

				// Ajout des parametres de la boite de dialogue
				alertDialogBuilder.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Only OK continues the recharge. Annuler just dismisses, and the
								// dialog cannot be cancelled any other way.
								activity.onClickPCashRechargeActivitySuite();
							}
						});

				// Ajout d'un bouton Annuler
				alertDialogBuilder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

				// Creation de la boite de dialogue
				AlertDialog alertDialog = alertDialogBuilder.create();
				// this thread's Looper ends with the dialog
				alertDialog.setOnDismissListener(dialog -> Looper.myLooper().quit());

				// Affichage de la boite de dialogue
				alertDialog.show();

				Looper.loop();
			}

		};

		thread.start();
	}

	/**
	 * Creation et parametrage de la boite de dialogue.
	 *
	 * @param context
	 *            Contexte
	 * @param title
	 *            Titre de la boite de dialogue
	 */
	public void createDialogBuilderCGU(final Context context, final String title, final String type, final Activity activity) {

		// Recuperation de la main thread
		MainLogic.getInstance().getMainActivity().runOnUiThread(new Runnable() {
			// Runs on the main activity's UI thread, while the dialog itself is built with the
			// given context.
			@Override
			public void run() {

				// Creation de la boite de dialogue
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setCancelable(false)
						.setPositiveButton("ACCEPTER", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Only "app" stores CGU_APPLICATIONSHOW. Every other type value
								// stores CGU_CASHSHOW.
								if (type.equals("app")) {
									// The acceptance flag goes to the legacy SharedPreferences or
									// to Prefs, depending on this switch. Both write the same key
									// with false.
									if( MainLogic.getInstance().getOldPreferences() )
									{
										SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
										editor.putBoolean("CGU_APPLICATIONSHOW", false);
										editor.apply();
									}
									else
									{
										Prefs.with(MainLogic.getInstance().getmContext().getApplicationContext())
												.edit()
												.putBoolean("CGU_APPLICATIONSHOW", false)
												.apply();
									}
								}
								else {
									if( MainLogic.getInstance().getOldPreferences() )
									{
										SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
										editor.putBoolean("CGU_CASHSHOW", false);
										editor.apply();
									}
									else
									{
										Prefs.with(MainLogic.getInstance().getmContext().getApplicationContext())
												.edit()
												.putBoolean("CGU_CASHSHOW", false)
												.apply();
									}
								}
							}
						});

				alertDialogBuilder.setNegativeButton("REFUSER", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (type.equals("app")) {
							// Refusing the application terms ends the whole process. Refusing the
							// cash terms only closes the given activity.
							System.exit(0);
						}
						else {
							activity.finish();
						}
					}
				});

				// Creation de la boite de dialogue
				AlertDialog alertDialog = alertDialogBuilder.create();

				LayoutInflater inflater = alertDialog.getLayoutInflater();
				/* Dialog Title */
				View dialogTitle = inflater.inflate(R.layout.titlebarcgu, null);

				/* Attach to alert */
				alertDialog.setCustomTitle(dialogTitle);

				// The title text is replaced only for "cash". Any other type keeps the layout's
				// default text and loads the application terms page below.
				if (type.equals("cash")) {
					TextView text = (TextView) dialogTitle.findViewById(R.id.textViewTitleCgu);
					text.setText(R.string.cgu_cash_question1);
				}

				// Creation webview
				WebView webView = new WebView(context);

				// Parametre aleatoire pour eviter le cache
				if (type.equals("cash")) {
					webView.loadUrl("https://cgu.terms-host.example/cgu_application_mobile_cash.html?rnd=" + Math.random());
				}
				else
				{
					webView.loadUrl("https://cgu.terms-host.example/cgu_application_mobile.html?rnd=" + Math.random());
				}

				// Permet l'utilisation de JS
				webView.getSettings().setJavaScriptEnabled(true);

				// Interface JavaScript exposee a la page
				webView.addJavascriptInterface(new WebAppInterfaceCGU(context, type), "HtmlViewer");

				CguWebViewClient client = new CguWebViewClient(webView, MainLogic.getInstance().getMainActivity(), context);
				webView.setWebViewClient(client);

				alertDialog.setView(webView);

				// Affichage de la boite de dialogue
				alertDialog.show();

			}
		});
	}

	/**
	 * Creation de la liste des etablissements du club.
	 *
	 * @param imageView
	 *            ImageView
	 * @param listTempCasino
	 *            Liste des ids des casinos
	 * @param context
	 *            Contexte
	 * @param activity
	 *            Activite
	 */
	public void createDialogListEstablishment(ImageView imageView, final ArrayList<String> listTempCasino, final Context context, final Activity activity) {
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final ArrayList<String> list = new ArrayList<String>();
				// The outer loop walks the alphabetical list, so names come out in alphabetical
				// order. Each duplicate id in listTempCasino adds the name again.
				final ArrayList<Casino> casinosListComplete = Casino.getCasinosAlphabet();

				if (casinosListComplete != null) {
					for (int j = 0; j < casinosListComplete.size(); j++) {
						for (int i = 0; i < listTempCasino.size(); i++) {
							String sCasino = String.valueOf(listTempCasino.get(i));
							// Both ids are compared as strings, so the two lists may hold ids of
							// different types.
							String sCasinoComplete = String.valueOf(casinosListComplete.get(j).getCasinoId());
							if(sCasino.equals(sCasinoComplete))
							{
								list.add(casinosListComplete.get(j).getCasinoName());
							}
						}
					}
				}

				final String[] items = new String[list.size()];

				for( int i = 0 ; i < list.size(); i++) {
					items[i]  = list.get(i);
				}

				final OfferLogoCasino[] offerLogoCasinos = new OfferLogoCasino[list.size()];
				for(int i = 0; i < items.length; i++)
				{
					// The id is looked up again from the name. An unknown name falls back to id 0.
					Casino casinoTemp = Casino.getCasinoByName(items[i]);
					int id = 0;
					if(casinoTemp != null) {
						id = casinoTemp.getCasinoId();
					}

					// Ids beyond the icon table fall back to the first icon.
					if(id < GestionGlyphes.getInstance().getIconsCasinos().length)
					{
						offerLogoCasinos[i] = new OfferLogoCasino(items[i], GestionGlyphes.getInstance().getIconsCasinos()[id]);
					}
					else
					{
						offerLogoCasinos[i] = new OfferLogoCasino(items[i], GestionGlyphes.getInstance().getIconsCasinos()[0]);
					}
				}

				ListAdapter adapter = new OfferLogoCasinoAdapter(context, offerLogoCasinos);

				ImageView view = new ImageView(context);
				view.setImageDrawable(GestionGlyphes.getInstance().getIconsCasinos()[0]);

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(context.getString(R.string.casino_pat));

				// The custom title view replaces the text title set just above, so that string is
				// not displayed.
				builder.setCustomTitle(view);

				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// item indexes the same items array that built the adapter, so positions
						// line up. An unknown name opens details with id 0.
						Casino casinoTemp = Casino.getCasinoByName(items[item]);
						int id = 0;
						if(casinoTemp != null) {
							id = casinoTemp.getCasinoId();
						}
						Intent intent = new Intent(context, EstablishmentDetails.class);
						intent.putExtra("id", id);
						activity.startActivity(intent);
					}
				});

				builder.create();
				builder.show();

			}
		});
	}
}
