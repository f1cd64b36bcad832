/*
 * Inflates the profile layout into itself and, during each measure pass, collapses the header,
 * refresh icon and full-name text when the parent offers less height than the current or first
 * recorded height, and shows them again otherwise. The update section is only brought back if it
 * was visible when it was collapsed. setOnMeasureBlocked(true) freezes visibility while measuring
 * continues.
 */
package com.zaldero.moncasino.activities.profil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;

@UseA4S
public class ProfilSearchLayout extends LinearLayout {

    private final String TAG = ProfilSearchLayout.class.getSimpleName();

    /**
     * First positive height seen here, used as the full-size reference; it stays 0 until the first
     * layout has happened.
     */
    private int firstactualHeight = 0;
    private Boolean llMajisShown = false;
    private Boolean onMeasureBlocked = false;

    public ProfilSearchLayout(Context context, AttributeSet attrs)
    {
        super( context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( R.layout.activity_profil, this );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        if (!onMeasureBlocked) {
            final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            final int actualHeight = getHeight();

            // Example: a first height of 1800 and a proposed 1000 collapses the header, since 1800
            // > 1000.
            if (firstactualHeight <= 0 && actualHeight > 0) {
                firstactualHeight = actualHeight;
            }

            LinearLayout llTop = (LinearLayout) findViewById(R.id.LLProfilTopAll);
            LinearLayout llMajis = (LinearLayout) findViewById(R.id.LLMajProfil);
            ImageView imageRefresh = (ImageView) findViewById(R.id.imageViewRefresh);
            TextView tvNomComplet = (TextView) findViewById(R.id.TextViewProfilNomComplet);

            // Hide the header when the layout shrinks (e.g. soft keyboard shown)
            if (actualHeight > proposedheight || firstactualHeight > proposedheight) {
                llTop.setVisibility(View.GONE);
                imageRefresh.setVisibility(View.GONE);
                tvNomComplet.setVisibility(View.GONE);
                // Records that the update section was visible, so a later expand restores it
                // instead of forcing it on.
                if(llMajis.getVisibility() == View.VISIBLE) llMajisShown = true;
                llMajis.setVisibility(View.GONE);
            } else {
                llTop.setVisibility(View.VISIBLE);
                imageRefresh.setVisibility(View.VISIBLE);
                tvNomComplet.setVisibility(View.VISIBLE);
                if(llMajisShown){
                    llMajisShown = false;
                    llMajis.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after the visibility changes so the measurement reflects the views set to GONE, and
        // runs even when toggling is blocked.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Boolean getOnMeasureBlocked() {
        return onMeasureBlocked;
    }

    public void setOnMeasureBlocked(Boolean onMeasureBlocked) {
        this.onMeasureBlocked = onMeasureBlocked;
    }

}
