package com.zaldero.moncasino.models.controls;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;

import java.util.Locale;

/**
 * Choix de la date de naissance à l'inscription (InscriptionActivity). Le calendrier s'ouvre à la
 * date donnée par setDay/setMonth/setYear ; la date choisie est écrite en "dd/MM/yyyy" dans
 * textViewInscDateNaissance.
 */
@UseA4S
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private int day;
    private int month;
    private int year;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        TextView textView = (TextView) getActivity().findViewById(R.id.textViewInscDateNaissance);
        textView.setText(text(year, month, day));
    }

    /** La date en "dd/MM/yyyy" : mois de 0 à 11 dans le DatePicker, de 01 à 12 dans le texte. */
    protected static String text(int year, int month, int day) {
        return String.format(Locale.FRANCE, "%02d/%02d/%d", day, month + 1, year);
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * @param month : Mois de 0 à 11.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
