/*
 * Turns off swipe paging by refusing all touch events, while ViewPager's programmatic page changes
 * keep working.
 */
package com.by.by_light.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止左右滑动的ViewPager. Pages change only through setCurrentItem (the tabs); touches go to
 * the page's own views.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting means the pager never takes a gesture from its children. Returning
        // false from onTouchEvent means it never consumes a gesture that reaches it either.
        return false;
    }
}
