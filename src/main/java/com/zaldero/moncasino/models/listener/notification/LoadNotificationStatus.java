package com.zaldero.moncasino.models.listener.notification;

/**
 * Called when the status of a notification was sent.
 */
public interface LoadNotificationStatus {
    void onLoadNotificationStatus(boolean success, boolean fromcache);
}
