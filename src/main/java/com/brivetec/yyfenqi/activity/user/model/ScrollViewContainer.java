package com.brivetec.yyfenqi.activity.user.model;

import android.content.Context;
import android.util.AttributeSet;

import com.brivetec.yyfenqi.activity.commonnew.view.DragLayout;

/**
 * Flash-sale page over its web details: pulling up at the end of the top content (first child)
 * slides the details (second child) in and asks the callback to fill them; pulling down at their
 * top slides back.
 */
public class ScrollViewContainer extends DragLayout {

    private ScrollViewContainerCallback callback;

    public ScrollViewContainer(Context context) {
        super(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollviewcontainercallback(ScrollViewContainerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPageChanged(boolean nextPage) {
        if (nextPage && callback != null) {
            callback.refreshDetailWeb();
        }
    }

    public interface ScrollViewContainerCallback {
        void refreshDetailWeb();
    }
}
