/*
 * Scroll view that hands a vertical gesture to its parent once the content is scrolled to the
 * bottom and the finger keeps moving upward. Each ACTION_DOWN records the start Y, resets the
 * hand-off flag and tests for the bottom; ACTION_MOVE then checks the distance, and the flag's
 * value is passed to requestDisallowInterceptTouchEvent on every event this view still handles.
 */
package com.brivetec.yyfenqi.activity.commonnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustScrollView extends ScrollView {

    boolean atBottom = true;
    float downY = 0;
    /**
     * True while this view keeps the gesture; once false it stays false until the next
     * ACTION_DOWN, and every later move returns false so the parent handles it.
     */
    boolean allowIntercept = true;
    /**
     * -1 means the range has not been measured yet.
     */
    int scrollRange = -1;

    public CustScrollView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustScrollView(Context context) {
        this(context, null);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        //这里先判断是否到顶或到底了
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
            allowIntercept = true;
            // scrollRange is measured again on every down, so content height changes are seen.
            // For example, with range 2000 and height 800, scrollY 1198 already counts as
            // bottom.
            scrollRange = computeVerticalScrollRange();
            if (scrollRange > 0 && getScrollY() + getMeasuredHeight() >= scrollRange - 2) {//+2免得有时候因为小数差一点点出问题
                atBottom = true;
            } else {
                atBottom = false;
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            //如果本身已经处于可以拦截状态，直接返回，解决边缘到底情况
            if(!allowIntercept){
                this.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // E.g. down at rawY 900 and a move to 895 gives 5 > 2, so at the bottom the parent
            // takes over.
            if (atBottom && downY - e.getRawY() > 2) {//这里加了几像素的判断，避免因小误差造成的不正常
                allowIntercept = false;
                this.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }

        this.getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        return super.dispatchTouchEvent(e);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Measured here on the first scroll; refreshed again on every ACTION_DOWN.
        if (scrollRange < 0) {
            scrollRange = computeVerticalScrollRange();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
