/*
 * A fragment that serves as the entry page for the MAIN GAGNANTE game. Each of four tappable
 * layouts opens its own activity (three chance screens and a presentation screen), and the
 * mentions text opens a web page in the browser. onResume reveals the data block only when MGDraw
 * has a last draw. It also sets a red-tinted icon from GestionGlyphes once that icon set has been
 * loaded.
 */
package com.zaldero.moncasino.activities.maingagnante;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGDraw;

/**
 * Activité concernant le Jackpot MAIN GAGNANTE.
 *
 */
@UseA4S
public class MGagnanteActivity extends Fragment {
    //Debug apps
    private final String TAG = MGagnanteActivity.class.getSimpleName();

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main_gagnante, container, false);
        // Each intent is built with the application context and an explicit class, so it targets
        // exactly that activity; calling startActivity on the fragment launches it from the host
        // activity.
        LinearLayout layoutchance1 = (LinearLayout) rootView.findViewById(R.id.LLMGChance1);
        layoutchance1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent aIntent = new Intent(MGagnanteActivity.this.getActivity().getApplication(), MGagnanteActivity1.class);
                startActivity(aIntent);
            }
        });

        LinearLayout layoutdecouvrez = (LinearLayout) rootView.findViewById(R.id.LLdecouvrezMG);
        layoutdecouvrez.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent aIntent = new Intent(MGagnanteActivity.this.getActivity().getApplication(), MGagnanteActivityPresentation.class);
                startActivity(aIntent);
            }
        });
        LinearLayout layoutchance2 = (LinearLayout) rootView.findViewById(R.id.LLMGChance2);
        layoutchance2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent aIntent = new Intent(MGagnanteActivity.this.getActivity().getApplication(), MGagnanteActivity2.class);
                startActivity(aIntent);
            }
        });
        LinearLayout layoutchance3 = (LinearLayout) rootView.findViewById(R.id.LLMGChance3);
        layoutchance3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent aIntent = new Intent(MGagnanteActivity.this.getActivity().getApplication(), MGagnanteActivity3.class);
                startActivity(aIntent);
            }
        });
        TextView mGMentionText = (TextView) rootView.findViewById((R.id.textViewMgMentions));

        mGMentionText.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // An ACTION_VIEW intent with a web URI opens in
                                                 // whichever browser the system resolves for it.
                                                 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.loyalty-club.example/winning-hand"));
                                                 startActivity(browserIntent);
                                             }
                                         }
        );

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        //Main Gagnante
        if (MGDraw.getMgLastDraw() != null) {
            // The data block is only ever made visible here; if no last draw exists, it keeps the
            // visibility set in the layout.
            loadPage();
        }

        // Index 0 of the shared icon array is the icon shown here, and the red color filter tints
        // the whole drawable.
        if (GestionGlyphes.getInstance().getIconsDivers() !=null) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.imageViewMgSuite);
            imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[0]);
            imageView.setColorFilter(Color.RED);
        }
    }

    /**
     * Same factory pattern as MegapotActivity.newInstance: msg is stored in the fragment arguments
     * under "msg".
     */
    public static MGagnanteActivity newInstance(String msg) {
        MGagnanteActivity f = new MGagnanteActivity();

        Bundle args = new Bundle();
        args.putString("msg", msg);
        f.setArguments(args);

        return f;
    }

    private void loadPage(){
        // runOnUiThread runs the action at once when already on the main thread, as it is when
        // called from onResume, and otherwise posts it to that thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout layoutaRemplir = (LinearLayout) rootView.findViewById(R.id.LLDataMG);
                layoutaRemplir.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
