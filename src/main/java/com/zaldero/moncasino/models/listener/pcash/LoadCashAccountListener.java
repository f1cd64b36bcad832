package com.zaldero.moncasino.models.listener.pcash;

/**
 * Called when the cash account of one casino (siteid) was loaded.
 */
public interface LoadCashAccountListener {
    void OnCashAccountLoaded(boolean success, String siteid);
}
