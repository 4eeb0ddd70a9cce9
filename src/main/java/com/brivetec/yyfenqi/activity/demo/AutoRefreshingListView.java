/*
 * A ListView subclass that adds no behaviour of its own; each constructor passes its arguments
 * unchanged to ListView, and WelfareNoticeFragment uses it as its notice list.
 */
package com.brivetec.yyfenqi.activity.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoRefreshingListView extends ListView {
    public AutoRefreshingListView(Context context) {
        super(context);
    }

    public AutoRefreshingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRefreshingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
