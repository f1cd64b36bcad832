/*
 * Fills the establishment details tab from the casino returned by Casino.getMonCasino().
 * onCreateView reads that casino once into a field, and the two click listeners reuse it later.
 * Address, phone, mail, fax and opening-hours views are filled only when the casino is non-null.
 * The map link and the phone number hand off to external apps through implicit intents, and any
 * exception from starting those apps is swallowed.
 */
package com.zaldero.moncasino.activities.establishment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.zaldero.casino.Casino;

@UseA4S
public class FragmentTabEstablishment1 extends Fragment
{
    /**
     * Set in onCreateView and read again by the listeners at click time, so clicks use the casino
     * as it was when the view was built.
     */
    private Casino monCasino;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_layout_establishment1, container, false);
        monCasino = Casino.getMonCasino();
        if (monCasino != null)
        {
            TextView textViewAdresse = (TextView) v.findViewById(R.id.textViewFicheEstablishmentAdresse);
            textViewAdresse.setText(monCasino.getCasinoAddress());

            TextView textViewAdresse2 = (TextView) v.findViewById(R.id.textViewFicheEstablishmentAdresse2);
            // Postal code and city share one line, joined by a single space, for example "75001" +
            // " " + "Paris" gives "75001 Paris".
            textViewAdresse2.setText(monCasino.getCasinoZip() + " " + monCasino.getCasinoVille());

            TextView textViewPhone = (TextView) v.findViewById(R.id.textViewFicheEstablishmentPhone);
            textViewPhone.setText(monCasino.getCasinoPhone());

            TextView textViewMail = (TextView) v.findViewById(R.id.textViewFicheEstablishmentMail2);
            textViewMail.setText(monCasino.getEmail());

            TextView textViewFax = (TextView) v.findViewById(R.id.textViewFicheEstablishmentFax2);
            textViewFax.setText(monCasino.getFax());

            // The whole opening-hours block is hidden with GONE when there are no opening times,
            // so no empty heading takes up space.
            LinearLayout LLHoraireOuverture = (LinearLayout) v.findViewById(R.id.LLHoraireOuverture) ;
            if (monCasino.getOpeningtimes()!=null)
            {
                TextView textViewOpeningtimes = (TextView) v.findViewById(R.id.textViewFicheEstablishmentOpeningtimes);
                // Html.fromHtml turns the markup into styled text, and visibility is decided on
                // the rendered length. A value whose markup renders to no characters therefore
                // hides the block just as a null value does.
                Spanned sp = Html.fromHtml(monCasino.getOpeningtimes());
                textViewOpeningtimes.setText(sp);
                if (sp.length() > 0) {
                    LLHoraireOuverture.setVisibility(View.VISIBLE);
                } else {
                    LLHoraireOuverture.setVisibility(View.GONE);
                }
            }
            else
                LLHoraireOuverture.setVisibility(View.GONE);
        }

        // A tap builds a geo URI of the form "geo:lat,lng?q=name", for example
        // "geo:48.85,2.35?q=name", and asks the system to show it. If no installed app handles it,
        // or the casino is null, the empty catch absorbs the exception and the tap does nothing.
        TextView textViewMappy = (TextView) v.findViewById(R.id.textViewFicheEstablishmentMappy);
        textViewMappy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ouverture la carte
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("geo:" + monCasino.getLatitude() + "," + monCasino.getLongitude() + "?q=" + monCasino.getCasinoName()));
                    startActivity(intent);
                }catch(Exception e){
                }
            } });

        // The phone view set above, so tapping the displayed number opens the dialer with it filled
        // in. ACTION_DIAL does not place the call.
        TextView textViewPhone = (TextView) v.findViewById(R.id.textViewFicheEstablishmentPhone);
        // The number is read again from the casino when the tap happens, and failures are absorbed
        // the same way as for the map link.
        textViewPhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try{
                    //Ouverture du dialer tel
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + monCasino.getCasinoPhone()));
                    startActivity(intent);
                }catch(Exception e){
                }
            } });

        return v;
    }
}
