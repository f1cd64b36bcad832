/*
 * Shows one notification passed in as intent extras from the inbox, and lets the user accept or
 * refuse it while it has no answer. The status extra picks which of three panels is visible:
 * answer buttons for 0, the accepted message for 3, the refused message for 4, and none for any
 * other value. A button tap hides the buttons, shows the matching message at once, and sends
 * status 3 or 4 for the stored ID through MainLogic. When that call reports back, RESULT_OK is set
 * whatever the outcome, which makes the inbox reload its list.
 */
package com.zaldero.moncasino.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.offer.OfferDetailsActivity;
import com.zaldero.moncasino.models.listener.notification.LoadNotificationStatus;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;

@UseA4S
public class NotificationDetailsActivity extends AppCompatActivity implements View.OnClickListener,LoadNotificationStatus
{
    /**
     * The tag uses OfferDetailsActivity's name, so this screen's log lines appear under that name.
     */
    private final String TAG = OfferDetailsActivity.class.getSimpleName();
    /**
     * Kept in a field because onClick needs it to send the status update.
     */
    private String ID;
    private Context contextNotif;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        contextNotif = this;

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            getSupportActionBar().hide();
        }

        ImageView imageViewRetour = (ImageView)findViewById(R.id.imageViewRetour);
        GestionGlyphes.getInstance().getIconsDivers()[0].clearColorFilter();
        imageViewRetour.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[0]);
        imageViewRetour.setRotationY(180);



        //────────────────────────────────────────────────────────────────────────────────────────
        // Récupération des informations
        //────────────────────────────────────────────────────────────────────────────────────────
        Intent intent = getIntent();

        String label = intent.getStringExtra("label");
        ID = intent.getStringExtra("ID");
        String datecreate = intent.getStringExtra("datecreate");
        String htmldescription = intent.getStringExtra("htmldescription");
        String shortdescription = intent.getStringExtra("shortdescription");
        // Missing extras fall back to false and 0; a missing status therefore shows the answer
        // buttons.
        Boolean isread = intent.getBooleanExtra("isread", false);
        int status = intent.getIntExtra("status", 0);

        TextView textViewTitre = (TextView) findViewById(R.id.textViewOfferDetailsTitre);
        textViewTitre.setText(shortdescription);

        TextView textViewTop = (TextView) findViewById(R.id.textViewOfferDetailsTop);
        textViewTop.setText(shortdescription);

        TextView textViewDescription = (TextView) findViewById(R.id.textViewOfferDetailDescription);
        // Html.fromHtml turns the HTML body into styled text for the TextView.
        textViewDescription.setText(Html.fromHtml(htmldescription));

        Log.v(TAG, "status:" + status);

        LinearLayout LLButtons = (LinearLayout) findViewById(R.id.LLButtonsNotif);
        // All three panels start hidden, so the switch below reveals at most one. Example: status
        // 3 shows only LLMessageOk, while status 2 leaves all three hidden.
        LLButtons.setVisibility(View.GONE);

        LinearLayout LLOk = (LinearLayout) findViewById(R.id.LLMessageOk);
        LLOk.setVisibility(View.GONE);

        LinearLayout LLNok = (LinearLayout) findViewById(R.id.LLMessageNok);
        LLNok.setVisibility(View.GONE);

        // 0 : sans réponse, 3 : acceptée, 4 : refusée
        switch (status)
        {
            case 0:
                LLButtons.setVisibility(View.VISIBLE);
                break;
            case 3:
                LLOk.setVisibility(View.VISIBLE);
                break;
            case 4:
                LLNok.setVisibility(View.VISIBLE);
                break;
        }

        //────────────────────────────────────────────────────────────────────────────────────────
        // Retour
        //────────────────────────────────────────────────────────────────────────────────────────
        ImageView imageViewReturn = (ImageView) findViewById(R.id.imageViewRetour);

        imageViewReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * This activity is the click listener; the method branches on the id of the clicked view.
     */
    @Override
    public void onClick(View v)
    {
        LinearLayout LL = (LinearLayout) findViewById(R.id.LLButtonsNotif);
        // The buttons are hidden before branching, so no second answer can be given from this
        // screen. The message panel appears without waiting for the reply.
        LL.setVisibility(View.GONE);
        switch (v.getId())
        {
            case R.id.buttonNotifRefuser:
            {
                // 4 is the refused status, as in the legend in onCreate.
                MainLogic.getInstance().setNotificationStatus(ID, 4,this);

                LinearLayout LLN = (LinearLayout) findViewById(R.id.LLMessageNok);
                LLN.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.buttonNotifAccepter:
            {
                // 3 is the accepted status.
                MainLogic.getInstance().setNotificationStatus(ID, 3,this);
                LinearLayout LLO = (LinearLayout) findViewById(R.id.LLMessageOk);
                LLO.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    public void onLoadNotificationStatus(boolean success, boolean fromcache)
    {
        if (success)
        {
            Log.i(TAG,"onLoadNotificationStatus loaded");
        }
        else
        {
            Log.e(TAG,"onLoadNotificationStatus not loaded !");
        }

        Intent returnIntent = new Intent();
        // Set on success and failure alike; MyMessagerieActivity reloads its list whenever it
        // receives RESULT_OK for this screen.
        setResult(RESULT_OK, returnIntent);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Hands the new intent to the A4S SDK.
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with startActivity in onResume so A4S tracks when this screen is in the
        // foreground.
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        A4S.get(this).startActivity(this);
    }

}
