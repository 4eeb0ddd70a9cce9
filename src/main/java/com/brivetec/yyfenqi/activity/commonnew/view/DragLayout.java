package com.brivetec.yyfenqi.activity.commonnew.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as tall as the layout. The first child shows; pulling up
 * once its content cannot scroll further down slides the second child in, and pulling down once
 * the second child's content is at its top slides back. A child that scrolls by itself can keep
 * the gesture with requestDisallowInterceptTouchEvent until it reaches its edge (CustScrollView,
 * CustWebView). With fewer than two children nothing moves.
 */
public class DragLayout extends ViewGroup {

    private static final int SLIDE_DURATION = 400;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * A release faster than this (px/s) goes on in its own direction whatever the distance pulled.
     */
    private final int flingVelocity;
    private VelocityTracker velocityTracker;
    private NextPageListener nextPageListener;
    private boolean showingNextPage;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        flingVelocity = config.getScaledMinimumFlingVelocity() * 10;
    }

    public void setNextPageListener(NextPageListener nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    /**
     * Called once a pull has moved to the other page: true for the second page, false for the
     * first.
     */
    protected void onPageChanged(boolean nextPage) {
        if (nextPage && nextPageListener != null) {
            nextPageListener.onNextPage();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, width, (i + 1) * height);
        }
        // A new height moves the resting page along with it.
        if (!dragging && scroller.isFinished()) {
            scrollTo(0, showingNextPage ? height : 0);
        }
    }

    private boolean hasNextPage() {
        return getChildCount() > 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasNextPage()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                // A touch during the slide catches the pages where they are.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isPagePull(ev)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hasNextPage()) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isPagePull(ev)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    int target = (int) (getScrollY() + lastY - ev.getY());
                    scrollTo(0, Math.max(0, Math.min(getHeight(), target)));
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    settle(velocityTracker.getYVelocity());
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A mostly vertical move past the touch slop that leaves the shown page at its edge: up on the
     * first page when its content under the finger cannot scroll further down, down on the second
     * page when its content cannot scroll further up.
     */
    private boolean isPagePull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
            return false;
        }
        View page = getChildAt(showingNextPage ? 1 : 0);
        float x = downX + getScrollX();
        float y = downY + getScrollY();
        if (showingNextPage) {
            return dy > 0 && !canContentScroll(page, -1, x, y);
        }
        return dy < 0 && !canContentScroll(page, 1, x, y);
    }

    /**
     * Whether the view, or a descendant under the point (x, y in the view's parent coordinates),
     * can still scroll in the direction (negative up, positive down).
     */
    private static boolean canContentScroll(View view, int direction, float x, float y) {
        if (ViewCompat.canScrollVertically(view, direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() + view.getScrollX();
            float localY = y - view.getTop() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canContentScroll(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Slides to the page the release points at: a fast release goes its own way, otherwise the
     * pages change once pulled past a fifth of the height.
     */
    private void settle(float velocityY) {
        int height = getHeight();
        boolean toNextPage;
        if (Math.abs(velocityY) > flingVelocity) {
            toNextPage = velocityY < 0;
        } else if (showingNextPage) {
            toNextPage = getScrollY() > height - height / 5;
        } else {
            toNextPage = getScrollY() > height / 5;
        }
        scroller.startScroll(0, getScrollY(), 0, (toNextPage ? height : 0) - getScrollY(), SLIDE_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
        if (toNextPage != showingNextPage) {
            showingNextPage = toNextPage;
            onPageChanged(toNextPage);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface NextPageListener {
        void onNextPage();
    }
}
