/*
 * Gathers one customer's cards, per-site payment accounts and casino site ids, and keeps a static
 * shared instance that other code sets and reads. addCashAccount uses seekAccount to replace the
 * first account with the same siteid instead of adding a duplicate, while getAccountBySiteid scans
 * the accounts for a given site. removeCodePin deletes the stored payment PIN from whichever
 * preference store MainLogic reports as in use.
 */
package com.zaldero.moncasino.models.zaldero.cash;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;

import java.util.ArrayList;

@UseA4S
public class PCashCustomer {
    /**
     * Filled only by addPcash and exposed as the live list through a raw-typed getter.
     */
    private ArrayList<PCash> pCashArrayList;
    private ArrayList<PCashAccountCustomer> pCashAccountArrayList;
    private String message;
    /**
     * Kept free of duplicates by addPcashSiteId.
     */
    private ArrayList<String> pCashArrayCasinoId; // plusieurs casinos pour un compte
    /**
     * Null until setpCashCustomer is called, so readers of getpCashCustomer must check for null.
     */
    private static PCashCustomer pCashCustomer = null;

    /**
     * All three lists start empty and are never reassigned, so their getters never return null.
     */
    public PCashCustomer () {
        pCashArrayList = new ArrayList<PCash>();
        pCashAccountArrayList = new ArrayList<PCashAccountCustomer>();
        pCashArrayCasinoId = new ArrayList<String>();
    }

    /**
     * Tableau des pcash
     * @return
     */

    public ArrayList getpCashArrayList () {
        // Returns the live list with a raw type; callers must cast elements to PCash, and changes
        // they make alter this customer.
        return pCashArrayList;
    }

    /**
     * ajout de pcash
     * @param pcash
     */
    public void addPcash (PCash pcash) {
        pCashArrayList.add((pcash));
    }

    /**
     * Gestion des comptes
     */
    public void addCashAccount (PCashAccountCustomer pCashAccountCustomer) {
        Log.v("PCashCustomer", "addCashAccount");
        // seekAccount returns -1 for a null argument, so computing the index before the null check
        // does not fail.
        int seek = seekAccount(pCashAccountCustomer);
        //pcashAccount doit tjs être différent de null
        if (pCashAccountCustomer != null) {
            // si on a trouvé un item on remplace,si on l'a pas trouvé on ajoute
            if (seek < 0) {
                pCashAccountArrayList.add((pCashAccountCustomer));
                Log.v("PCashCustomer", "on add getSiteid:" + pCashAccountCustomer.getSiteid());
                Log.v("PCashCustomer", "on add getMessage:" + pCashAccountCustomer.getMessage());
            } else {
                pCashAccountArrayList.set(seek, (pCashAccountCustomer));
                Log.v("PCashCustomer", "on set seek" + seek);
            }
        }
    }

    /**
     * tableau des comptes
     * @return
     */
    public ArrayList getpCashAccountArrayList () {

        // Live list, raw type: elements must be cast to PCashAccountCustomer.
        return pCashAccountArrayList;
    }

    /**
     * Cherche si le compte est déjà dans le tableau
     * @param pCashAccountCustomer
     * @return
     */
    private int seekAccount (PCashAccountCustomer pCashAccountCustomer) {
        int i = 0;
        int result = -1;

        if (pCashAccountCustomer != null) {
            for (i = 0; i < pCashAccountArrayList.size(); i++) {
                // A null siteid matches only a null siteid. The first match wins.
                if (TextUtils.equals(pCashAccountArrayList.get(i).getSiteid(), pCashAccountCustomer.getSiteid())) {
                    result = i;
                    break;
                }
            }
        }

        // -1 means no account has that siteid or the argument was null.
        return result;
    }

    /**
     * recherche d'un compte en fonction du site
     * @param siteid
     * @return
     */

    public PCashAccountCustomer getAccountBySiteid (String siteid) {
        // The loop does not break, so if several entries share the site id the last one is
        // returned. Null entries and null site ids are skipped, a null argument never matches, and
        // null is returned when nothing matches.
        PCashAccountCustomer pCashAccountCustomerResult = null;
        int i = 0;
        Log.v("PCashCustomer", "getAccountBySiteid:" + siteid);
        for (i = 0; i < pCashAccountArrayList.size(); i++) {
            if (pCashAccountArrayList.get(i) != null) {
                String getSiteid = pCashAccountArrayList.get(i).getSiteid();
                if (getSiteid != null) {
                    if (getSiteid.equals(siteid)) {
                        Log.v("PCashCustomer", "i:" + i + "/pCashAccountArrayList.get(i).getSiteid():" + pCashAccountArrayList.get(i).getSiteid());
                        pCashAccountCustomerResult = pCashAccountArrayList.get(i);
                    }
                }

            }
        }
        return pCashAccountCustomerResult;
    }

    /**
     * message
     */
    public String getMessage () {
        return message;
    }

    public void setMessage (String message) {
        // Translated by the same rule as the account and card messages.
        this.message = PCash.changeText(message);
    }

    /**
     * ajout d'un site id si pas déjà fait
     * @param siteId
     */
    public void addPcashSiteId (String siteId) {
        // contains compares with equals, so an id already present is not added again; null can
        // also be stored once.
        if (!pCashArrayCasinoId.contains(siteId)) {
            pCashArrayCasinoId.add(siteId);
        }

    }

    /**
     * récupérer les sites id
     * @return
     */
    public ArrayList<String> getpCashArrayCasinoId () {
        return pCashArrayCasinoId;
    }

    public static PCashCustomer getpCashCustomer () {
        return pCashCustomer;
    }

    public static void setpCashCustomer (PCashCustomer pCashCustomer) {
        PCashCustomer.pCashCustomer = pCashCustomer;
    }

    /**
     * Only the store chosen by getOldPreferences is cleared, so a PIN left in the other store
     * stays. The contains check skips opening an editor when there is nothing to remove.
     */
    public static void removeCodePin () {
        if (MainLogic.getInstance().getOldPreferences()) {
            if (MainLogic.getInstance().getPreferences().contains("API_PAYMENT_PINCODE")) {
                SharedPreferences.Editor codePin = MainLogic.getInstance().getPreferences().edit();
                codePin.remove("API_PAYMENT_PINCODE");
                codePin.apply();
            }
        } else {
            if (Prefs.with(MainLogic.getInstance().getmContext()).contains("API_PAYMENT_PINCODE")) {
                Prefs.with(MainLogic.getInstance().getmContext()).edit().remove("API_PAYMENT_PINCODE").apply();
            }
        }
    }


}
