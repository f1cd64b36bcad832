package com.zaldero.moncasino.start;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's Activity shadow ends the back key by marking the activity finished, past the activity's own
 * finish(). On a device the back key of a screen above another ends in that finish(), which the app's
 * screens override (to set their result, for instance): this shadow calls it.
 */
@Implements(Activity.class)
public class RealBack extends ShadowActivity {

    @Implementation
    @Override
    protected void onBackPressed() {
        realActivity.finish();
    }
}
