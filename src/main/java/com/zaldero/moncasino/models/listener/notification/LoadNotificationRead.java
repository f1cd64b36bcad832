package com.zaldero.moncasino.models.listener.notification;

/**
 * Called when the read flag of notifications was sent.
 */
public interface LoadNotificationRead {
    void onLoadNotificationRead(boolean success, boolean fromcache);
}
