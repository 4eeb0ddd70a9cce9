/*
 * Extends the parallax scroll view so that a single registered listener is told the horizontal and
 * vertical offsets on each scroll change. The listener runs after the superclass has recorded the
 * offset and adjusted the header.
 */
package com.brivetec.yyfenqi.ui;

import android.content.Context;
import android.util.AttributeSet;

public class ObservableScrollView extends ParallaxScollView {

	public static final int MAX_SIZE = 16;

	private static final int MIN_OFFSET = 40;

	public static final int MODE_DEFAULT = 1;
	private ScrollListener scrollListener;

	public ObservableScrollView(Context context) {
		super(context, null);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass must run first because it updates the stored scrollY and the header size
		// that the listener may rely on.
		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null) {
			scrollListener.onScroll(l, t);
		}
	}

	public interface ScrollListener {
		public void onScroll(int cx, int cy);
	}

	/**
	 * Holds at most one listener. Setting another replaces it, and null turns the callbacks off.
	 */
	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
