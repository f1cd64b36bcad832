package com.zaldero.moncasino.models.listener.customer;

/**
 * Called when the customer reload or update ends.
 */
public interface LoadUpdateCustomer {
    void onLoadCustomerUpdate(boolean success, boolean fromcache);
}
