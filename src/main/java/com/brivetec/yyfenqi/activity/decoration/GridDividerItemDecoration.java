/*
 * Draws grid dividers between RecyclerView items with the theme's list divider drawable and
 * reserves matching space around each item. getItemOffsets asks getSpanCount, isLastRow and
 * isLastColumn where an item sits and leaves out its right or bottom gap to match. onDraw paints a
 * divider below and to the right of every attached child. Grid and staggered grid layout managers
 * are both handled, and for a horizontal staggered grid the row and column tests swap.
 */
package com.brivetec.yyfenqi.activity.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 绘制Recyclerview的Gridview布局分割线
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Attribute list resolved against the context's theme, so index 0 of the TypedArray is
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{
        android.R.attr.listDivider
    };

    private Drawable divider;


    public GridDividerItemDecoration(Context context) {

        // Every draw and offset call uses divider directly, so the theme must supply
        // android:listDivider. recycle releases the TypedArray once the drawable has been read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();

    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for any other layout manager. isLastRow and isLastColumn then take no branch
        // that uses it, so every item gets both gaps.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();

            // The line runs one divider width past the right margin so that it also fills the
            // corner under the vertical divider. A child spanning x 0 to 100 with no margins and a
            // 2px divider gets a line from 0 to 102, at y bottom to bottom + 2.
            final int l = child.getLeft() - params.leftMargin;
            final int r = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            final int t = child.getBottom() + params.bottomMargin;
            final int b = t + divider.getIntrinsicHeight();
            divider.setBounds(l, t, r, b);
            divider.draw(canvas);
        }
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();

            // Covers the child's full height including margins and sits just right of the right
            // margin, one divider width wide.
            final int t = child.getTop() - params.topMargin;
            final int b = child.getBottom() + params.bottomMargin;
            final int l = child.getRight() + params.rightMargin;
            final int r = l + divider.getIntrinsicWidth();
            divider.setBounds(l, t, r, b);
            divider.draw(canvas);
        }
    }


    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Grid positions run row by row, so with 3 spans the positions 2, 5 and 8 each end a row.
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // In a vertical staggered grid the spans are columns, so the same modulo test applies.
            // In a horizontal one the spans are rows, and the last column is the final group of
            // positions.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // Takes the start of the last, possibly full, group: 10 items in 3 spans gives 9,
                // so only position 9 qualifies.
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Finds where the final row starts: 9 items in 3 spans gives 9 - 3 = 6, so positions
            // 6, 7 and 8 form the last row.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            if (pos >= childCount) {// 如果是最后一行，则不需要绘制底部
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                if (pos >= childCount) {// 如果是最后一行，则不需要绘制底部
                    return true;
                }
            } else {

                // A horizontal staggered grid fills columns, so every spanCount-th position ends a
                // column and counts here as the bottom row.
                if ((pos + 1) % spanCount == 0)// 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // Uses the adapter's full item count rather than the attached child count, so the last-row
        // test covers the whole data set.
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test is checked first, so an item in both the last row and the last column
        // still gets a right gap. With 9 items in 3 spans, position 7 gets only a right gap,
        // position 5 only a bottom gap and position 4 both.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }
}
