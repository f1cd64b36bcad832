/*
 * Second tab of the bingo presentation, filled in by textesImages from onCreateView. It shows four
 * resource strings with key phrases in bold, a button that opens the bingo web page, and two
 * explanatory images.
 */
package com.zaldero.moncasino.activities.bingo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;

@UseA4S
public class BingoFragment2 extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_layout_bingoonglet2,
                container, false);
        // Done before returning the view so the texts, button and images are ready when the tab is
        // first shown.
        textesImages(v);

        return v;
    }

    /**
     * Each text view gets its resource string with one or two exact phrases wrapped in <b> tags,
     * then parsed by Html.fromHtml. A phrase that is not found leaves the string unchanged.
     */
    private void textesImages(View v) {

        TextView textView = (TextView) v.findViewById(R.id.textView121);
        String mgtext = getResources().getString(R.string.bingo_onglet2_10);
        // Matches must be exact, including the space before "!". For example, "Quine!" without the
        // space would stay plain.
        mgtext = mgtext.replace("Quine !", "<b>Quine !</b>");
        mgtext = mgtext.replace("Bingo !", "<b>Bingo !</b>");
        textView.setText(Html.fromHtml(mgtext));

        textView = (TextView) v.findViewById(R.id.textView11);
        mgtext = getResources().getString(R.string.bingo_onglet2_6);
        mgtext = mgtext.replace("La quine :", "<b>La quine :</b>");
        textView.setText(Html.fromHtml(mgtext));

        textView = (TextView) v.findViewById(R.id.textView12);
        mgtext = getResources().getString(R.string.bingo_onglet2_7);
        mgtext = mgtext.replace("Le bingo :", "<b>Le bingo :</b>");
        textView.setText(Html.fromHtml(mgtext));

        textView = (TextView) v.findViewById(R.id.textView116);
        mgtext = getResources().getString(R.string.bingo_onglet2_16);
        mgtext = mgtext.replace("Quine et/ou Bingo", "<b>Quine et/ou Bingo</b>");
        textView.setText(Html.fromHtml(mgtext));

        // Looked up in this fragment's own layout, fragment_layout_bingoonglet2, so it is a
        // separate button from the one in BingoFragment1 even though the id is the same.
        Button button = (Button) v.findViewById(R.id.buttonBingoDecouvrir);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no browser is installed, the ActivityNotFoundException is swallowed and
                // nothing happens.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bingo.example"));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // navigateur non trouvé
                }
            }
        });
        // An OutOfMemoryError while decoding is logged and ignored. If the first image fails, the
        // second is not attempted.
        try {
            ImageView imageViewQuine = (ImageView) v.findViewById(R.id.imageViewQuine);
            imageViewQuine.setImageResource(R.drawable.bingo_quine);
            ImageView imageViewTable = (ImageView) v.findViewById(R.id.imageViewTable);
            imageViewTable.setImageResource(R.drawable.bingo_table);
        } catch (OutOfMemoryError e) {
            Log.v("BingoFragment2", "OutOfMemoryError");
        }

    }

}
