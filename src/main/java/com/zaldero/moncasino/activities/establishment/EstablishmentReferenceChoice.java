/*
 * Lets the user pick a reference casino from logos laid out in two columns. The logos follow the
 * order of Casino.getCasinosAlphabet, skip id 0 and alternate between the left and right columns.
 * Tapping a logo records that casino in casinoChoice and opens a confirmation dialog through
 * DialogBoxManager. On finish, casinoChoice is handed to Casino.setEstablishmentReferenceChoice
 * and the main activity is asked to set its splash image.
 */
package com.zaldero.moncasino.activities.establishment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.DialogBoxManager;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.casino.Casino;

import java.util.ArrayList;

@UseA4S
public class EstablishmentReferenceChoice extends AppCompatActivity {

    private final String TAG = EstablishmentReferenceChoice.class.getSimpleName();

    /**
     * Holds this activity so the anonymous click listener can pass it to DialogBoxManager. Inside
     * the listener, this would be the listener itself.
     */
    private Activity activity;
    /**
     * The last casino tapped. It stays null until a tap, and is also null when the tapped id has
     * no casino.
     */
    private Casino casinoChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_establishment_choice);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().hide();
        }

        activity = this;

        createVignettes();
    }

    private void createVignettes() {

        LinearLayout linearLayoutL = (LinearLayout) findViewById(R.id.LLCasinoReferenceL);
        LinearLayout linearLayoutR = (LinearLayout) findViewById(R.id.LLCasinoReferenceR);

        // Switches column after each added logo. Five listed casinos with nonzero ids go L, R, L,
        // R, L. A skipped id 0 does not switch the column.
        Boolean left = true;

        ArrayList<Casino> casinoArrayList = Casino.getCasinosAlphabet();

        // A null list leaves both columns empty.
        if (casinoArrayList != null) {

            // On parcours la liste
            for (Casino casino : casinoArrayList) {

                if (casino.getCasinoId() != 0) {  // on ignore l'id 0

                    ImageView imageView = new ImageView(this);
                    // The tag holds the id as an Integer. The listener's cast unboxes it, so the
                    // tag must stay an Integer.
                    imageView.setTag(casino.getCasinoId());
                    GestionGlyphes.getInstance().createImageLogoCasino(imageView, casino.getCasinoId());

                    if (left)

                        linearLayoutL.addView(imageView);

                    else
                        linearLayoutR.addView(imageView);


                    imageView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Unboxes the Integer set as the view's tag.
                                    int idCasino = (int) v.getTag();

                                    casinoChoice = Casino.getCasino(idCasino);

                                    // When no casino is found, the question shows an empty name.
                                    String nomCasino = (casinoChoice != null) ? casinoChoice.getCasinoName() :  "" ;


                                    DialogBoxManager.getInstance().createDialogBoxString(activity,
                                                                                         getString(R.string.title_establishement_choice_activity),
                                                                                         getString(R.string.establishement_choice_question) + " " + nomCasino + " " + getString(R.string.establishement_choice_question2),
                                                                                         false,
                                                                                         activity,
                                                                                         true,
                                                                                         true);
                                }
                            }
                    );

                    left = !left;

                }
            }
        }
    }

    @Override
    public void finish() {

        Log.v(TAG, "finish");

        // Runs on every finish, including back, so the reference choice is set to the last tapped
        // casino, or to null when none was tapped.
        Casino.setEstablishmentReferenceChoice(casinoChoice);

        // Reaches the main activity through MainLogic so it can set its splash image before this
        // screen closes.
        MainLogic.getInstance().getMainActivity().putImageSplashScreen();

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
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
