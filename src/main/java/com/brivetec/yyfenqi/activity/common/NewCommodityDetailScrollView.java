/*
 * ScrollView that forwards every scroll change to an optional listener and tracks whether the
 * content is held at its top or bottom edge. overScrollBy caps over-scroll at one pixel each way,
 * so reaching an edge produces a clamped over-scroll. onOverScrolled turns that into the atTop and
 * atBottom flags and fires the edge listener.
 */
package com.brivetec.yyfenqi.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class NewCommodityDetailScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;
	private ScanScrollListener scanListener;

	private boolean atTop = true; // 是否滚动到了顶部
	private boolean atBottom = false; // 是否滚动到了底部

	public NewCommodityDetailScrollView(Context context) {
		super(context);
	}

	public NewCommodityDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrolled(NewCommodityDetailScrollView.this, x, y, oldx, oldy);
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The caller's limits are replaced with 1. That is enough for onOverScrolled to report
		// clamping at the edges while the content barely moves past them.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 1, 1, isTouchEvent);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// At scroll position 0 the clamp flag marks the top; at any other position it marks the
		// bottom. For example, pulling down at y 0 gives clampedY true, so atTop becomes true and
		// atBottom false.
		if (scrollY == 0) {
			atTop = clampedY;
			atBottom = false;
		} else {
			atTop = false;
			atBottom = clampedY;
		}
		dispatchEdgeEvent();
	}

	/**
	 * Fires at most one callback per over-scroll, preferring the top edge; when neither flag is
	 * set, nothing is called.
	 */
	private void dispatchEdgeEvent() {
		if (atTop) {
			if (scanListener != null) {
				scanListener.onReachTop();
			}
		} else if (atBottom) {
			if (scanListener != null) {
				scanListener.onReachBottom();
			}
		}
	}

	public boolean isAtTop() {
		return atTop;
	}

	public boolean isAtBottom() {
		return atBottom;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setScanScrollChangedListener(ScanScrollListener scanScrollChangedListener) {
		this.scanListener = scanScrollChangedListener;
	}

	public interface ScrollViewListener {
		void onScrolled(View scrollView, int x, int y, int oldx, int oldy);
	}

	public interface ScanScrollListener {
		void onReachTop();

		void onReachBottom();
	}
}
