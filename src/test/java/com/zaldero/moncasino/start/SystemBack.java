package com.zaldero.moncasino.start;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's Activity shadow ends an activity on back without calling the activity's own finish(). On a
 * device back goes through finish(), so a screen that sets its result there (the profile) returns it.
 */
@Implements(Activity.class)
public class SystemBack extends ShadowActivity {

    @Implementation
    protected void onBackPressed() {
        realActivity.finish();
    }
}
