/*
 * Draws dividers between the cells of a RecyclerView grid with spanCount columns and reserves room
 * for them. getItemOffsets works out each cell's column and row from its adapter position and
 * spanCount. onDraw paints vertical lines to the right of the first visible row's cells and
 * horizontal lines under each visible row except the last. The intrinsic width and height of the
 * two drawables set both the offsets and the line thickness.
 */
package com.brivetec.yyfenqi.activity.common;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable verticalDivider;
    private Drawable horizontalDivider;
    private int spanCount;

    public GridDividerDecoration(Drawable verticalDivider, Drawable horizontalDivider, int spanCount) {
        this.verticalDivider = verticalDivider;
        this.horizontalDivider = horizontalDivider;
        this.spanCount = spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVerticalDividers(c, parent);
        drawHorizontalDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // With spanCount 3, positions 0, 3 and 6 start a row and get no left offset, while
        // position 4 gets the vertical divider's width.
        boolean isFirstColumn = parent.getChildAdapterPosition(view) % spanCount == 0;
        if (!isFirstColumn) {
            outRect.left = verticalDivider.getIntrinsicWidth();
        }

        boolean isFirstRow = parent.getChildAdapterPosition(view) < spanCount;
        if (!isFirstRow) {
            outRect.top = horizontalDivider.getIntrinsicHeight();
        }

        // leftCount is the size of the last row. With 7 items and spanCount 3 it is 1, so only
        // position 6 is in the last row; with 6 items it is 3, so positions 3 to 5 are.
        int itemCount = state.getItemCount();
        int leftCount = itemCount % spanCount;
        if (leftCount == 0) {
            leftCount = spanCount;
        }
        boolean isLastRow = parent.getChildAdapterPosition(view) >= itemCount - leftCount;
        boolean isFirstRow2 = parent.getChildAdapterPosition(view) < spanCount;
        // Together with the branch above, every cell ends up with a top offset equal to the
        // horizontal divider's height.
        if (isFirstRow2) {
            outRect.top = horizontalDivider.getIntrinsicHeight();//第一行顶部可以显示分割线
        }
        if (isLastRow) {
            outRect.bottom = horizontalDivider.getIntrinsicHeight();
        }
    }

    /**
     * 绘制纵向分割线
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        //每一行的纵向分割线， 只需要取第一行显示的子项进行绘制
        for (int i = 0; i < spanCount; i++) {
            // Only the first spanCount visible children are used. Each line runs the full padded
            // height, so one line per column covers every row.
            View child = parent.getChildAt(i);
            if (child != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                int right = left + verticalDivider.getIntrinsicWidth();
                verticalDivider.setBounds(left, top, right, bottom);
                verticalDivider.draw(canvas);
            }
        }
    }

    /**
     * 绘制横向分割线
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int total = parent.getChildCount();
        // With 7 visible children and spanCount 3, rowSize is 2, so lines go under the rows
        // starting at children 0 and 3. With 6 children, rowSize is 1. No line is drawn under the
        // last visible row.
        int lastCount = total % spanCount;
        int rowSize = total / spanCount;
        rowSize = lastCount == 0 ? rowSize - 1 : rowSize;
        //绘制每一行的横向分割线
        for (int i = 0; i < rowSize; i++) {
            View child = parent.getChildAt(i * spanCount);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts at the row's first child's bottom edge plus its bottom margin.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + horizontalDivider.getIntrinsicHeight();
            horizontalDivider.setBounds(left, top, right, bottom);
            horizontalDivider.draw(canvas);
        }
    }
}
