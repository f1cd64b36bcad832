package com.zaldero.moncasino.models.listener.customer;

/**
 * Called when the e-mail validation request ends.
 */
public interface CustomerValidEmailListener {
    void OnCustomerValidEmail(boolean success, boolean fromcache);
}
