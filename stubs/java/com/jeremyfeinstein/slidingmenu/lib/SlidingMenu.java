/*
 * Small working replacement for the SlidingMenu library (jfeinstein10, not served here): a left
 * menu laid over the activity's window. attachToActivity(SLIDING_WINDOW) moves the window's content
 * inside this view, so Activity.findViewById also finds the menu's views. toggle() shows or hides
 * the menu; a tap on the strip left of the content (the behind offset) hides it. There is no drag:
 * the touch mode and fade degree have nothing to act on.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_WINDOW = 0;

    private final LinearLayout mBehind;
    private final FrameLayout mOffsetStrip;
    private final View mShadow;

    public SlidingMenu(Context context) {
        super(context);
        // The menu on the left, then the strip of content that stays uncovered, with the shadow
        // along its left edge.
        mBehind = new LinearLayout(context);
        mBehind.setOrientation(LinearLayout.HORIZONTAL);
        mBehind.setVisibility(View.GONE);
        mOffsetStrip = new FrameLayout(context);
        mOffsetStrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        mShadow = new View(context);
        mOffsetStrip.addView(mShadow, new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        mBehind.addView(mOffsetStrip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mBehind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // The menu is always on the left here.
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
        mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        mShadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        mShadow.setBackgroundResource(resId);
    }

    public void setBehindOffsetRes(int resId) {
        mOffsetStrip.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        mOffsetStrip.requestLayout();
    }

    public void setFadeDegree(float degree) {
    }

    /**
     * SLIDING_WINDOW (the only style here): the decor view's child becomes this view's content and
     * this view takes its place in the decor view.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        View menu = LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, false);
        // Touches on the menu stay on the menu instead of reaching the content below.
        menu.setClickable(true);
        mBehind.addView(menu, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    public void toggle() {
        mBehind.setVisibility(mBehind.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
