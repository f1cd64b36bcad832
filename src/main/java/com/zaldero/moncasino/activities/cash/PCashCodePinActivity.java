/*
 * Lets the user type a PIN. The screen hides its action bar, adds a back icon and shows the casino
 * name from the launching intent. It then hands the PIN field to a TextWatcherCustom together with
 * the field's id and this activity, which is all the code here does with the input. The three A4S
 * overrides keep the A4S SDK informed of new intents, pauses and resumes.
 */
package com.zaldero.moncasino.activities.cash;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.controls.ExtendedEditText;
import com.zaldero.moncasino.models.controls.TextWatcherCustom;
import com.zaldero.moncasino.models.logic.GestionGlyphes;

/**
 * Saisie du code PIN PCash (PCashMesComptesActivity, RESULT_PIN). Dès 4 chiffres saisis,
 * TextWatcherCustom renvoie "pin" avec RESULT_OK et ferme l'écran. Retour : RESULT_CANCELED.
 */
@UseA4S
public class PCashCodePinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcash_codepin);

        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the window has no action bar, so the check avoids a crash
        // with such a theme.
        if (actionBar != null) actionBar.hide();

        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);

        // Nom du casino choisi dans la liste
        String casinoName = getIntent().getStringExtra("casinoname");
        // The extra is optional; without it the text view keeps the text set by the layout.
        if (casinoName != null)
            ((TextView) findViewById(R.id.textViewPcashCodePinCasino)).setText(casinoName);

        ExtendedEditText editTextPin = (ExtendedEditText) findViewById(R.id.textViewPcashCodePin);
        editTextPin.addTextChangedListener(new TextWatcherCustom(R.id.textViewPcashCodePin, editTextPin, this));

        // Clavier numérique ouvert d'office
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    //----------------------------------------------------------------------
    // A4S Methods
    //----------------------------------------------------------------------
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopActivity in onPause pairs with startActivity in onResume, so A4S sees one start and
        // one stop for each period the screen is visible.
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
