/*
 * Takes HTML passed from page JavaScript and saves it to preferences under a key chosen by the
 * type given at construction. The type "app" uses CGU_APPLICATION_STRING and "cash" uses
 * CGU_CASH_STRING; any other type saves nothing and only logs. MainLogic's getOldPreferences flag
 * picks the store: MainLogic's own SharedPreferences when true, the Prefs helper otherwise.
 */
package com.zaldero.moncasino.models.zaldero.cgu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;

@UseA4S
public class WebAppInterfaceCGU {
    private Context mContext ;
    private String mtype ;

    /**
     * Instanciate the interface and set the context
     */
    public WebAppInterfaceCGU(Context c, String type) {
            mContext = c;
            mtype = type;
    }

    /**
     * Save the html in the dedicated SharedPreferences
     */
    @JavascriptInterface
    public void showHTML(String html) {
        // mtype must not be null, or equals throws; the comparison is case-sensitive, so "App"
        // matches neither branch.
        if (mtype.equals("app")) {
            if (MainLogic.getInstance().getOldPreferences()) {
                SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
                editor.putString("CGU_APPLICATION_STRING", html);
                editor.apply();
            } else {
                // This branch opens Prefs with MainLogic's application context, not the mContext
                // given to the constructor; apply writes asynchronously.
                Prefs.with(MainLogic.getInstance().getmContext().getApplicationContext()).edit().putString("CGU_APPLICATION_STRING", html).apply();
            }
        } else if (mtype.equals("cash")) {
            if (MainLogic.getInstance().getOldPreferences()) {
                SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
                editor.putString("CGU_CASH_STRING", html);
                editor.apply();
            } else {
                Prefs.with(MainLogic.getInstance().getmContext().getApplicationContext()).edit().putString("CGU_CASH_STRING", html).apply();
            }
        }

        // The log line contains the full HTML and runs even when the type matched no branch.
        Log.v ("WebAppInterfaceCGU","mtype:" + mtype + "/showHTML:" + html);
    }

}
