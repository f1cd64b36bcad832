package com.zaldero.moncasino.activities.maingagnante;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;

/**
 * Onglet 1 de la présentation de la Main Gagnante : la chance 1 (le tirage des cartes).
 */
@UseA4S
public class MGFragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_layout_mgonglet, container, false);

        TextView textView = (TextView) v.findViewById(R.id.textViewMgOnglet);
        textView.setText(Html.fromHtml(getResources().getString(R.string.mg_presentation_onglet1)));
        return v;
    }
}
