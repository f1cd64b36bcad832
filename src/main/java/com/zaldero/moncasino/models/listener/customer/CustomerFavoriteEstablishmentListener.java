package com.zaldero.moncasino.models.listener.customer;

/**
 * Called when the favourite establishments were sent to the server.
 */
public interface CustomerFavoriteEstablishmentListener {
    void OnCustomerFavoriteEstablishment(boolean success, boolean fromcache);
}
