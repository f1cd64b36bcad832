package com.zaldero.moncasino.start;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's Activity shadow ends the back key in its own finish, so an activity's finish() override (which
 * sets the result its caller reads) never runs. This shadow calls the activity's finish() as a device does.
 */
@Implements(Activity.class)
public class RealBackKey extends ShadowActivity {

    @Implementation
    protected void onBackPressed() {
        realActivity.finish();
    }
}
