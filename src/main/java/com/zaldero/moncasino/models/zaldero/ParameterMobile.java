/*
 * Holds mobile feature flags and the current terms versions, with one instance shared through a
 * static field. The two version setters also persist a raised version to preferences and raise a
 * matching show flag, choosing between the MainLogic preferences and Prefs by MainLogic's
 * old-preferences switch. The Prefs path reads the context field, so setContext must run before
 * those setters.
 */
package com.zaldero.moncasino.models.zaldero;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;

public class ParameterMobile {

    private Boolean carousel_static = false;
    /**
     * Shared instance; null until setParameters is called.
     */
    private static ParameterMobile parameters;
    private Context context;
    private Boolean inbox=false;
    private Boolean affichePointsPP=true;
    private Boolean pcash=false;
    /**
     * Version actuelle des CGU_APPLICATION
     */
    private int cgu_application=0;
    /**
     * Version actuelle des CGU_CASH
     */

    private int cgu_cash=0;


    public Boolean getCarousel_static() {
        return carousel_static;
    }

    public void setCarousel_static(Boolean carousel_static) {
        this.carousel_static = carousel_static;
    }

    public static void setParameters(ParameterMobile parameters) {
        ParameterMobile.parameters = parameters;
    }

    public static ParameterMobile getParameters() {
        return parameters;
    }

    public int getCgu_application() {
        return cgu_application;
    }

    public void setCgu_application(int cgu_application) {
        if (MainLogic.getInstance().getOldPreferences()){
            // The default -1 means any version 0 or above counts as new on first run. Example:
            // stored 2 and incoming 3 store 3 and set the show flag; incoming 2 or lower leaves
            // both keys alone.
            if (MainLogic.getInstance().getPreferences().getInt("CGU_APPLICATION", -1) < cgu_application) {
                SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
                editor.putInt("CGU_APPLICATION", cgu_application);
                editor.putBoolean("CGU_APPLICATIONSHOW", true);
                // apply writes to disk asynchronously; the in-memory preferences change at once.
                editor.apply();
            }
        } else {
            // Same rule as above, written through two separate edits, one per key.
            if (Prefs.with(context).getInt("CGU_APPLICATION", -1) < cgu_application) {
                Prefs.with(context).edit().putInt("CGU_APPLICATION", cgu_application).apply();
                Prefs.with(context).edit().putBoolean("CGU_APPLICATIONSHOW", true).apply();
            }
        }
        // The field is updated whether or not the stored version changed.
        this.cgu_application = cgu_application;
    }

    public int getCgu_cash() {
        return cgu_cash;
    }

    public void setCgu_cash(int cgu_cash) {
        if (MainLogic.getInstance().getOldPreferences()){
            // Same comparison as setCgu_application, on the CGU_CASH keys: a greater incoming
            // version is stored and CGU_CASHSHOW set to true.
            if (MainLogic.getInstance().getPreferences().getInt("CGU_CASH", -1) < cgu_cash) {
                SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
                editor.putInt("CGU_CASH", cgu_cash);
                editor.putBoolean("CGU_CASHSHOW", true);
                editor.apply();
            }
        } else {
            if (Prefs.with(context).getInt("CGU_CASH", -1) < cgu_cash) {
                Prefs.with(context).edit().putInt("CGU_CASH", cgu_cash).apply();
                Prefs.with(context).edit().putBoolean("CGU_CASHSHOW", true).apply();
            }
        }
        // Kept in memory even when no preference was written.
        this.cgu_cash = cgu_cash;
    }

    public Boolean getInbox() {
        return inbox;
    }

    public void setInbox(Boolean inbox) {
        this.inbox = inbox;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Boolean getAffichePointsPP() {
        return affichePointsPP;
    }

    public void setAffichePointsPP(Boolean affichePointsPP) {
        this.affichePointsPP = affichePointsPP;
    }

    public Boolean getPcash() {
        return pcash;
    }

    public void setPcash(Boolean pcash) {
        this.pcash = pcash;
    }
}
