package com.brivetec.yyfenqi.activity.user.model;

import android.content.Context;
import android.util.AttributeSet;

import com.brivetec.yyfenqi.activity.commonnew.view.DragLayout;

/**
 * Product page over a details pane: pulling up at the end of the top content (first child) opens
 * the details (second child), pulling down at the top of the details closes them again. The
 * listener hears each change of state.
 */
public class SlideDetailsLayout extends DragLayout {

    private OnSlideDetailsListener onSlideDetailsListener;

    public SlideDetailsLayout(Context context) {
        super(context);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener onSlideDetailsListener) {
        this.onSlideDetailsListener = onSlideDetailsListener;
    }

    @Override
    protected void onPageChanged(boolean nextPage) {
        if (onSlideDetailsListener != null) {
            onSlideDetailsListener.onSlideStateChanged(nextPage ? SlideState.OPEN : SlideState.CLOSE);
        }
    }

    public enum SlideState {
        CLOSE, OPEN
    }

    public interface OnSlideDetailsListener {
        void onSlideStateChanged(SlideState state);
    }
}
