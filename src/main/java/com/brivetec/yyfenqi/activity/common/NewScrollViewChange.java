/*
 * ScrollView that forwards each scroll change to one optional listener. It passes zero as the
 * maximum over-scroll distance, so the content cannot be pulled past its edges.
 */
package com.brivetec.yyfenqi.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class NewScrollViewChange extends ScrollView {

	/**
	 * Null until setScrollViewListener is called; until then scroll changes are not forwarded.
	 */
	private ScrollListener scrollListener = null;

	public NewScrollViewChange(Context context) {
		super(context);
	}

	public NewScrollViewChange(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			scrollListener.onScrolled(NewScrollViewChange.this, x, y, oldx, oldy);
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Both over-scroll limits are replaced with 0, overriding whatever values the caller
		// passes.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 0, 0, isTouchEvent);
	}

	public void setScrollViewListener(ScrollListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	public interface ScrollListener {
		void onScrolled(View scrollView, int x, int y, int oldx, int oldy);
	}
}
