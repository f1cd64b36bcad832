/*
 * Holds one card with its casino site id and status as plain mutable strings, and provides
 * changeText, which the message setters of the other cash models use. changeText turns a server
 * message containing one of three known codes into the matching localized string from the app
 * resources. It reads the context from MainLogic's singleton, so that context must be set before a
 * matching message is translated.
 */
package com.zaldero.moncasino.models.zaldero.cash;

import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.MainLogic;

@UseA4S
public class PCash {
    private String card;
    private String siteid;
    private String status;


    /**
     * Constructeur
     * @param card carte
     * @param siteid id du casino
     * @param status status de la carte
     */
    public PCash (String card, String siteid, String status) {
        this.card = card;
        this.siteid = siteid;
        this.status = status;
    }

    /**
     * getter
     */
    public String getCard () {
        return card;
    }
    public void setCard (String card) {
        this.card = card;
    }
    public String getSiteid () {
        return siteid;
    }
    public void setSiteid (String siteid) {
        this.siteid = siteid;
    }
    public String getStatus () {
        return status;
    }
    public void setStatus (String status) {
        this.status = status;
    }

    /**
     * transformer en message en fonction de l'erreur
     * @param val
     */
    public static String changeText (String val) {
        // A null message is returned unchanged and never touches MainLogic, so setters may pass
        // null through.
        if (val != null) {
            Log.v("PCash", "changeText avant:" + val);
            // The checks stop at the first hit, in this order, so a message containing both "3002"
            // and "5005" becomes the 3002 text. Matching uses contains, not equals, so the code
            // may sit anywhere inside longer server text.
            if (val.contains("3002")) {
                val = MainLogic.getInstance().getmContext().getString(R.string.pcash_code3002);
            } else if (val.contains("3000")) {
                val = MainLogic.getInstance().getmContext().getString(R.string.pcash_code3000);
            } else if (val.contains("5005")) {
                val = MainLogic.getInstance().getmContext().getString(R.string.pcash_code5005);
            }
            Log.v("PCash", "changeText après:" + val);
        }
        // A non-null message without any of the codes comes back exactly as received.
        return val;
    }
}
