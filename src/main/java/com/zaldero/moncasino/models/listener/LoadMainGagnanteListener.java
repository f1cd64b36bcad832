package com.zaldero.moncasino.models.listener;

/**
 * Called when the last draw of the main gagnante was loaded (network or cache).
 */
public interface LoadMainGagnanteListener {
    void OnFullMainGagnanteLastDrawLoaded(boolean allok, boolean fromcache);
}
