package com.zaldero.moncasino.models.listener;

/**
 * Called when the mobile parameters were loaded (network or cache).
 */
public interface LoadParameterMobileListener {
    void OnParameterMobileLoaded(boolean allok, boolean fromcache);
}
