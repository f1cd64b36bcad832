/*
 * Activity with a two-tab FragmentTabHost that hosts BingoFragment1 and BingoFragment2. Each tab
 * has a custom indicator, and the tab-change listener swaps indicator backgrounds between on/off
 * drawables and text between white and gray. It also sets the header text to match the selected
 * tab. The "onglet" intent extra picks the starting tab. The activity logs a content view to
 * Answers and reports intent, resume and pause to A4S.
 */
package com.zaldero.moncasino.activities.bingo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;

@UseA4S
public class BingoActivityPresentation extends AppCompatActivity {
    private final String TAG = BingoActivityPresentation.class.getSimpleName();
    private String firstOnglet;
    private FragmentTabHost mTabHost;
    /**
     * Loaded before the tabs are added because setIndicator compares each tab's text against it to
     * gray out the second tab.
     */
    private String secondOnglet;
    private TabWidget mTabWidget;
    /**
     * Header above the tabs, rewritten by the tab-change listener to show the selected tab's
     * title.
     */
    private TextView textViewBingoTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingo_presentation);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().hide();
        }

        Intent intent = getIntent();
        // Defaults to 1 when the extra is missing, so a launch without it opens the second tab.
        int onglet = intent.getIntExtra("onglet", 1);
        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);
        textViewBingoTop = (TextView) findViewById(R.id.textViewBingoActivityTop);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before addTab, because it wires the host to the fragment manager and the
        // container that holds tab content.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        firstOnglet = getResources().getString(R.string.main_gagnante_onglet1);
        secondOnglet = getResources().getString(R.string.main_gagnante_onglet2);

        // The first tab starts with its "on" background and the second with its "off" one. This
        // matches the initial selection of tab 0, because the listener fires only when the tab
        // changes.
        mTabHost.addTab(setIndicator(this, mTabHost.newTabSpec("tab1"), R.drawable.p1_on_bingo, R.string.main_gagnante_onglet1),
                BingoFragment1.class, null);

        mTabHost.addTab(setIndicator(this, mTabHost.newTabSpec("tab2"), R.drawable.p2_off_bingo, R.string.main_gagnante_onglet2),
                BingoFragment2.class, null);

        mTabHost.getTabWidget().setDividerDrawable(null);

        // Restyles both indicators on every tab change. Example: selecting tab 1 sets tab 0 to
        // p1_off_bingo with gray text, and tab 1 to p2_on_bingo with white text.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                View tabView;

                if (mTabHost.getCurrentTab() == 0) {
                    textViewBingoTop.setText(getResources().getText(R.string.main_gagnante_onglet1));
                } else {
                    textViewBingoTop.setText(getResources().getText(R.string.main_gagnante_onglet2));
                }

                // The bound of 2 and the i == 0 / i == 1 branches match the two tabs added above.
                // Adding a tab needs changes here too.
                for (int i = 0; i < 2; i++) {
                    if (i == mTabHost.getCurrentTab()) {
                        tabView = mTabHost.getTabWidget().getChildAt(i);
                        if (i == 0) {
                            tabView.setBackgroundResource(R.drawable.p1_on_bingo);
                        } else if (i == 1) {
                            tabView.setBackgroundResource(R.drawable.p2_on_bingo);
                        }

                        TextView mtv = (TextView) tabView.findViewById(R.id.txt_tabtxt);
                        mtv.setTextColor(Color.WHITE);
                    } else {
                        tabView = mTabHost.getTabWidget().getChildAt(i);

                        if (i == 0) {
                            tabView.setBackgroundResource(R.drawable.p1_off_bingo);
                        } else if (i == 1) {
                            tabView.setBackgroundResource(R.drawable.p2_off_bingo);
                        }
                        TextView mtv = (TextView) tabView.findViewById(R.id.txt_tabtxt);
                        mtv.setTextColor(Color.GRAY);
                    }
                }
            }
        });

        mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
        mTabWidget.setBackgroundColor(Color.WHITE);
        mTabWidget.setGravity(Gravity.BOTTOM);

        // Only the value 1 switches tabs, so 0 or any other value stays on tab 0. This runs after
        // the listener is registered, so the switch also restyles the indicators and sets the
        // header.
        if (onglet == 1) {
            mTabHost.setCurrentTab(onglet);
        }

        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);
        // Uses the class's simple name as the content name for the Answers event.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(TAG));
    }

    /**
     * Inflates the shared tab layout, sets resid as its background and id as its label, and
     * attaches it to spec. The check compares label text, so any tab whose label equals the second
     * tab's string gets gray text.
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
        return spec.setIndicator(v);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent on to A4S as well as to the activity.
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the startActivity call in onResume, so A4S sees one start and stop for each
        // time the screen is in the foreground.
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
