package com.zaldero.moncasino.models.listener;

/**
 * Called when the establishment winnings were loaded (network or cache).
 */
public interface LoadEstablishmentWinningListener {
    void OnFullEstablishmentWinningListLoaded(boolean allok, boolean fromcache);
}
