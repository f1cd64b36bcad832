package com.zaldero.moncasino.start;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's Activity shadow ends a back press in its own finish, past the activity's finish(). On a
 * device the back press ends in finishAfterTransition(), that is in finish() as the activity overrides it
 * (a result set there, work done on close): this shadow does so.
 */
@Implements(Activity.class)
public class RealBack extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        activity.finishAfterTransition();
    }
}
