/*
 * Drives the pager with one self-reposting Runnable on the view's message queue: each turn
 * schedules the next, so the loop runs until its pending post is removed. Every other post is
 * preceded by removeCallbacks, which keeps a single loop going however often scrolling is started,
 * touched or reattached.
 */
package com.renbera.ui.autoscroller;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every few seconds once {@link #startAutoScroll()} has
 * been called; after the last page it goes back to the first. A touch holds the turning until the
 * finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL_MS = 4000;

    private boolean autoScroll = false;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A null adapter counts as no pages; below two pages nothing turns, yet the loop keeps
            // rescheduling, so pages added later start turning.
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                // With 3 pages on page 2, next is 3, so it jumps to page 0 without animation;
                // other turns are animated.
                setCurrentItem(next < count ? next : 0, next < count);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(turnPage);
        postDelayed(turnPage, INTERVAL_MS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(turnPage);
                // The full interval restarts from the lift.
                postDelayed(turnPage, INTERVAL_MS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turnPage);
        // autoScroll survives detaching, so a reattached pager resumes the loop.
        if (autoScroll) {
            postDelayed(turnPage, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
