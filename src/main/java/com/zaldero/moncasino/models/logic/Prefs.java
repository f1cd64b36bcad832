package com.zaldero.moncasino.models.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Magasin de préférences de l'application. with() rend toujours la même instance : le magasin par
 * défaut de l'application, celui que MainLogic.getPreferences() lit aussi.
 */
@UseA4S
public class Prefs {

    private static SharedPreferences preferences;

    public static synchronized SharedPreferences with(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }
        return preferences;
    }
}
