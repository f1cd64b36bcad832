package com.zaldero.moncasino.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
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

@UseA4S
public class CguActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = CguActivity.class.getSimpleName();

    private MediaPlayer mMediaPlayer;
    /**
     * Number of imageViewPtech taps since the sound last played; it is reset to 0 each time it
     * reaches 7.
     */
    private int nbClick = 0;


    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgu);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().hide();
        }

        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(TAG));

        // The version code comes from Utils and the version name from the package manager. If the
        // package lookup fails, the name stays empty and the text reads like "label  (12)".
        int versionNo = Utils.getVersionCode(this);
        String version = "";

        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Remplissage version + copyright
        TextView textViewVersion = (TextView) findViewById(R.id.textViewCguVersion);
        textViewVersion.setText(getResources().getText(R.string.cguversion) + " " + version + " (" + versionNo + ")");

        TextView textViewCopyright = (TextView) findViewById(R.id.textViewCguCopyright);
        textViewCopyright.setText(Html.fromHtml(getResources().getString(R.string.cgucopyright) + "<br>" + getResources().getString(R.string.cgucopyright2) + "<br>" + getResources().getString(R.string.cgucopyright3)));


        // Remplissage cgu
        String mime = "text/html";
        String encoding = "utf-8";
        String cguApplication;

        WebView myWebView = (WebView) findViewById(R.id.webViewCgu);

        if (MainLogic.getInstance().getOldPreferences()) {
            cguApplication = MainLogic.getInstance().getPreferences().getString("CGU_APPLICATION_STRING", "");
        } else {
            cguApplication = Prefs.with(this.getApplicationContext()).getString("CGU_APPLICATION_STRING", "");
        }

        if (myWebView != null) {
            // With a null base URL, the stored HTML string is rendered as given, as UTF-8
            // text/html. A WebView missing from the layout is skipped.
            myWebView.loadDataWithBaseURL(null, cguApplication, mime, encoding, null);
        }


        // Remplissage my cash
        String cguCash;

        WebView myWebView2 = (WebView) findViewById(R.id.webViewCgu2);

        if (MainLogic.getInstance().getOldPreferences()) {
            cguCash = MainLogic.getInstance().getPreferences().getString("CGU_CASH_STRING", "");
        } else {
            cguCash = Prefs.with(this.getApplicationContext()).getString("CGU_CASH_STRING", "");
        }

        if (myWebView2 != null) {
            myWebView2.loadDataWithBaseURL(null, cguCash, mime, encoding, null);
        }

    }


    @Override
    public void onClick (View view) {
        switch (view.getId()) {

            case R.id.imageViewPtech:
                nbClick++;

                if (nbClick >= 7) {
                    nbClick = 0;
                    play();
                }

                break;

            default:
                break;
        }
    }


    /**
     * Any earlier player is released before a new one is created, so only one player holds
     * resources at a time; onDestroy releases the last one.
     */
    private void play () {

        if (mMediaPlayer != null)
            mMediaPlayer.release();
        mMediaPlayer = MediaPlayer.create(this, R.raw.ewok_sound);
        mMediaPlayer.start();

    }


    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        // Passes the intent that reopened this activity to A4S.
        A4S.get(this).setIntent(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startActivity in onResume, so A4S sees this screen as active only while it is
        // in the foreground.
        A4S.get(this).stopActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null)
            mMediaPlayer.release();
    }
}
