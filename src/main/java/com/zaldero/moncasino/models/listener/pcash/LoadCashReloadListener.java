package com.zaldero.moncasino.models.listener.pcash;

/**
 * Called when the cash reload request ends.
 */
public interface LoadCashReloadListener {
    void OnCashLoaded(boolean success);
}
