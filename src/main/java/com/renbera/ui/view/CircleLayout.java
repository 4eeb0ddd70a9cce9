/*
 * Lays children out evenly around a circle and draws a thin stroked circle of the same radius at
 * the view's center. The radius comes from styled attribute index 0, with a default of 20 px. The
 * angular offset in degrees comes from index 1 and rotates the whole ring. onMeasure accepts the
 * parent's sizes, measures the children and stores the center that onDraw uses, and onLayout then
 * places each child; a lone child is simply centered.
 */
package com.renbera.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.AppResources.Styleable;

public class CircleLayout extends ViewGroup {
    // 半径
    private float radius;
    private Paint paint = new Paint();

    private int centerX = 0;
    private int centerY = 0;
    private int angleStep;
    /**
     * Degrees added to every child's angle; setOffset does not request a layout, so a new value
     * applies at the next layout pass.
     */
    private double offset;

    public CircleLayout(Context context) {
        this(context, null);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // ViewGroup skips onDraw by default; without this the circle outline would never be drawn.
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleable.CircleLayout);
        radius = a.getDimension(0, 20);
        offset = a.getFloat(1, 0);
        // Translucent white outline, with the alpha given by the first two hex digits.
        paint.setColor(Color.parseColor("#2DFFFFFF"));
        paint.setStrokeWidth(UiHelper.dpToPx(getContext(), 2));
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStyle(Paint.Style.STROKE); // 空心

        System.out.println("radius:" + radius);
        a.recycle();
    }


    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // These are the right and bottom content edges relative to l and t, so (width -
        // paddingLeft - childWidth) / 2 + paddingLeft centers a child between the paddings.
        int width = r - l - paddingRight;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int height = b - t - paddingBottom;

        if (count < 1) {
            return;
        }
        // Integer division rounds angleStep down; the positions below use the exact 360.0 / count
        // step so the gaps stay equal.
        angleStep = 360 / count;
        System.out.println(Math.cos(0));
        for (int i = 0; i < count; i++) {
            View localView = getChildAt(i);
            // GONE children are still included in count, so their angular slot stays empty instead
            // of the others spreading out.
            if (localView.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = localView.getMeasuredWidth();
            int childHeight = localView.getMeasuredHeight();
            if (count == 1) {
                final int x = (width - paddingLeft - childWidth) / 2
                        + paddingLeft;
                final int y = (height - paddingTop - childHeight) / 2
                        + paddingTop;
                localView.layout(x, y, x + childWidth, y + childHeight);
            } else {
                // 子控件沿半径为radius的圆均匀分布
                final int x = (int) ((width - paddingLeft - childWidth) / 2
                        + paddingLeft
                        - (radius * Math.sin((i * 360.0 / count + offset) * Math.PI
                        / 180)));
                // Angles are measured from the top: with 4 children and an offset of 0, child 0
                // (sin 0, cos 1) sits radius px above center and child 1 (90°) sits radius px left
                // of center, so the ring runs counter-clockwise.
                final int y = (int) ((height - paddingTop - childHeight) / 2
                        + paddingTop
                        - (radius * Math.cos((i * 360.0 / count + offset) * Math.PI
                        / 180)));
                localView.layout(x, y, x + childWidth, y + childHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are used whatever the mode, so wrap_content fills all available space.
        setMeasuredDimension(widthSize, heightSize);
        // The drawn circle uses the plain half-size, while children are centered between the
        // paddings, so the two coincide only when left and right (and top and bottom) paddings are
        // equal.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }
}
