/*
 * A ViewPager whose swipe handling stays off until setScanScroll(true) is called. While it is
 * disabled, both touch callbacks return false, so the pager neither intercepts nor consumes
 * touches and they go to children or parents instead. setCurrentItem still changes pages in either
 * state, since its overrides only call the superclass.
 */
package com.renbera.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑的ViewPager，在onTouchEvent和onInterceptTouchEvent
 * 里面判断是否要处理事件，禁止时返回false。
 *
 */
public class CustomViewPager extends ViewPager {

    /**
     * Defaults to false, so a new pager ignores swipes.
     */
    private boolean scanScrollEnabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting leaves horizontal drags to the page's own child views.
            return false;
        }
    }
}
