package com.renbera.ui.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with two thumbs that mark a low and a high value between a minimum and a
 * maximum; the part between them is highlighted. The range can be cut into equal steps that the
 * thumbs snap to. Every change of the high value is reported to the listener.
 */
public class RangeSeekBar extends View {

    /** Told of every change of the high value. */
    public interface OnRangeChangedListener {
        /**
         * @param percent    where the high value sits in the range, 0 to 1
         * @param value      the high value, rounded
         * @param isFromUser 1 when the user dragged a thumb, 0 when set in code
         */
        void onRangeChanged(RangeSeekBar seekBar, float percent, int value, int isFromUser);
    }

    private static final int LINE_COLOR = Color.parseColor("#e5e5e5");
    private static final int PROGRESS_COLOR = Color.parseColor("#f55e5e");
    private static final int THUMB_BORDER_COLOR = Color.parseColor("#cccccc");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private float min = 0;
    private float max = 100;
    private float reserve = 0;
    private int cells = 0;
    private float low = 0;
    private float high = 100;
    /** 1 while dragging the low thumb, 2 while dragging the high one, 0 otherwise. */
    private int dragging = 0;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * @param reserve the smallest gap kept between the two values
     * @param cells   number of equal steps the range is cut into; 0 or less means no steps
     */
    public void setRange(float min, float max, int reserve, int cells) {
        this.min = min;
        this.max = Math.max(min, max);
        this.reserve = Math.max(0, reserve);
        this.cells = cells;
        setValue(low, high);
    }

    public void setValue(float low, float high) {
        this.low = snap(Math.max(min, Math.min(low, max)));
        this.high = snap(Math.max(this.low + reserve, Math.min(high, max)));
        this.high = Math.min(this.high, max);
        invalidate();
        notifyListener(0);
    }

    private float snap(float value) {
        if (cells <= 0 || max <= min) {
            return value;
        }
        float step = (max - min) / cells;
        return min + Math.round((value - min) / step) * step;
    }

    private float percentOf(float value) {
        return max > min ? (value - min) / (max - min) : 0;
    }

    private void notifyListener(int fromUser) {
        if (listener != null) {
            listener.onRangeChanged(this, percentOf(high), Math.round(high), fromUser);
        }
    }

    private float thumbRadius() {
        return Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), (int) (24 * density)) / 2f;
    }

    private float lineLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float lineRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(float value) {
        return lineLeft() + percentOf(value) * (lineRight() - lineLeft());
    }

    private float valueAt(float x) {
        float width = lineRight() - lineLeft();
        float percent = width > 0 ? Math.max(0, Math.min(1, (x - lineLeft()) / width)) : 0;
        return min + percent * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (30 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float lineHeight = 4 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LINE_COLOR);
        canvas.drawRect(lineLeft(), centerY - lineHeight / 2, lineRight(), centerY + lineHeight / 2, paint);
        paint.setColor(PROGRESS_COLOR);
        canvas.drawRect(xOf(low), centerY - lineHeight / 2, xOf(high), centerY + lineHeight / 2, paint);
        drawThumb(canvas, xOf(low), centerY);
        drawThumb(canvas, xOf(high), centerY);
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        float radius = thumbRadius();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, radius - density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(THUMB_BORDER_COLOR);
        canvas.drawCircle(x, y, radius - density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit on the same spot, the one that can
                // still move that way is taken.
                float toLow = Math.abs(x - xOf(low));
                float toHigh = Math.abs(x - xOf(high));
                if (toLow < toHigh || (toLow == toHigh && x < xOf(low))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = snap(valueAt(x));
        if (dragging == 1) {
            low = Math.max(min, Math.min(value, high - reserve));
            invalidate();
        } else if (dragging == 2) {
            float newHigh = Math.min(max, Math.max(value, low + reserve));
            if (newHigh != high) {
                high = newHigh;
                invalidate();
                notifyListener(1);
            }
        }
    }
}
