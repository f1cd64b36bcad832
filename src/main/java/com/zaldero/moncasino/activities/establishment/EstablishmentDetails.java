/*
 * Shows the detail screen of one casino chosen by the "id" intent extra: its picture, name, logo,
 * three tabs and a favourite toggle. Whether the casino is a favourite comes from the customer's
 * favourite array when a connected customer exists, and otherwise from a boolean stored under
 * "LISTE_FAVORITE_CASINOS.<id>". That boolean lives either in the preferences from MainLogic or in
 * Prefs, as getOldPreferences selects. Each toggle click writes that boolean and, for a connected
 * customer, also adds or removes the id in the array. isNewfavorite records that a click happened,
 * and finish turns it into RESULT_OK or RESULT_CANCELED for the caller.
 */
package com.zaldero.moncasino.activities.establishment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.customer.Customer;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

@UseA4S
public class EstablishmentDetails extends AppCompatActivity {

    public static final int ESTABLISHMENT_DETAIL = 1138;

    /**
     * Simple class name, sent to Answers as the content name when the screen is shown.
     */
    private final String TAG = EstablishmentDetails.class.getSimpleName();

    private FragmentTabHost mTabHost;
    private TabWidget mTabWidget;

    /**
     * setIndicator compares each inflated label with secondOnglet and thirdOnglet, so these must
     * be assigned before the addTab calls.
     */
    private String firstOnglet;
    private String secondOnglet;
    private String thirdOnglet;

    /**
     * Taken from MainLogic when the activity object is built, before onCreate runs. It is read and
     * written only when getOldPreferences is true.
     */
    private SharedPreferences preferences = MainLogic.getInstance().getPreferences();

    /**
     * Set to true on any toggle click, even one that ends unchecked because the favourite limit
     * was reached. The back button and finish read it to choose the result code.
     */
    private Boolean isNewfavorite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_establishment_details);


        // The screen draws its own header with a back image, so the action bar is hidden when
        // there is one.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().hide();
        }

        ImageView imageViewRetour = (ImageView) findViewById(R.id.imageViewRetour);
        // Index 7 of the shared glyph array. clearColorFilter acts on that shared drawable, so a
        // tint set on it elsewhere is removed before it is shown here. The Y rotation of 180
        // degrees mirrors it horizontally.
        GestionGlyphes.getInstance().getIconsDivers()[7].clearColorFilter();
        imageViewRetour.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[7]);
        imageViewRetour.setRotationY(180);

        // recup du parametre de l'intent

        Intent intent = getIntent();
        // When the extra is missing, idCasino is 0.
        final int idCasino = intent.getIntExtra("id", 0);

        // If this returns null, the whole block guarded below is skipped, and only the picture and
        // the back button are set up.
        final Casino monCasino = Casino.getCasino(idCasino);

        // Must run before the toggle's state is read below, through Casino.getMonCasino().
        Casino.setMonCasino(monCasino);


        // visuel establishment
        ImageView articleImage = (ImageView) findViewById(R.id.imageViewEstablishmentDetails);

        // Picasso loads the image asynchronously from a URL built from the id, for example id 12
        // gives a file named 12.jpg. If the load fails, the bundled zaldero_etab drawable is shown
        // instead.
        Picasso.with(this)
                .load("http://media.example/visuelsetablissements/" + idCasino + ".jpg")
                .error(R.drawable.zaldero_etab)
                .into(articleImage);

        if (monCasino != null) {

            TextView textViewTitre = (TextView) findViewById(R.id.textViewFicheTitreTop);
            textViewTitre.setText(monCasino.getCasinoName());


            final TextView textViewFavoris = (TextView) findViewById(R.id.textViewFicheEtablissementFavoris);


            // Decides only the favourite label text. The toggle's state is worked out separately
            // further down.
            Boolean isFavori = false;

            if (Customer.getCustomer() != null) {

                // A connected customer is checked against the favourite array. A customer who is
                // not connected, or no customer at all, is checked against the stored boolean.
                if (Customer.getCustomer().getIsConnecte()) {
                    // binarySearch needs a sorted array. This sorts the customer's favourite array
                    // in place, and the toggle's lookup below depends on that sort having run here.
                    Arrays.sort(Customer.getCustomer().getFavorite());

                    // binarySearch returns the index when the id is found and a negative insertion
                    // point when it is not. With favourites {3, 7, 12}, id 7 gives 1, so the
                    // casino is a favourite. Id 5 gives -2, so it is not.
                    int index = Arrays.binarySearch(Customer.getCustomer().getFavorite(), monCasino.getCasinoId());
                    if (index >= 0)
                        isFavori = true;
                } else {
                    // getOldPreferences chooses which of the two stores holds the per-casino
                    // boolean. A missing key reads as false.
                    if ( MainLogic.getInstance().getOldPreferences()){
                        isFavori = preferences.getBoolean("LISTE_FAVORITE_CASINOS." + monCasino.getCasinoId(), false);
                    }
                    else {
                        isFavori =  Prefs.with(getApplicationContext()).getBoolean("LISTE_FAVORITE_CASINOS." + monCasino.getCasinoId(), false);
                    }
                }
            } else {
                if ( MainLogic.getInstance().getOldPreferences()){
                    isFavori = preferences.getBoolean("LISTE_FAVORITE_CASINOS." + monCasino.getCasinoId(), false);
                }
                else {
                    isFavori =  Prefs.with(getApplicationContext()).getBoolean("LISTE_FAVORITE_CASINOS." + monCasino.getCasinoId(), false);
                }
            }

            if (isFavori) {
                textViewFavoris.setText(R.string.fiche_establishment_favoris_ok);
            } else {
                textViewFavoris.setText(R.string.fiche_establishment_favoris_nok);
            }


            mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

            // setup must run before any addTab, with the fragment manager and the container the
            // tab fragments are placed in.
            mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

            firstOnglet = getResources().getString(R.string.fiche_establishment_info);
            secondOnglet = getResources().getString(R.string.fiche_establishment_activity);
            thirdOnglet = getResources().getString(R.string.fiche_establishment_events);

            // Tab 1 starts with its "on" background and tabs 2 and 3 with "off", matching the
            // initial current tab 0. The change listener does not run for that first selection.
            mTabHost.addTab(setIndicator(this, mTabHost.newTabSpec("tab1"), R.drawable.p1_on, R.string.fiche_establishment_info),
                    FragmentTabEstablishment1.class, null);
            mTabHost.addTab(setIndicator(this, mTabHost.newTabSpec("tab2"), R.drawable.p2_off, R.string.fiche_establishment_activity),
                    FragmentTabEstablishment2.class, null);
            mTabHost.addTab(setIndicator(this, mTabHost.newTabSpec("tab3"), R.drawable.p3_off, R.string.fiche_establishment_events),
                    FragmentTabEstablishment3.class, null);

            // Removes the default separator drawn between tab indicators.
            mTabHost.getTabWidget().setDividerDrawable(null);

            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // The bound of 3 and the indexes 0 to 2 match the order of the three addTab
                    // calls, so adding or removing a tab means changing this loop. The selected
                    // tab gets its "on" background and white text. Every other tab gets "off" and
                    // gray.
                    for (int i = 0; i < 3; i++) {
                        View tabView;
                        if (i == mTabHost.getCurrentTab()) {
                            tabView = mTabHost.getTabWidget().getChildAt(i);
                            if (i==0) {
                                tabView.setBackgroundResource(R.drawable.p1_on);
                            }
                            else if (i==1) {
                                tabView.setBackgroundResource(R.drawable.p2_on);
                            }
                            else if (i==2) {
                                tabView.setBackgroundResource(R.drawable.p3_on);
                            }
                            ((TextView) tabView.findViewById(R.id.txt_tabtxt)).setTextColor(Color.WHITE);
                        } else {
                            tabView = mTabHost.getTabWidget().getChildAt(i);
                            if (i==0) {
                                tabView.setBackgroundResource(R.drawable.p1_off);
                            }
                            else if (i==1) {
                                tabView.setBackgroundResource(R.drawable.p2_off);
                            }
                            else if (i==2) {
                                tabView.setBackgroundResource(R.drawable.p3_off);
                            }
                            ((TextView) tabView.findViewById(R.id.txt_tabtxt)).setTextColor(Color.GRAY);
                        }
                    }
                }
            });


            // When LoadHomeArticles returns an empty list for this casino, the third tab (events)
            // is disabled and dimmed to half opacity.
            if (MainLogic.getInstance().LoadHomeArticles(monCasino.getCasinoId()).size() <= 0) {
                mTabHost.getTabWidget().getChildAt(2).setEnabled(false);
                mTabHost.getTabWidget().getChildAt(2).setAlpha(0.5f);
            }

            mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
            mTabWidget.setBackgroundColor(Color.WHITE);
            mTabWidget.setGravity(Gravity.BOTTOM);


            final ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggleButton);


            // Worked out with the same rules as isFavori, but the casino is read through
            // Casino.getMonCasino().
            Boolean active = false;

            if (Customer.getCustomer() != null) {

                if (Customer.getCustomer().getIsConnecte()) {
                    // Integer.toString gives the same key as the plain concatenation above.
                    active = Arrays.binarySearch(Customer.getCustomer().getFavorite(), Casino.getMonCasino().getCasinoId()) >= 0;
                } else {
                    if ( MainLogic.getInstance().getOldPreferences()){
                        active = preferences.getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(Casino.getMonCasino().getCasinoId()), false);
                    }
                    else {
                        active = Prefs.with(getApplicationContext()).getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(Casino.getMonCasino().getCasinoId()), false);
                    }
                }
            } else {
                if ( MainLogic.getInstance().getOldPreferences()){
                    active = preferences.getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(Casino.getMonCasino().getCasinoId()), false);
                }
                else {
                    active = Prefs.with(getApplicationContext()).getBoolean("LISTE_FAVORITE_CASINOS." + Integer.toString(Casino.getMonCasino().getCasinoId()), false);
                }
            }
            // setChecked does not call the OnClickListener, so setting the initial state here
            // writes nothing.
            toggleButton.setChecked(active);


            toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (Customer.getCustomer() != null) {

                        if (Customer.getCustomer().getIsConnecte()) {
                            // By the time onClick runs, the ToggleButton has already flipped, so
                            // isChecked is the state the user just asked for.
                            if (toggleButton.isChecked()) {
                                // Allows at most 4 favourites. With 3 in the array the id is
                                // added, making 4. With 4 the click is undone and the limit dialog
                                // is shown.
                                if (Customer.getCustomer().getFavorite().length < 4) {
                                    Customer.getCustomer().setFavoriteAdd(monCasino.getCasinoId());
                                } else {
                                    toggleButton.setChecked(false);
                                    createMessageMaxCasinosFavoris();
                                }
                            } else {
                                Customer.getCustomer().setFavoriteMoins(monCasino.getCasinoId());
                            }
                        }
                    }

                    // Runs for every customer state, including connected ones. It stores the
                    // toggle's final state, so an add refused by the limit stores false.
                    if ( MainLogic.getInstance().getOldPreferences() ){

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("LISTE_FAVORITE_CASINOS." + monCasino.getCasinoId(), toggleButton.isChecked());
                        editor.apply();
                    }
                    else {
                        Prefs.with(getApplicationContext()).edit().putBoolean("LISTE_FAVORITE_CASINOS."+monCasino.getCasinoId(),toggleButton.isChecked()).apply();
                    }


                    isNewfavorite = true;

                    // Refreshes the label to match the toggle's final state.
                    TextView textViewFavoris = (TextView) findViewById(R.id.textViewFicheEtablissementFavoris);
                    if (toggleButton.isChecked()) {
                        textViewFavoris.setText(R.string.fiche_establishment_favoris_ok);
                    } else {
                        textViewFavoris.setText(R.string.fiche_establishment_favoris_nok);
                    }
                }
            });


            // Mettre le logo du casino
            ImageView imageView = (ImageView) findViewById(R.id.imageViewLogo);
            // The id indexes the casino glyph array, so a logo is set only when the id is below
            // its length. The red MULTIPLY filter tints the drawable.
            if (monCasino.getCasinoId() < GestionGlyphes.getInstance().getIconsCasinos().length) {
                imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsCasinos()[monCasino.getCasinoId()]);
                imageView.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            }
        }


        // finish() sets the same result again, so the result also holds when the activity ends by
        // other paths.
        imageViewRetour.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Sets the result the same way finish does, before finishing.
                        Intent returnIntent = new Intent();
                        if (isNewfavorite) {
                            setResult(RESULT_OK, returnIntent);
                        } else {
                            setResult(RESULT_CANCELED, returnIntent);
                        }
                        finish();
                    }
                }
        );


        // Reports the screen view to Answers under the class name.
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));
    }


    /**
     * Inflates a tab indicator with the given background and label. Labels equal to the second or
     * third tab text are grayed. The first tab keeps the layout's own text colour, so it looks
     * selected at start.
     */
    private TabHost.TabSpec setIndicator(Context ctx, TabHost.TabSpec spec, int resid, int id) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.tab_item_establishment, null);
        v.setBackgroundResource(resid);
        TextView tv = (TextView) v.findViewById(R.id.txt_tabtxt);
        tv.setText(id);
        String textString = tv.getText().toString();
        if (textString.equals(secondOnglet)) {
            tv.setTextColor(Color.GRAY);
        }
        if (textString.equals(thirdOnglet)) {
            tv.setTextColor(Color.GRAY);
        }

        return spec.setIndicator(v);
    }


    /**
     * Covers the system back button and any other call to finish, giving RESULT_OK after a toggle
     * click and RESULT_CANCELED otherwise.
     */
    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        if (isNewfavorite) {
            setResult(RESULT_OK, returnIntent);
        } else {
            setResult(RESULT_CANCELED, returnIntent);
        }
        super.finish();
    }


    public void createMessageMaxCasinosFavoris() {
        String title = getResources().getString(R.string.mess_max_casino_favoris_title);
        // The literal 4 in the message must stay equal to the limit tested in the toggle listener.
        String mess = getResources().getString(R.string.mess_max_casino_favoris_mess1) + " 4 " + getResources().getString(R.string.mess_max_casino_favoris_mess2);

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(mess)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Does nothing, so the button only closes the dialog. The dialog cannot be
                    // cancelled, so this button is the only way to close it.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .show();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes each new intent to A4S. onPause and onResume below stop and start A4S tracking
        // for this activity.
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
