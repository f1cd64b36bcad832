/*
 * Binds an array of OfferLogoCasino entries to rows of the offerlogocasinoitem layout, one row per
 * element, in array order.
 */
package com.zaldero.moncasino.models.controls;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;

@UseA4S
public class OfferLogoCasinoAdapter
        extends ArrayAdapter<OfferLogoCasino> {
    public OfferLogoCasinoAdapter(Context context, OfferLogoCasino[] articles) {
        super(context, R.layout.offerlogocasinoitem, articles);
    }

    /**
     * Inflates a new row on each call without using convertView, sets the entry's text and icon,
     * then applies the grey_guillaume colour through setColorFilter, so every icon shows in that
     * grey whatever its own colours.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferLogoCasino item = getItem(position);
        View articleView = LayoutInflater.from(getContext()).inflate(R.layout.offerlogocasinoitem, parent, false);
        TextView articleTitle = (TextView) articleView.findViewById(R.id.text1);
        articleTitle.setText(item.getText());
        ImageView articleImage = (ImageView) articleView.findViewById(R.id.iconLogo);
        articleImage.setImageDrawable(item.getIcon());
        articleImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_guillaume));
        return articleView;
    }
}
