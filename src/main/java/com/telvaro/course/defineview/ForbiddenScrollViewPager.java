/*
 * Turns off the ViewPager's own touch handling while keeping its paging from code and its page
 * views.
 */
package com.telvaro.course.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止滑动的ViewPager: swipes are ignored, pages change only through setCurrentItem.
 */
public class ForbiddenScrollViewPager extends ViewPager {

    public ForbiddenScrollViewPager(Context context) {
        super(context);
    }

    public ForbiddenScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture unhandled here, so it passes back to the parent
        // views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets the current page's own views keep receiving their touches.
        return false;
    }
}
