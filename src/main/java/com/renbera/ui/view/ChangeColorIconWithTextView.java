package com.renbera.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.AppResources.Styleable;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ChangeColorIconWithTextView extends View {

    // 图标图案
    private Bitmap icon;
    private Bitmap selectedIcon;

    // 图标绘制范围
    private Rect iconBounds;

    // 文本大小
    private int textSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());

    // 文本、文本颜色
    private String text = "\u7406\u8d22";
    private int textColor =  0xff45c01a;

    // 文本绘制范围
    private Rect textBounds = new Rect();
    // 文本画笔
    private Paint textPaint;

    //徽章画笔
    private Paint badgePaint;

    private int msgCount;
    // 选中程度 超过一半切换图片
    private float iconAlpha = 0;

    private static final String INSTANCE_STATE_KEY = "instance_state";
    private static final String ALPHA_STATE_KEY = "state_alpha";

    public ChangeColorIconWithTextView(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the attributes and creates both paints, which onDraw and the
     * text methods use.
     */
    public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //徽章
        badgePaint = new Paint();

        // 获取自定义样式属性
        TypedArray a = context.obtainStyledAttributes(attrs,
                Styleable.ChangeColorIconView);

        // 获取属性个数
        int n = a.getIndexCount();

        // Only attributes set in XML are visited; indexes 0 to 4 are positions in
        // Styleable.ChangeColorIconView. The icon attributes must be BitmapDrawables or the cast
        // fails.
        for (int i = 0; i < n; i++) {
            int attrId = a.getIndex(i);
            switch (attrId) {
                case 0:
                    BitmapDrawable selectDrawable =
                            (BitmapDrawable) a.getDrawable(attrId);
                    selectedIcon = selectDrawable.getBitmap();
                    break;

                case 1:
                    BitmapDrawable drawable =
                            (BitmapDrawable) a.getDrawable(attrId);
                    icon = drawable.getBitmap();
                    break;
                case 2:
                    textColor = a.getColor(attrId, 4571162);
                    break;
                case 3:
                    text = a.getString(attrId);
                    break;
                case 4:
                    textSize = (int) a.getDimension(
                            attrId, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                    10, getResources().getDisplayMetrics()));
                    break;
            }
        }
        // The TypedArray must not be read after recycling.
        a.recycle();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xff777777);
        // 获取文本范围
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The icon must be set before the first measure.
        int bitmapWidth = icon.getWidth();
        int bitmapHeight = icon.getHeight();

        int x = getMeasuredWidth() / 2 - bitmapWidth / 2;
        // Centers the icon and text as one block. Example: height 100, text height 20, icon width
        // 40 gives y = 40 - 20 = 20.
        int y = (getMeasuredHeight() - textBounds.height()) / 2 - bitmapWidth / 2;
        iconBounds = new Rect(x, y, bitmapWidth + x, bitmapHeight + y);
    }


    protected void onDraw(Canvas canvas) {
        // Maps iconAlpha from 0..1 to 0..255. Example: 0.5 gives ceil(127.5) = 128, which is past
        // the threshold, so the selected icon is drawn.
        int alpha = (int) Math.ceil(iconAlpha * 255);

        if (alpha < 125) {
            canvas.drawBitmap(icon, null, iconBounds, null);
        } else {
            canvas.drawBitmap(selectedIcon, null, iconBounds, null);
        }

        badgePaint.setColor(Color.parseColor("#f55e5e"));
        badgePaint.setAntiAlias(true);//设置是否抗锯齿
        //当消息个数大于0的时候显示徽章
        if(msgCount>0) {
            // Badge radius is 5dp, centered 5dp right of the icon's right edge, level with its
            // top.
            canvas.drawCircle(iconBounds.left + iconBounds.width() + UiHelper.dpToPx(ActivityStack.getApplication(), 5), iconBounds.top, UiHelper.dpToPx(ActivityStack.getApplication(), 5), badgePaint);
        }
            setupTargetBitmap(alpha);
        // The normal text fades out as the selected text fades in; the two alphas always sum to
        // 255.
        drawNormalText(canvas, alpha);
        drawSelectedText(canvas, alpha);
    }


    private void setupTargetBitmap(int alpha) {

    }


    private void drawNormalText(Canvas canvas, int alpha) {
        // Size and colour are reset on each draw because drawSelectedText leaves the paint in its
        // selected colour.
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xff777777);
        textPaint.setAlpha(255 - alpha);
        // Centers the text under the icon, with the baseline 10px plus the text height below the
        // icon.
        canvas.drawText(text, iconBounds.left + iconBounds.width() / 2
                        - textBounds.width() / 2, iconBounds.bottom + textBounds.height() + 10,
                textPaint);
    }


    private void drawSelectedText(Canvas canvas, int alpha) {
        textPaint.setColor(textColor);
        textPaint.setAlpha(alpha);
        canvas.drawText(text, iconBounds.left + iconBounds.width() / 2
                        - textBounds.width() / 2, iconBounds.bottom + textBounds.height() + 10,
                textPaint);
    }

    /**
     * Expects 0..1; redraws at once.
     */
    public void setIconAlpha(float alpha) {
        this.iconAlpha = alpha;
        this.invalidateIcon();
    }


    /**
     * invalidate is allowed only on the UI thread; other threads must use postInvalidate.
     */
    private void invalidateIcon() {
        // 将绘图绘制在UI线程中执行
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            /***
             * Cause an invalidate to happen on a subsequent cycle through the
             * event loop. Use this to invalidate the View from a non-UI thread.
             */
            postInvalidate();
        }
    }

    /**
     * Changes only the selected text colour and does not redraw.
     */
    public void setIconColor(int color) {
        this.textColor = color;
    }

    public void setIcon(int resId){
        this.icon=NBSBitmapFactoryInstrumentation.decodeResource(getResources(),resId);
        // Before the first measure there are no bounds to draw into. The icon bounds keep the old
        // size until the view is measured again.
        if(iconBounds!=null){
            this.invalidateIcon();
        }
    }

    public void setIcon(Bitmap icon){
        this.icon=icon;
        if(iconBounds!=null){
            this.invalidateIcon();
        }
    }

    /**
     * Keys must match those read in onRestoreInstanceState.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE_KEY, super.onSaveInstanceState());
        bundle.putFloat(ALPHA_STATE_KEY, iconAlpha);
        return bundle;
    }


    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            iconAlpha = bundle.getFloat(ALPHA_STATE_KEY);
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE_KEY));
        } else {
            // States that are not Bundles go straight to the base class.
            super.onRestoreInstanceState(state);
        }
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
