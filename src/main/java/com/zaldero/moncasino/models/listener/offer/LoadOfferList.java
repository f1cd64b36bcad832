package com.zaldero.moncasino.models.listener.offer;

/**
 * Called when the offers of the customer were loaded (network or cache).
 */
public interface LoadOfferList {
    void OnFullOfferListLoaded(boolean success, boolean fromcache);
}
