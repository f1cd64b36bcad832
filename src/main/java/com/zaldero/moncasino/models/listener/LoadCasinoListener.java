package com.zaldero.moncasino.models.listener;

/**
 * Callers report chargementOk and devChanged as two independent flags.
 */
public interface LoadCasinoListener {
    void OnCasinosListLoaded(boolean chargementOk, boolean devChanged);
}
