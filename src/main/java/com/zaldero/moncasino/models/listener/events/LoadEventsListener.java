package com.zaldero.moncasino.models.listener.events;

/**
 * Called when the event list was loaded (network or cache).
 */
public interface LoadEventsListener {
    void OnFullEventsListLoaded(boolean success, boolean fromcache);
}
