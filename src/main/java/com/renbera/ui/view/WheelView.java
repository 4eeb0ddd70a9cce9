/*
 * Acts as a vertical picker wheel: a ScrollView holding a column of TextViews, one per string
 * item, with offset empty rows added at each end so the first and last real items can reach the
 * middle row. When a touch ends, scrollerTask polls getScrollY until the value stops changing,
 * then snaps to the nearest row boundary, sets selectedPosition and notifies the listener. Every
 * scroll change recolors the rows to highlight the one nearest the middle, and a replacement
 * background draws two lines around that row. selectedPosition indexes items including the padding
 * rows; getSeletedIndex and setSeletion use indices without it.
 */
package com.renbera.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbera.ui.helper.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    private static final int SCROLL_UP = 0;
    public static final int SCROLL_DOWN = 1;
    private static final int DOWN_DIRECTION = SCROLL_DOWN;

    public static final String TAG = WheelView.class.getSimpleName();

    /**
     * The number of blank rows added at each end by setItems; set it before setItems, because the
     * padding, displayItemCount and the cached line positions all derive from it.
     */
    int offset = 1; // items offset
    /**
     * Items
     */
    List<String> items;

    /**
     * populateItems recomputes this as offset * 2 + 1, replacing any value from
     * setDisplayItemCount.
     */
    int displayItemCount; // Number of items on each page, the recommended odd number

    /**
     * An index into items including the padding; with the default offset 1, the value 1 is the
     * first real item.
     */
    int selectedPosition = 1;


    private LinearLayout itemContainer;

    int scrollDelay = 50;

    /**
     * Measured once from the first row created and kept afterwards; it stays 0 until setItems
     * runs, and the scroll math divides by it.
     */
    int itemHeight = 0;
    /**
     * Computed lazily and cached; later changes to offset or itemHeight do not move the lines.
     */
    int[] linePositions;

    private Context context;

    private OnWheelViewListener listener;

    /**
     * The scrollY seen at the previous poll; when it equals the current value, scrolling has
     * stopped.
     */
    int lastScrollY;

    Runnable scrollerTask;


    /**
     * The scroll direction of user's flip, {@link #SCROLL_UP}, {@link #SCROLL_DOWN}.
     */
    private int scrollDirection = -1;

    /**
     * Width of the view
     */
    int viewWidth;

    Paint linePaint;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private List<String> getItems() {
        return items;
    }

    /**
     * Set items
     *
     * @param list
     */
    public void setItems(List<String> list) {
        if (null == items) {
            items = new ArrayList<String>();
        }
        items.clear();
        // Replaces the earlier contents; with offset 1 and the list [A, B], items becomes ["", A,
        // B, ""].
        items.addAll(list);

        // fill left and right with texts
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }

        populateItems();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void init(Context context) {

        this.context = context;

        this.setVerticalScrollBarEnabled(false);

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        this.addView(itemContainer);

        scrollerTask = new Runnable() {
            @Override
            public void run() {

                int scrollY = WheelView.this.getScrollY();
                // Until it has stopped, the else branch reposts the task every scrollDelay ms, so
                // polling continues through a fling until two reads match.
                if (lastScrollY - scrollY == 0) { // stopped
                    // With itemHeight 100, stopping at 230 gives remainder 30 and index 2, so it
                    // snaps back to 200 and selects 2 + offset; stopping at 270 gives remainder
                    // 70, which is above 50, so it snaps to 300 and selects 3 + offset.
                    final int remainder = lastScrollY % itemHeight;
                    final int itemIndex = lastScrollY / itemHeight;

                    if (remainder == 0) {
                        selectedPosition = itemIndex + offset;
                        notifyListener();
                    } else {
                        if (remainder > itemHeight / 2) {
                            // selectedPosition is set and the listener is told when the snap
                            // starts, before the smooth scroll finishes.
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                    selectedPosition = itemIndex + offset + 1;
                                    notifyListener();
                                }
                            });
                        } else {
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, lastScrollY - remainder);
                                    selectedPosition = itemIndex + offset;
                                    notifyListener();
                                }
                            });
                        }
                    }
                } else {
                    lastScrollY = WheelView.this.getScrollY();
                    WheelView.this.postDelayed(scrollerTask, scrollDelay);
                }
            }
        };
    }

    public void startScrollerTask() {
        // Called on touch release; it records the start position so the first poll has a value to
        // compare against.
        lastScrollY = this.getScrollY();
        this.postDelayed(scrollerTask, scrollDelay);
    }

    /**
     * Set the number of items show.
     * Recommend 3, 5, 7
     *
     * @param count
     */
    public void setDisplayItemCount(int count) {
        displayItemCount = count;
    }

    /**
     * Populate items to WheelView.
     */
    private void populateItems() {

        // Shows offset rows above and below the selected row; an offset of 2 gives 5 visible rows.
        displayItemCount = offset * 2 + 1;

        itemContainer.removeAllViews();
        for (String item : items) {
            itemContainer.addView(createItemView(item));
        }

        // Highlights the row for scroll position 0, which is index offset, the first real item.
        updateItemColors(0);
    }

    private TextView createItemView(String item) {
        TextView itemView = new TextView(context);

        itemView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(0xffbbbbbb);

        int padding = UiHelper.dpToPx(context, 17);
        itemView.setPadding(padding, padding, padding, padding);

        // Only the first row created is measured; that height sizes the container and this view to
        // exactly displayItemCount rows.
        if (itemHeight == 0) {
            itemHeight = UiHelper.measureHeight(itemView);

            itemContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));

            // This view's current layout params must be LinearLayout.LayoutParams, so the view
            // must sit in a LinearLayout; the width is kept.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * displayItemCount));
        }

        return itemView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recoloring happens on every scroll step, so the highlight follows the finger and not
        // only the snapped position.
        updateItemColors(t);

        if (t > oldt) {
            scrollDirection = DOWN_DIRECTION;
        } else {
            scrollDirection = SCROLL_UP;
        }
    }

    private void updateItemColors(int scrollY) {

        // Uses the same rounding as scrollerTask, so the highlighted row matches the row the wheel
        // will snap to.
        int remainder = scrollY % itemHeight;
        int itemIndex = scrollY / itemHeight;

        int selected;
        if (remainder == 0) {
            selected = itemIndex + offset;
        } else {
            if (remainder > itemHeight / 2) {
                selected = itemIndex + offset + 1;
            } else {
                selected = itemIndex + offset;
            }
        }

        int childSize = itemContainer.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) itemContainer.getChildAt(i);
            if (itemView == null) {
                return;
            }
            if (selected == i) {
                itemView.setTextColor(Color.parseColor("#359df5"));
            } else {
                itemView.setTextColor(Color.parseColor("#bbbbbb"));
            }
            // Padding rows get no listener. position is the index without offset.
            // Listeners are replaced on every scroll change.
            if (i - offset >= 0 && i < childSize - offset) {
                final int position = i - offset;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        setSeletion(position);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    private int[] getLinePositions() {
        if (null == linePositions) {
            linePositions = new int[2];

            // With offset 1 and itemHeight 100, the lines fall at y 100 and 200 and bound the
            // second row, the middle of three visible rows.
            linePositions[0] = (itemHeight * offset);
            linePositions[1] = (itemHeight * (offset + 1));
        }
        return linePositions;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#setBackgroundDrawable(android.graphics.drawable.Drawable)
     *
     * The background drawable must have a width, otherwise draw custom background dividers.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Until onSizeChanged supplies a width, the screen width is used, which requires context
        // to be an Activity.
        if (viewWidth == 0) {
            viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }
        if (null == linePaint) {
            linePaint = new Paint();
            linePaint.setColor(Color.parseColor("#66adeb"));
            linePaint.setStrokeWidth(UiHelper.dpToPx(context, 1));
        }

        // Whatever drawable is passed in is discarded and replaced by one that draws the two
        // divider lines from 1/6 to 5/6 of the width; a width of 600 draws each line from x 100 to
        // x 500.
        background = new Drawable() {

            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(viewWidth * 1 / 6, getLinePositions()[0], viewWidth * 5 / 6, getLinePositions()[0], linePaint);
                canvas.drawLine(viewWidth * 1 / 6, getLinePositions()[1], viewWidth * 5 / 6, getLinePositions()[1], linePaint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        super.setBackgroundDrawable(background);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Storing the new width before rebuilding the background lets the lines scale to the
        // measured view.
        viewWidth = w;

        // The background drawable must have a width, otherwise draw custom background dividers
        setBackgroundDrawable(null);
    }

    private void notifyListener() {
        if (null != listener
                && selectedPosition < items.size()) {
            listener.onSelected(selectedPosition, items.get(selectedPosition));
        }
    }

    /**
     * Set the the specified scroll position
     *
     * @param selectedIndex Scroll position(0-based)
     */
    public void setSeletion(int selectedIndex) {
        // Scrolling to selectedIndex * itemHeight puts the item in the middle row, because offset
        // padding rows sit above it: with offset 1 and index 2, rows 2, 3 and 4 are visible and
        // row 3 (offset + 2) is in the middle.
        selectedPosition = offset + selectedIndex;
        final int position = selectedIndex;
        // Posting defers the smooth scroll to a later pass of the UI thread's message queue, while
        // the listener below is told at once.
        this.post(new Runnable() {
            @Override
            public void run() {
                WheelView.this.smoothScrollTo(0, position * itemHeight);
            }
        });

        if (null != listener
                && selectedPosition < items.size()) {
            listener.onSelected(selectedPosition, items.get(selectedPosition));
        }
    }

    /**
     * Get selected item
     */
    public String getSeletedItem() {
        // Reads items with the padded index, so items must be set first.
        return items.get(selectedPosition);
    }

    /**
     * Get selected position of the item, 0-based
     */
    public int getSeletedIndex() {
        // Converts the padded index back to the caller's 0-based index.
        return selectedPosition - offset;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ScrollView#fling(int)
     */
    @Override
    public void fling(int velocityY) {
        // Divides the fling velocity by 3, so a 3000 px/s fling starts at 1000 and the wheel
        // travels a shorter distance.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a release starts polling; a fling that follows the release keeps the view moving,
        // and the poll waits for it to stop.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    public void setOnWheelViewListener(
            OnWheelViewListener onWheelViewListener) {
        this.listener = onWheelViewListener;
    }

    /**
     * Wheel view listener
     */
    public static class OnWheelViewListener {
        /**
         * On selected.
         *
         * @param selectedIndex position including the offset
         * @param item
         */
        public void onSelected(int selectedIndex, String item) {
        }
    }
}
