/*
 * Startup screen that sets up crash reporting, glyph icons and preferences, asks for location
 * permission, then steps through a chain of data loads before opening MainActivity. Each load
 * reports to a listener method here, which starts the next one: parameters, then casinos, then
 * events. The events callback either starts an auto-login, whose callback ends the splash, or ends
 * it at once. It also starts the jackpot, history, winning-establishment and optional last-draw
 * loads, whose callbacks only log. finChargement turns the launch URI into id extras for
 * MainActivity, and static state (the active flag and the splash image list) is shared with other
 * classes.
 */
package com.zaldero.moncasino.activities;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.listener.LoadCasinoListener;
import com.zaldero.moncasino.models.listener.LoadEstablishmentWinningListener;
import com.zaldero.moncasino.models.listener.LoadJackpotsListener;
import com.zaldero.moncasino.models.listener.LoadMainGagnanteListener;
import com.zaldero.moncasino.models.listener.LoadParameterMobileListener;
import com.zaldero.moncasino.models.listener.LoadYoutubeListener;
import com.zaldero.moncasino.models.listener.customer.ConnectCustomerListener;
import com.zaldero.moncasino.models.listener.events.LoadEventsListener;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainCallApiPcash;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.EstablishmentWinning;
import com.zaldero.moncasino.models.zaldero.Jackpot;
import com.zaldero.moncasino.models.zaldero.JackpotsWinner;
import com.zaldero.moncasino.models.zaldero.ParameterMobile;
import com.zaldero.moncasino.models.zaldero.SplashScreenZaldero;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;
import com.shamanland.fonticon.FontIconTypefaceHolder;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

@UseA4S()
public class SplashScreenActivity extends Activity implements LoadCasinoListener,
															  LoadEventsListener,
														      LoadJackpotsListener,
														      LoadEstablishmentWinningListener,
														      ConnectCustomerListener,
		                                                      LoadMainGagnanteListener,
		                                                      LoadYoutubeListener,
															  LoadParameterMobileListener {

	//URL utilis√©es
	public static final String URL_SCHEMA_EVENT = "evenements";
	public static final String URL_SCHEMA_OFFRE = "offres";
	public static final String URL_SCHEMA_ETABLISSEMENTS = "etablissements";
	public static final String URL_SCHEMA_OFFREPROMO = "offrespromo";
	/**
	 * Path segments that finChargement switches on; gains, megapot, megapok, bingo and bingohebdo
	 * have no case of their own, so they reach the default branch and end up in idother.
	 */
	public static final String URL_SCHEMA_GAINS = "gains";
	public static final String URL_SCHEMA_MEGAPOT = "megapot";
	public static final String URL_SCHEMA_MEGAPOK = "megapok";
	public static final String URL_SCHEMA_BINGO = "bingo";
	public static final String URL_SCHEMA_BINGOHEBDO = "bingohebdo";

	/**
	 * Static and filled through setImageSplashScreen, so entries outlive any one activity
	 * instance; getImageSplashScreen reads from it.
	 */
	private static ArrayList<SplashScreenZaldero> arrayListSplashScreenZaldero = new ArrayList<>();
	/**
	 * Request code given to startActivityForResult when MainActivity is launched; onActivityResult
	 * does not check it.
	 */
	private static final int LAUNCH_MAIN = 1111;
	/**
	 * Matched in onRequestPermissionsResult to recognise the location permission answer.
	 */
	private static final int REQUEST_PERMISSION = 5555;

	private final String TAG = SplashScreenActivity.class.getSimpleName();
	/**
	 * True between onStart and onStop of any instance; public and static so other classes can read
	 * it.
	 */
	public static boolean active = false;

	/**
	 * Set when OnFullEventsListLoaded starts an auto-login, which keeps that method from calling
	 * finChargement; OnCustomerConnect calls it instead.
	 */
	private Boolean tentativeConnexion = false;

	/**
	 * Last known network location, or null when permission is denied or none is cached; passed to
	 * MainLogic in permissionAccepted.
	 */
	private Location mycurrentlocation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		// Push notifications are locked through A4S while the splash runs; nothing in this class
		// unlocks them.
		A4S.get(getApplicationContext()).setPushNotificationLocked(true);
		setup();

		ProgressBar prog = (ProgressBar) findViewById(R.id.progressBarSplash);
		// SRC_IN keeps the spinner's shape and paints it opaque white.
		prog.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_IN);
	}

	private void setup() {
		setupCrashLytics();
		setupFragments();

		// The environment is set before suiteConnexion starts the load chain.
		MainLogic.getInstance().setEnvironment("PROD");

		suiteConnexion();
	}

	@SuppressWarnings("deprecation")
	private void setupCrashLytics() {
		//on recupere ici l'iniatialisation des crashlytics
		Fabric.with(this, new Crashlytics());
		// If the first Fabric.with left Fabric uninitialized, a debuggable instance is built
		// explicitly and registered; Answers is added in both cases.
		if (!Fabric.isInitialized()) {
			Fabric CrashlyticsFabric = new Fabric.Builder(this)
					.kits(new Crashlytics())
					.debuggable(true)
					.build();
			Fabric.with(CrashlyticsFabric);
		}
		Fabric.with(this, new Answers());
	}

	private void setupFragments() {
		//on recupere ici l'appel des fonctions de glyphes pour initialiser la difrente listes/
		FontIconTypefaceHolder.init(getAssets(), "glyphs.ttf");
		GestionGlyphes.getInstance().setIconsActivity(getApplicationContext());
		GestionGlyphes.getInstance().setIconsGames(getApplicationContext());
		GestionGlyphes.getInstance().setIconsDivers(getApplicationContext());
		GestionGlyphes.getInstance().seticonsArrowAgenda(getApplicationContext());

		//set context mainLogic et mainCallApiLogique
		MainCallApiPcash.getInstance().setmContext(getApplicationContext());
		MainLogic.getInstance().setmContext(getApplicationContext());

		//initialisation du contenu du shared preferences
		if (MainLogic.getInstance().getOldPreferences()) {
			MainLogic.getInstance().setSharedPreferences(getApplicationContext());
		} else {
			if (!Prefs.with(getApplicationContext()).getBoolean("FIRST_PREFERENCES_OK", false)) {
				Prefs.with(getApplicationContext()).edit().putBoolean("FIRST_PREFERENCES_OK", true).apply();
			}
		}

		//set name action bar fragments
		MainActivity.setNameFragementEnCours(getResources().getText(R.string.accueil).toString());

		//init names des fragements
		ArrayList<String> namesFragment = new ArrayList<>();
		namesFragment.add((String) getResources().getText(R.string.accueil));
		namesFragment.add((String) getResources().getText(R.string.evenements));
		namesFragment.add((String) getResources().getText(R.string.les_offres));
		namesFragment.add((String) getResources().getText(R.string.jackpot));
		namesFragment.add((String) getResources().getText(R.string.megapot));
		namesFragment.add((String) getResources().getText(R.string.megapok));
		namesFragment.add((String) getResources().getText(R.string.maingagnante));
		namesFragment.add((String) getResources().getText(R.string.title_bingo));
		namesFragment.add((String) getResources().getText(R.string.etablissements));
		// Nine titles in fixed order, from home to establishments, stored statically in
		// MainActivity.
		MainActivity.setNamesFragments(namesFragment);
	}

	/**
	 * Permissions are requested only when both fine and coarse location are denied. If either is
	 * granted, it reads the network provider's last known location and goes on to
	 * permissionAccepted. After a grant, onRequestPermissionsResult calls this method again, so
	 * the location read happens on that second pass.
	 */
	private void suiteConnexion() {
		//demande de permissions
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
		    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);

		} else {
			//recuperer coordonnees
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			mycurrentlocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			permissionAccepted();
		}
	}

	@Override
	public void OnParameterMobileLoaded(boolean isLoaded, boolean fromCache) {
		Log.v(TAG, "OnParameterMobileLoaded " + isLoaded + "x items from cache " + fromCache);
		// Casinos are loaded whatever isLoaded or fromCache say, so a failed parameter load does
		// not stop the chain.
		MainLogic.getInstance().LoadCasinos(this);
	}

	@Override
	public void OnCasinosListLoaded(boolean isLoaded, boolean fromCache) {
		Log.v(TAG, "OnCasinosListLoaded " + isLoaded + " with " + Casino.getCasinos().size() + " items from cache " + fromCache);
		MainLogic.getInstance().LoadEvents(this, true);
	}

	@Override
	public void OnFullEventsListLoaded(boolean isLoaded, boolean fromCache) {
		Log.i(TAG, "OnFullEventsListLoaded " + isLoaded + " " + Evenement.getEvenements().size() + " items from cache " + fromCache);

		// Credentials come from the store chosen in setupFragments. Auto-login starts only when
		// email and password are both non-empty and DECONNEXION_USER is false.
		if (MainLogic.getInstance().getOldPreferences()) {
			SharedPreferences preferences = MainLogic.getInstance().getPreferences();
			if (preferences != null) {
				//on recupere l'email et le mot de passe en cours
				String email = preferences.getString("FAVORITE_EMAIL", "");
				String psswd = preferences.getString("FAVORITE_PSSWD", "");
				if (!email.equals("") && !psswd.equals("") && !preferences.getBoolean("DECONNEXION_USER", false)) {
					MainLogic.getInstance().getCustomerByConnect(this, email, psswd, false);
					tentativeConnexion = true;
				}
			}
		} else {
			//on recupere l'email et le mot de passe en cours
			String email = Prefs.with(getApplicationContext()).getString("FAVORITE_EMAIL", "");
			String psswd = Prefs.with(getApplicationContext()).getString("FAVORITE_PSSWD", "");
			if (!email.equals("") && !psswd.equals("") && !Prefs.with(getApplicationContext()).getBoolean("DECONNEXION_USER", false)) {
				MainLogic.getInstance().getCustomerByConnect(this, email, psswd, false);
				tentativeConnexion = true;
			}
		}
		// Without a login attempt MainActivity is opened right away. The loads below are still
		// started, even though finChargement has already finished this activity.
		if (!tentativeConnexion) {
			finChargement();
		}

		MainLogic.getInstance().LoadJackpots(this);
		MainLogic.getInstance().LoadJackpotsHistorique(this);
		MainLogic.getInstance().LoadEstablishmentWinning(this);
		// The last draw is loaded only when parameters exist and getAffichePointsPP is true.
		if (ParameterMobile.getParameters() != null && ParameterMobile.getParameters().getAffichePointsPP()) {
			Log.v(TAG, "LoadMainGagnanteLastDraw");
			MainLogic.getInstance().LoadMainGagnanteLastDraw(this);
		}
	}

	/**
	 * Each path segment is checked in turn, so later segments overwrite earlier values. For
	 * example, /evenements?id=42 gives idevent "42"; /etablissements?id=7 gives idother
	 * "etablissements" and idetb "7"; /gains/bingo gives idother "bingo". offrespromo also writes
	 * idevent. A missing id parameter makes getQueryParameter return null, which then becomes the
	 * extra.
	 */
	private void finChargement() {
		Log.v(TAG, "finChargement");
		String idevent = "";
		String idoffer = "";
		String idother = "";
		String idetb = "";
		//recuperation info sur qui declenche la notif
		if (getIntent().getData() != null) {
			Log.v(TAG, "getDataString:" + getIntent().getDataString());
			Log.v(TAG, "getData:" + getIntent().getData());
			Log.v(TAG, "getQueryParameter:" + getIntent().getData().getQueryParameter("id"));
			Log.v(TAG, "getPath:" + getIntent().getData().getPath());
			Log.v(TAG, "getPathSegments:" + getIntent().getData().getPathSegments());
			List<String> dataRead = getIntent().getData().getPathSegments();
			for (int i = 0; i < dataRead.size(); i++) {
				switch (dataRead.get(i)) {
					case URL_SCHEMA_EVENT:
						idevent = getIntent().getData().getQueryParameter("id");
						break;
					case URL_SCHEMA_OFFREPROMO:
						idevent = getIntent().getData().getQueryParameter("id");
						break;
					case URL_SCHEMA_OFFRE:
						idoffer = getIntent().getData().getQueryParameter("id");
						break;
					case URL_SCHEMA_ETABLISSEMENTS:
						idother = dataRead.get(i);
						idetb = getIntent().getData().getQueryParameter("id");
						break;
					default:
						idother = dataRead.get(i);
						break;
				}
			}
		}

		// All four extras are always put, and stay empty strings when the intent carries no URI.
		Intent intentMain = new Intent(this, MainActivity.class);
		intentMain.putExtra("idevent", idevent);
		intentMain.putExtra("idoffer", idoffer);
		intentMain.putExtra("idother", idother);
		intentMain.putExtra("idetb", idetb);
		startActivityForResult(intentMain, LAUNCH_MAIN);
		// Finishing removes the splash from the back stack, so going back from MainActivity does
		// not return here.
		finish();
	}

	@Override
	public void OnFullJackpotsListLoaded(boolean isLoaded, boolean fromCache) {
		if (Jackpot.getJackpots() != null) {
			Log.v(TAG, "OnFullJackpotsListLoaded " + isLoaded + " with " + Jackpot.getJackpots().size() + " items fom cache " + fromCache);
		}
	}

	@Override
	public void OnFullJackpotsHistoListLoaded(boolean isLoaded, boolean fromCache) {
		// The winner history is read with an empty-string key for both the null check and the
		// count.
		if (JackpotsWinner.getJackpotWinner("") != null) {
			Log.v(TAG, "OnFullJackpotsHistoListLoaded " + isLoaded + " with " + JackpotsWinner.getJackpotWinner("").size() + " items from cache " + fromCache);
		}
	}

	@Override
	public void OnFullEstablishmentWinningListLoaded(boolean isLoaded, boolean fromCache) {
		if (EstablishmentWinning.getEstablishmentWinning() != null) {
			Log.v(TAG, "OnFullEstablishmentWinningListLoaded " + isLoaded + " with " + EstablishmentWinning.getEstablishmentWinning().size() + " items from cache:" + fromCache);
		}
	}

	@Override
	public void OnFullMainGagnanteLastDrawLoaded(boolean isLoaded, boolean fromCache) {
		Log.v(TAG, "OnFullMainGagnanteLastDrawLoaded " + isLoaded + " from cache:" + fromCache);
	}

	@Override
	public void OnCustomerConnect(boolean isLoaded, boolean fromCache) {
		Log.v(TAG, "OnCustomerConnect " + isLoaded + " from cache:" + fromCache);
		finChargement();
	}

	/**
	 * Required by LoadYoutubeListener; no YouTube load is started from this class.
	 */
	@Override
	public void OnFullYoutubeLoaded(boolean success, boolean cache) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the menu key consumes it; every other key gets the default handling.
		return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 9999 re-runs setup, which restarts initialization and the whole load
		// chain; results for LAUNCH_MAIN are ignored.
		if (requestCode == 9999) {
			Log.i(TAG, "Update check is done");
			setup();
		}
	}

	/**
	 * Appends without checking for duplicates; nothing in this class clears the list.
	 */
	public static void setImageSplashScreen(String imageSplashScreen, int ID, int order) {
		SplashScreenZaldero splashScreenZaldero = new SplashScreenZaldero(imageSplashScreen, ID, order);
		arrayListSplashScreenZaldero.add(splashScreenZaldero);
	}

	/**
	 * Returns the entry with the smallest order, and the earliest of equal ones because the
	 * comparison is strict. With orders 3, 1, 1 the second entry wins; an empty list returns null.
	 */
	public static SplashScreenZaldero getImageSplashScreen() {
		if (arrayListSplashScreenZaldero == null) {
			return null;
		} else {
			SplashScreenZaldero choiceImageSplashScreen = null;
			for (int i = 0; i < arrayListSplashScreenZaldero.size(); i++) {
				if (i == 0) {
					choiceImageSplashScreen = arrayListSplashScreenZaldero.get(i);
				} else if (arrayListSplashScreenZaldero.get(i).getOrder() < choiceImageSplashScreen.getOrder()) {
					choiceImageSplashScreen = arrayListSplashScreenZaldero.get(i);
				}
			}
			return choiceImageSplashScreen;
		}
	}

	/**
	 * Runs whether or not permission was granted. With a location it stores it in MainLogic and
	 * turns on FILTER_GEOLOCALISATION_ESTABLISHMENTS in the active store; without one it stores
	 * null and leaves the filter as it was. Both cases then start the load chain with
	 * getParameterMobile.
	 */
	private void permissionAccepted() {
		if (mycurrentlocation != null) {
			//dans le cas des coordonnees exists
			MainLogic.getInstance().setMyLocation(mycurrentlocation);
			if (MainLogic.getInstance().getOldPreferences()) {
				//dans le cas ou c'est etait deja utilises
				SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
				editor.putBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", true);
				editor.apply();
			}else{
				Prefs.with(getApplicationContext()).edit().putBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", true).apply();
			}
		}else{
			MainLogic.getInstance().setMyLocation(null);
		}
		MainLogic.getInstance().getParameterMobile(this);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION:
				// A grant reads the location in suiteConnexion; otherwise the chain goes on without one.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					suiteConnexion();
				} else {
					permissionAccepted();
				}
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent goes only to A4S; getIntent in finChargement still returns the launching
		// intent because the activity's own setIntent is not called.
		A4S.get(this).setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with startActivity in onResume, so A4S tracks this screen only while it is in the
		// foreground.
		A4S.get(this).stopActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		A4S.get(this).startActivity(this);
	}

}
