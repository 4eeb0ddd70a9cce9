/*
 * Extends the parallax list view so that a single registered listener hears about every scroll
 * change. The listener gets the horizontal and vertical offsets after the parent class has done
 * its own header shrinking for the same change.
 */
package com.brivetec.yyfenqi.ui;

import android.content.Context;
import android.util.AttributeSet;

public class ObservableScrollListView extends ParallaxScollListView {
	public static final int MAX_SIZE = 16;

	private static final int ITEM_HEIGHT = 40;

	public static final int MODE_DEFAULT = 1;
	private ScrollListener scrollListener;

	public ObservableScrollListView(Context context) {
		super(context, null);
	}

	public ObservableScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ObservableScrollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first so that its recorded scrollY and the header height are already
		// updated when the listener sees the new offsets.
		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null) {
			scrollListener.onScroll(l, t);
		}
	}

	public interface ScrollListener {
		public void onScroll(int cx, int cy);
	}

	/**
	 * Only one listener is kept. A later call replaces the earlier one, and passing null stops the
	 * callbacks.
	 */
	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
