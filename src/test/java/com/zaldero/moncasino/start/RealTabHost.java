package com.zaldero.moncasino.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs apart from the TabWidget, so a screen that reads its tab
 * views back finds none. This shadow, a plain view-group shadow as the framework's views need, takes its place:
 * the framework's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs likewise: the framework's own, which keep the indicator that addTab asks for. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
