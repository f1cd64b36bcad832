package com.zaldero.moncasino.models.listener.notification;

/**
 * Called when the notification list was loaded.
 */
public interface LoadNotificationList {
    void OnFullNotificationListLoaded(boolean success, boolean fromcache);
}
