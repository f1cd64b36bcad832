/*
 * Builds one row per notification, inflating a new view each time. Each row gets a read or unread
 * icon from the shared GestionGlyphes icons, the short description as title, and the HTML
 * description rendered as styled text. It also shows the creation date after a localized
 * "received" label.
 */
package com.zaldero.moncasino.models.controls;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;

import java.util.ArrayList;

//------- Adapter to customize item in Notification listiew -----

/**
 ** The Class NotificationAdapter.
 **
 */
@UseA4S
public class NotificationAdapter extends ArrayAdapter<NotificationListViewItem> {
    /**
     * Kept, but getView reads the context through getContext(), which returns the same context
     * given to the superclass.
     */
    @SuppressWarnings("unused")
	private Context contextNotification;

    /**
     * Instantiates a new notification adapter.
     *
     * @param context the context
     * @param articles the articles
     */
	public NotificationAdapter(Context context, ArrayList<NotificationListViewItem> articles) {
        // The layout resource given here differs from the one getView inflates; the overridden
        // getView never uses this one.
        super(context, R.layout.offerlistviewitem, articles);
        this.contextNotification = context;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get product from the current position
        NotificationListViewItem item = getItem(position);
        
		View v = LayoutInflater.from(getContext()).inflate(R.layout.notificationlistviewitem, parent, false);

		ImageView articleImage 			= (ImageView) v.findViewById(R.id.articleimage);
		TextView articleTitle 			= (TextView) v.findViewById(R.id.articletitle);
		TextView articleDescription 	= (TextView) v.findViewById(R.id.articledescription);
		TextView articledate 			= (TextView) v.findViewById(R.id.articledate);
		
		// Read notifications get icon index 4, unread ones index 3.
		if(item.getIsread()) {
			articleImage.setImageDrawable( GestionGlyphes.getInstance().getIconsDivers()[4] );
		} else {
			articleImage.setImageDrawable( GestionGlyphes.getInstance().getIconsDivers()[3] );
		}
		articleTitle.setText(item.getShortdescription());
		// Html.fromHtml turns the markup into spanned text, so tags display as formatting rather
		// than raw text.
		articleDescription.setText(Html.fromHtml(item.getHtmldescription()));

		// The date is appended in its default string form after the label and a space.
		articledate.setText(getContext().getResources().getString(R.string.notif_recu) +  " " + item.getDatecreate());
        // Return the completed view to render on screen
        return v;
    }


}
