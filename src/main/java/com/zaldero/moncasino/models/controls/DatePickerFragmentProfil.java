package com.zaldero.moncasino.models.controls;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.profil.ProfilActivity;

/**
 * Choix de la date de naissance dans le profil (ProfilActivity), comme à l'inscription : la date
 * choisie est écrite dans textViewProfilDateNaissance et la barre de mise à jour du profil s'affiche.
 */
@UseA4S
public class DatePickerFragmentProfil extends DatePickerFragment {

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        ProfilActivity profilActivity = (ProfilActivity) getActivity();
        TextView textView = (TextView) profilActivity.findViewById(R.id.textViewProfilDateNaissance);
        textView.setText(text(year, month, day));
        // La date modifiée est proposée à l'enregistrement
        profilActivity.LLMajProfil.setVisibility(View.VISIBLE);
    }
}
