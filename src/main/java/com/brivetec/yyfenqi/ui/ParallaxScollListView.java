/*
 * Builds a list with a stretchable header view. Pulling down at the top of the list grows the
 * header, pushing up shrinks it back, and releasing animates it back to its resting height.
 * Overscroll deltas reach the header through the overScrollBy hook, and touch-up events start a
 * height animation. A rotating arrow image tracks the stretch, and the refresh delegate fires when
 * the pull passed a fixed angle. The header limits come from the first layout, so setParallaxView
 * must be called before events arrive.
 */
package com.brivetec.yyfenqi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.agreement.BitmapUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ParallaxScollListView extends ListView {

	public static final double MIN_RATIO = 1.0;
	public static final double MAX_RATIO = 2.0;
	/**
	 * Last vertical offset from onScrollChanged. The overscroll handler and updateRotateView read
	 * it to act only when the list is at its top.
	 */
	int scrollY;
	private double zoomRatio;
	private View parallaxView;
	/**
	 * -1 means the limits are not computed yet. computeHeightLimits fills them once.
	 */
	private int maxHeight = -1;
	private int minHeight = -1;
	private int defaultHeight = 0;
	/**
	 * Until the limits are computed, maxHeight is -1, so the first check fails and every
	 * overscroll passes through unchanged.
	 */
	private OverScrollHandler overScrollHandler = new OverScrollHandler() {
		@Override
		public boolean onOverScroll(final int deltaX, int deltaY, final int scrollX,
				final int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			/*
			 * How much of deltaY should actually be added to the ParallaxView
			 * height?
			 */
			if(parallaxView.getHeight() <= maxHeight && isTouchEvent){
				// When pulling down at the top, only half the drag is applied. For example, deltaY
				// -30 gives an addition of -15, so a 200 px header becomes 215 px, capped at
				// maxHeight.
				if(deltaY < 0 && ParallaxScollListView.this.scrollY == 0){
					int addition = deltaY / 2;
					if ((parallaxView.getHeight() - addition) >= minHeight) {
						parallaxView.getLayoutParams().height =  (parallaxView.getHeight()
								- addition < maxHeight) ? parallaxView
								.getHeight() - addition : maxHeight;
						updateRotateView();
						// Now perform layout of child view, or it won't have
						// changed coordinates
						parallaxView.requestLayout();
					}
				}else{
					// This branch covers pushing up at the top. The header shrinks by the full
					// delta down to minHeight, and it returns true so the list itself does not
					// scroll while the header is still taller than its rest height.
					if(parallaxView.getHeight() > minHeight && ParallaxScollListView.this.scrollY == 0){
						parallaxView.getLayoutParams().height =  (parallaxView.getHeight() - deltaY > minHeight) ? parallaxView.getHeight() - deltaY : minHeight;
						updateRotateView();
						// Now perform layout of child view, or it won't have
						// changed coordinates
						parallaxView.requestLayout();
						return true;
					}
				}
			}
			return false;
		}

	};

	private ImageView rotateView;
	private RefreshDelegate refreshDelegate;

	public ParallaxScollListView(Context context) {
		super(context);
		loadDefaultHeight(context);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDefaultHeight(context);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs,
                                 int defStyle) {
		super(context, attrs, defStyle);
		loadDefaultHeight(context);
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

	/**
	 * Decodes the arrow drawable on each call and rotates it by getDegree. The arrow is only shown
	 * once the header is more than 50 px over minHeight.
	 */
	private void updateRotateView(){
		if (rotateView != null&& scrollY <= 0) {
			Bitmap arrowBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext()
					.getResources(), R.drawable.loading0_1);
			int degree = getDegree();
			rotateView.setImageBitmap(BitmapUtil.rotateBitmap(
					degree, arrowBitmap));
			if(parallaxView.getLayoutParams().height  >minHeight + 50){
				rotateView.setVisibility(View.VISIBLE);
			}else{
				rotateView.setVisibility(View.GONE);
			}
		}
	}
	private int getDegree(){
		// Converts the stretch into degrees. A header 180 px above minHeight gives 120, which is
		// the refresh threshold.
		return (int) ((parallaxView.getLayoutParams().height - minHeight)  / 1.5);
	}

	public void loadDefaultHeight(Context context){
		defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.size_default_height);
	}

	/**
	 * The limits are computed after layout so that the parallax view has a real size.
	 * computeHeightLimits ignores later calls.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		computeHeightLimits(zoomRatio);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// If the handler consumed the delta, the superclass overscroll is skipped entirely.
		boolean overScrollHandled = overScrollHandler.onOverScroll(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		return overScrollHandled ?
                true :
                super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		this.scrollY = t;
		View parent = (View) parallaxView.getParent();
		// When the header's parent has moved above the top padding while the list is at offset 0,
		// the header shrinks by that gap, never below minHeight. The parent is then laid back at
		// top 0. For example, with padding 0, a parent top of -20 and a header of 300 px, the
		// header becomes 280 px.
		if (parent.getTop() < getPaddingTop()
				&& parallaxView.getHeight() > minHeight && scrollY == 0) {
			parallaxView.getLayoutParams().height = Math.max(
					parallaxView.getHeight()
							- (getPaddingTop() - parent.getTop()), minHeight);
			updateRotateView();
			Log.e("dddd", "onScrollChanged setRotateDegree");
			parent.layout(parent.getLeft(), 0, parent.getRight(),
					parent.getHeight());
			parallaxView.requestLayout();
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The release listener sees every event before the list's own handling, which still runs.
		touchListener.onTouch(ev);
		return super.onTouchEvent(ev);
	}

	/**
	 * Animates a view's height from its height at construction to the target. For example,
	 * starting at 380 with a target of 200 gives a delta of -180. Halfway through, the height is
	 * 200 + 90 = 290.
	 */
	public class HeightAnimation extends Animation {

		View view;
		int targetHeight;
		int startHeight;
		int heightDelta;

		// Height to where we want to animate
		// The view we are going to animate
		protected HeightAnimation(View v, int targetH) {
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

	private TouchListener touchListener = new TouchListener() {
		@Override
		public void onTouch(MotionEvent event) {
			// The condition minHeight - 1 < height means the header is at or above its rest
			// height, so every release at rest height or above animates it back over 300 ms.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& minHeight - 1 < parallaxView.getHeight()) {
				HeightAnimation heightAnim = new HeightAnimation(parallaxView,
						minHeight);
				heightAnim.setDuration(300);
				// The angle is taken before the animation shrinks the header, so the refresh
				// decision reflects how far the user pulled at release.
				final int degree = getDegree();
				heightAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						if(degree >= 120){// 120为角度值
							if(refreshDelegate != null){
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
	};

	/**
	 * Runs once. It takes the header's current height as the rest height, falling back to the
	 * dimension resource when the view has not been sized.
	 */
	private void computeHeightLimits(double ratio) {
		if (minHeight != -1 || parallaxView  == null) {
			return;
		}
		
		minHeight = parallaxView .getHeight();
		
		if (minHeight <= 0) {
			minHeight = defaultHeight ;
		}
		
		double parallaxViewRatio = (double) parallaxView .getWidth()
				/ (double) parallaxView .getWidth();
		// The ratio divides width by width, so for a nonzero width maxHeight is the width times
		// the zoom ratio, with ratios under 1.0 raised to 1.0. For example, width 720 and ratio
		// 1.5 give 1080.
		maxHeight =  (int) ((double) parallaxView .getWidth() / parallaxViewRatio
				* ((ratio > MIN_RATIO) ? ratio : MIN_RATIO));
	}

	private interface TouchListener {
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
	/**
	 * Called when a release animation ends after a pull of at least 120 degrees.
	 */
	public interface RefreshDelegate{
		public void onRefresh();
	}
}
