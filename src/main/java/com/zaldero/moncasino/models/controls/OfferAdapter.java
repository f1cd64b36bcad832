/*
 * Builds rows for the offer list, switching on each item's type and inflating new views each call.
 * Type 0 rows show a default image, label, dates and a short description, which establishment data
 * can replace, and then load a thumbnail with Picasso when a URL exists. Types 1 and 2 become
 * separator rows showing the item's label.
 */
package com.zaldero.moncasino.models.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//------- Adapter to customize item in offer listview -----

/**
 ** The Class OfferAdapter.
 **
 */
@UseA4S
public class OfferAdapter extends ArrayAdapter<OfferListViewItem> {
	/**
	 * Same numbering as EventAdapter's row types.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR1 = 1;
	private static final int TYPE_SEPARATOR2 = 2;
	
	private Context contextOffer;

    /**
     * Instantiates a new offer adapter.
     *
     * @param context the context
     * @param articles the articles
     */
    public OfferAdapter(Context context, ArrayList<OfferListViewItem> articles) {
        super(context, R.layout.offerlistviewitem, articles);
        this.contextOffer = context;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get product from the current position
        OfferListViewItem item = getItem(position);
        
        int rowType = item.getTypeItem();

		// The offer layout is inflated for every row first; the separator branch inflates again
		// and replaces it, and any unknown type returns this unfilled offer layout.
		convertView = LayoutInflater.from(getContext()).inflate(R.layout.offerlistviewitem, parent, false);

		if(rowType==TYPE_ITEM) {
            // Lookup view for data population
			ImageView articleImage 			= (ImageView) convertView.findViewById(R.id.articleimage);
			TextView articleTitle 			= (TextView) convertView.findViewById(R.id.articletitle);
			TextView articleSubTitle 		= (TextView) convertView.findViewById(R.id.articlesubtitle);
			TextView articleDescription 	= (TextView) convertView.findViewById(R.id.articledescription);
	
			// The default drawable is set before Picasso runs, so it shows while the thumbnail
			// loads.
			articleImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.dlarticle));
	
			//title
			articleTitle.setText(item.getLabel());
			// sous title
			articleSubTitle.setText(item.getDates());
			
	
			//description
			articleDescription.setText(item.getDescriptionCourte());
			
			// Establishments override the short description: more than one gives a fixed
			// participants text, and exactly one gives that casino's name if found. An empty or
			// null list keeps the short description.
			if(item.getEstablishments()!=null){
				if(item.getEstablishments().size()>1) {
					articleDescription.setText("Dans vos casinos participants");
				} else if(item.getEstablishments().size()==1) {
					Casino casino = Casino.getCasino(item.getEstablishments().get(0));
					if(casino!=null) {
						articleDescription.setText(casino.getCasinoName());
					}
				}
			}
	
			// Without a thumbnail URL the default image is tinted with a fixed colour and padded
			// by 5 pixels.
			if (item.getImageUrlThumb() != null) {
				Picasso.with(contextOffer).load(item.getImageUriThumb()).into(articleImage);
			}else {
				articleImage.setColorFilter(Color.parseColor("#dd5555"));
				articleImage.setPadding(5, 5, 5, 5);
			}
		} else if(rowType==TYPE_SEPARATOR1 || rowType==TYPE_SEPARATOR2) {
			// Separators reuse the event list's separator layout, with the item's label as text.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.eventslistviewitemseperator, parent, false);
			TextView separator = (TextView) convertView.findViewById(R.id.textViewSeparator);
			separator.setText(item.getLabel());

			
		}
        // Return the completed view to render on screen
        return convertView;
    }




}
