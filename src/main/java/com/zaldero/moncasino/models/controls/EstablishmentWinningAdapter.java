/*
 * Binds one row per EstablishmentWinning: a casino logo picked by establishment id, current
 * jackpot amounts for the year, month and week, and the previous day's amount with its date. Each
 * figure is fetched through EstablishmentWinning.getEstablishmentWinningCasino with a period and a
 * current or previous selector, and a null result leaves that amount text empty. All four amounts
 * share one euro pattern.
 */
package com.zaldero.moncasino.models.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.zaldero.EstablishmentWinning;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@UseA4S
public class EstablishmentWinningAdapter extends ArrayAdapter<EstablishmentWinning> {

    public EstablishmentWinningAdapter(Context context, ArrayList<EstablishmentWinning> articles) {
        super(context, R.layout.establishmentwinningadapter, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EstablishmentWinning item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.establishmentwinningadapter, parent, false);
        }
        // Example: 15000.5 shows as 15,000.5 € with English number symbols, with at most two
        // decimals and no padded zeros.
        DecimalFormat m_ourFormatter = new DecimalFormat("##,###.## €");
// Logo
        ImageView imageLogo = (ImageView) convertView.findViewById(R.id.imageViewLogo);
        // Ids within the icon array use their own icon; an id at or beyond its length falls back
        // to icon 0, so with 12 icons id 15 shows the first one.
        if (item.getIDEtb() < GestionGlyphes.getInstance().getIconsCasinos().length) {
            imageLogo.setImageDrawable(GestionGlyphes.getInstance().getIconsCasinos()[item.getIDEtb()]);
        } else {
            imageLogo.setImageDrawable(GestionGlyphes.getInstance().getIconsCasinos()[0]);
        }
        imageLogo.setColorFilter(Color.GRAY, PorterDuff.Mode.DST);

// JACKPOT ACTUEL
// DATE
        EstablishmentWinning estawin = EstablishmentWinning.getEstablishmentWinningCasino(item.getIDEtb(), "YEAR", "current");
        TextView dateTextA1 = (TextView) convertView.findViewById(R.id.textViewA1);
        DateFormat dfyear = new SimpleDateFormat("y");
        if (estawin != null) dateTextA1.setText("En " + dfyear.format(estawin.getModifdate()) + " :");

        TextView dateTextM1 = (TextView) convertView.findViewById(R.id.textViewM1);
        DateFormat dfmonth = new SimpleDateFormat("MMMM");
        if (estawin != null) dateTextM1.setText("En " + dfmonth.format(estawin.getModifdate()) + " :");

        TextView dateTextS1 = (TextView) convertView.findViewById(R.id.textViewS1);
        dateTextS1.setText("Cette semaine :");

// CAGNOTTE
        TextView cagnotteText = (TextView) convertView.findViewById(R.id.textViewA2);
        if (estawin != null) cagnotteText.setText(m_ourFormatter.format(estawin.getCurrent()));
        else cagnotteText.setText("");

        // The lookup result and text view variables are reused for the month and then the week
        // figures.
        estawin = EstablishmentWinning.getEstablishmentWinningCasino(item.getIDEtb(), "MONTH", "current");
        cagnotteText = (TextView) convertView.findViewById(R.id.textViewM2);
        if (estawin != null) cagnotteText.setText(m_ourFormatter.format(estawin.getCurrent()));
        else cagnotteText.setText("");

        estawin = EstablishmentWinning.getEstablishmentWinningCasino(item.getIDEtb(), "WEEK", "current");
        cagnotteText = (TextView) convertView.findViewById(R.id.textViewS2);
        if (estawin != null) cagnotteText.setText(m_ourFormatter.format(estawin.getCurrent()));
        else cagnotteText.setText("");

// JACKPOT VEILLE
// CAGNOTTE
        estawin = EstablishmentWinning.getEstablishmentWinningCasino(item.getIDEtb(), "DAY", "previous");
        TextView veilleText = (TextView) convertView.findViewById(R.id.textViewJ2);
        if (estawin != null) veilleText.setText(m_ourFormatter.format(estawin.getPrevious()));
        else veilleText.setText("");

// DATE
        veilleText = (TextView) convertView.findViewById(R.id.textViewJ1);
        if (estawin != null) {
            // Day and month are zero-padded by dd/MM/yyyy, and a missing date clears the label
            // just as a missing record does.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            if (estawin.getModifdate() != null)
                veilleText.setText("Le " + df.format(estawin.getModifdate()) + " :");
            else veilleText.setText("");
        } else veilleText.setText("");
        return convertView;
    }
}
