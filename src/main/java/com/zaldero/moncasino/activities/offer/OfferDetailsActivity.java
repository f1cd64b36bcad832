/*
 * Shows the details of one offer from values carried in the launching Intent: image, title, dates,
 * HTML description, cost in points and/or euros, product list and participating establishments.
 * onCreate reads every extra up front, fills the views, then uses the establishment ids to pick a
 * subtitle, a casino logo and, for several or national establishments, an establishment list
 * dialog tied to the logo view. The codeCasino field links onCreate to onClikLogoCasinoOffer,
 * which opens that establishment's details. The A4S SDK is informed of new intents and of each
 * resume and pause.
 */
package com.zaldero.moncasino.activities.offer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.establishment.EstablishmentDetails;
import com.zaldero.moncasino.models.logic.DialogBoxManager;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainCreate;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

@UseA4S
public class OfferDetailsActivity extends AppCompatActivity {

    private final String TAG = OfferDetailsActivity.class.getSimpleName();
    /**
     * Stays 0 unless the offer has exactly one establishment, in which case it holds that id; a
     * national offer stores id 0, so the logo click does nothing for it.
     */
    private int codeCasino = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.zaldero.moncasino.R.layout.activity_offer_details);
        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            // The layout carries its own title (textViewOfferDetailsTop) and back icon, so the
            // system bar is hidden.
            getSupportActionBar().hide();
        }

        Intent intent = getIntent();
         String uri = intent.getStringExtra("uri");
         String url = intent.getStringExtra("url");
         String title = intent.getStringExtra("title");
         String descriptioncourte = intent.getStringExtra("subtitle");
         // Missing price extras default to 0, which the free-offer test below treats as no cost.
         Double prize = intent.getDoubleExtra("prize", 0);
         int prizepoint = intent.getIntExtra("prizepoint", 0);
         ArrayList<Integer> establishments = intent.getIntegerArrayListExtra("establishments");
        ArrayList<String> products = intent.getStringArrayListExtra("products");
        ArrayList<String> productsshortdescription = intent.getStringArrayListExtra("productsshortdescription");
        // Groups digits by three, keeps at most two decimals and appends a euro sign; in an
        // English locale 1234.5 becomes "1,234.5 €", while separators follow the default locale.
        DecimalFormat formatter = new DecimalFormat("##,###.## €");
        String dates = intent.getStringExtra("dates");


        ImageView articleImage = (ImageView) findViewById(R.id.imageViewParallax);
        // The bundled drawable is shown first and Picasso replaces it once the image loads; uri
        // must be non-null because its length is read.
        articleImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.dlarticle));
        if (uri.length() > 0) {
            Picasso.with(this).load(uri).into(articleImage);
        } else {
            // With an empty uri the placeholder stays, tinted red and padded.
            articleImage.setColorFilter(Color.parseColor("#dd5555"));
            articleImage.setPadding(20,10,20,10);
        }

        TextView textViewTitre = (TextView) findViewById(R.id.textViewOfferDetailsTitre);
        textViewTitre.setText(title);

        TextView textViewTop = (TextView) findViewById(R.id.textViewOfferDetailsTop);
        textViewTop.setText(title);

        TextView textViewDate = (TextView) findViewById(R.id.textViewOfferDetailsDate);
        textViewDate.setText(dates);

        TextView textViewDescription = (TextView) findViewById(R.id.textViewOfferDetailDescription);
        // The subtitle extra is treated as HTML markup, not plain text.
        textViewDescription.setText(Html.fromHtml(descriptioncourte));

        TextView textViewPrizePoint = (TextView) findViewById(R.id.textViewOfferDetailPrizePoint);
        TextView textViewPrize;

        // The offer is "Gratuit" only when both costs are zero or less; otherwise points are
        // always shown, even 0, and the euro part is added only when positive, so prize 5 with
        // prizepoint 0 shows "0 Points" and " + 5 €".
        if ((prize <= 0) && (prizepoint <= 0))
            textViewPrizePoint.setText("Gratuit");
        else {
            textViewPrizePoint.setText((String.valueOf(prizepoint)) + " Points");
            textViewPrize = (TextView) findViewById(R.id.textViewOfferDetailPrize);
            if (prize > 0) textViewPrize.setText(" + " + formatter.format(prize));
        }
        TextView textViewContent = (TextView) findViewById(R.id.textViewOfferContenu);
        String descriptionContenu = "";
        if (products!=null){

            int i;
            // Counts over products but reads productsshortdescription, so the two lists must be
            // index-aligned; entries become "- text" lines joined by <br>.
            for (i = 0; i < products.size(); i++)
            {
                if(i>0) descriptionContenu+="<br>";
                descriptionContenu += "- "  + productsshortdescription.get(i);
            }
        }

        textViewContent.setText(Html.fromHtml(descriptionContenu));

        TextView textViewOfferDetailanpr2 = (TextView) findViewById(R.id.textViewOfferDetailanpr2);

        // Copies the boxed ids into an int array, giving an empty array when the extra is absent.
        int[] establishment = new int[establishments != null ? establishments.size() : 0];
        int i;
        for(i = 0;i<establishment.length;i++){
            establishment[i] = establishments.get(i);
        }

        // The participant text view is handed over together with the ids.
        Evenement.getCasinosParticipants(establishment, textViewOfferDetailanpr2, getResources());

        TextView textViewOfferDetailsSubTitre = (TextView)findViewById(R.id.textViewOfferDetailsSubTitre);
        if(establishments != null) {
            // Several ids show the participants label; a single id 0 shows the national label; any
            // other single id shows the pasino or casino prefix plus its name, and an unknown id
            // leaves the subtitle unchanged.
            if (establishments.size() > 1) {
                textViewOfferDetailsSubTitre.setText(getResources().getText(R.string.casino_participants));
            } else {
                if (establishments.get(0) == 0)
                    textViewOfferDetailsSubTitre.setText(getResources().getText(R.string.casino_nat));
                else {
                    Casino c = Casino.getCasino(establishments.get(0));
                    if (c != null) {
                        String CasinoName = c.getCasinoName();
                        if(c.getIsPasino()){
                            textViewOfferDetailsSubTitre.setText(getResources().getText(R.string.pasino_de) + " " + CasinoName);
                        }
                        else {
                            textViewOfferDetailsSubTitre.setText(getResources().getText(R.string.casino_de) + " " + CasinoName);
                        }
                    }
                }
            }
        }
        ImageView logo_casino = (ImageView)findViewById(R.id.imageViewLogoCasino);

        ArrayList<String> establishmentsList = new ArrayList<String>();
        if(establishments != null) {
            // A one-element list is expected here, because get(0) is read when size is at most 1.
            if(establishments.size() <= 1)
            {
                codeCasino = establishments.get(0);
            }

            for(i = 0;i<establishments.size();i++)
            {
                establishmentsList.add(String.valueOf(establishments.get(i)));
            }

            // Several ids give a dialog listing exactly those ids; a national offer lists every
            // casino instead.
            if (establishments.size() > 1){
                DialogBoxManager.getInstance().createDialogListEstablishment(logo_casino, establishmentsList, getApplicationContext(), this);
            }
            else {
                if (establishments.get(0) == 0) {
                    // Offre nationale : choix parmi tous les casinos
                    ArrayList<String> allEstablishmentsList = new ArrayList<String>();
                    ArrayList<Casino> casinoArrayList = Casino.getCasinosAlphabet();

                    // Loops to the size of getCasinos but indexes the alphabetical list, so both
                    // must have the same length; ids of 0 or less are skipped.
                    for (i = 0; i < Casino.getCasinos().size(); i++) {
                        int casinoid = 0;
                        if (casinoArrayList != null)
                            casinoid = casinoArrayList.get(i).getCasinoId();
                        if (casinoid > 0) allEstablishmentsList.add(String.valueOf(casinoid));
                    }
                    DialogBoxManager.getInstance().createDialogListEstablishment(logo_casino, allEstablishmentsList, getApplicationContext(), this);
                }
            }
        }

        // With several or national establishments codeCasino is 0 here, so the logo is built for
        // code 0.
        GestionGlyphes.getInstance().createImageLogoCasino(logo_casino, codeCasino);

        MainCreate.getInstance().createParallax(findViewById(R.id.OfferDetailsActivity));

        GestionGlyphes.getInstance().createiconeRetour((ImageView)findViewById(R.id.imageViewRetour), this);
    }

    /**
     * Opens EstablishmentDetails with the stored id under "id", only when a single real casino was
     * set in onCreate.
     */
    public void onClikLogoCasinoOffer(View v){
        if (codeCasino > 0) {
            Intent intentEstab = new Intent(OfferDetailsActivity.this, EstablishmentDetails.class);
            intentEstab.putExtra("id",codeCasino);
            startActivity(intentEstab);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the newest intent to A4S, since getIntent would still return the first one.
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startActivity in onResume so A4S sees when this screen stops being in the
        // foreground.
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
