package com.zaldero.moncasino.models.listener;

/**
 * Called when the beacon list of the establishments was loaded.
 */
public interface LoadEstablishmentBeaconList {
    void OnFullEstablishmentBeaconListLoaded(boolean allok, boolean fromcache);
}
