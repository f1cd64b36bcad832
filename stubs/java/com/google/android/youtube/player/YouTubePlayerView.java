/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView, usable in a layout XML. There is
 * no YouTube app here: initialize reports success on the main thread with a player that plays
 * nothing but keeps the cued video and the fullscreen state (readable through getPlayer).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public static class StandInPlayer implements YouTubePlayer {

        private String mCuedVideo;
        private boolean mFullscreen;
        private OnFullscreenListener mOnFullscreenListener;

        @Override
        public void cueVideo(String videoId) {
            mCuedVideo = videoId;
        }

        public String getCuedVideo() {
            return mCuedVideo;
        }

        // Nothing is played, so there are no playback events to report.
        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        // No player controls are drawn.
        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            mOnFullscreenListener = listener;
        }

        @Override
        public void pause() {
        }

        /**
         * Tells the fullscreen listener when the state changes, as the fullscreen button does.
         */
        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreen != mFullscreen) {
                mFullscreen = fullscreen;
                if (mOnFullscreenListener != null) {
                    mOnFullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        public boolean isFullscreen() {
            return mFullscreen;
        }
    }

    private final StandInPlayer mPlayer = new StandInPlayer();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, mPlayer, false);
            }
        });
    }

    public StandInPlayer getPlayer() {
        return mPlayer;
    }
}
