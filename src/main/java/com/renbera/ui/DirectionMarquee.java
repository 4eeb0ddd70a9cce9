package com.renbera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A ticker that shows one child view at a time and scrolls the next one in, pauses, then goes on
 * to the following child, round and round. {@link #direction} 0 scrolls upwards, any other value
 * scrolls to the left. The indexes of the shown and the incoming child are static, so every
 * marquee shares them.
 */
public class DirectionMarquee extends FrameLayout {

    /** Index of the child being shown. */
    public static int currentIndex = 0;
    /** Index of the child that scrolls in next. */
    public static int nextIndex = 1;
    /** 0 scrolls up, anything else scrolls left. */
    public static int direction = 0;

    /** Pixels moved per frame. */
    public int speed = 1;

    private static final long FRAME_MS = 16;
    private static final long PAUSE_MS = 3000;

    private int offset = 0;
    private boolean running = false;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int count = getChildCount();
            int distance = direction == 0 ? getHeight() : getWidth();
            if (count < 2 || distance <= 0) {
                postDelayed(this, PAUSE_MS);
                return;
            }
            offset += Math.max(1, speed);
            if (offset >= distance) {
                // The incoming child has arrived: it becomes the shown one and the ticker pauses.
                offset = 0;
                currentIndex = nextIndex % count;
                nextIndex = (currentIndex + 1) % count;
                layoutChildren();
                postDelayed(this, PAUSE_MS);
            } else {
                layoutChildren();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public DirectionMarquee(Context context) {
        super(context);
    }

    public DirectionMarquee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        layoutChildren();
    }

    /** Starts scrolling after the first pause; calling it while running does nothing. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        offset = 0;
        layoutChildren();
        postDelayed(step, PAUSE_MS);
    }

    public void stop() {
        running = false;
        removeCallbacks(step);
    }

    /** Same as {@link #stop()}: the current frame stays where it is. */
    public void stopScroll() {
        stop();
    }

    /** Stops scrolling and removes every child. */
    public void clear() {
        stop();
        offset = 0;
        removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A step queued by start() before attaching is dropped so only one loop runs.
        removeCallbacks(step);
        if (running) {
            postDelayed(step, PAUSE_MS);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutChildren();
    }

    /** Places the shown child and the incoming one; all the others are hidden. */
    private void layoutChildren() {
        int count = getChildCount();
        int distance = direction == 0 ? getHeight() : getWidth();
        int current = count == 0 ? 0 : currentIndex % count;
        int next = count == 0 ? 0 : nextIndex % count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float shift;
            if (i == current) {
                shift = -offset;
            } else if (i == next) {
                shift = distance - offset;
            } else {
                child.setVisibility(INVISIBLE);
                continue;
            }
            child.setVisibility(VISIBLE);
            child.setTranslationX(direction == 0 ? 0 : shift);
            child.setTranslationY(direction == 0 ? shift : 0);
        }
    }
}
