/*
 * Runs the cash-account API calls on new background threads and reports results through listener
 * callbacks. Results go into static holders (PCashCustomer, PCashReload) or are merged into the
 * loaded customer, and the listener is then called on that same worker thread with a success flag.
 * getCashAccount only merges an account when getCashCasinoList has already loaded a customer.
 */
package com.zaldero.moncasino.models.logic;

import android.content.Context;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.ApiCache;
import com.zaldero.moncasino.api.ApiCaller;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.listener.pcash.LoadCashAccountListener;
import com.zaldero.moncasino.models.listener.pcash.LoadCashCasinoListListener;
import com.zaldero.moncasino.models.listener.pcash.LoadCashReloadListener;
import com.zaldero.moncasino.models.zaldero.cash.PCashAccountCustomer;
import com.zaldero.moncasino.models.zaldero.cash.PCashCustomer;
import com.zaldero.moncasino.models.zaldero.cash.PCashReload;

@UseA4S
public class MainCallApiPcash {

    private static MainCallApiPcash instance;
    private final String TAG = MainCallApiPcash.class.getSimpleName();
    /**
     * Used only by the connectivity check in getCashCasinoList, so setmContext should run before
     * that method.
     */
    private Context mContext;
    private String pinCode;

    public static MainCallApiPcash getInstance() {
        if (instance == null) {
            instance = new MainCallApiPcash();
        }
        return instance;
    }

    /**
     * Get the list of Casinos
     */
    public void getCashCasinoList(final Boolean refresh, final LoadCashCasinoListListener listener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // refresh set always goes to the network; otherwise the cache is used when
                // compareDate returns true or the device is offline. For example, refresh false,
                // compareDate false and online gives a network call.
                Boolean fromcache = !refresh && (ApiCache.compareDate("DATE_CASHCASINOLIST") || !Utils.isConnectingToInternet(mContext));
                Log.v(TAG, "getCashCasinoList fromcache:" + fromcache);
                if (fromcache)
                    PCashCustomer.setpCashCustomer(ApiCaller.createCashCasinoList(ApiCache.getCashCasinoList()));
                else
                    PCashCustomer.setpCashCustomer(ApiCaller.getCashCasinoList(refresh));

                if (listener != null)
                    listener.OnCashCasinoListLoaded(PCashCustomer.getpCashCustomer() != null);
            }
        };
        thread.start();
    }


    /**
     * Load the cash account for a site and add it to the current customer
     */
    public void getCashAccount(final LoadCashAccountListener listener, final String siteid, final String clientid, final String codePin) {
        Log.v("Main Call api", "getCashAccount");
        Thread thread = new Thread() {
            @Override
            public void run() {
                PCashAccountCustomer pCashAccount = ApiCaller.getCashAccount(siteid, clientid, codePin);
                // A loaded account is dropped when no customer exists yet, but the listener below
                // still reports success from the account alone.
                if (PCashCustomer.getpCashCustomer() != null && pCashAccount != null) {
                    Log.v("Main Call api", "getCashAccount on tente le addCashAccount");
                    PCashCustomer.getpCashCustomer().addCashAccount(pCashAccount);
                }


                if (listener != null)
                    listener.OnCashAccountLoaded(pCashAccount != null, siteid);
            }
        };
        thread.start();
    }

    public void getpCashReload(final LoadCashReloadListener listener, final String siteid, final String clientid, final String amount, final String codepin) {
        Log.v("Main Call api", "getpCashReload");
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Overwrites any earlier reload result; a null response is reported as failure.
                PCashReload.setpCashReload(ApiCaller.getCashReload(siteid, clientid, amount, codepin));
                if (listener != null)
                    listener.OnCashLoaded(PCashReload.getpCashReload() != null);

            }
        };
        thread.start();
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

}
