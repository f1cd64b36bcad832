package com.zaldero.moncasino.models.listener.notification;

/**
 * Called when the notification dispatch was loaded.
 */
public interface LoaddispatchNotification {
    void OnFullDispatchNotificationLoaded(boolean success, boolean fromcache);
}
