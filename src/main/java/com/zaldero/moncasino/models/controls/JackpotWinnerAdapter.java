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
import com.zaldero.moncasino.models.zaldero.JackpotsWinner;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

//------- Adapter to customize item in jackpot winner listview -----

/**
 ** The Class JackpotWinnerAdapter.
 **
 */
@UseA4S
public class JackpotWinnerAdapter extends ArrayAdapter<JackpotsWinner>{

    /**
     * Instantiates a new jackpot winner adapter.
     *
     * @param context the context
     * @param articles the articles
     */
    public JackpotWinnerAdapter(Context context, ArrayList<JackpotsWinner> articles) {
        super(context, R.layout.jackpotwinneradapter, articles);
    }


    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get product from the current position
        JackpotsWinner item = getItem(position);
        // Check for recycling of views

        if(convertView ==null) {
            // A recycled row is reused, and inflation happens only when convertView is null.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.jackpotwinneradapter, parent, false);
        }
        TextView	jackpotwinnerdate	= (TextView) convertView.findViewById(R.id.jackpotwinnerdate);
        
        // date
        DateFormat jour 		= new SimpleDateFormat("d LLLL yyyy");
        DateFormat heure		= new SimpleDateFormat("HH:mm");
        String stringheure 		= heure.format(item.getDatewinnning());
        
        if (!stringheure.isEmpty())
        	jackpotwinnerdate.setText("Le "+jour.format(item.getDatewinnning()) + " à " +stringheure);
        else
        	jackpotwinnerdate.setText(jour.format(item.getDatewinnning()));
        
        // montant du jackpot
		DecimalFormat formatter = new DecimalFormat("##,###.## \u20ac");
		TextView	jackpotwinnermontant	= (TextView) convertView.findViewById(R.id.jackpotwinnermontant);
		jackpotwinnermontant.setText(formatter.format(item.getAmount()));

        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewLogo);

        imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.DST);

        // getIDEtb() is used directly as an index, so it must lie within the casino icon array.
        imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsCasinos()[item.getIDEtb()]);

        // Return the completed view to render on screen
        return convertView;
    }

}
