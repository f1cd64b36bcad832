/*
 * Builds a filter screen with one switch that stores whether only favourite offers should be
 * shown, under the key FILTER_FAVORITE_OFFERS. The switch starts from the stored value and writes
 * each change straight back. The store is MainLogic's SharedPreferences or Prefs, as
 * MainLogic.getOldPreferences() selects. Any toggle sets isChangement, and finish turns that flag
 * into RESULT_OK or RESULT_CANCELED for the screen that started this one for a result. A4S is told
 * of resume, pause and new intents.
 */
package com.zaldero.moncasino.activities.offer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;

/**
 * Classe permettant la gestion du filtre
 */
@UseA4S
public class FilterMyOffersActivity extends AppCompatActivity {

    private final String TAG = FilterMyOffersActivity.class.getSimpleName();
    private SharedPreferences preferences;
    /**
     * Set by either switch listener and never reset, so switching on and then back off in one
     * visit still counts as a change.
     */
    private Boolean isChangement = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_myoffers);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            getSupportActionBar().hide();
        }

        // Margins are given in dp and converted to pixels: with a density of 2.0, 10 dp becomes 20
        // px on each side.
        final float density = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int)(10*density), 0, (int)(10*density), 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout LL = (LinearLayout) findViewById(R.id.LLFilters);
        //filtre pour ne prendre que les favoris de la liste des casinos
        Switch mySwitchFav = new Switch(getApplicationContext());
        mySwitchFav.setText(R.string.filtres_favoris);
        mySwitchFav.setLayoutParams(lp);
        mySwitchFav.setTextOn("");
        mySwitchFav.setTextOff("");
        mySwitchFav.setTextColor(Color.BLACK);
        LL.addView(mySwitchFav);

        // Both branches use the same key; only the store differs. The listener is attached after
        // setChecked, so restoring the saved state neither writes the value back nor sets
        // isChangement.
        if(MainLogic.getInstance().getOldPreferences()) {
            preferences = MainLogic.getInstance().getPreferences();
            if (preferences.getBoolean("FILTER_FAVORITE_OFFERS", false) == true) {
                mySwitchFav.setChecked(true);
            }
            mySwitchFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("FILTER_FAVORITE_OFFERS", isChecked);
                    editor.apply();
                    isChangement = true;
                }
            });
        }else {
            if (Prefs.with(getApplicationContext()).getBoolean("FILTER_FAVORITE_OFFERS", false)) {
                mySwitchFav.setChecked(true);
            }
            mySwitchFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Prefs.with(getApplicationContext()).edit()
                            .putBoolean("FILTER_FAVORITE_OFFERS", isChecked)
                            .apply();
                    isChangement = true;
                }
            });
        }

        //icone de retour
        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), FilterMyOffersActivity.this);
        // Records a content view named after the class's simple name.
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));
    }

    /**
     * On termine l'activité (retour appliquable)
     */
    @Override
    public void finish() {
        // Prepare data intent
        Intent returnIntent = new Intent();

        // Back navigation also ends in finish by default, so every exit reports RESULT_OK after
        // any toggle and RESULT_CANCELED otherwise. The returned intent carries no extras.
        if(isChangement){
            setResult(RESULT_OK, returnIntent);
        }else{
            setResult(RESULT_CANCELED, returnIntent);
        }
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A4S stop and start calls follow the pause and resume lifecycle in pairs.
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
