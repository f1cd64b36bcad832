package com.zaldero.moncasino.models.listener;

/**
 * One callback that carries the allok and devChanged flags.
 */
public interface LoadEstablishmentBeaconList {
    void OnFullEstablishmentBeaconListLoaded(boolean allok, boolean devChanged);
}
