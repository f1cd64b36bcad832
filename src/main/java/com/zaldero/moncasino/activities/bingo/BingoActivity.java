/*
 * Fragment for a bingo landing page with three clickable panels. The first two open
 * BingoActivityPresentation and pass an "onglet" extra that picks its starting tab, and the third
 * opens a web page in an external browser. Each time the fragment starts it tints three arrow
 * images with a shared icon from the GestionGlyphes singleton and loads a banner drawable. Both
 * steps use rootView, so onCreateView must have run first.
 */
package com.zaldero.moncasino.activities.bingo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;

@UseA4S
public class BingoActivity extends Fragment {
    private final String TAG = BingoActivity.class.getSimpleName();
    /**
     * Set in onCreateView and read later by the onStart helpers to look up child views.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_bingo,
                container, false);

        LinearLayout layoutchance1 = (LinearLayout) rootView.findViewById(R.id.LLMGChance1);
        layoutchance1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;
                // The application context is enough to build the intent because startActivity is
                // called on the fragment, not on that context.
                intent = new Intent(getActivity().getApplication(), BingoActivityPresentation.class);
                // BingoActivityPresentation only switches tabs when this extra is 1, so 0 leaves
                // it on its first tab.
                intent.putExtra("onglet", 0);
                startActivity(intent);
            }
        });
        LinearLayout layoutchance2 = (LinearLayout) rootView.findViewById(R.id.LLMGChance2);
        layoutchance2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(getActivity().getApplication(), BingoActivityPresentation.class);
                // A value of 1 makes BingoActivityPresentation call setCurrentTab(1), which opens
                // the second tab.
                intent.putExtra("onglet", 1);
                startActivity(intent);
            }
        });
        LinearLayout layoutchance3 = (LinearLayout) rootView.findViewById(R.id.LLMGChance3);
        layoutchance3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // If no app can handle ACTION_VIEW, the exception is swallowed and the click does
                // nothing.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bingo.example"));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // navigateur non trouvé
                }
            }
        });

        return rootView;
    }

    /**
     * Runs every time the fragment becomes visible, so the arrow tint and banner are applied again
     * on each return.
     */
    @Override
    public void onStart() {
        super.onStart();
        createFleche();
        putImage();
    }

    /**
     * Loads the banner drawable into imageView1. An OutOfMemoryError while decoding is caught, and
     * the view keeps whatever the layout gave it.
     */
    private void putImage() {
        try {
            ImageView img = (ImageView) rootView.findViewById(R.id.imageView1);

            Drawable myIcon = ContextCompat.getDrawable(getActivity(), R.drawable.slider_bingo);
            img.setImageDrawable(myIcon);
        } catch (OutOfMemoryError ignored) {
        }
    }

    /**
     * Uses slot 7 of the shared icon array for all three arrows. If the array or that slot is
     * null, nothing changes and the arrows keep their layout images. clearColorFilter removes any
     * filter already set on the shared drawable before each view applies its own tint. The three
     * views are handed the same Drawable instance.
     */
    private void createFleche() {
        final ImageView imageView1 = (ImageView) rootView.findViewById(R.id.imageViewBingoFleche1);
        final ImageView imageView2 = (ImageView) rootView.findViewById(R.id.imageViewBingoFleche2);
        final ImageView imageView3 = (ImageView) rootView.findViewById(R.id.imageViewBingoFleche3);

        if (GestionGlyphes.getInstance().getIconsDivers() != null && GestionGlyphes.getInstance().getIconsDivers()[7] != null) {
            GestionGlyphes.getInstance().getIconsDivers()[7].clearColorFilter();
            imageView1.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[7]);
            imageView1.setColorFilter(getResources().getColor(R.color.rg_guillaume));
            imageView2.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[7]);
            imageView2.setColorFilter(getResources().getColor(R.color.rg_guillaume));
            imageView3.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[7]);
            imageView3.setColorFilter(getResources().getColor(R.color.rg_guillaume));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the fragment with the given text stored in its arguments under the "msg" key.
     */
    public static BingoActivity newInstance(String text) {

        BingoActivity f = new BingoActivity();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
