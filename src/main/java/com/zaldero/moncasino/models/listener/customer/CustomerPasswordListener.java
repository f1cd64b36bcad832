package com.zaldero.moncasino.models.listener.customer;

/**
 * Called when the password recovery request ends.
 */
public interface CustomerPasswordListener {
    void OnCustomerPassword(boolean success, boolean fromcache);
}
