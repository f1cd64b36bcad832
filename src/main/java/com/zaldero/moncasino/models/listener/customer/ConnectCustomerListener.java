package com.zaldero.moncasino.models.listener.customer;

/**
 * Called when the customer login (network or cache) ends; success is false when no customer was obtained.
 */
public interface ConnectCustomerListener {
    void OnCustomerConnect(boolean success, boolean fromcache);
}
