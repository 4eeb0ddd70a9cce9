/*
 * Draws a vertical strip of index letters and reports which letter a finger is over. onDraw
 * recomputes the letter array from the shared static list each time and centres the rows, which
 * are 40 px each. dispatchTouchEvent maps the touch y onto the same rows, highlights the new row,
 * updates an optional popup text view and calls the listener. On release it clears the selection,
 * hides the popup and notifies the listener. Touch handling relies on displayLetters having been
 * filled by a draw.
 */
package com.brivetec.yyfenqi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;

import java.util.List;

public class SideBar extends View {

    public String[] displayLetters;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Re-resolved on every draw, so a change to customLetters shows on the next invalidate.
        displayLetters = resolveLetters(customLetters);
        int singleHeight = ITEM_HEIGHT;
        int width = getWidth();
        // Centres the block of rows. For example, height 1200 with the 28 default letters gives
        // (1200 - 1120) / 2 = 40.
        int top = (getHeight() - ITEM_HEIGHT * displayLetters.length) / 2;

        for (int i = 0; i < displayLetters.length; i++) {
            // The paint is reset at the end of each pass, so every setting is applied again per
            // letter.
            paint.setColor(getResources().getColor(R.color.black_5));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(displayLetters[i]) / 2;
            // This is the text baseline. Letter i sits at the bottom of its row, 40 × (i + 1) plus the offset.
            float yPos = singleHeight * (i + 1) + top;
            canvas.drawText(displayLetters[i], xPos, yPos, paint);
            paint.reset();// 重置画笔
        }

    }

    private LetterChangeListener listener;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;
    private static final int ITEM_HEIGHT = 40;
    public static String[] DEFAULT_LETTERS = {"历", "热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};

    /**
     * Static, so every SideBar instance shares the same list. Null falls back to DEFAULT_LETTERS.
     */
    public static List<String> customLetters;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setSideBar(List<String> letters) {
        customLetters = letters;
    }

    private String[] resolveLetters(List<String> letters) {
        return (letters != null ? letters.toArray(new String[letters.size()]) : DEFAULT_LETTERS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction(); // 获取类型
        // Uses the same offset as onDraw so that touched rows line up with drawn rows.
        final int top = (getHeight() - (ITEM_HEIGHT * displayLetters.length)) / 2;
        final float y = event.getY(); // 获取y
        final int oldSelectedIndex = selectedIndex;
        final LetterChangeListener listener = SideBar.this.listener;
        // Truncation toward zero maps, for example, y 130 with top 40 to 90 / 40 = 2, which is "A"
        // in the defaults. A touch up to 40 px above the first row still gives 0.
        final int currentIndex = (int) ((y - top) / (ITEM_HEIGHT)); // 获取移动到的索引

        switch (action) {
            // Release clears the background and highlight, hides the popup and notifies the
            // listener.
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                this.selectedIndex = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                if (listener != null) {
                    listener.onTouchReleased();
                }
                invalidate();
                break;
            default:
                // Every action other than up, including down, move and cancel, lands here. The
                // listener fires only when the row changes and is in range, so moving within one
                // row reports once.
                boolean canTouchOther = oldSelectedIndex != currentIndex && currentIndex >= 0 && currentIndex < displayLetters.length;
                if (canTouchOther) {
                    if (listener != null) {
                        listener.onLetterSelected(displayLetters[currentIndex]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(displayLetters[currentIndex]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = currentIndex;
                    invalidate();
                }
                break;
        }
        // Every event is consumed so that the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            LetterChangeListener listener) {
        this.listener = listener;
    }

    public interface LetterChangeListener {
        public void onLetterSelected(String s);

        public void onTouchReleased();
    }
}
