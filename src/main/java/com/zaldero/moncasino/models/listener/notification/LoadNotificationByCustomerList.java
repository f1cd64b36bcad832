package com.zaldero.moncasino.models.listener.notification;

/**
 * Called when the notifications of the customer were loaded (network or cache).
 */
public interface LoadNotificationByCustomerList {
    void OnFullNotificationByCustomerListLoaded(boolean success, boolean fromcache);
}
