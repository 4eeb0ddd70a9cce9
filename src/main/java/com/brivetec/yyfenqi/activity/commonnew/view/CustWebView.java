/*
 * Bridge web view mirroring CustScrollView for the top edge: when a gesture starts with the page
 * at scroll 0 and the finger moves down more than 2 pixels, it stops handling the gesture and lets
 * the parent intercept until the next ACTION_DOWN.
 */
package com.brivetec.yyfenqi.activity.commonnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renbera.ui.jsbridge.BridgeWebView;

public class CustWebView extends BridgeWebView {

    boolean atTop = true;
    float downY = 0;
    boolean allowIntercept = true;

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        //这里先判断是否到顶或到底了
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
            allowIntercept = true;
            atTop = isAtTop();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            //如果本身已经处于可以拦截状态，直接返回，解决边缘到底情况
            if(!allowIntercept){
                this.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // E.g. down at rawY 400 and a move to 405 gives 5 > 2, so a pull at the top goes to
            // the parent.
            if (atTop && e.getRawY() - downY > 2) {//这里加了几像素的判断，避免因小误差造成的不正常
                allowIntercept = false;
                this.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }

        this.getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        return super.dispatchTouchEvent(e);

    }

    private boolean isAtTop() {
        if (getScrollY() == 0) {
            return true;
        }
        return false;
    }
}
