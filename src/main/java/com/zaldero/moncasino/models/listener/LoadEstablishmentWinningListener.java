package com.zaldero.moncasino.models.listener;

/**
 * Implementers receive allok and devChanged separately, as set by the caller.
 */
public interface LoadEstablishmentWinningListener {
    void OnFullEstablishmentWinningListLoaded(boolean allok, boolean devChanged);
}
