/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry here
 * serves: a small working replacement written from this app's calls, with only the members it
 * uses. attachToActivity lays the menu over the activity's window, so that the activity's
 * findViewById finds the menu's views; showMenu shows the menu panel over the left of the screen,
 * as wide as the screen less the behind offset, and showContent (or a tap beside the panel) hides
 * it. There is no swipe: the menu opens through showMenu only.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_WINDOW = 0;

    private final FrameLayout mMenuPanel;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;

    public SlidingMenu(Context context) {
        super(context);
        mMenuPanel = new FrameLayout(context);
        mMenuPanel.setClickable(true);
        addView(mMenuPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
    }

    /** Only LEFT is known: the panel sits at the left edge. */
    public void setMode(int mode) {
        mMode = mode;
    }

    /** Kept for the caller; without swiping, no touch mode changes anything. */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        mMenuPanel.setElevation(getResources().getDimension(resId));
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** How much the content beside the open menu is darkened, from 0 to 1. */
    public void setFadeDegree(float degree) {
        setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    /**
     * Puts the menu into the activity's window, replacing a menu attached there before, so each
     * window holds one menu.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof SlidingMenu) {
                decor.removeViewAt(i);
            }
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        mMenuPanel.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenuPanel, true);
    }

    public void showMenu() {
        mMenuPanel.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - mBehindOffset;
        mMenuPanel.requestLayout();
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void showContent() {
        setVisibility(View.GONE);
    }
}
