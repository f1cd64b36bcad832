package com.zaldero.moncasino.models.zaldero.cash;

import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;

@UseA4S
public class PCashReload {
    private String message;
    private Boolean result;
    private String redirect_url;
    private String transaction_token;
    private String amount;
    /**
     * This is the last reload response shared across screens. It is null until setpCashReload is
     * called.
     */
    private static PCashReload pCashReload = null;


    // stateReload vaut 1 si le rechargement est ok, 0 si ko ,-1 si pas encore fait
    public static int RELOAD_OK = 1;
    public static int RELOAD_NOK = 0;
    public static int NO_RELOAD = -1;
    /**
     * This state is static, so it is shared by all instances. It starts at NO_RELOAD and changes
     * only through setReload.
     */
    private static int stateReload = NO_RELOAD;

    /**
     * Retourne le stat du reload
     * @return
     */
    public static int getReload () {
        return stateReload;
    }

    /**
     * Enregistre le state du reload
     * @param reload
     */
    public static void setReload (int reload) {
        // The value is not checked, so any int is stored, not just the three constants.
        PCashReload.stateReload = reload;
    }


    /**
     * Message de réponse d'un serveur
     * @return
     */
    public String getMessage () {
        return message;
    }

    public void setMessage (String message) {
        Log.v("PCashReload", "setMessage:" + message);
        // The message is stored after changeText, so the getter returns the app's text for known
        // codes.
        this.message = PCash.changeText(message);
    }

    /**
     * résultat
     * @return
     */
    public Boolean getResult () {
        return result;
    }

    public void setResult (Boolean result) {
        this.result = result;
    }

    /**
     * lien pour faire le paiement
     * @return
     */
    public String getRedirect_url () {
        return redirect_url;
    }

    public void setRedirect_url (String redirect_url) {
        this.redirect_url = redirect_url;
    }

    /**
     * token
     * @param transaction_token
     */
    public void setTransaction_token (String transaction_token) {
        this.transaction_token = transaction_token;
    }

    /**
     * retour du reload
     * @return
     */
    public static PCashReload getpCashReload () {
        return pCashReload;
    }

    public static void setpCashReload (PCashReload pCashReload) {
        PCashReload.pCashReload = pCashReload;
    }


    /** montant
     * @return
     */
    public String getAmount () {
        return amount;
    }

    public void setAmount (String amount) {
        this.amount = amount;
    }
}
