/*
 * A ViewPager that ignores touch while paging is off, so setCurrentItem is then the only way to
 * change the page.
 */
package com.garbenor.qiuchang.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (setPagingEnabled(false)); setCurrentItem still works.
 */
public class NoSlideViewPager extends ViewPager {
    /**
     * False by default, so swiping stays off until setPagingEnabled(true) is called.
     */
    private boolean mPagingEnabled;

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touches to the page's children instead of starting a drag.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
