/*
 * First tab of the bingo presentation. A button opens the bingo web page in a browser, and a text
 * view shows a resource string with two amounts in bold.
 */
package com.zaldero.moncasino.activities.bingo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;

@UseA4S
public class BingoFragment1 extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_layout_bingoonglet1,
                container, false);

        Button button = (Button) v.findViewById(R.id.buttonBingoDecouvrir);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no browser handles the URL, the exception is swallowed and the tap has no
                // effect.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bingo.example"));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // navigateur non trouvé
                }
            }
        });
        final TextView textView = (TextView) v.findViewById(R.id.textView3);
        String mgtext = getResources().getString(R.string.bingo_onglet1_2);

        // Each replace wraps only an exact match of the phrase, spaces and € sign included, in <b>
        // tags. If the resource wording differs, that amount is shown in plain text.
        mgtext = mgtext.replace("50 000 €uros", "<b>50 000 €uros</b>");
        mgtext = mgtext.replace("30 000 €uros", "<b>30 000 €uros</b>");

        // Html.fromHtml turns the inserted <b> tags into bold spans. Any other HTML-like text in
        // the resource is also read as markup.
        textView.setText(Html.fromHtml(" " + mgtext));
        return v;
    }
}
