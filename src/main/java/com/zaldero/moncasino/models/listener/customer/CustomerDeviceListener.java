package com.zaldero.moncasino.models.listener.customer;

/**
 * Called when the device registration of the customer ends.
 */
public interface CustomerDeviceListener {
    void OnCustomerDevice(boolean success, boolean fromcache);
}
