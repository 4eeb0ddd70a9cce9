/*
 * A HorizontalScrollView that takes over a touch stream only when its own interception logic and a
 * gesture detector both agree. The detector's scroll callback reports true only for moves that are
 * more horizontal than vertical, so vertical drags stay with the child views. Each constructor
 * builds the detector and turns off the fading edges.
 */
package com.renbera.ui.scrollviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 自定义横向scrollview 只支持水平滚动的手势 垂直方向滚动被过滤
 */
public class MyScroolView extends HorizontalScrollView {

	float x;
	float y;
	private GestureDetector gestureDetector;
	View.OnTouchListener touchListener;
	
	public MyScroolView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context,new HorizontalScrollListener());
		this.setFadingEdgeLength(0);
	}

	public MyScroolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,new HorizontalScrollListener());
		this.setFadingEdgeLength(0);
	}

	public MyScroolView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context,new HorizontalScrollListener());
		this.setFadingEdgeLength(0);
	}

	class HorizontalScrollListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * 默认水平滚动
		 */
		@Override
        public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY) {  
            // The distances are the change since the previous scroll callback; for example
            // distanceX=8, distanceY=3 returns true, while equal values return false.
            if (Math.abs(distanceY) < Math.abs(distanceX))  
                return true;  
            return false; 
        }
    }    

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Because && short-circuits, the detector only sees events for which the superclass
		// already wants to intercept.
		return super.onInterceptTouchEvent(event)&&gestureDetector.onTouchEvent(event);

	}
}
