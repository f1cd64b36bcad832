package com.zaldero.moncasino.models.listener;

/**
 * Called once per load with the caller's allok and devChanged flags.
 */
public interface LoadParameterMobileListener {
    void OnParameterMobileLoaded(boolean allok, boolean devChanged);
}
