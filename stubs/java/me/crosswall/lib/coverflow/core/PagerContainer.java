package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the crosswall cover-flow library, which no registry serves here: a frame around a
 * narrower ViewPager child, so the side pages show beside the current one. It does not clip its
 * children, redraws while the pager scrolls, and hands touches outside the pager to the pager,
 * moved to its middle, so the side pages can be swiped too.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private float downX;
    private float downY;

    public PagerContainer(Context context) {
        super(context);
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager) {
                pager = (ViewPager) child;
                pager.addOnPageChangeListener(this);
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pager != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            }
            // In the pager's own coordinates the gesture starts at its middle.
            MotionEvent moved = MotionEvent.obtain(ev);
            moved.offsetLocation(pager.getWidth() / 2f - downX, pager.getHeight() / 2f - downY);
            pager.dispatchTouchEvent(moved);
            moved.recycle();
        }
        super.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The side pages lie outside the pager's bounds, so the container draws them again.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
