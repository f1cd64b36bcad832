/*
 * Screen with three switches (Pasinos, favorites, geolocation) that edit the establishment filter
 * flags, stored in MainLogic's preferences when getOldPreferences is true and in Prefs otherwise.
 * The switches start from the stored values, and each change is written at once and sets
 * isChangement. finish reports RESULT_OK if any switch was changed and RESULT_CANCELED otherwise,
 * and the list screen reloads only on OK. Pause, resume and new intents are forwarded to A4S.
 */
package com.zaldero.moncasino.activities.establishment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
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
 * The switches are built in code rather than in the layout: two go into LLFilterEstab and one into
 * LLFilterEstab2.
 */
@UseA4S
public class FilterEstablishmentActivity extends AppCompatActivity {
    private final String TAG = FilterEstablishmentActivity.class.getSimpleName();
    private SharedPreferences preferences;
    private Switch mySwitchPas;
    private Switch mySwitchFav;
    private Switch mySwitchGeoloc;
    /**
     * Screen density factor that turns the 10 dp margins into pixels.
     */
    private float density;
    /**
     * A single LayoutParams instance shared by all three switches.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * Set by any switch change, even one toggled back to its first state; finish uses it to pick
     * the result code.
     */
    private Boolean isChangement = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_establishment);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().hide();
        }

        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);


        density = this.getResources().getDisplayMetrics().density;
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 10 dp on the left, right and bottom. At density 2.0 that is 20 px each, cast
        // down to int, so 1.5 gives 15.
        lp.setMargins((int) (10 * density), 0, (int) (10 * density), (int) (10 * density));
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout LLFilterEstab = (LinearLayout) findViewById(R.id.LLFilterEstab);

        mySwitchPas = new Switch(getApplicationContext());
        mySwitchPas.setText(R.string.filtres_pasinos);
        mySwitchPas.setTextColor(Color.BLACK);
        // Empty on and off texts leave the thumb without text, and the label from setText sits
        // beside it.
        mySwitchPas.setTextOn("");
        mySwitchPas.setTextOff("");
        mySwitchPas.setLayoutParams(lp);
        LLFilterEstab.addView(mySwitchPas);

        mySwitchFav = new Switch(getApplicationContext());
        mySwitchFav.setText(R.string.filtres_favoris);
        mySwitchFav.setTextColor(Color.BLACK);
        mySwitchFav.setTextOn("");
        mySwitchFav.setTextOff("");
        mySwitchFav.setLayoutParams(lp);
        LLFilterEstab.addView(mySwitchFav);

        LinearLayout LLFilterEstab2 = (LinearLayout) findViewById(R.id.LLFilterEstab2);

        mySwitchGeoloc = new Switch(getApplicationContext());
        mySwitchGeoloc.setText(R.string.filtres_geoloc);
        mySwitchGeoloc.setTextColor(Color.BLACK);
        mySwitchGeoloc.setTextOn("");
        mySwitchGeoloc.setTextOff("");
        mySwitchGeoloc.setLayoutParams(lp);
        LLFilterEstab2.addView(mySwitchGeoloc);

        // Listeners are attached only after the stored values are restored with setChecked, so the
        // restore itself does not set isChangement.
        if(MainLogic.getInstance().getOldPreferences()){
        // preferences is assigned only in this branch, and the listeners below depend on it.
        preferences = MainLogic.getInstance().getPreferences();

        if (preferences.getBoolean("FILTER_FAVORITE_CASINOS_ESTABLISHMENTS", false))
            mySwitchFav.setChecked(true);
        if (preferences.getBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", false))
            mySwitchGeoloc.setChecked(true);
        if (preferences.getBoolean("FILTER_PASINOS_ESTABLISHMENTS", false))
            mySwitchPas.setChecked(true);

        mySwitchFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("FILTER_FAVORITE_CASINOS_ESTABLISHMENTS", isChecked);
                editor.apply();
                isChangement = true;
            }
        });
        mySwitchGeoloc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", isChecked);
                editor.apply();
                isChangement = true;
            }
        });
        mySwitchPas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("FILTER_PASINOS_ESTABLISHMENTS", isChecked);
                editor.apply();
                isChangement = true;
            }
        });
        }else{
            // Same restore-then-listen order as above, with Prefs fetched on each access.
            if (Prefs.with(getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_ESTABLISHMENTS", false))
                mySwitchFav.setChecked(true);
            if (Prefs.with(getApplicationContext()).getBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", false))
                mySwitchGeoloc.setChecked(true);
            if (Prefs.with(getApplicationContext()).getBoolean("FILTER_PASINOS_ESTABLISHMENTS", false))
                mySwitchPas.setChecked(true);

            mySwitchFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Prefs.with(getApplicationContext()).edit().putBoolean("FILTER_FAVORITE_CASINOS_ESTABLISHMENTS", isChecked).apply();
                    isChangement = true;
                }
            });
            mySwitchGeoloc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Prefs.with(getApplicationContext()).edit().putBoolean("FILTER_GEOLOCALISATION_ESTABLISHMENTS", isChecked).apply();
                    isChangement = true;
                }
            });
            mySwitchPas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Prefs.with(getApplicationContext()).edit().putBoolean("FILTER_PASINOS_ESTABLISHMENTS", isChecked).apply();
                    isChangement = true;
                }
            });
        }

        // Logs a content view for this screen to Answers under the class's simple name.
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));
    }

    /**
     * The result is set in finish, so the back button and any other way of finishing report it;
     * returnIntent carries no extras.
     */
    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        if (isChangement)
            setResult(RESULT_OK, returnIntent);
        else
            setResult(RESULT_CANCELED, returnIntent);
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /* UseA4S */
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /* UseA4S */
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* UseA4S */
        A4S.get(this).startActivity(this);
    }
}
