package com.zaldero.moncasino.models.listener;

/**
 * Single callback that receives the allok and devChanged flags as given.
 */
public interface LoadYoutubeListener {
    void OnFullYoutubeLoaded(boolean allok, boolean devChanged);
}
