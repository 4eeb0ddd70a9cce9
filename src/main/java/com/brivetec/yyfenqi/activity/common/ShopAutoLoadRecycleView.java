/*
 * RecyclerView subclass that exposes the two standard constructors of WrapRecyclerView and adds no
 * behavior, so it can be declared by this name in layouts.
 */
package com.brivetec.yyfenqi.activity.common;

import android.content.Context;
import android.util.AttributeSet;

import com.renbera.ui.list.refreshlayout.WrapRecyclerView;

public class ShopAutoLoadRecycleView extends WrapRecyclerView {

	public ShopAutoLoadRecycleView(Context context) {
		super(context);
	}

	public ShopAutoLoadRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
