/*
 * Builds a scroll view with a stretchable header and a bounce effect at the bottom. At the top,
 * overscroll grows or shrinks the header. Releasing animates the header back and may fire the
 * refresh delegate, while a rotating arrow follows the stretch. At the bottom edge, vertical drags
 * shift the first child by half the finger movement, and release snaps it back to the bounds
 * recorded when the drag began. Every touch passes through touchHandler, which feeds handleTouch
 * and the PullTouchListener before the scroll view's own handling. Flings are slowed to a quarter
 * of their velocity.
 */
package com.brivetec.yyfenqi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.agreement.BitmapUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ParallaxScollView extends ScrollView {

    public static final double MIN_RATIO = 1.0;
    public static final double MAX_RATIO = 2.0;
    private static final int STATE_TWO = 2;
    /**
     * Offset from the last onScrollChanged. It gates the header logic and arrow updates to the top
     * position.
     */
    int scrollY;
    private View parallaxView;
    /**
     * Created in loadDefaults and driven by handleTouch. It moves the content view during edge
     * drags.
     */
    PullTouchListener touchListener;
    private double zoomRatio;
    /**
     * -1 marks the limits as not yet computed. While maxHeight is -1, the overscroll check never
     * passes.
     */
    private int maxHeight = -1;
    private int minHeight = -1;
    private int defaultHeight = 0;
    private OverScrollHandler overScrollHandler = new OverScrollHandler() {
        @Override
        public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			/* How much of deltaY should actually be added to the ParallaxView height? */
            if (parallaxView.getHeight() <= maxHeight && isTouchEvent) {
                // Pulling down at the top adds half the drag. For example, deltaY -40 adds 20 px,
                // limited to maxHeight. This branch returns false, so the scroll view also
                // processes the delta.
                if (deltaY < 0 && ParallaxScollView.this.scrollY == 0) {
                    int addition = deltaY / 2;
                    if (parallaxView.getHeight() - addition >= minHeight) {
                        parallaxView.getLayoutParams().height = parallaxView.getHeight() - addition < maxHeight ? parallaxView.getHeight() - addition : maxHeight;
                        updateRotateView();
                        // Now perform layout of child view, or it won't have changed coordinates
                        parallaxView.requestLayout();
                    }
                } else {
                    // Pushing up while the header is above its rest height shrinks it by the full
                    // delta, clamped at minHeight. Returning true keeps the content from scrolling
                    // until the header is back at rest.
                    if (parallaxView.getHeight() > minHeight && ParallaxScollView.this.scrollY == 0) {
                        parallaxView.getLayoutParams().height = parallaxView.getHeight() - deltaY > minHeight ? parallaxView.getHeight() - deltaY : minHeight;
                        updateRotateView();
                        // Now perform layout of child view, or it won't have changed coordinates
                        parallaxView.requestLayout();
                        return true;
                    }
                }
            }
            return false;
        }

    };
    /**
     * Each event first goes to handleTouch for the bottom bounce, then release events are checked
     * for the header.
     */
    private TouchHandler touchHandler = new TouchHandler() {
        @Override
        public void onTouch(MotionEvent event) {
            handleTouch(event);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // This branch is taken when scrolled past the top with the content's bottom inside
                // the view. Here handleTouch runs again, but the first release already emptied
                // originalRect through restoreContentPosition, so the second release finds nothing
                // moved.
                if (contentView != null && getScrollY() > 0
                        && contentView.getMeasuredHeight() <= getScrollY()
                        + getHeight()) {
                    if (contentView != null
                            && contentView.getMeasuredHeight() <= getScrollY()
                            + getHeight()) {

                        if (contentView != null) {
                            handleTouch(event);
                        }
                    }
                } else if (getScrollY() == 0 && minHeight - 1 < parallaxView.getHeight()) {
                    ContentHeightAnimation heightAnim = new ContentHeightAnimation(parallaxView, minHeight);
                    heightAnim.setDuration(300);
                    // Captured at release before shrinking begins. The value is negative here, so
                    // it is compared by magnitude.
                    final int degree = getDegree();
                    heightAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // A magnitude of 120 or more means the header was at least 180 px over
                            // minHeight when released.
                            if (Math.abs(degree) >= 120) {// 120为角度值
                                if (refreshDelegate != null) {
                                    refreshDelegate.onRefresh();
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    parallaxView.startAnimation(heightAnim);

                }
            }
        }
    };
    private ImageView rotateView;
    private RefreshDelegate refreshDelegate;
    /**
     * Content bounds recorded on the first edge drag. An empty rect means the content has not been
     * moved.
     */
    private Rect originalRect = new Rect();
    /**
     * Finger y from the previous down or move event. Each move computes its delta from it.
     */
    private float lastY;
    /**
     * The first child, captured in onFinishInflate. It stays null when the view has no child.
     */
    private View contentView;

    public ParallaxScollView(Context context) {
        super(context);
        loadDefaults(context);
    }

    public ParallaxScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDefaults(context);
    }

    public ParallaxScollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDefaults(context);
    }

    public void setmRotateView(ImageView mRotateView) {
        this.rotateView = mRotateView;
    }

    public void setParallaxView(View view) {
        this.parallaxView = view;
    }

    public void setZoomRatio(double ratio) {
        this.zoomRatio = ratio;
    }

    private void updateRotateView() {
        // Decodes and rotates the arrow on each call, showing it only after the header passes
        // minHeight + 50.
        if (rotateView != null && scrollY <= 0) {
            Bitmap arrowBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext()
                    .getResources(), R.drawable.loading0_1);
            int degree = getDegree();
            rotateView.setImageBitmap(BitmapUtil.rotateBitmap(degree, arrowBitmap));
            if (parallaxView.getLayoutParams().height > minHeight + 50) {
                rotateView.setVisibility(View.VISIBLE);
            } else {
                rotateView.setVisibility(View.GONE);
            }
        }
    }

    private int getDegree() {
        // The negation makes the arrow rotate in the direction opposite to the list version. For
        // example, a header 90 px over minHeight gives -60.
        return (int) (-(parallaxView.getLayoutParams().height - minHeight) / 1.5);
    }

    /**
     * Sets the fallback rest height and builds the listener that moves the content during edge
     * drags.
     */
    public void loadDefaults(Context context) {
        defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.size_default_height);

        touchListener = new PullTouchListener() {
            @Override
            public void onPullStart(MotionEvent event) {
                lastY = event.getY();
            }

            @Override
            public void onPullMove(MotionEvent event) {
                // 移动偏移量
                float tempY = event.getY();
                // deltaY is positive when the finger moves up. The cast applies before the
                // halving, so lastY 500 and y 458.6 give 41, then an offset of 20, and the content
                // moves up 20 px.
                float deltaY = lastY - tempY;
                int offset = (int) deltaY / 2;
                lastY = tempY;
                // When reached through handleTouch the scroll offset is above 0, so only the
                // bottom edge qualifies. The first such move only records the bounds, and later
                // moves shift the content.
                if (isAtEdge()) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(),
                                contentView.getRight(), contentView.getBottom());
                    } else {
                        int top = contentView.getTop() - offset;
                        int bottom = contentView.getBottom() - offset;
                        contentView.layout(contentView.getLeft(), top,
                                contentView.getRight(), bottom);
                    }
                }
            }

            @Override
            public void onPullRelease(MotionEvent event) {
                // view从当前位置动画到默认的位置
                if (isContentMoved()) {
                    restoreContentPosition();
                }
            }
        };
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after layout so the header has a measured size. Only the first effective call sets
        // the limits.
        computeHeightLimits(zoomRatio);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // When the handler shrinks the header, the normal overscroll is skipped.
        boolean overScrollHandled = overScrollHandler.onOverScroll(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        return overScrollHandled ?
                true :
                super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                        scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void fling(final int velocityY) {
        // Flings run at a quarter speed. For example, 8000 px/s becomes 2000.
        super.fling(velocityY / 4);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollY = t;
        View parent = (View) parallaxView.getParent();
        // When the header's parent sits above the top padding at offset 0, the header loses that
        // gap, down to minHeight, and the parent is laid back at top 0. For example, a parent top
        // of -30 turns a 260 px header into 230.
        if (parent.getTop() < getPaddingTop()
                && parallaxView.getHeight() > minHeight && scrollY == 0) {
            parallaxView.getLayoutParams().height = Math.max(
                    parallaxView.getHeight()
                            - (getPaddingTop() - parent.getTop()), minHeight);
            updateRotateView();
            parent.layout(parent.getLeft(), 0, parent.getRight(),
                    parent.getHeight());
            parallaxView.requestLayout();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Custom handling runs before the scroll view's own, and the superclass result is returned
        // unchanged.
        touchHandler.onTouch(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Interpolates height from the height at construction to the target. For example, 380 to 200
     * at time 0.25 gives 200 + 180 × 0.75 = 335.
     */
    public class ContentHeightAnimation extends Animation {

        View view;
        int targetHeight;
        int startHeight;
        int heightDelta;

        // Height to where we want to animate
        // The view we are going to animate
        protected ContentHeightAnimation(View v, int targetH) {
            view = v;
            targetHeight = targetH;
            startHeight = v.getHeight();
            heightDelta = targetHeight - startHeight;
        }


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight = (int) (targetHeight - heightDelta * (1 - interpolatedTime));
            view.getLayoutParams().height = newHeight;
            updateRotateView();
            view.requestLayout();
        }
    }

    /**
     * Runs once. It uses the current header height as the rest height, or the dimension resource
     * when the view is unsized.
     */
    private void computeHeightLimits(double ratio) {
        if (minHeight != -1 || parallaxView == null) {
            return;
        }

        minHeight = parallaxView.getHeight();

        if (minHeight <= 0) {
            minHeight = defaultHeight;
        }

        double parallaxViewRatio = (double) parallaxView.getWidth()
                / (double) parallaxView.getWidth();
        // Because the ratio is width over width, for a nonzero width this is the width times the
        // zoom ratio, at least 1.0. For example, 720 × 2.0 = 1440.
        maxHeight = (int) ((double) parallaxView.getWidth() / parallaxViewRatio
                * ((ratio > MIN_RATIO) ? ratio : MIN_RATIO));
    }

    private interface TouchHandler {
        public void onTouch(MotionEvent event);
    }

    private interface OverScrollHandler {
        public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                    int maxOverScrollY, boolean isTouchEvent);
    }

    public void setmRefreshLayoutDelegate(RefreshDelegate mRefreshLayoutDelegate) {
        this.refreshDelegate = mRefreshLayoutDelegate;
    }

    public interface RefreshDelegate {
        public void onRefresh();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked. The bounce code needs it to be set before any edge
        // drag.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    /**
     * Routes each event to the pull listener. Moves are forwarded only while scrolled below the
     * top, so dragging at offset 0 is left to the header logic.
     */
    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchListener.onPullStart(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() > 0) {
                    touchListener.onPullMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchListener.onPullRelease(event);
                break;
            default:
                break;
        }
    }

    public void restoreContentPosition() {
        // Starts a 200 ms translate animation, then snaps the content back to the recorded bounds.
        // The rect must be read before it is emptied, which lets the next edge drag record fresh
        // bounds.
        TranslateAnimation anim = new TranslateAnimation(0, 0,
                contentView.getTop(), originalRect.top);
        anim.setDuration(200);
        contentView.startAnimation(anim);
        contentView.layout(originalRect.left, originalRect.top,
                originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    public boolean isContentMoved() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        // exceed is the largest scroll offset. For example, content of 2000 px in a 1200 px view
        // gives 800.
        int exceed = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == exceed;
    }

    public interface PullTouchListener {
        public void onPullStart(MotionEvent event);

        public void onPullMove(MotionEvent event);

        public void onPullRelease(MotionEvent event);

    }
}
