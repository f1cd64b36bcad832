package com.zaldero.moncasino.models.listener;

/**
 * Single callback that delivers the allok and devChanged flags from the caller.
 */
public interface LoadMainGagnanteListener {
    void OnFullMainGagnanteLastDrawLoaded(boolean allok, boolean devChanged);
}
