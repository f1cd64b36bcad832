/*
 * Fills videoslistviewitem rows from a list of YoutubeZaldero items. Each row gets the title, the
 * formatted upload date, the view count and a thumbnail that Picasso loads.
 */
package com.zaldero.moncasino.models.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.zaldero.youtube.YoutubeZaldero;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@UseA4S
public class VideoAdapter
        extends ArrayAdapter<YoutubeZaldero> {

    /**
     * Kept only to hand to Picasso when it loads the thumbnail.
     */
    private Context contextImage;

    public VideoAdapter(Context context, ArrayList<YoutubeZaldero> articles) {
        super(context, R.layout.videoslistviewitem, articles);
        contextImage = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        YoutubeZaldero item = getItem(position);
        View articleView = LayoutInflater.from(getContext()).inflate(R.layout.videoslistviewitem, parent, false);

        ImageView articleImage = (ImageView) articleView.findViewById(R.id.articleimage);
        TextView articleTitle = (TextView) articleView.findViewById(R.id.articletitle);
        TextView articleSubTitle = (TextView) articleView.findViewById(R.id.articlesubtitle);
        TextView articleVues = (TextView) articleView.findViewById(R.id.articlevues);

        // The dlarticle drawable is set first, so it shows until Picasso replaces it and stays
        // when the item has no thumbnail.
        articleImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.dlarticle));
        articleTitle.setText(item.getTitle());

        // The pattern gives the day, the full stand-alone month name and the year in the default
        // locale, after "Le ". With no upload date the subtitle is left untouched.
        DateFormat df = new SimpleDateFormat("d LLLL y");
        if (item.getUploaded() != null)
            articleSubTitle.setText("Le " + df.format(item.getUploaded()));

        // Groups digits in threes with the locale's separator, keeps up to two decimals and adds "
        // vues". For example, 1234567 shows as 1,234,567 vues in an English locale.
        DecimalFormat formatter = new DecimalFormat("##,###.## vues");
        articleVues.setText(formatter.format(item.getViewCount()));

        if (item.getYoutubeZalderoThumbnail() != null)
            Picasso.with(contextImage).load(item.getYoutubeZalderoThumbnail().getSqDefault()).into(articleImage);
        return articleView;
    }
}
