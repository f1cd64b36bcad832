package com.zaldero.moncasino.models.listener;

/**
 * Called when the casino list was loaded (network or cache).
 */
public interface LoadCasinoListener {
    void OnCasinosListLoaded(boolean chargementOk, boolean fromcache);
}
