package com.renbera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A 6-digit payment password field drawn as a row of boxes, with a dot in each box that holds a
 * digit. Only digits are accepted and at most six of them; the text itself is never drawn.
 */
public class PayPasswordEditText extends EditText {

    private static final int LENGTH = 6;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PayPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            // Without a background of its own the field is plain white behind the boxes.
            setBackgroundColor(Color.WHITE);
        }
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#cccccc"));
        dotPaint.setColor(Color.parseColor("#323232"));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Digits are only ever added or removed at the end.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderPaint.getStrokeWidth() / 2;
        float cell = (getWidth() - 2 * half) / LENGTH;
        float height = getHeight() - 2 * half;
        float dotRadius = Math.min(cell, height) / 8;
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = half + i * cell;
            box.set(left, half, left + cell, half + height);
            canvas.drawRect(box, borderPaint);
            if (i < filled) {
                canvas.drawCircle(box.centerX(), box.centerY(), dotRadius, dotPaint);
            }
        }
    }
}
