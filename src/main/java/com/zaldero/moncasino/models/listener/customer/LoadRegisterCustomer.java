package com.zaldero.moncasino.models.listener.customer;

/**
 * Called when the customer registration ends.
 */
public interface LoadRegisterCustomer {
    void onLoadCustomerRegister(boolean success, boolean fromcache);
}
