/*
 * Builds a filter screen for events or offers out of switches created in code: "now", favourites,
 * month (with a month spinner), one per event category and one per favourite casino. Every switch
 * writes its state at once to one of two stores, chosen at each access by
 * MainLogic.getOldPreferences(): the SharedPreferences held by MainLogic, or the Prefs helper;
 * both branches use the same keys. Any change sets isChangement, which finish() turns into
 * RESULT_OK (after saving the month position) or RESULT_CANCELED. The favourite-casino switches
 * keep a count of checked rows, and when it reaches zero the favourites filter is switched off.
 */
package com.zaldero.moncasino.activities.evenement;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;

import java.util.ArrayList;
import java.util.List;

@UseA4S
public class FilterEvenementsActivity extends AppCompatActivity {
    /**
     * Used both as the log tag and as the content id sent to Answers.
     */
    private final String TAG = FilterEvenementsActivity.class.getSimpleName();
    private Switch mySwitchFav;
    private Switch mySwitchNow;
    private Switch mySwitchMonth;
    /**
     * Set by every switch and spinner listener that records a change, and read only by finish() to
     * pick the result code.
     */
    private Boolean isChangement = false;
    /**
     * Read and written only when getOldPreferences() is true; the other branch goes through Prefs
     * instead.
     */
    private SharedPreferences preferences;
    /**
     * Reassigned before each write, so no edit is ever held open between listener calls.
     */
    private SharedPreferences.Editor editor;
    private Spinner spinnerMois;
    private LinearLayout LLFiltersMoisSpinner;
    private LinearLayout LLFiltersFavCas;
    /**
     * Screen density used to turn the 10 dp margins into pixels.
     */
    private float density;
    /**
     * Shared by every generated switch, so onCreate must build it before createSwitchesSpinner
     * runs.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Number of favourite-casino switches currently checked; reset to zero on each rebuild of the
     * rows and then moved up or down by their listeners.
     */
    private int nbSwitchActifs = 0;
    /**
     * Only updated when the favourites list is non-null, so with a null list it keeps its earlier
     * value, which starts at 0.
     */
    private int nbCasinoFavoris = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_evenements);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().hide();
        }
        // The launching intent must carry a "type" extra, since equals is called on it directly;
        // any value other than "EVENT" shows the offers title.
        String type = getIntent().getStringExtra("type");
        TextView textViewTitre = (TextView) findViewById(R.id.textViewFilterTitreTop);
        if (type.equals("EVENT")) {
            textViewTitre.setText(getResources().getString(R.string.title_filter_evenement_activity));
        } else {
            textViewTitre.setText(getResources().getString(R.string.title_filter_offres_activity));
        }
        density = getResources().getDisplayMetrics().density;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With density 2.0 this gives 20 px margins on the left, right and bottom, and none on
        // top.
        layoutParams.setMargins((int) (10 * density), 0, (int) (10 * density), (int) (10 * density));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Must run before createSwitchesSpinner and remplirListeMois, which read this field when
        // the old store is selected.
        preferences = MainLogic.getInstance().getPreferences();
        createSwitchesSpinner();
        // Runs after createSwitchesSpinner because it uses spinnerMois, which that method looks
        // up.
        remplirListeMois();
        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);
        // Answers can throw IllegalStateException here; it is caught and logged so the screen
        // still opens.
        try {
            Answers.getInstance().logContentView(new ContentViewEvent().putContentId(TAG).putContentType(type));
        } catch (IllegalStateException e) {
            Log.v(TAG, "IllegalStateException Answers");
        }
    }

    /**
     * Creates the fixed switches, restores their saved state, then attaches listeners, so
     * restoring a state never triggers a write or marks a change. It also wires the month spinner
     * and adds one switch per event category.
     */
    private void createSwitchesSpinner() {

        LLFiltersFavCas = (LinearLayout) findViewById(R.id.LLFiltersFavCas);
        //SWITCHS EN COURS
        LinearLayout llFilters = (LinearLayout) findViewById(R.id.LLFilters);
        mySwitchNow = new Switch(getApplicationContext());
        mySwitchNow.setText(R.string.filtres_now);
        mySwitchNow.setTextColor(Color.BLACK);
        // Empty on and off labels leave the switch thumb without text.
        mySwitchNow.setTextOn("");
        mySwitchNow.setTextOff("");
        mySwitchNow.setLayoutParams(layoutParams);
        llFilters.addView(mySwitchNow);

        //SWITCH FAVORIS
        LinearLayout llFilterFav = (LinearLayout) findViewById(R.id.LLFiltersFav);
        mySwitchFav = new Switch(getApplicationContext());
        mySwitchFav.setText(R.string.filtres_favoris);
        mySwitchFav.setLayoutParams(layoutParams);
        mySwitchFav.setTextOn("");
        mySwitchFav.setTextOff("");
        mySwitchFav.setTextColor(Color.BLACK);
        llFilterFav.addView(mySwitchFav);

        //SWITCH MOIS
        LLFiltersMoisSpinner = (LinearLayout) findViewById(R.id.LLFiltersMoisSpinner);
        LinearLayout llFilterMonth = (LinearLayout) findViewById(R.id.LLFiltersMois);
        mySwitchMonth = new Switch(getApplicationContext());
        mySwitchMonth.setText(R.string.filter_evt_mois);
        mySwitchMonth.setLayoutParams(layoutParams);
        mySwitchMonth.setTextOn("");
        mySwitchMonth.setTextOff("");
        mySwitchMonth.setTextColor(Color.BLACK);
        llFilterMonth.addView(mySwitchMonth);

        //CREER DYNAMIQUEMENT LE SWITCH CASINOS FAVORIS
        afficheSwitchCasinoFavoris(false);

        // Hidden by default and shown only when the favourites filter is restored as on.
        LLFiltersFavCas.setVisibility(View.GONE);
        // Both branches below restore and wire the favourites switch the same way and differ only
        // in which store they use.
        if (MainLogic.getInstance().getOldPreferences()) {
            if (preferences.getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false)) {
                mySwitchFav.setChecked(true);
                LLFiltersFavCas.setVisibility(View.VISIBLE);
            }
            if (preferences.getBoolean("FILTER_NOW_EVENEMENTS", false)) {
                mySwitchNow.setChecked(true);
            }

            if (preferences.getBoolean("FILTER_EVENEMENTS_MONTH", false)) {
                mySwitchMonth.setChecked(true);
            } else {
                LLFiltersMoisSpinner.setVisibility(View.GONE);
            }
            // Attached after setChecked, so restoring the saved state does not fire it.
            mySwitchFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        LLFiltersFavCas.setVisibility(View.VISIBLE);
                    } else {
                        LLFiltersFavCas.setVisibility(View.GONE);
                    }
                    editor = preferences.edit();
                    editor.putBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", isChecked);
                    editor.apply();
                    isChangement = true;
                    if (isChecked) {
                        // Turning the filter on rebuilds the casino rows with every stored "off"
                        // casino forced back on, so the count cannot start at zero and switch the
                        // filter straight back off, unless there are no favourites at all.
                        forceSwitchCasino();
                    }
                }
            });
        } else {
            if (Prefs.with(getApplication().getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false)) {
                mySwitchFav.setChecked(true);
                LLFiltersFavCas.setVisibility(View.VISIBLE);
            }
            if (Prefs.with(getApplication().getApplicationContext()).getBoolean("FILTER_NOW_EVENEMENTS", false)) {
                mySwitchNow.setChecked(true);
            }

            if (Prefs.with(getApplication().getApplicationContext()).getBoolean("FILTER_EVENEMENTS_MONTH", false)) {
                mySwitchMonth.setChecked(true);
            } else {
                LLFiltersMoisSpinner.setVisibility(View.GONE);
            }
            mySwitchFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        LLFiltersFavCas.setVisibility(View.VISIBLE);
                    } else {
                        LLFiltersFavCas.setVisibility(View.GONE);
                    }

                    Prefs.with(getApplicationContext()).edit().putBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", isChecked).apply();
                    isChangement = true;
                    if (isChecked) {
                        forceSwitchCasino();
                    }
                }
            });
        }
        // The favourites switch can be used only when the favourites list is non-null and has at
        // least one entry.
        if (Casino.getListCasinosfavoris() != null) {
            if (Casino.getListCasinosfavoris().length > 0) {
                mySwitchFav.setEnabled(true);
            } else {
                mySwitchFav.setEnabled(false);
            }
        } else {
            mySwitchFav.setEnabled(false);
        }

        // The now and month listeners are attached after the state restored above, for the same
        // reason as the favourites listener.
        if (MainLogic.getInstance().getOldPreferences()) {
            mySwitchNow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    editor = preferences.edit();
                    editor.putBoolean("FILTER_NOW_EVENEMENTS", isChecked);
                    editor.apply();
                    isChangement = true;
                }
            });

            // The month switch shows or hides the row that holds the month spinner, as well as
            // saving its flag.
            mySwitchMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        LLFiltersMoisSpinner.setVisibility(View.VISIBLE);
                    } else {
                        LLFiltersMoisSpinner.setVisibility(View.GONE);
                    }
                    editor = preferences.edit();
                    editor.putBoolean("FILTER_EVENEMENTS_MONTH", isChecked);
                    editor.apply();
                    isChangement = true;
                }
            });
        } else {
            mySwitchNow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Prefs.with(getApplicationContext()).edit().putBoolean("FILTER_NOW_EVENEMENTS", isChecked).apply();
                    isChangement = true;
                }
            });

            mySwitchMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        LLFiltersMoisSpinner.setVisibility(View.VISIBLE);
                    } else {
                        LLFiltersMoisSpinner.setVisibility(View.GONE);
                    }
                    Prefs.with(getApplicationContext()).edit().putBoolean("FILTER_EVENEMENTS_MONTH", isChecked).apply();
                    isChangement = true;
                }
            });
        }

        // Looked up here because remplirListeMois, called next from onCreate, sets its adapter and
        // selection.
        spinnerMois = (Spinner) findViewById(R.id.spinnerMois);
        spinnerMois.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.v(TAG, Utils.getMonthList().get(position));
                // A selection equal to the static position already held by Evenement is not
                // counted as a change.
                if (Evenement.getMonthListPosition() != position)
                    isChangement = true;
                // The chosen position is kept in Evenement's static state; finish() saves it only
                // when something changed.
                Evenement.setMonthListPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each category gets a switch whose label text is also its preference key, defaulting to
        // true, so a category counts as selected until it is turned off. Two categories with the
        // same label would share one key.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LLFillterCategorie);
        if (Evenement.getEvenenementCategories() != null) {
            for (int i = 0; i < Evenement.getEvenenementCategories().size(); i++) {
                final Switch switchnew = new Switch(getApplicationContext());
                switchnew.setText(Evenement.getEvenenementCategories().get(i).getLabel());
                switchnew.setLayoutParams(layoutParams);
                switchnew.setTextColor(Color.BLACK);
                switchnew.setTextOff("");
                switchnew.setTextOn("");
                linearLayout.addView(switchnew);
                if (MainLogic.getInstance().getOldPreferences()) {
                    switchnew.setChecked(preferences.getBoolean((String) switchnew.getText(), true));
                    switchnew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            editor = preferences.edit();
                            editor.putBoolean((String) switchnew.getText(), isChecked);
                            editor.apply();
                            isChangement = true;
                        }
                    });
                } else {
                    switchnew.setChecked(Prefs.with(getApplicationContext()).getBoolean((String) switchnew.getText(), true));
                    switchnew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Prefs.with(getApplicationContext()).edit().putBoolean((String) switchnew.getText(), isChecked).apply();
                            isChangement = true;
                        }
                    });
                }
            }
        }
    }

    /**
     * The month position is saved only on a change, and the returned intent carries no extras; the
     * caller learns only whether anything changed from OK or CANCELED.
     */
    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        if (isChangement) {
            if (MainLogic.getInstance().getOldPreferences()) {
                editor = preferences.edit();
                editor.putInt("FILTER_EVENEMENTS_MONTH_CHOOSE", Evenement.getMonthListPosition());
                editor.apply();
            } else {
                Prefs.with(getApplicationContext()).edit().putInt("FILTER_EVENEMENTS_MONTH_CHOOSE", Evenement.getMonthListPosition()).apply();
            }
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            setResult(Activity.RESULT_CANCELED, returnIntent);
        }
        super.finish();
    }


    /**
     * Fills the spinner with the month names only when Casino.getCasinos() is non-null; otherwise
     * the adapter stays empty.
     */
    private void remplirListeMois() {
        List<String> list = new ArrayList<>();
        if (Casino.getCasinos() != null) {
            for (String month : Utils.getMonthList()) {
                list.add(month);
            }
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerMois.setAdapter(dataAdapter);
        // Selects the saved FILTER_EVENEMENTS_MONTH_CHOOSE position, falling back to the static
        // position in Evenement when nothing is stored.
        if (MainLogic.getInstance().getOldPreferences()) {
            spinnerMois.setSelection(preferences.getInt("FILTER_EVENEMENTS_MONTH_CHOOSE", Evenement.getMonthListPosition()));
        } else {
            spinnerMois.setSelection(Prefs.with(getApplicationContext()).getInt("FILTER_EVENEMENTS_MONTH_CHOOSE", Evenement.getMonthListPosition()));
        }
    }

    /**
     * The rows must be removed first because afficheSwitchCasinoFavoris only appends them; without
     * this every rebuild would duplicate the list.
     */
    private void forceSwitchCasino() {
        LLFiltersFavCas.removeAllViews();
        afficheSwitchCasinoFavoris(true);
    }

    /**
     * Adds one row (tinted icon plus switch) per favourite casino and counts the checked ones.
     * With forceTrue set, any casino stored as off is rewritten as on, so after a forced rebuild
     * every row is checked.
     */
    private void afficheSwitchCasinoFavoris(final Boolean forceTrue) {
        nbSwitchActifs = 0;
        if (Casino.getListCasinosfavoris() != null)
            nbCasinoFavoris = Casino.getListCasinosfavoris().length;
        for (int i = 0; i < nbCasinoFavoris; i++) {
            // The favourite id serves both as the index into the icon array and as the key for the
            // casino lookup.
            final int id = Casino.getListCasinosfavoris()[i];
            LinearLayout casinoRow = new LinearLayout(this);
            casinoRow.setOrientation(LinearLayout.HORIZONTAL);
            casinoRow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            LLFiltersFavCas.addView(casinoRow);

            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsCasinos()[id]);
            // The filter is cleared, then red multiply is applied to the drawable held in the
            // GestionGlyphes array itself, not to a copy made for this view.
            GestionGlyphes.getInstance().getIconsCasinos()[id].clearColorFilter();
            GestionGlyphes.getInstance().getIconsCasinos()[id].setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            casinoRow.addView(imageView);

            //CONFIGURATION DE L'IMAGEVIEW
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 100);
            params.setMargins((int) (10 * density), 0, (int) (10 * density), (int) (10 * density));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(params);
            imageView.requestLayout();

            Switch switchnew = new Switch(getApplicationContext());
            Casino casino = Casino.getCasino(id);
            // When the lookup returns null the switch is not added to the row and keeps its
            // default id, and the preference key below is still built from that id.
            if (casino != null) {
                switchnew.setId(casino.getCasinoId());
                switchnew.setText(casino.getCasinoName());
                switchnew.setLayoutParams(layoutParams);
                switchnew.setTextColor(Color.BLACK);
                switchnew.setTextOff("");
                switchnew.setTextOn("");
                casinoRow.addView(switchnew);
            }

            if (MainLogic.getInstance().getOldPreferences()) {
                // A casino with no stored flag is written as on, so a newly added favourite starts
                // selected.
                if (!preferences.contains("sfavcas" + switchnew.getId())) {
                    editor = preferences.edit();
                    editor.putBoolean("sfavcas" + switchnew.getId(), true);
                    editor.apply();
                }
                // Example: three favourites stored as true, false, true give a count of 2 when
                // forceTrue is false; with forceTrue the middle one is rewritten as true and the
                // count becomes 3.
                Boolean boolSwitch = preferences.getBoolean("sfavcas" + switchnew.getId(), true);
                if (boolSwitch) {
                    nbSwitchActifs++;
                } else {
                    if (forceTrue) {
                        editor = preferences.edit();
                        editor.putBoolean("sfavcas" + switchnew.getId(), true);
                        editor.apply();
                        nbSwitchActifs++;
                        boolSwitch = true;
                    }
                }
                // Restored before the listener is attached, so this setChecked does not change the
                // count a second time.
                switchnew.setChecked(boolSwitch);
                switchnew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking lowers the count and runs the zero check, which can turn the
                        // favourites filter off; checking only raises the count and never turns
                        // the filter back on.
                        isChangement = true;
                        editor = preferences.edit();
                        editor.putBoolean("sfavcas" + switchnew.getId(), isChecked);
                        editor.apply();
                        isChangement = true;
                        if (isChecked) {
                            nbSwitchActifs++;
                        } else {
                            nbSwitchActifs--;
                            activationDesactivationSwitcheFavoris();
                        }
                    }
                });
            } else {
                // Same logic as the old-store branch above, using the Prefs keys.
                if (!Prefs.with(getApplicationContext()).contains("sfavcas" + switchnew.getId())) {
                    Prefs.with(getApplicationContext()).edit().putBoolean("sfavcas" + switchnew.getId(), true).apply();
                }
                Boolean boolSwitch = Prefs.with(getApplicationContext()).getBoolean("sfavcas" + switchnew.getId(), true);
                if (boolSwitch) {
                    nbSwitchActifs++;
                } else {
                    if (forceTrue) {
                        Prefs.with(getApplicationContext()).edit().putBoolean("sfavcas" + switchnew.getId(), true).apply();
                        nbSwitchActifs++;
                        boolSwitch = true;
                    }
                }
                // Restored before the listener is attached, as in the branch above.
                switchnew.setChecked(boolSwitch);
                switchnew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        isChangement = true;
                        Prefs.with(getApplicationContext()).edit().putBoolean("sfavcas" + switchnew.getId(), isChecked).apply();
                        isChangement = true;
                        if (isChecked) {
                            nbSwitchActifs++;
                        } else {
                            nbSwitchActifs--;
                            activationDesactivationSwitcheFavoris();
                        }
                    }
                });
            }
        }
        // Final check after all rows are built: with no favourites, or none checked, the count is
        // 0 and the stored favourites flag is cleared.
        activationDesactivationSwitcheFavoris();
    }

    /**
     * Switches the favourites filter off when no casino switch is checked. The test uses <= 0, so
     * a count that has gone below zero also turns the filter off.
     */
    private void activationDesactivationSwitcheFavoris() {
        if (MainLogic.getInstance().getOldPreferences()) {
            Log.v(TAG, "activationDesactivationSwitcheFavoris:" + nbSwitchActifs + "/" + preferences.getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false));
            if (nbSwitchActifs <= 0) {
                if (preferences.getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false)) {
                    // If the favourites listener is already attached, this setChecked fires it: it
                    // hides the casino rows, writes false and marks a change before the write just
                    // below. During onCreate the listener is not yet attached, so only the stored
                    // flag changes.
                    mySwitchFav.setChecked(false);
                    editor = preferences.edit();
                    editor.putBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false);
                    editor.apply();
                }
            }
        } else {
            Log.v(TAG, "activationDesactivationSwitcheFavoris:" + nbSwitchActifs + "/" + Prefs.with(getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false));
            if (nbSwitchActifs <= 0) {
                if (Prefs.with(getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false)) {
                    // Same as in the old-store branch: once the listener is attached, it also
                    // hides the rows and records the change.
                    mySwitchFav.setChecked(false);
                    Prefs.with(getApplicationContext()).edit().putBoolean("FILTER_FAVORITE_CASINOS_EVENEMENTS", false).apply();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes each new intent delivered to this activity on to the A4S instance.
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the startActivity call in onResume, so A4S hears of each pause that follows
        // a resume.
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
