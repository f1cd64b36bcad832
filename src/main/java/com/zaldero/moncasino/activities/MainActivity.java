/*
 * Runs the main screen: a ViewPager of pages with a title bar, a left sliding menu whose entries
 * either jump to a page or start another screen, a splash image laid over the content, and a menu
 * account area that switches between connected and not-connected layouts. onCreate builds the menu
 * and icons first, then the pager, then the account area, and then shows the start-up dialogs and
 * starts any first screens. Page positions are tied to the order of the static list of page names.
 * Clicks, notification extras and back presses all select pages by index, and every index from 6
 * on shifts by one depending on whether the points page is shown. On each resume, extras on the
 * current intent (from launch or onNewIntent) can open an event, an offer or a page, and the
 * unread inbox count is fetched again.
 */
package com.zaldero.moncasino.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Inbox;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.UiLifecycleHelper;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.cash.PCashMesComptesActivity;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.activities.establishment.EstablishmentReferenceChoice;
import com.zaldero.moncasino.activities.evenement.EventsActivity;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.activities.messagerie.InBoxActivity;
import com.zaldero.moncasino.activities.offer.MyOffersActivity;
import com.zaldero.moncasino.activities.profil.ProfilActivity;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.RoundedAvatarDrawable;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;
import com.zaldero.moncasino.models.controls.MyPagerAdapter;
import com.zaldero.moncasino.models.listener.HorizontalMenuListener;
import com.zaldero.moncasino.models.listener.LoadEstablishmentBeaconList;
import com.zaldero.moncasino.models.listener.customer.CustomerDeviceListener;
import com.zaldero.moncasino.models.listener.customer.CustomerFavoriteEstablishmentListener;
import com.zaldero.moncasino.models.listener.customer.CustomerValidEmailListener;
import com.zaldero.moncasino.models.listener.notification.LoadNotificationList;
import com.zaldero.moncasino.models.listener.notification.LoaddispatchNotification;
import com.zaldero.moncasino.models.listener.pcash.LoadCashCasinoListListener;
import com.zaldero.moncasino.models.logic.DialogBoxManager;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainCallApiPcash;
import com.zaldero.moncasino.models.logic.MainCreate;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.ParameterMobile;
import com.zaldero.moncasino.models.zaldero.SplashScreenZaldero;
import com.zaldero.moncasino.models.zaldero.cash.PCashCustomer;
import com.zaldero.moncasino.models.zaldero.customer.Customer;
import com.shamanland.fonticon.FontIconDrawable;
import com.shamanland.fonticon.FontIconTypefaceHolder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

@UseA4S
public class MainActivity extends FragmentActivity implements View.OnClickListener, HorizontalMenuListener, LoadEstablishmentBeaconList, LoadNotificationList, CustomerValidEmailListener, LoaddispatchNotification, CustomerDeviceListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener, LoadCashCasinoListListener, CustomerFavoriteEstablishmentListener {

    private static final String TAG = MainActivity.class.getSimpleName();


    /**
     * Page names in pager order, set from outside through setNamesFragments. The field is static,
     * so it outlives a recreated activity, and the removal in putIconMenu changes the same list
     * the caller passed in.
     */
    private static ArrayList<String> namesFragments;
    public EventsActivity eventsActivity;
    /**
     * Always this activity, kept so inner listeners can use it; validationCompte relies on that
     * when it casts it back to MainActivity.
     */
    private Context context;
    /**
     * Snapshot of Customer.getCustomer(), taken again by LayoutCustomerIsConnect; the validation
     * methods, the top-image click and onActivityResult read it.
     */
    private Customer customer;
    private SlidingMenu menu;
    private ViewPager pager;
    private KProgressHUD hud;
    /**
     * Splash record from SplashScreenActivity; its ID is passed as an event id when the splash
     * image is tapped.
     */
    private SplashScreenZaldero splashScreenZaldero;
    /**
     * Stays null when there is no splash record or it has no URI; onResume then hides the splash
     * views on the first display.
     */
    private String pathSplash = null;
    private ImageView imageViewSplashScreen;
    private ImageView imageViewSplashScreenAnnuler;
    /**
     * Limits the splash-hiding step in onResume to the first resume after creation.
     */
    private Boolean firstAffichageMain = true;
    /**
     * Top-bar button that shows either the customer's round avatar or a default glyph; only
     * majImageViewTop sets its image.
     */
    private ImageView imageViewtop;
    private UiLifecycleHelper uiHelper;
    /**
     * Rebuilt on every resume by inBoxMessagesNotRead and handed to the A4S inbox request.
     */
    private A4S.Callback<Inbox> mInboxCallback;
    /**
     * Static name of the page now shown; menu clicks compare it with the target page's name to
     * skip selecting a page that is already current.
     */
    private static String nameFragementEnCours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created before anything else so its onCreate gets the saved state; each later lifecycle
        // method of this activity forwards to it.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        context = this;

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // initMenu inflates the sitemenu layout, so it has to run before the menu's views are
        // looked up; both connected layouts start hidden, and LayoutCustomerIsConnect shows them
        // when a customer is connected.
        initMenu();
        LinearLayout layoutConnecte = (LinearLayout) menu.findViewById(R.id.layoutConnecte);
        LinearLayout layoutConnecte2 = (LinearLayout) menu.findViewById(R.id.layoutConnecte2);
        layoutConnecte.setVisibility(View.GONE);
        layoutConnecte2.setVisibility(View.GONE);

        // putIconMenu runs before setIcons below; its null check on the icon array covers the case
        // where no icons have been set yet.
        putIconMenu();

        FontIconTypefaceHolder.init(this.getAssets(), "allcasinos_ligatures.ttf");
        GestionGlyphes.getInstance().setIcons(this.getApplicationContext());
        MainLogic.getInstance().setMainActivity(this);
        // the notifications that beacons trigger (BeaconReceiver)
        MainLogic.getInstance().LoadNotificationList(this);

        // initPager reads element 0 of the names list, so setNamesFragments must have been called
        // with a non-empty list before this point.
        this.initPager();
        ImageView imageView = (ImageView) findViewById(R.id.imageViewInfos);
        imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[2]);
        // The customer is read before the menu layout is updated and before the email and profile
        // checks, which use this field.
        customer = Customer.getCustomer();
        this.LayoutCustomerIsConnect();

        this.validationCompte();

        imageViewSplashScreen = (ImageView) findViewById(R.id.imageViewSplashScreen);
        imageViewSplashScreenAnnuler=(ImageView) findViewById(R.id.imageViewSplashScreenAnnuler);
        imageViewSplashScreenAnnuler.setVisibility(View.INVISIBLE);
        // The flag comes from MainLogic's preferences or from Prefs, chosen by getOldPreferences;
        // the same switch is used for FAVORITE_EMAIL and the favorites filter. A missing key reads
        // as false, so the CGU dialog is not shown.
        Boolean afficheCguApp = false;
        if (MainLogic.getInstance().getOldPreferences()){
            afficheCguApp = MainLogic.getInstance().getPreferences().getBoolean("CGU_APPLICATIONSHOW",false);
        }else{
            afficheCguApp = Prefs.with(this.getApplicationContext()).getBoolean("CGU_APPLICATIONSHOW",false);
        }

        // The dialog is passed this activity twice, as its context and as a further argument.
        if (afficheCguApp)
            DialogBoxManager.getInstance().createDialogBuilderCGU(this, getString(R.string.cgu_application_question1), "app", this);

        if (!Utils.isConnectingToInternet(this)) {
            DialogBoxManager.getInstance().createDialogBox(this, R.string.app_name, R.string.no_connexion_cache, false, false);
        }
        // On first use the reference casino is chosen first; that screen's finish shows the splash
        // image and unlocks push, which later starts do here.
        if (!MainLogic.getInstance().getPreferences().contains("CASINO_REFERENCE_CHOICE")) {
            // Only the presence of the key is tested, so writing it before the choice screen
            // starts sends every later creation to the else branch.
            MainLogic.getInstance().getPreferences().edit().putBoolean("CASINO_REFERENCE_CHOICE", true).apply();
            startActivity(new Intent(this, EstablishmentReferenceChoice.class));
        } else {
            putImageSplashScreen();
        }
        // Runs after the dialogs above, so a profile screen started here comes up over them.
        this.validationProfilComplete();
    }

    /**
     * The menu slides in from the left, responds to touch only from the screen margin, and fades
     * by 0.7 as it opens.
     */
    private void initMenu() {
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.7f);
        // The menu wraps the whole window; this class reads menu views both through
        // menu.findViewById and through the activity's own findViewById.
        menu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        menu.setMenu(R.layout.sitemenu);
    }

    /**
     * The title bar uses a font from the assets. The page is set to the first name, with the home
     * title, before the adapter is attached, so the current-page name is never empty after
     * creation.
     */
    private void initPager() {
        TextView textView = (TextView) findViewById(R.id.textViewName);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "Aileron-Light.otf"));
        textView.setText(R.string.accueil);
        setNameFragementEnCours(getNamesFragments().get(0));
        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Only page selection matters; the scroll callbacks are left empty.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TextView textView = (TextView) MainActivity.this.findViewById(R.id.textViewName);
                // A position past the end of the names list gives an empty title. For example,
                // with 8 names left, position 8 shows "".
                String stNamesFrag = "";
                if (position < getNamesFragments().size())
                    stNamesFrag = getNamesFragments().get(position);
                textView.setText(stNamesFrag);
                setNameFragementEnCours(stNamesFrag);
                // Each page shown by swipe or by setCurrentItem is reported to Answers as a
                // content view named after the page.
                Answers.getInstance().logContentView(new ContentViewEvent().putContentName(stNamesFrag));
            }
        });

    }

    /**
     * Called from onCreate when the reference casino is already chosen, and public for other
     * callers. The splash URI comes from SplashScreenActivity's static getter. Picasso loads it
     * into the splash view; only a successful load makes the splash and its close button visible
     * and starts a 10-second timer that closes it. On failure Picasso puts the logo drawable into
     * the view, and the callback changes no visibility.
     */
    public void putImageSplashScreen() {
        Log.v(TAG, "putImageSplashScreen");
        splashScreenZaldero = SplashScreenActivity.getImageSplashScreen();
        if (splashScreenZaldero != null)
            pathSplash = splashScreenZaldero.getUri();
        if (pathSplash != null) {

            // Picasso's into() has to run on the main thread; runOnUiThread runs the block at once
            // when already there and posts it otherwise.
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Picasso
                            .with(context)
                            .load(pathSplash)
                            .error(R.drawable.logo)
                            .into(
                                    imageViewSplashScreen,
                                    new com.squareup.picasso.Callback() {

                                        @Override
                                        public void onError() {
                                        }

                                        // Picasso calls back on the main thread, so the Handler
                                        // made here posts to the main looper.
                                        @Override
                                        public void onSuccess() {
                                            // The close icon is a drawable shared through the
                                            // GestionGlyphes singleton, so its color filter is
                                            // cleared before it is shown.
                                            GestionGlyphes.getInstance().getIconsDivers()[5].clearColorFilter();
                                            imageViewSplashScreenAnnuler.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[5]);
                                            imageViewSplashScreenAnnuler.setVisibility(View.VISIBLE);
                                            imageViewSplashScreen.setVisibility(View.VISIBLE);
                                            // 10000 ms after the image appears, the splash closes
                                            // by itself.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                public void run() {

                                                    // If the customer already closed the splash by a tap
                                                    // or with back, the view is no longer visible and
                                                    // the timed close does nothing.
                                                    if (imageViewSplashScreen.getVisibility() == View.VISIBLE) {
                                                        animationEndSplash();
                                                    }

                                                }
                                            }, 10000);
                                        }
                                    }
                            );

                }
            });
        }
        // Push notifications are unlocked whether or not a splash image exists.
        A4S.get(getApplicationContext()).setPushNotificationLocked(false);
    }

    /**
     * The hardware menu key is consumed and does nothing; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    protected void onResume() {

        super.onResume();

        // A4S is told the activity is in front; onPause makes the matching stopActivity calls. The
        // afficheNotification call below passes an empty splash id, so only the intent's extras
        // are acted on, and extras that were used are removed so a later resume does not open them
        // again.
        A4S.get(this).startActivity(this);
        uiHelper.onResume();
        A4S.get(this).startActivity(this);

        //mettre notification
        this.afficheNotification("");


        // On the first resume with no splash path, both splash views are hidden. When the
        // reference casino screen was started instead, pathSplash is still null here;
        // putImageSplashScreen, called later from that screen, makes them visible again after a
        // successful load.
        if (firstAffichageMain) {
            //ecran d'acceuil
            if (pathSplash == null) {
                imageViewSplashScreen.setVisibility(View.INVISIBLE);
                imageViewSplashScreenAnnuler.setVisibility(View.INVISIBLE);
            }
            firstAffichageMain = false;
        }

        //iniatialisation du nombre de message non lu
        this.inBoxMessagesNotRead();
    }

    /**
     * Sets up the top avatar button and menu selector, puts the font icons on the menu entries,
     * hides the points entries when the parameters say so, and tints the account icons.
     */
    private void putIconMenu() {
        imageViewtop = (ImageView) findViewById(R.id.imageViewTop);
        this.effectRipple(imageViewtop);
        ImageView imageViewMenuSelector = (ImageView) findViewById(R.id.imageViewMenuSelector);
        // Icon 6 of the shared array is the menu selector glyph; its filter is cleared because the
        // drawable is shared.
        if (GestionGlyphes.getInstance().getIconsDivers() != null) {
            GestionGlyphes.getInstance().getIconsDivers()[6].clearColorFilter();
            imageViewMenuSelector.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[6]);
        }
        imageViewMenuSelector.setOnClickListener(this);
        this.effectRipple(imageViewMenuSelector);


        // An IllegalStateException from any of these calls skips the remaining icons and is only
        // logged.
        try {
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_home), (TextView) findViewById(R.id.textViewLeftA), this);
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_evenements), (TextView) findViewById(R.id.textViewLeftE), this);
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_offres), (TextView) findViewById(R.id.textViewLeftO), this);
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_jackpots), (TextView) findViewById(R.id.textViewLeftJ), this);
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_megapot), (TextView) findViewById(R.id.textViewLeftMP), this);
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_megapok), (TextView) findViewById(R.id.textViewLeftMK), this);
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_bingoballs), (TextView) findViewById(R.id.textViewLeftMG), this);
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_bingobrid), (TextView) findViewById(R.id.textViewLeftBingo), this);
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_etablissements), (TextView) findViewById(R.id.textViewLeftEsta), this);
            GestionGlyphes.getInstance().createTextViewIcon(FontIconDrawable.inflate(getApplicationContext(), R.xml.ic_message_noread), (TextView) findViewById(R.id.textViewLeftInbox), this);

        } catch (IllegalStateException e) {
            android.util.Log.v(TAG, "MainActivity GestionGlyphes IllegalStateException");
        }
        // When the points page is hidden, both of its menu entries are hidden and its name is
        // removed at index 6, so every later name moves down by one. The size check removes it
        // once: the list of 8 names that a recreated activity finds is left unchanged.
        if (ParameterMobile.getParameters() != null && !ParameterMobile.getParameters().getAffichePointsPP()) {
            findViewById(R.id.textViewLeftMG).setVisibility(View.GONE);
            findViewById(R.id.LLMainGagnante).setVisibility(View.GONE);
            android.util.Log.v(TAG, "MainActivity.getNamesFragments().size()=" + MainActivity.getNamesFragments().size());
            // Example: 9 names at positions 0 to 8; removing index 6 leaves 8, with bingo at 6 and
            // establishments at 7, which are the default indices used by onClick.
            if (MainActivity.getNamesFragments().size() >= 9)
                MainActivity.getNamesFragments().remove(6);
        }

        Drawable iconArrowRight = FontIconDrawable.inflate(this.getApplicationContext(), R.xml.ic_arrow_right_menu);
        iconArrowRight.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

        // iconColor changes the icons only when a connected customer exists.
        this.iconColor();

    }

    /**
     * Resolves the theme's selectableItemBackground attribute to a resource id and uses it as the
     * view's background, giving the touch feedback.
     */
    private void effectRipple(View view) {
        int[] attrs = new int[]{R.attr.selectableItemBackground};
        TypedArray typedArray = obtainStyledAttributes(attrs);
        // The TypedArray is read before recycle; if the attribute is missing, the id is 0 and
        // setBackgroundResource(0) removes the background.
        int backgroundResource = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        view.setBackgroundResource(backgroundResource);
    }


    /**
     * When a connected customer passes Customer.testCompteBingo, the profile opens with
     * bloquerRetour set to true.
     */
    private void validationProfilComplete() {
        if (customer != null) {
            if (customer.getIsConnecte() && Customer.testCompteBingo()) {
                this.launchProfil(true);
            }
        }
    }

    /**
     * Only a connected customer whose email is not marked valid gets the dialog. The field is
     * prefilled with FAVORITE_EMAIL, or left empty when that key is missing.
     */
    private void validationCompte() {
        if (customer != null) {
            if (customer.getIsConnecte() && !customer.getIsemailvalid()) {
                final EditText input = new EditText(context);
                // setHeight and setWidth take pixels, so the field's size does not scale with
                // screen density.
                input.setHeight(100);
                input.setWidth(340);
                input.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                input.setGravity(Gravity.START);
                input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                if (MainLogic.getInstance().getOldPreferences()) {
                    // With old preferences but no preferences object, the field stays empty.
                    if (MainLogic.getInstance().getPreferences()!=null)
                        input.setText(MainLogic.getInstance().getPreferences().getString("FAVORITE_EMAIL", ""));
                } else {
                    input.setText(Prefs.with(this.getApplicationContext()).getString("FAVORITE_EMAIL", ""));
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(R.string.validation_email_title);
                alert.setMessage(R.string.validation_email);
                alert.setCancelable(true);
                // The dialog closes on OK in every case; an empty text or one failing
                // Utils.isEmailAdress sends nothing and shows no message.
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String email = input.getText().toString();
                        // A valid address is sent with this activity as the listener, and
                        // OnCustomerValidEmail receives the result.
                        if (email.length() > 0 && Utils.isEmailAdress(email)) {
                            MainLogic.getInstance().sendCustomerValidEmail(email, (MainActivity) context);
                        }
                    }
                });
                alert.setView(input);
                alert.show();
            }
        }
    }

    /**
     * Menu entries come in pairs of ids (a row layout and its text view) that share one case. Each
     * page entry closes the menu and, when its page is not already current, stores the page name,
     * sets the title from a string resource and moves the pager.
     */
    public void onClick(View v) {
        TextView textView = (TextView) findViewById(R.id.textViewName);
        // The current name is read once before the switch; each page case compares the target
        // page's name with it.
        String frag = getNameFragementEnCours();

        int id = v.getId();
        Thread thread = null;
        switch (id) {

            case R.id.imageViewMenuSelector:
                menu.toggle();
                break;

            // A connected customer opens the profile with back allowed; anyone else gets the login
            // screen, whose result comes back to onActivityResult under CONNEXION_ID.
            case R.id.imageViewTop:
                Boolean lanceThread = false;
                if (customer != null) {
                    if (customer.getIsConnecte()) {
                        lanceThread = true;
                        this.launchProfil(false);
                    }
                }
                if (!lanceThread) {
                    // The login screen is started from a new thread; its result still arrives in
                    // onActivityResult.
                    thread = new Thread() {

                        @Override
                        public void run() {

                            Intent intent = new Intent(MainActivity.this, ConnexionActivity.class);
                            startActivityForResult(intent, ConnexionActivity.CONNEXION_ID);
                        }
                    };
                    thread.start();
                }
                break;

            // Tapping the splash closes it and opens the event whose id is the splash record's ID;
            // that id takes the place of any idevent extra.
            case R.id.imageViewSplashScreen:
                if (splashScreenZaldero != null) {
                    animationEndSplash();
                    this.afficheNotification(String.valueOf(splashScreenZaldero.getID()));
                }
                break;

            case R.id.imageViewSplashScreenAnnuler:
                animationEndSplash();
                break;

            // Home is always index 0, events 1, offers 2, jackpots 3, megapot 4 and megapok 5;
            // these indices do not depend on the points page.
            case R.id.LLActu:
            case R.id.textViewLeftA:
                menu.toggle();
                int numberFragActu = 0;
                if (!frag.equals(getNamesFragments().get(numberFragActu))) {
                    setNameFragementEnCours(getNamesFragments().get(numberFragActu));
                    textView.setText(R.string.accueil);
                    pager.setCurrentItem(numberFragActu);
                }
                break;

            case R.id.LLEvenement:
            case R.id.textViewLeftE:
                menu.toggle();
                int numberFragEvent = 1;
                if (!frag.equals(getNamesFragments().get(numberFragEvent))) {
                    setNameFragementEnCours(getNamesFragments().get(numberFragEvent));
                    textView.setText(R.string.evenements);
                    pager.setCurrentItem(numberFragEvent);
                }
                break;

            case R.id.LLLesOffres:
            case R.id.textViewLeftO:
                menu.toggle();
                int numberFragOffre = 2;
                if (!frag.equals(getNamesFragments().get(numberFragOffre))) {
                    setNameFragementEnCours(getNamesFragments().get(numberFragOffre));
                    textView.setText(R.string.les_offres);
                    pager.setCurrentItem(numberFragOffre);
                }
                break;

            case R.id.LLJackpots:
            case R.id.textViewLeftJ:
                menu.toggle();
                int numberFragJackpot = 3;
                if (!frag.equals(getNamesFragments().get(numberFragJackpot))) {
                    setNameFragementEnCours(getNamesFragments().get(numberFragJackpot));
                    textView.setText(R.string.jackpot);
                    pager.setCurrentItem(numberFragJackpot);
                }
                break;

            case R.id.LLMegaPot:
            case R.id.textViewLeftMP:
                menu.toggle();
                int numberFragMegapot = 4;
                if (!frag.equals(getNamesFragments().get(numberFragMegapot))) {
                    setNameFragementEnCours(getNamesFragments().get(numberFragMegapot));
                    textView.setText(R.string.megapot);
                    pager.setCurrentItem(numberFragMegapot);
                }
                break;

            case R.id.LLMegaPok:
            case R.id.textViewLeftMK:
                menu.toggle();
                int numberFragMegaPok = 5;
                if (!frag.equals(getNamesFragments().get(numberFragMegaPok))) {
                    setNameFragementEnCours(getNamesFragments().get(numberFragMegaPok));
                    textView.setText(R.string.megapok);
                    pager.setCurrentItem(numberFragMegaPok);
                }
                break;

            // Index 6 is the main gagnante page; putIconMenu hides both of its entries when the
            // points page is off.
            case R.id.LLMainGagnante:
            case R.id.textViewLeftMG:
                menu.toggle();
                int numberFragMegaGagnante = 6;
                if (!frag.equals(getNamesFragments().get(numberFragMegaGagnante))) {
                    setNameFragementEnCours(getNamesFragments().get(numberFragMegaGagnante));
                    textView.setText(R.string.maingagnante);
                    pager.setCurrentItem(numberFragMegaGagnante);
                }
                break;

            // The text entry closes the menu and then falls through into the LLBingo case, so only
            // the text entry toggles the menu.
            case R.id.textViewLeftBingo:
                menu.toggle();
            case R.id.LLBingo:
                // Bingo sits at 7 when the points page is shown and at 6 otherwise, including when
                // there are no parameters.
                int numberFragBingo = 6;
                if (ParameterMobile.getParameters() != null && ParameterMobile.getParameters().getAffichePointsPP()) {
                    numberFragBingo = 7;
                }

                // An index outside the names list is ignored, so no page change happens.
                if (numberFragBingo < getNamesFragments().size()) {
                    if (!frag.equals(getNamesFragments().get(numberFragBingo))) {
                        setNameFragementEnCours(getNamesFragments().get(numberFragBingo));
                        textView.setText(R.string.bingo);
                        // An IllegalStateException from the pager is logged and the click ends;
                        // the stored name and title have already changed by then.
                        try {
                            pager.setCurrentItem(numberFragBingo);
                        } catch (IllegalStateException e) {
                            android.util.Log.v(TAG, " R.id.LLBingo:" + e.getMessage());
                        }

                    }
                }
                break;

            case R.id.LLestablishements:
            case R.id.textViewLeftEsta:
                menu.toggle();
                // Establishments follow bingo: 8 with the points page shown, 7 otherwise.
                int numberFragEts = 7;
                if (ParameterMobile.getParameters() != null && ParameterMobile.getParameters().getAffichePointsPP()) {
                    numberFragEts = 8;
                }
                if (!frag.equals(getNamesFragments().get(numberFragEts))) {
                    setNameFragementEnCours(getNamesFragments().get(numberFragEts));
                    textView.setText(R.string.etablissements);
                    pager.setCurrentItem(numberFragEts);
                }
                break;

            // The inbox screen is started from a new thread; it returns no result.
            case R.id.textViewLeftInbox:
                thread = new Thread() {

                    @Override
                    public void run() {

                        Intent intent = new Intent(MainActivity.this, InBoxActivity.class);
                        startActivity(intent);

                    }
                };
                thread.start();
                break;

            // Same path as tapping the top image when no customer is connected.
            case R.id.buttonMenuConnecter:
                thread = new Thread() {

                    @Override
                    public void run() {

                        Intent intent = new Intent(MainActivity.this, ConnexionActivity.class);
                        startActivityForResult(intent, ConnexionActivity.CONNEXION_ID);

                    }
                };
                thread.start();
                break;

            // Any of these four profile views opens the profile with back allowed.
            case R.id.LLMenuProfil:
            case R.id.imageViewMenuProfil:
            case R.id.LLProfilMenu:
            case R.id.textViewMonProfil:
                this.launchProfil(false);
                break;
            case R.id.LLProfilMesOffres:
            case R.id.textViewMesOffres:
                thread = new Thread() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, MyOffersActivity.class);
                        startActivity(intent);
                    }
                };
                thread.start();
                break;
            case R.id.LLProfilMessagerie:
            case R.id.textViewMessagerie:
                thread = new Thread() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, MyMessagerieActivity.class);
                        startActivity(intent);
                    }
                };
                thread.start();
                break;
            // The cash casino list is requested with this activity as listener, and a progress
            // display is shown; OnCashCasinoListLoaded hides it and picks the next step.
            case R.id.LLProfilPCash:
            case R.id.textViewZalderoCash:

                MainCallApiPcash.getInstance().getCashCasinoList(false, this);
                MainCreate.getInstance().setProgressBarPcash(this, context, true, getString(R.string.pcash_message1));

                break;

            case R.id.LLViewInfos:
                thread = new Thread() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(MainActivity.this, CguActivity.class);
                        startActivity(intent);

                    }
                };
                thread.start();
                break;

            default:
                break;
        }
    }

    /**
     * Starts ProfilActivity for result PROFIL_ID with the boolean extra "bloquerRetour". In
     * onActivityResult, RESULT_OK refreshes the account layout and RESULT_CANCELED switches it to
     * the not-connected state.
     */
    public void launchProfil(final Boolean bloquerRetour) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, ProfilActivity.class);
                intent.putExtra("bloquerRetour", bloquerRetour);

                startActivityForResult(intent, ProfilActivity.PROFIL_ID);
            }
        };
        thread.start();
    }

    /**
     * One animation object, cut to 500 ms, runs on both splash views at once; only when it ends
     * are both set to INVISIBLE.
     */
    private void animationEndSplash() {
        Animation mLoadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out);
        mLoadAnimation.setDuration(500);
        mLoadAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageViewSplashScreen.setVisibility(View.INVISIBLE);
                imageViewSplashScreenAnnuler.setVisibility(View.INVISIBLE);
            }
        });
        // Until the animation ends, the views still report VISIBLE, so a back press or the timed
        // close within those 500 ms starts the animation again.
        imageViewSplashScreen.startAnimation(mLoadAnimation);
        imageViewSplashScreenAnnuler.startAnimation(mLoadAnimation);
    }

    /**
     * true disables the sliding menu and false enables it again.
     */
    public void OnMenuSliding(boolean value) {
        menu.setEnabled(!value);
    }

    /**
     * The inbox row is hidden when there are no parameters or when they turn the inbox off; this
     * method never makes it visible. The unread badge is then set from the A4S inbox.
     */
    private void inBoxMessagesNotRead() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LLinbox);
        if (ParameterMobile.getParameters() != null) {
            if (!ParameterMobile.getParameters().getInbox())
                linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        // The callback looks up the badge views when the result arrives, not when the request is
        // made.
        mInboxCallback = new A4S.Callback<Inbox>() {
            @Override
            public void onResult(Inbox result) {

                int countUnReadMessages = result.countUnReadMessages();

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LLMessageNotRead);

                if (countUnReadMessages > 0) {
                    TextView textView = (TextView) findViewById(R.id.textViewMessageNotRead);
                    // Counts under 10 get a leading zero, so 7 shows as "07" and 12 as "12"; a
                    // count of 0, or an error, hides the badge.
                    if (countUnReadMessages < 10)
                        textView.setText("0" + countUnReadMessages);
                    else
                        textView.setText(String.valueOf(countUnReadMessages));
                    linearLayout.setVisibility(View.VISIBLE);
                } else
                    linearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                android.util.Log.v(TAG, "onError:" + message);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LLMessageNotRead);
                linearLayout.setVisibility(View.GONE);
            }
        };
        A4S.get(this).getInbox(mInboxCallback);
    }

    /**
     * A back press first closes a visible splash, then returns to the home page from any other
     * page, and only on the home page asks for confirmation before ending.
     */
    @Override
    public void onBackPressed() {

        if (imageViewSplashScreen.getVisibility() == View.VISIBLE) {
            animationEndSplash();
        } else {
            // The current page is compared by name with the first entry of the names list.
            if (! getNameFragementEnCours().equals(getNamesFragments().get(0))) {
                setNameFragementEnCours(getNamesFragments().get(0));
                TextView textView = (TextView) findViewById(R.id.textViewName);
                textView.setText(R.string.accueil);
                pager.setCurrentItem(0);
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                alertDialogBuilder.setTitle(getResources().getString(R.string.message_end_title));

                alertDialogBuilder
                        .setMessage(getResources().getString(R.string.message_end))
                        .setCancelable(true)
                        .setPositiveButton("NON", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .setNegativeButton("OUI", new DialogInterface.OnClickListener() {
                            // "OUI" calls System.exit(0), which ends the whole process, not just
                            // this activity; "NON" only closes the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                                System.exit(0);
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Only the profile and login request codes are handled, and only for RESULT_OK and
     * RESULT_CANCELED; other codes, including the establishment details result, are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ProfilActivity.PROFIL_ID:
                switch (resultCode) {
                    // After the profile screen returns OK, the menu and top image are rebuilt from
                    // the current customer.
                    case Activity.RESULT_OK:
                        this.LayoutCustomerIsConnect();
                        break;
                    // A cancelled profile screen leaves the menu in the not-connected layout with
                    // the default top glyph.
                    case Activity.RESULT_CANCELED:

                        LinearLayout layoutConnecte = (LinearLayout) findViewById(R.id.layoutConnecte);
                        layoutConnecte.setVisibility(View.GONE);
                        LinearLayout layoutConnecte2 = (LinearLayout) findViewById(R.id.layoutConnecte2);
                        layoutConnecte2.setVisibility(View.GONE);
                        LinearLayout layoutNonConnecte = (LinearLayout) findViewById(R.id.layoutNonConnecte);
                        layoutNonConnecte.setVisibility(View.VISIBLE);
                        majImageViewTop(null);
                        break;
                }
                break;
            case ConnexionActivity.CONNEXION_ID:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        this.LayoutCustomerIsConnect();
                        // LayoutCustomerIsConnect has just re-read the customer, so this check
                        // uses the customer the login screen left behind.
                        if (customer != null) {
                            if (!customer.getIsConnecte())
                                DialogBoxManager.getInstance().createDialogBox(this, R.string.title_connexion_activity, R.string.connexion_echoue, true, false);

                            // The favorites filter is true only for a non-empty favorites array: 2
                            // favorites give true, while null or an empty array gives false. With
                            // favorites, an open events screen also rebuilds its list.
                            Boolean favorite = false;
                            if (customer.getFavorite() != null) {
                                if (customer.getFavorite().length > 0) {
                                    favorite = true;
                                    if (MainLogic.getInstance().getEventsActivity() != null)
                                        MainLogic.getInstance().getEventsActivity().changeListView();
                                }
                            }
                            // The filter goes to the same preference store that getOldPreferences
                            // selects everywhere else in this class.
                            if (MainLogic.getInstance().getOldPreferences()) {
                                SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
                                editor.putBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", favorite);
                                editor.apply();

                            } else {
                                Prefs.with(this.getApplicationContext()).edit().putBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", favorite).apply();
                            }

                            // After a successful login the profile opens, with back blocked when
                            // Customer.testCompteBingo is true.
                            if (customer.getIsConnecte()) {
                                this.launchProfil(Customer.testCompteBingo());
                            }
                        }
                        break;
                    case Activity.RESULT_CANCELED:

                        LinearLayout layoutConnecte = (LinearLayout) findViewById(R.id.layoutConnecte);
                        layoutConnecte.setVisibility(View.GONE);
                        LinearLayout layoutConnecte2 = (LinearLayout) findViewById(R.id.layoutConnecte2);
                        layoutConnecte2.setVisibility(View.GONE);
                        LinearLayout layoutNonConnecte = (LinearLayout) findViewById(R.id.layoutNonConnecte);
                        layoutNonConnecte.setVisibility(View.VISIBLE);
                        majImageViewTop(null);
                        break;
                }
                break;
        }
    }


    /**
     * Tints three icons of the shared glyph array (17, 18 and 20) for a connected customer and
     * puts them into the menu's profile, offers and cash image views; the messaging view gets icon
     * 3 without a tint.
     */
    private void iconColor() {


        if (Customer.getCustomer() != null && Customer.getCustomer().getIsConnecte()) {
            ImageView imageViewProfilMenu = (ImageView) findViewById(R.id.imageViewProfilMenu);
            ImageView imageViewMesOffres = (ImageView) findViewById(R.id.imageViewMesOffres);
            ImageView imageViewPCash = (ImageView) findViewById(R.id.imageViewPCash);

            // Filters are cleared before tinting, because these drawables are shared and keep
            // whatever filter was last set.
            GestionGlyphes.getInstance().getIconsDivers()[17].clearColorFilter();
            GestionGlyphes.getInstance().getIconsDivers()[18].clearColorFilter();
            GestionGlyphes.getInstance().getIconsDivers()[20].clearColorFilter();
            // A card value of 0 or less picks one color resource and a positive value picks the
            // other, both applied with MULTIPLY.
            if (Customer.getCustomer().getCard() <= 0) {
                GestionGlyphes.getInstance().getIconsDivers()[17].setColorFilter(ContextCompat.getColor(this, R.color.rg_guillaume), PorterDuff.Mode.MULTIPLY);
                GestionGlyphes.getInstance().getIconsDivers()[18].setColorFilter(ContextCompat.getColor(this, R.color.rg_guillaume), PorterDuff.Mode.MULTIPLY);
                GestionGlyphes.getInstance().getIconsDivers()[20].setColorFilter(ContextCompat.getColor(this, R.color.rg_guillaume), PorterDuff.Mode.MULTIPLY);
            } else {
                GestionGlyphes.getInstance().getIconsDivers()[17].setColorFilter(ContextCompat.getColor(this, R.color.grey_guillaume), PorterDuff.Mode.MULTIPLY);
                GestionGlyphes.getInstance().getIconsDivers()[18].setColorFilter(ContextCompat.getColor(this, R.color.grey_guillaume), PorterDuff.Mode.MULTIPLY);
                GestionGlyphes.getInstance().getIconsDivers()[20].setColorFilter(ContextCompat.getColor(this, R.color.grey_guillaume), PorterDuff.Mode.MULTIPLY);
            }

            imageViewProfilMenu.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[17]);
            imageViewMesOffres.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[18]);
            imageViewPCash.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[20]);
            ((ImageView) findViewById(R.id.imageViewMessagerie)).setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[3]);
        }

    }


    /**
     * Re-reads the customer and rebuilds the menu's account area and the top image. With no
     * customer, only the top image is reset and the menu layouts keep their current visibility.
     */
    private void LayoutCustomerIsConnect() {
        customer = Customer.getCustomer();
        this.majImageViewTop(null);
        if (customer != null) {
            LinearLayout layoutConnecte = (LinearLayout) menu.findViewById(R.id.layoutConnecte);
            LinearLayout layoutConnecte2 = (LinearLayout) menu.findViewById(R.id.layoutConnecte2);
            LinearLayout layoutNonConnecte = (LinearLayout) menu.findViewById(R.id.layoutNonConnecte);

            ImageView imageViewCompteMenu = (ImageView) findViewById(R.id.imageViewCompteMenu);
            imageViewCompteMenu.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[9]);

            // For a connected customer the account background depends on the card and on the cash
            // parameter. A positive card with cash enabled gives compte_pp_cash; a positive card
            // with cash off or no parameters gives compte_pp_sans_cash; a card of 0 or less gives
            // compte_web_cash.
            if (customer.getIsConnecte()) {
                this.iconColor();

                // View.setBackground exists from API 16, so older devices keep the layout's own
                // background.
                if (customer.getCard() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (ParameterMobile.getParameters() != null) {
                            if (ParameterMobile.getParameters().getPcash()) {
                                layoutConnecte.setBackground(ContextCompat.getDrawable(this, R.drawable.compte_pp_cash));
                            } else {
                                layoutConnecte.setBackground(ContextCompat.getDrawable(this, R.drawable.compte_pp_sans_cash));
                            }
                        } else {
                            layoutConnecte.setBackground(ContextCompat.getDrawable(this, R.drawable.compte_pp_sans_cash));
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        layoutConnecte.setBackground(ContextCompat.getDrawable(this, R.drawable.compte_web_cash));
                    }
                }
                layoutConnecte.setVisibility(View.VISIBLE);
                layoutConnecte2.setVisibility(View.VISIBLE);
                layoutNonConnecte.setVisibility(View.GONE);
                TextView textViewNom = (TextView) findViewById(R.id.textViewConnecteNom);
                textViewNom.setText(customer.getName());
                TextView textViewPrenom = (TextView) findViewById(R.id.textViewConnectePrenom);
                textViewPrenom.setText(customer.getFirstname());
                ImageView imageView = (ImageView) findViewById(R.id.imageViewMenuProfil);
                imageView.setImageResource(R.drawable.avatar);

                TextView textViewMonCompte = (TextView) findViewById(R.id.textViewMonCompte);
                textViewMonCompte.setText(R.string.moncompte1);

                // The cash entry is visible only for a positive card, unless the parameters turn
                // cash off; with no parameters, a positive card leaves it visible.
                if (Customer.getCustomer() != null) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LLProfilPCash);
                    if (Customer.getCustomer().getCard() > 0) {
                        textViewMonCompte.setText(R.string.moncompte2);
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                    if (ParameterMobile.getParameters() != null && !ParameterMobile.getParameters().getPcash()) {
                        linearLayout.setVisibility(View.GONE);
                    }

                }

                File filetemp;

                // The saved avatar is named from the customer ID, for example ID 42 gives
                // "42avatar_customer.jpg". It is read from the external storage root when that
                // storage is mounted and from the app's files directory otherwise.
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    filetemp = new File(Environment
                            .getExternalStorageDirectory(),
                            customer.getID() + "avatar_customer.jpg");
                } else {
                    filetemp = new File(this.getFilesDir(),
                            customer.getID() + "avatar_customer.jpg");
                }

                // decodeFile returns null for a missing or unreadable file; the default avatar and
                // the top glyph then stay.
                Bitmap bitmap = BitmapFactory.decodeFile(filetemp.getPath());
                if (bitmap != null) {
                    imageView.setImageDrawable(new RoundedAvatarDrawable(bitmap));
                    this.majImageViewTop(bitmap);
                }

            } else {
                // A customer who exists but is not connected gets the not-connected layout.
                layoutConnecte.setVisibility(View.GONE);
                layoutConnecte2.setVisibility(View.GONE);
                layoutNonConnecte.setVisibility(View.VISIBLE);
                this.majImageViewTop(null);
            }

        }
    }

    /**
     * A bitmap becomes a round avatar; null puts back glyph 16 from the shared array.
     */
    private void majImageViewTop(Bitmap bm) {
        if (bm != null) {
            imageViewtop.setImageDrawable(new RoundedAvatarDrawable(bm));
        } else {
            imageViewtop.setImageDrawable(null);
            imageViewtop.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[16]);
        }

    }

    /**
     * Required by CustomerValidEmailListener; the outcome of sendCustomerValidEmail is not acted
     * on here.
     */
    @Override
    public void OnCustomerValidEmail(boolean success, boolean fromcache) {

    }

    /**
     * Each lifecycle step is forwarded to the helper created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * These stopActivity calls pair with the startActivity calls in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        A4S.get(this).stopActivity(this);
        uiHelper.onPause();
        A4S.get(this).stopActivity(this);
    }

    /**
     * The beacon, notification and dispatch listener callbacks are required by their interfaces
     * and do nothing here.
     */
    @Override
    public void OnFullEstablishmentBeaconListLoaded(boolean success, boolean fromcache) {

    }

    @Override
    public void OnFullNotificationListLoaded(boolean success, boolean fromcache) {

    }

    @Override
    public void OnFullDispatchNotificationLoaded(boolean success, boolean fromcache) {

    }

    /**
     * Acts on the current intent's extras: idevent opens an event, idoffer opens an offer, and
     * idother selects a page, with idetb optionally opening an establishment. A non-empty argument
     * replaces the idevent extra.
     */
    private void afficheNotification(String ideventSplash) {
        String idevent = "";
        String idoffer = "";
        String idother = "";
        String idetb = "";

        // Missing extras stay as "", but getStringExtra returns null for a non-string value, which
        // is why the event and offer checks also test for null.
        if (getIntent().hasExtra("idevent"))
            idevent = getIntent().getStringExtra("idevent");
        if (getIntent().hasExtra("idoffer"))
            idoffer = getIntent().getStringExtra("idoffer");
        if (getIntent().hasExtra("idother"))
            idother = getIntent().getStringExtra("idother");
        if (getIntent().hasExtra("idetb"))
            idetb = getIntent().getStringExtra("idetb");


        // Only the splash tap passes a non-empty id; onResume passes "".
        if (!ideventSplash.equals(""))
            idevent = ideventSplash;

        // The event is looked up among the home agenda articles; with no match, nothing opens and
        // the extra stays for the next resume.
        if (idevent != null && !idevent.isEmpty()) {
            android.util.Log.v(TAG, "!idevent.isEmpty()" + idevent);

            // When an article's event id equals idevent, its event sheet opens with the article's
            // details as extras.
            ArrayList<ArticleListviewItem> articles = MainLogic.getInstance().LoadHomeAccueilAgenda(0, false);
            int lng = articles.size();
            for (int i = 0; i < lng; i++) {
                android.util.Log.v(TAG, "articles.get(i).getIDevent()" + articles.get(i).getIDevent() + "/idevent" + idevent);
                if (articles.get(i).getIDevent().equals(idevent)) {
                    ArticleListviewItem item = articles.get(i);

                    // A matching article with a type above 0 returns at once, so the offer and
                    // page extras are not handled on this pass and idevent is kept.
                    if (item.getTypeItem() > 0) {
                        return;
                    } else {
                        Intent intentFE = new Intent(getApplication(), FicheEventsActivity.class);
                        if (item.getImageUrlFicheEvent() != null) {
                            intentFE.putExtra("url", item.getImageUrlFicheEvent());
                            intentFE.putExtra("uri", item.getImageUriFicheEvent());
                        } else {
                            intentFE.putExtra("url", "");
                            intentFE.putExtra("uri", "");
                        }
                        intentFE.putExtra("title", item.getTitle());
                        intentFE.putExtra("subtitle", item.getSubTitle());
                        intentFE.putExtra("description", item.getDescriptionLongue());
                        intentFE.putExtra("idetb", item.getIdetb());
                        intentFE.putExtra("isregister", item.getIsregister());
                        intentFE.putExtra("idevent", item.getId());
                        intentFE.putExtra("establishment", item.getEstablishment());
                        intentFE.putExtra("url", item.getUrl());
                        if (item.getMainEventCategorie() != null)
                            intentFE.putExtra("color", item.getMainEventCategorie().getColor());

                        startActivity(intentFE);

                        // The extra is removed only after the sheet is started, so a later resume
                        // does not open it again.
                        getIntent().removeExtra("idevent");
                        break;
                    }
                }
            }
        }
        // An offer opens only for a connected customer; otherwise idoffer is kept and a resume
        // after login opens it.
        if (idoffer != null && !idoffer.isEmpty()) {
            android.util.Log.v(TAG, "!idoffer.isEmpty():" + idoffer);
            Customer customer = Customer.getCustomer();

            // Reads the customer fresh rather than the field, which can be stale here.
            if (customer != null && customer.getIsConnecte()) {

                Intent intentOffer = new Intent(this, MyOffersActivity.class);
                intentOffer.putExtra("idoffer", idoffer);
                startActivity(intentOffer);

                // Removed only after the offers screen is started.
                getIntent().removeExtra("idoffer");
            }
        }
        if (!idother.isEmpty()) {
            android.util.Log.v(TAG, "!idother.isEmpty():" + idother);

            TextView textView = (TextView) findViewById(R.id.textViewName);
            // Pages from 6 on move down by one when the main gagnante page is hidden.
            int pp = ParameterMobile.getParameters() != null && ParameterMobile.getParameters().getAffichePointsPP() ? 1 : 0;

            // An unknown value matches no case, but the extras are still removed below.
            switch (idother) {
                case "gains":
                    setNameFragementEnCours(getNamesFragments().get(3));
                    textView.setText(R.string.jackpots);
                    pager.setCurrentItem(3);
                    break;
                case "megapot":
                    setNameFragementEnCours(getNamesFragments().get(4));
                    textView.setText(R.string.megapot);
                    pager.setCurrentItem(4);
                    break;
                case "megapok":
                    setNameFragementEnCours(getNamesFragments().get(5));
                    textView.setText(R.string.megapok);
                    pager.setCurrentItem(5);
                    break;
                case "bingohebdo":
                    if (pp == 1) {
                        setNameFragementEnCours(getNamesFragments().get(6));
                        textView.setText(R.string.maingagnante);
                        pager.setCurrentItem(6);
                        break;
                    }
                    // Without the main gagnante page, the bingo page.
                case "bingo":
                    // With the points page shown (pp 1), bingo is index 7 and establishments 8;
                    // without it (pp 0), they are 6 and 7.
                    setNameFragementEnCours(getNamesFragments().get(6 + pp));
                    textView.setText(R.string.bingo);
                    pager.setCurrentItem(6 + pp);
                    break;
                case "etablissements":
                    setNameFragementEnCours(getNamesFragments().get(7 + pp));
                    textView.setText(R.string.etablissements);
                    pager.setCurrentItem(7 + pp);

                    // An establishment id also opens its details screen for result on top of the
                    // establishments page.
                    if (idetb != null && !idetb.isEmpty()) {
                        android.util.Log.v(TAG, "!idetb.isEmpty():" + idetb);
                        Intent intent = new Intent(this, EstablishmentDetails.class);
                        // Integer.valueOf throws NumberFormatException when idetb is not a decimal
                        // integer.
                        intent.putExtra("id", Integer.valueOf(idetb));

                        startActivityForResult(intent, EstablishmentDetails.ESTABLISHMENT_DETAIL);
                    }
                    break;
            }

            // idother and idetb are removed after any idother value, including one that matched no
            // case.
            getIntent().removeExtra("idother");
            getIntent().removeExtra("idetb");
        }
    }

    /**
     * Public and not called from this class; it shows the favorites-limit message with " 4 "
     * between its two text parts. The dialog cannot be cancelled, so only its button closes it.
     */
    public void createMessageMaxCasinosFavoris(){
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.mess_max_casino_favoris_title))
                .setMessage(getResources().getString(R.string.mess_max_casino_favoris_mess1)+" 4 "+getResources().getString(R.string.mess_max_casino_favoris_mess2))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {}})
                .setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                .show();
    }

    @Override
    public void OnCustomerDevice(boolean success, boolean fromcache) {

    }

    @Override
    public void onMenuExpanded() {

    }

    @Override
    public void onMenuCollapsed() {

    }

    /**
     * Each path hides the progress display once: directly before a dialog, or inside
     * launchPCashMesComptesActivity.
     */
    @Override
    public void OnCashCasinoListLoaded(boolean success) {
        android.util.Log.i(TAG, "OnCashCasinoListLoaded : " + success);
        // A failed load leaves no cash customer: the service-unavailable text then.
        if (!success || PCashCustomer.getpCashCustomer() == null) {
            MainCreate.getInstance().setProgressBarPcash(this, context, false, "");
            DialogBoxManager.getInstance().createDialogBoxString(this, getResources().getString(R.string.title_pcash_presentation_activity), getResources().getString(R.string.pcash_code3000), true, null, true, false);
        } else if (PCashCustomer.getpCashCustomer().getMessage() != null) {
            if (!PCashCustomer.getpCashCustomer().getMessage().equals("")) {
                MainCreate.getInstance().setProgressBarPcash(this, context, false, "");
                DialogBoxManager.getInstance().createDialogBoxString(this, getResources().getString(R.string.title_pcash_presentation_activity), PCashCustomer.getpCashCustomer().getMessage(), true, null, true, false);
            } else {
                launchPCashMesComptesActivity();
            }
        } else {
            launchPCashMesComptesActivity();
        }
    }

    /**
     * Hides the progress display and then starts the cash accounts screen from a new thread.
     */
    private void launchPCashMesComptesActivity() {
        MainCreate.getInstance().setProgressBarPcash(this, context, false, "");
        Thread thread = new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, PCashMesComptesActivity.class);
                startActivity(intent);
            }
        };
        thread.start();
    }


    /**
     * Only logs the result.
     */
    @Override
    public void OnCustomerFavoriteEstablishment(boolean success, boolean fromcache) {
        android.util.Log.v(TAG, "OnCustomerFavoriteEstablishment:" + success);
    }

    /**
     * Stores the caller's list itself, with no copy, so later changes made through either
     * reference are seen by both.
     */
    public static void setNamesFragments(ArrayList<String> names) {
        namesFragments = names;
    }

    /**
     * Returns null until setNamesFragments has been called.
     */
    public static ArrayList<String> getNamesFragments() {
        return namesFragments;
    }

    public static String getNameFragementEnCours() {
        return nameFragementEnCours;
    }

    /**
     * Static, so it is shared by every instance of this activity and survives recreation.
     */
    public static void setNameFragementEnCours(String name) {
        nameFragementEnCours = name;
    }

    @Override
    protected void onNewIntent(Intent intent){

        super.onNewIntent(intent);

        // The new intent replaces the one that launched the activity, so that afficheNotification,
        // in the onResume that follows, reads its extras.
        setIntent(intent);
        // A4S also gets the new intent.
        A4S.get(this).setIntent(intent);
    }

}
