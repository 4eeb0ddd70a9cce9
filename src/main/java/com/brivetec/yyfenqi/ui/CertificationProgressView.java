/*
 * Draws a horizontal row of step icons joined by a line. Steps before the current one are drawn as
 * complete, the current one as in progress and later ones as not started. init() reads the step
 * count, the current step, the line width and two colours from XML attributes, then decodes three
 * bitmaps; the tallest bitmap fixes the view's height. onMeasure() derives the spacing between
 * steps from the measured width, and onDraw() uses that spacing to place both the coloured line
 * and each icon. setStep() changes the current step and requests a redraw.
 */
package com.brivetec.yyfenqi.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.ResourceIds.Styleable;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CertificationProgressView extends View{
    private static final String TAG = CertificationProgressView.class.getSimpleName();

    private Context context;

    private int width;
    private int height;

    /**
     * Indexed by state: 0 is the in-progress icon, 1 is not started and 2 is complete. iconSizes
     * holds the matching sizes at the same indexes.
     */
    private Bitmap[] icons = new Bitmap[3];
    private ImageSize iconSizes[] = new ImageSize[3];

    private int inactiveColor;
    private int activeColor;

    // 横线宽度
    private int strokeWidth;

    // 画笔
    private Paint iconPaint;
    private Paint linePaint;

    /**
     * Must be at least 2, because onMeasure divides by stepCount - 1.
     */
    private int stepCount;
    // 代表有多少已经完成
    private int currentStep;

    private int stepSpacing;

    private int maxIconWidth;
    private int maxIconHeight;

    public CertificationProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public CertificationProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CertificationProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public CertificationProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // 初始化属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.CertificationProgressView);

        // 默认4步,第一步完成
        stepCount = typedArray.getInteger(0, 4);
        // The attribute counts from 1, while currentStep is a 0-based index. The default of 1
        // therefore becomes 0, the first step.
        currentStep = typedArray.getInteger(1, 1) - 1;

        strokeWidth = typedArray.getDimensionPixelOffset(2, 0);

        Resources res = context.getResources();
        Bitmap activeIcon = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.certifi_processing);
        Bitmap baseIcon = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.certifi_unstarted);
        Bitmap highlightIcon = NBSBitmapFactoryInstrumentation.decodeResource(res, R.drawable.certifi_complete);
        ImageSize iconSize1 = new ImageSize();
        iconSize1.height = activeIcon.getHeight();
        iconSize1.width = activeIcon.getWidth();
        ImageSize iconSize2 = new ImageSize();
        iconSize2.height = baseIcon.getHeight();
        iconSize2.width = baseIcon.getWidth();
        ImageSize iconSize3 = new ImageSize();
        iconSize3.height = highlightIcon.getHeight();
        iconSize3.width = highlightIcon.getWidth();
        iconSizes[0] = iconSize1;
        iconSizes[1] = iconSize2;
        iconSizes[2] = iconSize3;
        // Picks the tallest of the three icons. For heights 48, 40 and 44 the first branch runs
        // and gives 48. The widest icon is found the same way below.
        if (iconSize1.height > iconSize2.height) {
            maxIconHeight = iconSize1.height > iconSize3.height ? iconSize1.height : iconSize3.height;
        } else {
            maxIconHeight = iconSize2.height > iconSize3.height ? iconSize2.height : iconSize3.height;
        }

        if (iconSize1.width > iconSize2.width) {
            maxIconWidth = iconSize1.width > iconSize3.width ? iconSize1.width : iconSize3.width;
        } else {
            maxIconWidth = iconSize2.width > iconSize3.width ? iconSize2.width : iconSize3.width;
        }

        icons[0] = activeIcon;
        icons[1] = baseIcon;
        icons[2] = highlightIcon;

        inactiveColor = typedArray.getColor(3, Color.parseColor("#ececec"));
        activeColor = typedArray.getColor(4, Color.parseColor("#00b8ff"));
        typedArray.recycle();
        // 初始化画笔
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setAntiAlias(true);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        // The height from the measure spec is ignored, so the view is always exactly as tall as
        // its tallest icon.
        height = maxIconHeight;
        setMeasuredDimension(width, height);
        // 计算每一步的宽度
        stepSpacing = width / (stepCount - 1);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制没有过的线段
        linePaint.setColor(inactiveColor);
        // The grey track runs between the centres of a widest-size icon placed at each end, so the
        // icons drawn afterwards cover both of its ends.
        canvas.drawLine(maxIconWidth / 2, height / 2, width - maxIconWidth / 2, height / 2, linePaint);

        // 绘制经过的线段
        linePaint.setColor(activeColor);
        // The coloured part of the line ends at the current step's position. With currentStep 2
        // and a spacing of 200, it stops at x 400.
        canvas.drawLine(maxIconWidth/2, height/2, stepSpacing * currentStep, height/2, linePaint);

        // 绘制icon
        for (int i = 0; i < stepCount; i ++) {
            if (i < currentStep) {
                // The first icon is left-aligned at 0, the last is right-aligned to width, and
                // each inner icon is centred on stepSpacing * i. For example, a 40 px icon at i =
                // 1 with a spacing of 200 starts at 180. Every icon is also centred vertically.
                int left = i == 0 ? 0 : (i == stepCount - 1 ?  (width - iconSizes[2].width) : (stepSpacing * i - iconSizes[2].width / 2));
                canvas.drawBitmap(icons[2],left, height/2 - iconSizes[2].height/2,iconPaint);
            } else if (i > currentStep) {
                int left = i == 0 ? 0 : (i == stepCount - 1 ?  (width - iconSizes[1].width) : (stepSpacing * i - iconSizes[1].width / 2));
                canvas.drawBitmap(icons[1], left, height/2 - iconSizes[1].height/2,iconPaint);
            } else {
                int left = i == 0 ? 0 : (i == stepCount - 1 ?  (width - iconSizes[0].width) : (stepSpacing * i - iconSizes[0].width / 2));
                canvas.drawBitmap(icons[0], left, height/2 - iconSizes[0].height/2,iconPaint);
            }
        }
    }

    public class ImageSize {
        public int height;
        public int width;
    }

    public void setStep(int step) {
        // The argument counts from 1, like the XML attribute. postInvalidate() allows this to be
        // called off the UI thread, and the spacing stays as it is because only currentStep
        // changes.
        currentStep = step - 1;
        postInvalidate();
    }

}
