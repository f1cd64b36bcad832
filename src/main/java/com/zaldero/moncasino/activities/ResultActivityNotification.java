/*
 * Displays one notification passed in through intent extras: label, short description, HTML body
 * and an optional image. It then takes the notification at index numListe in MainLogic's
 * notification list and walks its prizes. For each prize of type EVENT, it scans the downloaded
 * Evenement list for an event with the matching id and logs any match. Nothing found in that scan
 * changes the display. The index must be valid in MainLogic's list when the activity is created.
 */
package com.zaldero.moncasino.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.ImageLoader;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;

import java.util.ArrayList;

@UseA4S
public class ResultActivityNotification extends AppCompatActivity
{
    /**
     * Image loader for this screen, built from the application context in onCreate.
     */
    public ImageLoader imageLoader;
    private final String TAG = ResultActivityNotification.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_notification);

        //────────────────────────────────────────────────────────────────────────────────────────
        // Masquage de la barre par défaut
        //────────────────────────────────────────────────────────────────────────────────────────
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            getSupportActionBar().hide();
        }

        //────────────────────────────────────────────────────────────────────────────────────────
        // Récupération des informations
        //────────────────────────────────────────────────────────────────────────────────────────
        Intent intent = getIntent();

        String label = intent.getStringExtra("label");
        String shortdescription = intent.getStringExtra("shortdescription");
        // Index into MainLogic's notification list. When the extra is absent it is 0, so the first
        // notification's prizes are the ones checked.
        int numListe = intent.getIntExtra("numListe", 0);
        String htmldescription = intent.getStringExtra("htmldescription");
        String imageUrl = intent.getStringExtra("imageUrl");

        //────────────────────────────────────────────────────────────────────────────────────────
        // Chargement de l'image via une url
        //────────────────────────────────────────────────────────────────────────────────────────
        imageLoader = new ImageLoader(getApplicationContext());

        ImageView articleImage = (ImageView) findViewById(R.id.imageViewNotifResult);
        // A placeholder is set first, so the view shows it when imageUrl is null, and otherwise
        // until DisplayImage replaces it.
        articleImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.dlarticle));

        if (imageUrl != null)
        {
            // Only a non-null url is handed to the loader; a null url keeps the placeholder.
            imageLoader.DisplayImage(imageUrl, articleImage);
        }

        //────────────────────────────────────────────────────────────────────────────────────────
        // On remplie les informations de lnotifiaction
        //────────────────────────────────────────────────────────────────────────────────────────
        TextView textViewTitreTop = (TextView) findViewById(R.id.textViewDetailsNotifTitreTop);
        // The label fills both the top bar and the title below it.
        textViewTitreTop.setText(label);

        TextView textViewTitre = (TextView) findViewById(R.id.textViewNotifTitre);
        textViewTitre.setText(label);

        TextView textViewSubTitre = (TextView) findViewById(R.id.textViewNotifSubTitre);
        // The subtitle shows the short description as plain text.
        textViewSubTitre.setText(shortdescription);

        TextView textViewContenu = (TextView) findViewById(R.id.textViewNotifContenu);
        // The body is HTML and is rendered as styled text, unlike the plain title and subtitle.
        textViewContenu.setText(Html.fromHtml(htmldescription));

        //────────────────────────────────────────────────────────────────────────────────────────
        // On vérifie le type de la notifictaions pour l'affichage en fonction
        //────────────────────────────────────────────────────────────────────────────────────────
        if(MainLogic.getInstance().getNotificationList().get(numListe).getNotificationPrizeArrayList() != null)
        {
            // Each pass looks the notification up again in MainLogic, so the entry at numListe
            // must stay present for the whole loop. Example: prizes [X, EVENT with idtype 12] send
            // only the second entry on to the event scan.
            for (int nb = 0; nb < MainLogic.getInstance().getNotificationList().get(numListe).getNotificationPrizeArrayList().size(); nb++)
            {
                Log.v(TAG, "numListe:" + numListe + "/" + MainLogic.getInstance().getNotificationList().get(numListe).getNotificationPrizeArrayList().get(nb).getType());

                // equals is called on getType(), so every prize is expected to carry a non-null
                // type.
                if (MainLogic.getInstance().getNotificationList().get(numListe).getNotificationPrizeArrayList().get(nb).getType().equals("EVENT"))
                {
                    // For an EVENT prize, idtype holds the id of the event it refers to.
                    int idEvent = MainLogic.getInstance().getNotificationList().get(numListe).getNotificationPrizeArrayList().get(nb).getIdtype();

                    //─────────────────────────────────────────────────────────────────────────────────
                    // On récupère la liste des évènements téléchargées
                    //─────────────────────────────────────────────────────────────────────────────────
                    ArrayList<Evenement> evenementArrayList = Evenement.getEvenements();

                    // A null list means no events are held yet, and the scan is skipped.
                    if (evenementArrayList != null)
                    {
                        //─────────────────────────────────────────────────────────────────────────────
                        // On les parcours
                        //─────────────────────────────────────────────────────────────────────────────
                        for (Evenement eve: evenementArrayList)
                        {
                            //─────────────────────────────────────────────────────────────────────────
                            // Si l'idevent de la notif correspond à l'id de l'évènement en cours
                            //─────────────────────────────────────────────────────────────────────────
                            if (eve.getIDEvent() == idEvent)
                            {
                                // Matches are only logged. The loop keeps going after a match, so
                                // each event with this id produces its own line.
                                Log.v(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!" + idEvent);
                                String idString = String.valueOf(eve.getIDEvent());

                            }
                        }
                    }
                }
            }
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
                // Closes this screen and returns to whatever opened it.
                finish();
            }
        });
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
