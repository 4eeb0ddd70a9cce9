/*
 * Draws an on/off switch and flips it on tap: the click listener calls setOn with the opposite
 * state, which stores it and invalidates, so onDraw repaints the track colour and knob side from
 * that one field. onMeasure asks for 51 by 31 dp within what the parent allows.
 */
package com.renbera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob; a tap flips it. Off is a grey
 * track with the knob on the left, on is a green track with the knob on the right.
 */
public class ShSwitchView extends View {

    private static final int ON_COLOR = Color.parseColor("#4cd964");
    private static final int OFF_COLOR = Color.parseColor("#e5e5e5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on = false;

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOn(!on);
            }
        });
    }

    public void setOn(boolean on) {
        this.on = on;
        // Without this redraw the view would keep showing the old state until something else
        // repainted it.
        invalidate();
    }

    public boolean isOn() {
        return on;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the height makes the track ends semicircles and puts the knob centre one radius in
        // from either end; at density 2, a 62 px tall track gives radius 31.
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(on ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);

        // With height 62 the inset is 3.875, so the knob radius is 27.125 and a thin ring of track
        // colour shows around it.
        float inset = height / 16;
        float knobX = on ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, track.centerY(), radius - inset, paint);
    }
}
