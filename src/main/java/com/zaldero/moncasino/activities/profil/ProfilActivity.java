/*
 * Shows and edits the signed-in customer's profile: civility, names, address, phones, birth date,
 * country, password, six contact opt-in switches, loyalty card and avatar. onCreate builds the
 * switches and fills the fields from Customer.getCustomer() through refreshProfil, then arms
 * change watchers through setEditAllText. Any edit, toggle or country choice reveals the
 * LLMajProfil update bar. Saving checks the password, rewrites phone numbers in E.164 and, for a
 * customer without a player ID, may first attach a card through MainLogic.setCustomerCard; it then
 * sends only the changed fields through setCustomerUpdate. MainLogic answers through
 * onLoadMajCartePlayerPlus and onLoadCustomerUpdate. Avatar changes go from gallery or camera to a
 * square crop, then to upload, and a per-customer local copy is reused on later launches.
 */
package com.zaldero.moncasino.activities.profil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.ImageLoader;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.RoundedAvatarDrawable;
import com.zaldero.moncasino.models.controls.DatePickerFragmentProfil;
import com.zaldero.moncasino.models.controls.ExtendedEditText;
import com.zaldero.moncasino.models.controls.TextWatcherCustomProfil;
import com.zaldero.moncasino.models.listener.LoadMajCartePlayerPlus;
import com.zaldero.moncasino.models.listener.customer.CustomerAvatarListener;
import com.zaldero.moncasino.models.listener.customer.LoadUpdateCustomer;
import com.zaldero.moncasino.models.logic.DialogBoxManager;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.ParameterMobile;
import com.zaldero.moncasino.models.zaldero.customer.Customer;

import eu.janmuller.android.simplecropimage.CropImage;
import eu.janmuller.android.simplecropimage.InternalStorageContentProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Activity that is also the listener passed to MainLogic for card attachment, customer update and
 * avatar upload. The customer it edits is cached in the customer field and re-read after each
 * successful update.
 */
@UseA4S
public class ProfilActivity extends Activity implements View.OnClickListener, LoadMajCartePlayerPlus,
        LoadUpdateCustomer, CustomerAvatarListener {

    public static final int PROFIL_ID = 1535;
    /**
     * Confirm/cancel bar for pending edits. Spinner changes, switch toggles and a country choice
     * show it. refreshProfil, cancel, the save path and the crop flow hide it.
     */
    public LinearLayout LLMajProfil;
    /**
     * Shown while a card or profile request is pending; both MainLogic callbacks hide it again.
     */
    public ProgressBar progressBarMajAll;
    public ExtendedEditText extendedEditTextPasswd1;
    public ExtendedEditText extendedEditTextPasswd2;
    /**
     * Card number entry. Its text is sent only when the customer has no player ID, and a scan
     * fills it, cut to NB_MAX_CARTE_PPLUS characters.
     */
    public ExtendedEditText extendedEditCartePP;
    /**
     * Default region for phone parsing and the country sent on save. It comes from the device
     * locale in onCreate, from the customer's two-letter code in refreshProfil, or from the
     * country chooser result.
     */
    public String countryCode = "";
    private final String TAG = ProfilActivity.class.getSimpleName();
    /**
     * Same object as this; used as the dialog context by the worker-thread dialogs, which cannot
     * take the implicit outer this through the Runnable.
     */
    final Context context = this;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private int MY_REQUEST__CODE_CAMERA = 1151;
    /**
     * Call this method to wait for ImageLoader to load Avatar on UI thread.
     */
    private Handler myHandler;
    /**
     * Spinner sexe client
     */
    private Spinner spinnerGender;
    /**
     * Last civility position seen by the spinner listener; the bar is shown only when a newly
     * reported position differs from it.
     */
    private int indexSpinner;
    /**
     * Position just reported by the spinner; refreshProfil sets it equal to indexSpinner so its
     * own setSelection is not counted as an edit.
     */
    private int newindexSpinner;
    /**
     * Layout principal de l'activité
     */
    private ProfilSearchLayout searchLayout;
    /**
     * context Activité
     */
    private Context mContext;
    /**
     * True when the caller passed the bloquerRetour extra. While true, back is ignored, no back
     * icon is built, and saving requires both name fields to be edited. refreshProfil clears it
     * once the customer has a birth date.
     */
    private Boolean bloquerRetour;
    /**
     * Maximum number of characters kept from a scanned card code; longer scans are cut in
     * onActivityResult.
     */
    private int NB_MAX_CARTE_PPLUS = 16;
    private String countryName = "";
    private int nbDigitsCartePP = 8;
    private Switch mySwitchSMS;
    private Switch mySwitchEmail;
    private Switch mySwitchLetter;
    private Switch mySwitchSMSPartner;
    private Switch mySwitchEmailPartner;
    private Switch mySwitchLetterPartner;
    /**
     * Screen scale factor used to turn dp margins into pixels for the switch layout.
     */
    private float density;
    /**
     * One LayoutParams instance shared by all six switches, so changing it affects every switch.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * Call this method to wait for ImageLoader to load Avatar on UI thread.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when onCreate did not start a download, because no loader exists then.
            if (imageLoader != null) {
                if (imageLoader.getIsLoaded()) {
                    // The drawing cache captures what the ImageView currently shows, i.e. the
                    // image the loader just put into it.
                    mImageView.buildDrawingCache();
                    Bitmap bmap = mImageView.getDrawingCache();
                    if (bmap != null) {
                        mImageView.setImageDrawable(new RoundedAvatarDrawable(bmap));
                        // ajout de l'avatar dans la memoire interne pour le retrouver dans la fiche customer
                        File f;
                        // The local avatar lives at the external storage root when it is mounted,
                        // otherwise in the app files directory, and is named with the customer ID
                        // followed by avatar_customer.jpg. onCreate and the crop result build the
                        // same path, so all of them must change together.
                        String state = Environment.getExternalStorageState();
                        if (Environment.MEDIA_MOUNTED.equals(state)) {
                            f = new File(Environment.getExternalStorageDirectory(), customer.getID() + "avatar_customer.jpg");
                        } else {
                            f = new File(getFilesDir(), customer.getID() + "avatar_customer.jpg");
                        }
                        // The old file is removed and recreated so the write below starts from an
                        // empty file; a creation failure is only printed, and the write is still
                        // attempted.
                        if (f.exists()) f.delete();
                        try {
                            f.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //Convert bitmap to byte array
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                        // The file holds PNG bytes whatever its name says;
                        // BitmapFactory.decodeFile in onCreate reads it by content, not by
                        // extension.
                        byte[] bitmapdata = bos.toByteArray();
                        //write the bytes in file
                        FileOutputStream fos;
                        // A write failure is only printed; the rounded avatar stays on screen
                        // either way.
                        try {
                            fos = new FileOutputStream(f);
                            fos.write(bitmapdata);
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Until the loader reports completion, the runnable re-posts itself every 100
                    // ms on myHandler; onPause removes pending posts.
                    myHandler.postDelayed(this, 100);
                }
            }
        }
    };
    /**
     * Scratch file shared by the gallery copy, the camera output and the crop. Its path is chosen
     * in onClick before either source is offered.
     */
    private File mFileTemp;
    private ImageView mImageView;
    private ImageLoader imageLoader;
    private Customer customer;
    private String mdp1;

    /**
     * The layout is set before any findViewById. refreshProfil runs before setEditAllText so the
     * texts it sets are in place before the watchers attach and reset the changed flags. Because
     * onCreate runs on the UI thread, runOnUiThread inside refreshProfil runs its body at once
     * rather than later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enleve le title bar de l'applic
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // ProfilSearchLayout, built with no attribute set, is the content root; onActivityResult
        // later blocks its measuring while camera or crop results come back.
        searchLayout = new ProfilSearchLayout(this, null);
        setContentView(searchLayout);

        mContext = this;

        ImageView imageView = (ImageView) findViewById(R.id.imageViewRefresh);
        // The refresh icon is replaced only when the glyph array has been loaded; otherwise the
        // layout's own image stays.
        if (GestionGlyphes.getInstance().getIconsDivers() != null) {
            imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[1]);
        }

        // ajout d'update compte client
        // connexion d'un client
        LLMajProfil = (LinearLayout) findViewById(R.id.LLMajProfil);
        // Both the update bar and the progress bar start hidden and appear only after an edit or
        // during a request.
        LLMajProfil.setVisibility(View.GONE);
        progressBarMajAll = (ProgressBar) findViewById(R.id.progressBarMajAll);
        progressBarMajAll.setVisibility(View.GONE);

        extendedEditTextPasswd1 = (ExtendedEditText) findViewById(R.id.textViewProfiPasswd);
        extendedEditTextPasswd2 = (ExtendedEditText) findViewById(R.id.textViewProfiPasswd2);
        extendedEditCartePP = (ExtendedEditText) findViewById(R.id.textViewProfilCard);

        spinnerGender = (Spinner) findViewById(R.id.spinnerGender);
        // The positions 0, 1 and 2 are the civility value sent on save and restored with
        // setSelection(customer.getCivility()), so this order must match the values
        // Customer.getCivility returns.
        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Monsieur");
        spinnerArray.add("Madame");
        spinnerArray.add("Mademoiselle");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGender.setAdapter(spinnerArrayAdapter);

        // Both start at 0, so the first selection callback, which reports position 0, sees no
        // change and keeps the bar hidden.
        newindexSpinner = 0;
        indexSpinner = 0;
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // indexSpinner follows every change, so the bar reacts to each move and not to the
                // stored value. Example: moving from 0 to 1 shows the bar and sets indexSpinner to
                // 1; moving back to 0 differs from 1 and leaves the bar shown.
                newindexSpinner = spinnerGender.getSelectedItemPosition();
                if (indexSpinner != newindexSpinner) {
                    indexSpinner = newindexSpinner;
                    LLMajProfil.setVisibility(View.VISIBLE);
                } else {
                    LLMajProfil.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Example: at density 2.0, the 20 dp side margins become 40 px and the 10 dp bottom margin
        // becomes 20 px.
        density = getResources().getDisplayMetrics().density;

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (20 * density), 0, (int) (20 * density), (int) (10 * density));
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout LLSwitch = (LinearLayout) findViewById(R.id.LLProfilSwitch1);

        // The first three switches, in LLProfilSwitch1, map to the isoptmobile, isoptemail and
        // isoptletter keys. The three in LLProfilSwitch2 map to the partner keys. Empty on/off
        // texts leave only the label visible.
        mySwitchSMS = new Switch(getApplicationContext());
        mySwitchSMS.setText(R.string.profil_switch_sms);
        mySwitchSMS.setTextColor(Color.BLACK);
        mySwitchSMS.setTextOn("");
        mySwitchSMS.setTextOff("");
        mySwitchSMS.setLayoutParams(lp);
        LLSwitch.addView(mySwitchSMS);

        mySwitchEmail = new Switch(getApplicationContext());
        mySwitchEmail.setText(R.string.profil_switch_email);
        mySwitchEmail.setTextColor(Color.BLACK);
        mySwitchEmail.setTextOn("");
        mySwitchEmail.setTextOff("");
        mySwitchEmail.setLayoutParams(lp);
        LLSwitch.addView(mySwitchEmail);

        mySwitchLetter = new Switch(getApplicationContext());
        mySwitchLetter.setText(R.string.profil_switch_letter);
        mySwitchLetter.setTextColor(Color.BLACK);
        mySwitchLetter.setTextOn("");
        mySwitchLetter.setTextOff("");
        mySwitchLetter.setLayoutParams(lp);
        LLSwitch.addView(mySwitchLetter);

        LinearLayout LLSwitchPartner = (LinearLayout) findViewById(R.id.LLProfilSwitch2);

        mySwitchSMSPartner = new Switch(getApplicationContext());
        mySwitchSMSPartner.setText(R.string.profil_switch_sms);
        mySwitchSMSPartner.setTextColor(Color.BLACK);
        mySwitchSMSPartner.setTextOn("");
        mySwitchSMSPartner.setTextOff("");
        mySwitchSMSPartner.setLayoutParams(lp);
        LLSwitchPartner.addView(mySwitchSMSPartner);

        mySwitchEmailPartner = new Switch(getApplicationContext());
        mySwitchEmailPartner.setText(R.string.profil_switch_email);
        mySwitchEmailPartner.setTextColor(Color.BLACK);
        mySwitchEmailPartner.setTextOn("");
        mySwitchEmailPartner.setTextOff("");
        mySwitchEmailPartner.setLayoutParams(lp);
        LLSwitchPartner.addView(mySwitchEmailPartner);

        mySwitchLetterPartner = new Switch(getApplicationContext());
        mySwitchLetterPartner.setText(R.string.profil_switch_letter);
        mySwitchLetterPartner.setTextColor(Color.BLACK);
        mySwitchLetterPartner.setTextOn("");
        mySwitchLetterPartner.setTextOff("");
        mySwitchLetterPartner.setLayoutParams(lp);
        LLSwitchPartner.addView(mySwitchLetterPartner);

        // ajout pour checked
        // tout changement de switch affiche la barre de mise a jour
        mySwitchEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LLMajProfil.setVisibility(View.VISIBLE);
            }
        });
        mySwitchSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LLMajProfil.setVisibility(View.VISIBLE);
            }
        });
        mySwitchLetter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LLMajProfil.setVisibility(View.VISIBLE);
            }
        });
        mySwitchEmailPartner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LLMajProfil.setVisibility(View.VISIBLE);
            }
        });
        mySwitchSMSPartner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LLMajProfil.setVisibility(View.VISIBLE);
            }
        });
        mySwitchLetterPartner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LLMajProfil.setVisibility(View.VISIBLE);
            }
        });

        // numero de carte masque par defaut
        TextView tv = (TextView) findViewById(R.id.textViewProfilCardAll);
        // The read-only card number stays hidden until refreshProfil finds a player ID.
        tv.setVisibility(View.GONE);

        Locale newlocale = Locale.ENGLISH;
        // getCountry gives the region code, such as "FR", and getDisplayCountry(ENGLISH) gives its
        // English name. majPays receives the name first and the code second, so afterwards
        // countryCode holds the region code and countryName the display name.
        countryName = context.getResources().getConfiguration().locale.getCountry();
        countryCode = context.getResources().getConfiguration().locale.getDisplayCountry(newlocale);
        if (countryName != "" && countryCode != "") majPays(countryCode, countryName);

        // Fields are filled and watchers attached only for a connected customer; otherwise the
        // fields keep their layout defaults.
        customer = Customer.getCustomer();
        // chargement "normal" des donnees dans le profil de l'activite
        if (customer != null && customer.getIsConnecte()) {
            refreshProfil();
            setEditAllText();
        }

        // Load Avatar Customer
        mImageView = (ImageView) findViewById(R.id.imageViewProfil);

        // recharge l'avatar si le fichier local est plus ancien que celui du serveur
        if (customer != null && customer.getCustomerAvatar() != null) {
            // An early fixed timestamp is the baseline, so when no local file exists any server
            // avatar time counts as newer and triggers a download.
            Date lastModified = new Date(24);
            File filetestdate;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                filetestdate = new File(Environment.getExternalStorageDirectory(), customer.getID() +
                        "avatar_customer.jpg");
            } else {
                filetestdate = new File(getFilesDir(), customer.getID() + "avatar_customer.jpg");
            }

            // With a local file, its modification time is the baseline; saving the file in
            // myRunnable moves that time forward, so the same server avatar is not fetched again.
            if (filetestdate != null && filetestdate.exists()) {
                lastModified = new Date(filetestdate.lastModified());
            }

            if (customer.getCustomerAvatar().getExist() &&
                    customer.getCustomerAvatar().getDatetime().after(lastModified)) {

                // ajout init image avatar
                imageLoader = new ImageLoader(getApplicationContext());
                // force le rechargement, enleve le cache de l'OS!
                imageLoader.DisplayImage(customer.getCustomerAvatar().getImageUri() +
                        "?url=" + Math.random(), mImageView);
                // The handler is created on the UI thread, so myRunnable and its view access run
                // there.
                myHandler = new Handler();
                myHandler.postDelayed(myRunnable, 100);
            }
        }

        // Whether or not a download started, the current local file is shown at once. decodeFile
        // returns null for a missing or unreadable file, and the image is left unchanged in that
        // case.
        File filetemp = null;
        String state = Environment.getExternalStorageState();
        if (customer != null) {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                filetemp = new File(Environment.getExternalStorageDirectory(), customer.getID() +
                        "avatar_customer.jpg");
            } else {
                filetemp = new File(getFilesDir(), customer.getID() + "avatar_customer.jpg");
            }
        }

        if (filetemp != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(filetemp.getPath());
            if (bitmap != null) {
                mImageView.setImageDrawable(new RoundedAvatarDrawable(bitmap));
            }
        }

        try {
            // Answers throws IllegalStateException when it has not been initialised; that case is
            // only logged, so the screen still opens.
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));
        } catch (IllegalStateException exception) {
            Log.v(TAG, "IllegalStateException Answers");
        }

        /** Request Stockage authorization* */
        Utils.verifyStoragePermissions(this);

        // Runs last so the blocking dialog, if any, appears over the filled screen.
        verifierCompteBingo();
    }

    /**
     * Reads the bloquerRetour extra, which defaults to false. When it is false, the back icon is
     * built. When it is true, a modal profil_remplir dialog asks the customer to complete the
     * profile, and no back icon is created.
     */
    private void verifierCompteBingo() {
        // cas ou l'activite ne doit pas se quitter partant du principe ou aucun compte bingo est créé
        bloquerRetour = getIntent().getBooleanExtra("bloquerRetour", false);
        if (!bloquerRetour) {
            GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);
        } else {
            DialogBoxManager.getInstance().
                    createDialogBox(this, R.string.title_profil_activity, R.string.profil_remplir, true, false);
        }
    }

    @Override
    public void onBackPressed() {
        // While blocked, back is swallowed; refreshProfil lifts the block when a birth date is
        // stored.
        if (!bloquerRetour) super.onBackPressed();
    }

    @Override
    public void onPause() {
        // A4S tracking is stopped here and restarted in onResume. Removing myRunnable stops the
        // avatar polling, and onResume does not restart it, so a download still pending at pause
        // is not written to the local file.
        super.onPause();
        A4S.get(this).stopActivity(this);

        if (myHandler != null) {
            myHandler.removeCallbacks(myRunnable);
        }
    }

    @Override
    public void onLoadMajCartePlayerPlus(boolean success, boolean fromcache) {
        runOnUiThread(new Runnable() {
            public void run() {
                progressBarMajAll.setVisibility(View.GONE);
            }
        });

        if (success) {
            Log.v("PROFIL success", String.valueOf(MainLogic.getInstance().getResultMajPLayerPLus()));

            // The dialog is built on a new thread with its own Looper. Looper.prepare lets the
            // Handler and AlertDialog be created there, and Looper.loop keeps the thread alive to
            // serve the dialog until the dismiss listener quits it.
            Thread t = new Thread(new Runnable() {
                Handler innerHandler;

                @Override
                public void run() {
                    Looper.prepare(); // Associate a Looper

                    innerHandler = new Handler() { // Declare Handler Object
                        @Override
                        public void handleMessage(Message msg) {
                            // Nothing is shown when the activity is finishing; the else branch
                            // quits the Looper at once, so the thread ends.
                            if (!((Activity) context).isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                // The title and message both come from getTextMajCustomerCard with
                                // the same card result; the second argument selects the title (0)
                                // or the message (1).
                                alertDialogBuilder.setTitle(Customer.getTextMajCustomerCard(MainLogic.getInstance().getResultMajPLayerPLus(), 0));
                                // Because the dialog cannot be cancelled, OK is its only exit, so
                                // setCustomerUpdate runs exactly when the dialog is closed.
                                alertDialogBuilder.setMessage(Customer.getTextMajCustomerCard(MainLogic.getInstance().getResultMajPLayerPLus(), 1)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // on envoie la mise a jour du profil
                                        setCustomerUpdate();
                                    }
                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                // this thread's Looper ends with the dialog
                                alertDialog.setOnDismissListener(dialog -> Looper.myLooper().quit());
                                alertDialog.show();
                            } else {
                                // no dialog: the Looper ends at once
                                Looper.myLooper().quit();
                            }
                        }

                        @Override
                        public void dispatchMessage(Message msg) {
                            handleMessage(msg);
                        }
                    };
                    Message msg = innerHandler.obtainMessage();
                    innerHandler.dispatchMessage(msg);
                    // If handleMessage already quit the Looper, loop() returns at once and the
                    // thread ends.
                    Looper.loop(); // make sure to call loop()
                }
            });
            t.start();


        } else {
            Log.v("PROFIL not success", String.valueOf(MainLogic.getInstance().getResultMajPLayerPLus()));
            // on envoie la mise a jour du profil
            setCustomerUpdate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewRefresh:
                // The refresh request is skipped while one is marked in progress;
                // onLoadCustomerUpdate clears that flag.
                if (!MainLogic.getInstance().getCustomerbyIdEncours()) {
                    MainLogic.getInstance().getCustomerbyId(this);
                }
                break;

            case R.id.imageViewScan:
                Intent intentScan = new Intent(this, CameraScanProfil.class);
                // The scanned code returns under REQUEST_CODE_SCAN and fills the card entry.
                startActivityForResult(intentScan, REQUEST_CODE_SCAN);
                break;

            case R.id.imageViewProfil:
                // appel de la methode openGallery() ou takePicture()
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    mFileTemp = new File(Environment.getExternalStorageDirectory(), "photo_avatar_temporaire.jpg");
                } else {
                    mFileTemp = new File(getFilesDir(), "photo_avatar_temporaire.jpg");
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.profil_avatar);
                alertDialogBuilder
                        .setMessage(R.string.profil_avatar2)
                        .setPositiveButton(R.string.profil_avatar3, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                openGallery();
                            }
                        })
                        .setNegativeButton(R.string.profil_avatar4, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                takePicture();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                break;

            case R.id.buttonProfilDeconnexion:
                // deconnexion du client
                if (Customer.getCustomer() != null)
                    Customer.getCustomer().setIsConnecte(false);

                // RESULT_CANCELED combined with super.finish() skips this class's finish(), which
                // would overwrite the result with RESULT_OK; the caller can thus tell a logout
                // from a normal exit.
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);

                // The logout flag goes to whichever preference store MainLogic reports as active:
                // its older SharedPreferences or Prefs.
                if (MainLogic.getInstance().getOldPreferences()) {
                    SharedPreferences preferences = MainLogic.getInstance().getPreferences();
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("DECONNEXION_USER", true);
                        editor.apply();
                    }
                } else {
                    Prefs.with(getApplicationContext()).edit().putBoolean("DECONNEXION_USER", true).apply();
                }

                super.finish();
                break;

            case R.id.textViewProfilDateNaissance:
                DatePickerFragmentProfil df = new DatePickerFragmentProfil();
                // The field text is expected as dd/MM/yyyy, as datedeNaissance writes it. Month 1
                // is subtracted because the picker takes 0-based months. Example: "07/03/YYYY"
                // gives day 7, month 2 and year YYYY. An empty field opens no picker.
                String textdate = String.valueOf(((TextView) findViewById(R.id.textViewProfilDateNaissance)).getText());
                if (!textdate.equals("")) {
                    df.setDay(Integer.parseInt(textdate.split("/")[0]));
                    df.setMonth(Integer.parseInt(textdate.split("/")[1]) - 1);
                    df.setYear(Integer.parseInt(textdate.split("/")[2]));

                    df.show(getFragmentManager(), "datePicker");
                }
                break;

            case R.id.LLProfilPays:
                // The country chooser answers under REQUEST_COUNTRY with "name" and "code" extras,
                // which onActivityResult passes to majPays.
                Thread t = new Thread() {
                    public void run() {
                        Intent intent = new Intent(ProfilActivity.this, ProfilChooseCountryActivity.class);
                        startActivityForResult(intent, REQUEST_COUNTRY);
                    }
                };
                t.start();
                break;

            case R.id.LLMajAllNok:
            case R.id.buttonProfilMajAll1:
                // Cancel hides the bar and reloads every field from the cached customer,
                // discarding unsent edits.
                LLMajProfil.setVisibility(View.GONE);
                refreshProfil();
                break;

            case R.id.LLMajAllok:
            case R.id.buttonProfilMajAll2:
                // While back is blocked, saving requires both the name and the first name to be
                // edited; otherwise the completion dialog is shown again and nothing is sent.
                if (bloquerRetour) {
                    ExtendedEditText editextprofilNom = (ExtendedEditText) findViewById(R.id.textViewProfilNom);
                    ExtendedEditText editextprofilPrenom = (ExtendedEditText) findViewById(R.id.textViewProfilPrenom);
                    if (!(editextprofilNom.getIsChanged() && editextprofilPrenom.getIsChanged())) {
                        DialogBoxManager.getInstance().
                                createDialogBox(this, R.string.title_profil_activity, R.string.profil_remplir, true, false);
                        break;
                    }
                }

                Boolean afficheMessage = false;
                int codeErreur = 0;

                // variable MDP
                mdp1 = String.valueOf(((TextView) findViewById(R.id.textViewProfiPasswd)).getText());
                String mdp2 = String.valueOf(((TextView) findViewById(R.id.textViewProfiPasswd2)).getText());
                // An empty password means no change and skips all checks. Each failing check
                // overwrites codeErreur, so the last failure picks the message. Example: a
                // 5-character password that matches its confirmation and passes Utils.isMdpValid
                // gives 2; a 9-character one that differs from its confirmation gives 3.
                if (mdp1.length() > 0) {
                    if (mdp1.length() < 8) {
                        afficheMessage = true;
                        codeErreur = 2;
                    }

                    if (!mdp1.equals(mdp2)) {
                        afficheMessage = true;
                        codeErreur = 3;
                    }

                    // verification des max/min characteres autorise sur le mdp
                    if (!Utils.isMdpValid(mdp1)) {
                        afficheMessage = true;
                        codeErreur = 4;
                    }
                }

                // Phones are touched only when edited. Each is parsed with countryCode as the
                // default region and written back in E.164 form; the ExtendedEditText and TextView
                // are the same view, so setCustomerUpdate sends the rewritten value. Empty or
                // unparseable text is left as typed.
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                // Mobile
                ExtendedEditText editextprofilMobile = (ExtendedEditText) findViewById(R.id.textViewProfilMobile);
                if (editextprofilMobile.getIsChanged()) {
                    Phonenumber.PhoneNumber phoneNumberMobile = null;
                    TextView textViewMobile = (TextView) findViewById(R.id.textViewProfilMobile);
                    String NumberStr1 = String.valueOf(textViewMobile.getText());
                    try {
                        if (NumberStr1.length() > 0) {
                            phoneNumberMobile = phoneUtil.parse(NumberStr1, countryCode);
                        }
                    } catch (NumberParseException e) {
                        System.err.println("NumberStr1 NumberParseException was thrown: " + e.toString());
                    }
                    if (phoneNumberMobile != null) {
                        Log.v(TAG, "" + phoneNumberMobile);
                        Log.v(TAG, "" + phoneUtil.format(phoneNumberMobile, PhoneNumberUtil.PhoneNumberFormat.E164));

                        // ajout pour le mettre en change TEXTV au cas ou pb d'indicateur
                        textViewMobile.setText(phoneUtil.format(phoneNumberMobile, PhoneNumberUtil.PhoneNumberFormat.E164));
                    }
                }

                // Telephone
                ExtendedEditText editextprofilTel = (ExtendedEditText) findViewById(R.id.textViewProfilTel);
                if (editextprofilTel.getIsChanged()) {
                    Phonenumber.PhoneNumber phoneNumberTel = null;
                    TextView textViewTel = (TextView) findViewById(R.id.textViewProfilTel);
                    String NumberStr2 = String.valueOf(textViewTel.getText());
                    try {
                        if (NumberStr2.length() > 0) {
                            phoneNumberTel = phoneUtil.parse(NumberStr2, countryCode);
                        }
                    } catch (NumberParseException e) {
                        System.err.println("NumberStr2 NumberParseException was thrown: " + e.toString());
                    }
                    if (phoneNumberTel != null) {
                        Log.v(TAG, "" + phoneNumberTel);
                        Log.v(TAG, "" + phoneUtil.format(phoneNumberTel, PhoneNumberUtil.PhoneNumberFormat.E164));

                        // ajout pour le mettre en change TEXTV au cas ou pb d'indicateur
                        textViewTel.setText(phoneUtil.format(phoneNumberTel, PhoneNumberUtil.PhoneNumberFormat.E164));
                    }
                }

                // normalement se deroule en premier a priori on regarde la casse d'erreur en premier
                if (afficheMessage) {
                    // On a password error, only the message dialog appears; the bar stays visible
                    // and nothing is sent.
                    messageProfilIncomplet(codeErreur);
                } else {
                    // The watchers come off before the request, so the setText calls refreshProfil
                    // makes after the reply do not count as edits. The changed flags stay set, so
                    // setCustomerUpdate still sees which fields were edited. onLoadCustomerUpdate
                    // re-arms the watchers through setEditAllText.
                    clearAllTextChangedListeners();
                    LLMajProfil.setVisibility(View.GONE);
                    progressBarMajAll.setVisibility(View.VISIBLE);

                    // Comptes non rattaches (cartePlayerPlus == NULL)
                    if (customer.getPlayerID() == null) {
                        LLMajProfil.setVisibility(View.GONE);
                        progressBarMajAll.setVisibility(View.VISIBLE);

                        String suitCodePP = extendedEditCartePP.getText().toString();
                        int nbPP = suitCodePP.length();
                        if (nbPP > 0) {
                            MainLogic.getInstance().setCustomerCard(suitCodePP, this);
                        } else {
                            setCustomerUpdate();
                        }
                    } else {
                        setCustomerUpdate();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the update body. civility, country code, birthdate and all six switch states are
     * always included, because datedeNaissance leaves the date field non-empty. The text fields
     * and the password are included only when their changed flag is set. Any exception, including
     * a JSON failure, is printed, and no request is made.
     */
    private void setCustomerUpdate() {
        try {
            JSONObject values = new JSONObject();
            // ajout sexe
            int index = spinnerGender.getSelectedItemPosition();
            values.put("civility", index);

            String textdate = String.valueOf(((TextView) findViewById(R.id.textViewProfilDateNaissance)).getText());
            if (textdate.length() > 0) {
                // Example: "07/03/YYYY" becomes "YYYY-03-07T00:00:00+0100"; the time and offset
                // are fixed text.
                String newtexdate = textdate.split("/")[2] + "-" + textdate.split("/")[1] + "-" + textdate.split("/")[0];
                values.put("birthdate", newtexdate + "T00:00:00+0100");
            }

            // Nom
            ExtendedEditText editextprofilNom = (ExtendedEditText) findViewById(R.id.textViewProfilNom);
            if (editextprofilNom.getIsChanged()) values.put("name", editextprofilNom.getText());

            // Prenom
            ExtendedEditText editextprofilPrenom = (ExtendedEditText) findViewById(R.id.textViewProfilPrenom);
            if (editextprofilPrenom.getIsChanged()) values.put("firstname", editextprofilPrenom.getText());

            // Adresse 1
            ExtendedEditText editextprofilAdresse = (ExtendedEditText) findViewById(R.id.textViewProfilAdresse);
            if (editextprofilAdresse.getIsChanged()) values.put("address1", editextprofilAdresse.getText());

            // Adresse 2
            ExtendedEditText editextprofilAdresse2 = (ExtendedEditText) findViewById(R.id.textViewProfilAdresse2);
            if (editextprofilAdresse2.getIsChanged()) values.put("address2", editextprofilAdresse2.getText());

            // Zip Code
            ExtendedEditText editextprofilZipCode = (ExtendedEditText) findViewById(R.id.textViewProfilZipCode);
            if (editextprofilZipCode.getIsChanged()) values.put("zipcode", editextprofilZipCode.getText());

            // Telephone
            ExtendedEditText editextprofilTel = (ExtendedEditText) findViewById(R.id.textViewProfilTel);
            if (editextprofilTel.getIsChanged())
                values.put("phone", editextprofilTel.getText());

            // Mobile
            ExtendedEditText editextprofilMobile = (ExtendedEditText) findViewById(R.id.textViewProfilMobile);
            if (editextprofilMobile.getIsChanged())
                values.put("mobile", editextprofilMobile.getText());

            // Town
            ExtendedEditText editextprofilVille = (ExtendedEditText) findViewById(R.id.textViewProfilVille);
            if (editextprofilVille.getIsChanged()) values.put("town", editextprofilVille.getText());

            // countryCode
            if (countryCode.length() == 2) {
                values.put("countrycode2", countryCode);
            } else if (countryCode.length() == 3) {
                values.put("countrycode3", countryCode);
            }

            // Bloc Switch
            values.put("isoptemail", mySwitchEmail.isChecked());
            values.put("isoptmobile", mySwitchSMS.isChecked());
            values.put("isoptletter", mySwitchLetter.isChecked());

            values.put("isoptpartneremail", mySwitchEmailPartner.isChecked());
            values.put("isoptpartnermobile", mySwitchSMSPartner.isChecked());
            values.put("isoptpartnerletter", mySwitchLetterPartner.isChecked());

            // MDP
            ExtendedEditText editextprofilPasswd = (ExtendedEditText) findViewById(R.id.textViewProfiPasswd);
            // The password is sent only as its Utils.computeSHAHash digest, and only when it was
            // edited and is at least 8 characters long.
            if (editextprofilPasswd.getIsChanged()) {
                if (mdp1.length() >= 8) {
                    values.put("password", Utils.computeSHAHash(mdp1));
                }
            }

            // MainLogic reports the outcome through onLoadCustomerUpdate.
            MainLogic.getInstance().setCustomerUpdate(values, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps codes 2, 3 and 4 to the too-short, mismatch and invalid password messages; any other
     * code gives a dialog with only the title. OK only closes the dialog.
     */
    private void messageProfilIncomplet(int codeErreur) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.title_profil_activity);

        switch (codeErreur) {
            case 2:
                alertDialogBuilder.setMessage(R.string.profil_erreur_mdp6);
                break;

            case 3:
                alertDialogBuilder.setMessage(R.string.profil_erreur_mdpverif);
                break;

            case 4:
                alertDialogBuilder.setMessage(R.string.profil_erreur_mdpvalid);
                break;

            default:
                break;
        }

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // click listener on the alert box
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onLoadCustomerUpdate(boolean success, boolean fromcache) {
        if (success) {
            Log.v(TAG, "onLoadCustomerUpdate success");

            // relianse du resultat de l'update avec le customer
            Customer.setCustomerResultUpdate();
            customer = Customer.getCustomer();

            // ajout des preferences favoris
            // ajout mdp en prefs
            // logue et en concurrence preferences "nouvelles" ou "anciennes"
            if (MainLogic.getInstance().getOldPreferences()) {
                SharedPreferences preferences = MainLogic.getInstance().getPreferences();
                if (preferences != null) {
                    // The hash is stored only when the last save carried a password of 8 or more
                    // characters. mdp1 is null before any save and empty when the field was left
                    // blank, so both skip the write.
                    if (mdp1 != null && mdp1.length() >= 8) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // save mdp
                        editor.putString("FAVORITE_PSSWD", Utils.computeSHAHash(mdp1));
                        editor.apply();
                    }
                }
            } else {
                if (mdp1 != null && mdp1.length() >= 8) {
                    Prefs.with(getApplicationContext()).edit().
                            putString("FAVORITE_PSSWD", Utils.computeSHAHash(mdp1)).apply();
                }
            }

            // Same thread-with-Looper pattern as the card dialog. Here the dialog is built first
            // and shown only when the activity is not finishing; otherwise the Looper is quit at
            // once.
            Thread t = new Thread(new Runnable() {
                Handler innerHandler;

                @Override
                public void run() {
                    Looper.prepare(); // Associate a Looper

                    innerHandler = new Handler() { // Declare Handler Object
                        @Override
                        public void handleMessage(Message msg) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle(R.string.title_profil_activity);
                            alertDialogBuilder.setMessage(R.string.profil_maj)
                                    .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // this thread's Looper ends with the dialog
                            alertDialog.setOnDismissListener(dialog -> Looper.myLooper().quit());
                            if (!((Activity) mContext).isFinishing()) {
                                alertDialog.show();
                            } else {
                                // no dialog: the Looper ends at once
                                Looper.myLooper().quit();
                            }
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
            t.start();

            // mise a jour visu
            refreshProfil();
        }

        //remise a initial des TEXTWATCHER sinon les EDITTEXT sont en techno CHANGED! meme si c'est pas le cas
        setEditAllText();

        // This runs whether or not the update succeeded, so a failed save also ends with the bars
        // hidden and the fields no longer marked as changed.
        runOnUiThread(new Runnable() {
            public void run() {
                LLMajProfil.setVisibility(View.GONE);
                progressBarMajAll.setVisibility(View.GONE);
            }
        });

        // remise a initial pour le prochain bootstrap
        MainLogic.getInstance().setCustomerbyIdEncours(false);
    }

    @Override
    public void OnCustomerAvatar(boolean success, boolean fromcache) {
    }

    /**
     * Copies the cached customer into every view on the UI thread and does nothing when no
     * customer is cached. It also applies the country, point balance, birth date and card
     * visibility, and it lifts the back block once a birth date exists.
     */
    private void refreshProfil() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (customer != null) {
                    LinearLayout linearLayoutTop = (LinearLayout) findViewById(R.id.LLProfilTopAll);
                    // A card number above 0 selects the card-holder colour for the top band.
                    if (customer.getCard() > 0) {
                        linearLayoutTop.setBackgroundColor(getResources().getColor(R.color.accueil_bandeaupp));
                    } else {
                        linearLayoutTop.setBackgroundColor(getResources().getColor(R.color.accueil_bandeau));
                    }

                    // ajout du nom complet
                    String nomall = customer.getFirstname() + " " + customer.getName();
                    ((TextView) findViewById(R.id.TextViewProfilNomComplet)).setText(nomall);

                    // Sexe du client
                    spinnerGender.setSelection(customer.getCivility());
                    // After setSelection, both indexes are set to the same position, so the
                    // selection callback that follows sees no change and keeps the bar hidden.
                    indexSpinner = spinnerGender.getSelectedItemPosition();
                    newindexSpinner = indexSpinner;

                    String codecartePP = String.valueOf(customer.getCard());
                    // The card entry is emptied on every refresh; a stored card appears only in
                    // the read-only text below.
                    extendedEditCartePP.setText("");

                   ((ExtendedEditText) findViewById(R.id.textViewProfilNom)).setText(customer.getName());

                   ((ExtendedEditText) findViewById(R.id.textViewProfilPrenom)).setText(customer.getFirstname());
                   ((ExtendedEditText) findViewById(R.id.textViewProfilAdresse)).setText(customer.getAddress1());
                   ((ExtendedEditText) findViewById(R.id.textViewProfilAdresse2)).setText(customer.getAddress2());
                   ((ExtendedEditText) findViewById(R.id.textViewProfilZipCode)).setText(customer.getZipcode());
                   ((ExtendedEditText) findViewById(R.id.textViewProfilVille)).setText(customer.getTown());
                   ((TextView) findViewById(R.id.textViewProfilEmail)).setText(customer.getEmail());
                   ((ExtendedEditText) findViewById(R.id.textViewProfilTel)).setText(customer.getPhone());
                   ((ExtendedEditText) findViewById(R.id.textViewProfilMobile)).setText(customer.getMobile());

                   // Bloc switch
                   mySwitchEmail.setChecked(customer.getIsoptemail());
                   mySwitchSMS.setChecked(customer.getIsoptmobile());
                   mySwitchLetter.setChecked(customer.getIsoptletter());
                   mySwitchEmailPartner.setChecked(customer.getIsoptpartneremail());
                   mySwitchSMSPartner.setChecked(customer.getIsoptpartnermobile());
                   mySwitchLetterPartner.setChecked(customer.getIsoptpartnerletter());

                   // The customer's country replaces the locale default; the two-letter code
                   // becomes countryCode for phone parsing and saving.
                   if (customer.getCountry() != null) {
                        countryCode = customer.getCountry().getCode2();
                        countryName = customer.getCountry().getLabel();
                        // Insertion du pays
                        majPays(countryName, countryCode);
                   }

                   TextView textViewpp = (TextView) findViewById(R.id.textViewProfilComptePP);

                    if (ParameterMobile.getParameters() != null) {
                       // Example: 12.5 points shows "12.50 eP"; zero or negative shows "0 eP".
                       // Without loaded mobile parameters, the text is cleared.
                       DecimalFormat df = new DecimalFormat("########.00");
                       Float comptepoint = customer.getPoint();
                       if (comptepoint <= 0.0f) {
                           textViewpp.setText("0" + " eP");
                       } else {
                           textViewpp.setText(df.format(comptepoint) + " eP");
                       }
                   } else {
                       textViewpp.setText("");
                   }

                   // maj date de naissance
                   datedeNaissance();
                   // The bar is hidden after all setText and setChecked calls, which undoes any
                   // showing that their listeners caused while the fields were filled.
                   LLMajProfil.setVisibility(View.GONE);

                   // comptes uniquement de type PP
                    if (customer.getPlayerID() != null && customer.getPlayerID().length() > 0) {
                       LinearLayout linearl = (LinearLayout) findViewById(R.id.LLCodePP);
                       linearl.setVisibility(View.GONE);

                       ImageView imageView = (ImageView) findViewById(R.id.imageViewScan);
                       imageView.setVisibility(View.GONE);

                       TextView tv = (TextView) findViewById(R.id.textViewProfilCardAll);
                       tv.setVisibility(View.VISIBLE);
                       String textcardPP = String.valueOf(customer.getCard());
                       tv.setText(textcardPP);
                   }

                   // fin de la creation d'un compte client -> on reinitialise pour eviter de retoucher au RETOUR
                   if (customer.getBirthdate() != null) {
                       // A stored birth date marks the profile as complete. The extra is removed
                       // so later reads of the intent return false, back is unblocked, and the
                       // back icon is built.
                       Log.v(TAG, "removeExtra bloquerRetour");
                       getIntent().removeExtra("bloquerRetour");
                       bloquerRetour = false;
                       // relance la creation de l'icone "retour"
                       GestionGlyphes
                               .getInstance()
                               .createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), ((Activity) mContext));
                   }
                }
            }
        });
    }

    /**
     * Writes the birth date as dd/MM/yyyy. With no stored date, it writes today's day and month 18
     * years earlier. The first setText with toString() is always replaced by the formatted value
     * below.
     */
    private void datedeNaissance() {
        String stdateNaissance = "";
        if (customer.getBirthdate() != null) {
            stdateNaissance = customer.getBirthdate().toString();
        }

        Log.v(TAG, "datedeNaissance:" + stdateNaissance);
        ((TextView) findViewById(R.id.textViewProfilDateNaissance)).setText(stdateNaissance);

        Calendar c = Calendar.getInstance();

        // format date pour maj
        if (customer.getBirthdate() != null) {
            c.setTime(customer.getBirthdate());
        } else {
        	c.setTime(new Date());
        }
        
        int calendarDay = c.get(Calendar.DAY_OF_MONTH);
        // Day and month are zero-padded to two digits: 5 becomes "05" and 12 stays "12". Calendar
        // months are 0-based, hence the added 1.
        String day = calendarDay < 10 ? "0" + calendarDay : String.valueOf(calendarDay);

        int calendarMonth = c.get(Calendar.MONTH) + 1;
        int calendarYear = c.get(Calendar.YEAR);
        // Only the default date is moved back 18 years; a stored birth date keeps its own year.
        if (customer.getBirthdate() == null) {
        	calendarYear = c.get(Calendar.YEAR) - 18;
        }

        String month = calendarMonth < 10 ? "0" + calendarMonth : String.valueOf(calendarMonth);
        ((TextView) findViewById(R.id.textViewProfilDateNaissance)).setText(day + "/" + month + "/" + calendarYear);
    }

    /**
     * Clearing first keeps repeated calls from stacking watchers on one field. The flag is reset
     * after attaching, so only later typing marks the field as edited.
     */
    private void setEditText(final int id) {
        final ExtendedEditText editText = (ExtendedEditText) findViewById(id);
        editText.clearTextChangedListeners();

        // id, EditText
        editText.addTextChangedListener(new TextWatcherCustomProfil(id, editText, this));
        editText.setIsChanged(false);
    }

    /**
     * Arms the same eleven fields that clearAllTextChangedListeners strips. The email field is not
     * included, so it is never sent on save.
     */
    public void setEditAllText() {
        // Code PP
        setEditText(R.id.textViewProfilCard);

        // NOM
        setEditText(R.id.textViewProfilNom);

        // Prenom
        setEditText(R.id.textViewProfilPrenom);

        // Adresse 1
        setEditText(R.id.textViewProfilAdresse);

        // Adresse 2
        setEditText(R.id.textViewProfilAdresse2);

        // ZipCode
        setEditText(R.id.textViewProfilZipCode);

        // Ville
        setEditText(R.id.textViewProfilVille);

         // Telephone
         setEditText(R.id.textViewProfilTel);

         // Mobile
         setEditText(R.id.textViewProfilMobile);

         // MDP
         setEditText(R.id.textViewProfiPasswd);

         // Confirmation MDP
         setEditText(R.id.textViewProfiPasswd2);
        // fin change texte
    }

    /**
     * Mirror of setEditAllText. It leaves the changed flags as they are, so setCustomerUpdate can
     * still read them after the watchers are gone.
     */
    public void clearAllTextChangedListeners() {
        extendedEditCartePP.clearTextChangedListeners();

        ExtendedEditText editTextNom = (ExtendedEditText) findViewById(R.id.textViewProfilNom);
        editTextNom.clearTextChangedListeners();

        ExtendedEditText editTextPrenom = (ExtendedEditText) findViewById(R.id.textViewProfilPrenom);
        editTextPrenom.clearTextChangedListeners();

        ExtendedEditText editTextAdresse = (ExtendedEditText) findViewById(R.id.textViewProfilAdresse);
        editTextAdresse.clearTextChangedListeners();

        ExtendedEditText editTextAdresse2 = (ExtendedEditText) findViewById(R.id.textViewProfilAdresse2);
        editTextAdresse2.clearTextChangedListeners();

        ExtendedEditText editTextZipCode = (ExtendedEditText) findViewById(R.id.textViewProfilZipCode);
        editTextZipCode.clearTextChangedListeners();

        ExtendedEditText editTextVille = (ExtendedEditText) findViewById(R.id.textViewProfilVille);
        editTextVille.clearTextChangedListeners();

        ExtendedEditText editTextTel = (ExtendedEditText) findViewById(R.id.textViewProfilTel);
        editTextTel.clearTextChangedListeners();

        ExtendedEditText editTextMobile = (ExtendedEditText) findViewById(R.id.textViewProfilMobile);
        editTextMobile.clearTextChangedListeners();

        ExtendedEditText editTextPasswd = (ExtendedEditText) findViewById(R.id.textViewProfiPasswd);
        editTextPasswd.clearTextChangedListeners();

        ExtendedEditText editTextPasswd2 = (ExtendedEditText) findViewById(R.id.textViewProfiPasswd2);
        editTextPasswd2.clearTextChangedListeners();
    }
    
    /**
     * Distinct request codes let onActivityResult route each returning screen.
     */
    private static final int REQUEST_COUNTRY = 2222;
    private static final int REQUEST_CODE_CROP_IMAGE = 2223;
    private static final int REQUEST_CODE_TAKE_PICTURE = 2224;
    private static final int REQUEST_CODE_GALLERY = 2225;
    private static final int REQUEST_CODE_SCAN = 2226;

    /**
     * Copies in 1024-byte chunks until read returns -1; empty input writes nothing. Neither stream
     * is closed here, so the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The picked image URI returns under REQUEST_CODE_GALLERY and is copied into mFileTemp before
     * cropping.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Below Android M, camera permission is granted at install time, so the result is true. On M
     * and later without a grant, it requests the permission and returns false; takePicture stops,
     * and onRequestPermissionsResult calls it again.
     */
    private Boolean checkPermissionCamera() {
        Boolean checkPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, MY_REQUEST__CODE_CAMERA);
                checkPermission = false;
            }
        } else {
            checkPermission = true;
        }
        return checkPermission;
    }

    private void takePicture() {
        if (checkPermissionCamera()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                Uri mImageCaptureUri;
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    // With storage mounted, the camera writes straight into mFileTemp. Otherwise
                    // it writes through the crop library's internal content provider.
                    mImageCaptureUri = Uri.fromFile(mFileTemp);
                } else {
                    mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            } catch (Exception e) {
                Log.e(TAG, "cannot take picture", e);
            }
        }
    }

    /**
     * Asks for a 1:1 crop of mFileTemp, answered under REQUEST_CODE_CROP_IMAGE. The bar is hidden
     * because the avatar is uploaded on its own and not through the profile save. Nothing happens
     * when no scratch file was chosen.
     */
    private void startCropImage() {
        LLMajProfil.setVisibility(View.GONE);
        if (mFileTemp != null) {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
            intent.putExtra(CropImage.SCALE, true);

            intent.putExtra(CropImage.ASPECT_X, 1);
            intent.putExtra(CropImage.ASPECT_Y, 1);

            startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            if (requestCode == MY_REQUEST__CODE_CAMERA) {
                // An empty grantResults array throws ArrayIndexOutOfBoundsException, which the
                // catch below turns into the same refusal dialog.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                } else {
                    DialogBoxManager.getInstance().createDialogBox(this, R.string.title_profil_activity, R.string.profil_camera_permission_nok, true, false);
                }
            }
        } catch (Exception e) {
            DialogBoxManager.getInstance().createDialogBox(this, R.string.title_profil_activity, R.string.profil_camera_permission_nok, true, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult requestCode:" + requestCode + "resultCode:" + resultCode + data);
        // cas ou la camera du smartphone s'allume
        // le onMeasure des vues ne doit pas s'actionner
        if (requestCode == REQUEST_CODE_TAKE_PICTURE ||
                requestCode == REQUEST_CODE_CROP_IMAGE) {
            // Set before the result check, so a cancelled camera or crop also blocks re-measuring.
            searchLayout.setOnMeasureBlocked(true);
        }

        // Only successful results are handled; a cancelled screen changes nothing, and
        // super.onActivityResult is called only on this path.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case REQUEST_COUNTRY:
                    // The country is only sent on save, so choosing one shows the update bar.
                    String name = data.getStringExtra("name");
                    String code = data.getStringExtra("code");
                    majPays(name, code);
                    LLMajProfil.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_CODE_GALLERY:
                    try {
                        // The gallery content is copied into mFileTemp so the crop can work on a
                        // file path; on failure, the copy is logged and no crop starts.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        startCropImage();

                    } catch (Exception e) {
                        Log.e(TAG, "Error while creating temp file", e);
                    }
                    break;
                case REQUEST_CODE_TAKE_PICTURE:
                    // The camera already wrote into the scratch location, so cropping starts
                    // directly.
                    startCropImage();
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    LLMajProfil.setVisibility(View.GONE);
                    // A null path means the crop produced nothing; returning skips the upload, the
                    // local save and super.onActivityResult.
                    String path = data.getStringExtra(CropImage.IMAGE_PATH);
                    if (path == null) {
                        return;
                    }
                    try {
                        // The cropped image is read back from mFileTemp, the path given to the
                        // crop; MainLogic uploads it and answers through OnCustomerAvatar. An
                        // OutOfMemoryError while decoding is only printed.
                        bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        mImageView.setImageDrawable(new RoundedAvatarDrawable(bitmap));
                        MainLogic.getInstance().setCustomerAvatar(bitmap, this);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                    // fichier avatar du client
                    File filetemp;
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        filetemp = new File(Environment.getExternalStorageDirectory(),
                                customer.getID() + "avatar_customer.jpg");
                    } else {
                        filetemp = new File(getFilesDir(), customer.getID() + "avatar_customer.jpg");
                    }

                    // The old avatar file is deleted, and the same path is rewritten with PNG
                    // bytes. When no bitmap was decoded, nothing is compressed and the file is
                    // written empty.
                    if (filetemp.exists()) filetemp.delete();

                    // ajout de l'avatar dans la memoire interne pour le retrouver dans la fiche customer
                    File f;
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        f = new File(Environment.getExternalStorageDirectory(), customer.getID() +
                                "avatar_customer.jpg");
                    } else {
                        f = new File(getFilesDir(), customer.getID() + "avatar_customer.jpg");
                    }

                    //Convert bitmap to byte array
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                    }
                    byte[] bitmapdata = bos.toByteArray();

                    //write the bytes in file
                    try {
                        FileOutputStream fos = new FileOutputStream(f);
                        fos.write(bitmapdata);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;

                case REQUEST_CODE_SCAN:
                    String scanCodeBar = data.getStringExtra("scanbarcode");
                    String newchaine;
                    // Example: a 20-character scan keeps its first 16 characters, and a
                    // 10-character scan is kept whole.
                    if (scanCodeBar.length() >= NB_MAX_CARTE_PPLUS) {
                        // s'il y a trop de caracteres sur un scan
                        newchaine = scanCodeBar.substring(0, NB_MAX_CARTE_PPLUS);
                    } else {
                        newchaine = scanCodeBar.substring(0, scanCodeBar.length());
                    }

                    extendedEditCartePP.setText(newchaine);
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores both values and shows the name in row_title; the code is what phone parsing and
     * setCustomerUpdate use.
     */
    private void majPays(String name, String code) {
        countryCode = code;
        countryName = name;
        TextView textView = (TextView) findViewById(R.id.row_title);
        textView.setText(name);
    }

    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A4S
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts A4S tracking for this activity, pairing with the stop in onPause.
        A4S.get(this).startActivity(this);
    }
}
