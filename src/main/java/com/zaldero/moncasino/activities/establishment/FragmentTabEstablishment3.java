/*
 * Lists the current casino's home articles as rows inflated into a LinearLayout. Each row shows a
 * casino icon, a title, a subtitle, an optional distance, and either a Picasso-loaded image or a
 * tinted placeholder. Each row's view id is set to its list index, so the click listener can find
 * its article and open FicheEventsActivity with the article's fields passed as intent extras.
 */
package com.zaldero.moncasino.activities.establishment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

@UseA4S
public class FragmentTabEstablishment3 extends Fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
          View v = inflater.inflate(R.layout.fragment_layout_establishment3, container, false);
          Context contextFragEstab3 = v.getContext();
          Casino monCasino = Casino.getMonCasino();
          // The list is final so the listeners can capture it, and each click looks up its article
          // in this same list.
          final ArrayList<ArticleListviewItem> articles = MainLogic.getInstance().LoadHomeArticles(monCasino.getCasinoId());
          LinearLayout list = (LinearLayout) v.findViewById(R.id.LLFrag3Events);
          for(int i = 0; i < articles.size(); i++)
          {
              ArticleListviewItem articleListviewItem = articles.get(i);
              // Inflating with a null root means the row's root layout_* attributes are not
              // applied relative to a parent. The row is attached afterwards through list.addView.
              View vi = inflater.inflate(R.layout.articlelistviewitem, null);

            ImageView articleImage = (ImageView) vi.findViewById(R.id.articleimage);
            ImageView articleCategorie = (ImageView) vi.findViewById(R.id.articleicon);
            TextView articleTitle = (TextView) vi.findViewById(R.id.articletitle);
            TextView articleSubTitle = (TextView) vi.findViewById(R.id.articlesubtitle);
            TextView articleDistance = (TextView) vi.findViewById(R.id.articledistance);

            //Set ArticleItem image;
            Drawable drawable = ContextCompat.getDrawable(vi.getContext(), R.drawable.dlarticle);
            articleImage.setImageDrawable(drawable);
            Drawable icon = ContextCompat.getDrawable(vi.getContext(), R.drawable.iconcasino);
            articleCategorie.setImageDrawable(icon);

            //Set ArticleItem title
            articleTitle.setText(articleListviewItem.getTitle());

            //Set ArticleItem subtitle
            articleSubTitle.setText(articleListviewItem.getSubTitle());

            //Set ArticleItem distance;
            DecimalFormat formatter = new DecimalFormat("##,###.## km");
            if (articleListviewItem.getDistance() != null) {
                articleDistance.setText(formatter.format(articleListviewItem.getDistance()));
            }

            //Set ArticleItem image;download the image from given url
            if (articleListviewItem.getImageUrl() != null) {

                // The null check is made on getImageUrl, but Picasso loads getImageUri. The
                // download runs asynchronously and replaces the placeholder when it completes.
                Picasso.with(contextFragEstab3)
                        .load(articleListviewItem.getImageUri())
                        .into(articleImage);
            } else {
                // Without an image, the placeholder is tinted and given 5 px of padding.
                articleImage.setColorFilter(Color.parseColor("#dd5555"));
                articleImage.setPadding(5, 5, 5, 5);
            }
            //The view id is the article index, used by the click listener
            vi.setId(i);

            vi.setOnClickListener(new View.OnClickListener()
             {
               @Override
               public void onClick(View v)
               {
                   ArticleListviewItem item = articles.get(v.getId());
                   Intent intent = new Intent(getActivity().getApplication(), FicheEventsActivity.class);

                   // When there is no image, both keys are still sent as empty strings, so the
                   // receiving activity always finds "url" and "uri".
                   if (item.getImageUrl() != null) {
                       intent.putExtra("url", item.getImageUrl());
                       intent.putExtra("uri", item.getImageUri());
                   } else {
                       intent.putExtra("url", "");
                       intent.putExtra("uri", "");
                   }
                   intent.putExtra("title", item.getTitle());
                   intent.putExtra("subtitle", item.getSubTitle());
                   intent.putExtra("description", item.getDescriptionLongue());
                   intent.putExtra("idetb", item.getIdetb());
                   intent.putExtra("isregister", item.getIsregister());
                   intent.putExtra("idevent", item.getId());

                   startActivity(intent);
               }
             });
            // Rows are appended in list order, so the display order follows the order returned by
            // LoadHomeArticles.
            list.addView(vi);
          }//fin for

          return v;
    }
}
