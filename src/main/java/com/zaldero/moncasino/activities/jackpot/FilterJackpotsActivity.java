/*
 * Shows a single switch that decides whether the jackpot list is limited to favourite casinos, and
 * persists its state under the key FILTER_FAVORITE_CASINOS_JACKPOTS. The store is chosen by
 * MainLogic.getOldPreferences(): either MainLogic's SharedPreferences or Prefs. JackpotsActivity
 * reads the same key from the same store. Toggling the switch writes the value at once and sets
 * isChangement. finish() turns that flag into the result code, so the caller rebuilds its list
 * only after a toggle. The A4S overrides report intents and the activity's start and stop to that
 * SDK.
 */
package com.zaldero.moncasino.activities.jackpot;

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

@UseA4S
public class FilterJackpotsActivity extends AppCompatActivity {
    private final String TAG = FilterJackpotsActivity.class.getSimpleName();
	/**
	 * Request code that JackpotsActivity passes to startActivityForResult and checks again in
	 * onActivityResult.
	 */
	public static final int FILTER_ID_JACKPOTS = 1140;
	private SharedPreferences preferences;
	/**
	 * Set by either listener on any toggle, including one that returns the switch to its first
	 * state; finish() reads it to pick the result code.
	 */
	private Boolean isChangement = false;
	private Switch mySwitchFav;
	private LinearLayout.LayoutParams lp;
    private float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_jackpots);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			getSupportActionBar().hide();
		}
        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);
        // Pixels per dp, used to turn the 10dp side margins into pixels, e.g. density 2.0 gives 20
        // px on each side.
        density = getResources().getDisplayMetrics().density;
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int) (10 * density), 0, (int) (10 * density), 0);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout LL = (LinearLayout) findViewById(R.id.LLFilters);
		mySwitchFav = new Switch(getApplicationContext());
		mySwitchFav.setText(R.string.filtres_favoris);
		mySwitchFav.setLayoutParams(lp);
		// Empty on and off labels keep text off the switch thumb; the label beside it comes from
		// setText.
		mySwitchFav.setTextOn("");
		mySwitchFav.setTextOff("");
		mySwitchFav.setTextColor(Color.BLACK);
		LL.addView(mySwitchFav);
		// The two branches hold the same logic over different stores; JackpotsActivity picks its
		// store with the same test, so both screens read the value that was written.
		if (MainLogic.getInstance().getOldPreferences()) {
			preferences = MainLogic.getInstance().getPreferences();
			// Default true: with the key never written, the favourites filter counts as on.
			if (preferences.getBoolean("FILTER_FAVORITE_CASINOS_JACKPOTS", true)) {
				mySwitchFav.setChecked(true);
			}
			// The listener is attached only after setChecked, so setting the initial state does
			// not write the preference or mark a change.
			mySwitchFav.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("FILTER_FAVORITE_CASINOS_JACKPOTS", isChecked);
					editor.apply();
					isChangement = true;
				}
			});
		} else {
			if (Prefs.with(getApplicationContext()).getBoolean("FILTER_FAVORITE_CASINOS_JACKPOTS", true))
				mySwitchFav.setChecked(true);
			mySwitchFav.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Prefs.with(getApplicationContext()).edit().putBoolean("FILTER_FAVORITE_CASINOS_JACKPOTS", isChecked).apply();
					isChangement = true;
				}
			});
		}
		Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));
	}
    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        // RESULT_OK only after a toggle; JackpotsActivity rebuilds its list only for that code,
        // and RESULT_CANCELED leaves the list as it is.
        if (isChangement) {
            setResult(RESULT_OK, returnIntent);
        } else {
            setResult(RESULT_CANCELED, returnIntent);
        }
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the A4S SDK as well as to the activity.
        A4S.get(this).setIntent(intent);
    }

    /**
     * Notify A4S SDK Activity stops
     */
    @Override
    protected void onPause() {
        super.onPause();
        A4S.get(this).stopActivity(this);
    }

    /**
     * Notify A4S SDK Activity starts
     */
    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
