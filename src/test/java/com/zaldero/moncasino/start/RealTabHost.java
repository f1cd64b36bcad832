package com.zaldero.moncasino.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs apart from the TabWidget, so a screen that reads its tab
 * views back finds none. This shadow (and RealTabSpec) takes its place: the framework's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Robolectric's TabSpec shadow keeps the indicator from the framework's TabHost: this one leaves it. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
