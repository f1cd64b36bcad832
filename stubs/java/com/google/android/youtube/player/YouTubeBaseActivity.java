/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity, the Activity that hosts a
 * YouTubePlayerView. The stand-in player needs nothing from its host.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
