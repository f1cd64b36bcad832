package com.zaldero.moncasino.models.listener.pcash;

/**
 * Called when the cash casino list of the customer was loaded.
 */
public interface LoadCashCasinoListListener {
    void OnCashCasinoListLoaded(boolean success);
}
