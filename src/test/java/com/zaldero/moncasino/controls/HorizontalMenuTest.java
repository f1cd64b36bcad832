/*
 * Builds a HorizontalMenu by hand inside the running MainActivity, with content wider than the
 * strip so that it can scroll. It then sends a down, move, up touch sequence to the strip. The
 * strip must scroll by the drag distance, keep the side menu disabled through its listener while
 * the drag lasts, and enable it again on release.
 */
package com.zaldero.moncasino.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.zaldero.moncasino.AppTest;
import com.zaldero.moncasino.activities.MainActivity;
import com.zaldero.moncasino.models.controls.HorizontalMenu;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * J24: the drag strip tells its listener to hold the side menu while it is dragged. MainActivity is the
 * listener the code implies (it implements HorizontalMenuListener: OnMenuSliding disables the menu).
 */
public class HorizontalMenuTest extends AppTest {

    @Test
    public void aDragScrollsTheStripAndHoldsTheSideMenuUntilTheRelease() {
        MainActivity main = home().foreground(MainActivity.class);
        HorizontalMenu strip = new HorizontalMenu(main);
        View entries = new View(main);
        // 1000 px of content in a 300 px strip leaves up to 700 px to scroll.
        entries.setMinimumWidth(1000);
        strip.addView(entries);
        // The strip is not attached to a window, so it is measured and laid out by hand. Without
        // this its scroll range would be zero and getScrollX would stay 0.
        strip.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 300, 50);
        strip.setHorizontalMenuListener(main);
        // The side menu is a private field of MainActivity, read by reflection.
        View menu = ReflectionHelpers.getField(main, "menu");

        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 20, 0));
        // The finger moves from x = 200 to x = 150, a 50 px drag to the left, so the strip scrolls
        // 50 px to the right.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 20, 0));
        assertFalse(menu.isEnabled());
        assertEquals(50, strip.getScrollX());
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 20, 0));
        assertTrue(menu.isEnabled());
    }
}
