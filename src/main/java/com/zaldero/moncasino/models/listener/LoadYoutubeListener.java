package com.zaldero.moncasino.models.listener;

/**
 * Called when the YouTube video was loaded.
 */
public interface LoadYoutubeListener {
    void OnFullYoutubeLoaded(boolean allok, boolean fromcache);
}
