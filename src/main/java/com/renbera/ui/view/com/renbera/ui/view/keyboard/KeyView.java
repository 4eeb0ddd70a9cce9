package com.renbera.ui.view.com.renbera.ui.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivetec.yyfenqi.R;

/**
 * 自定义键盘
 */
public class KeyView extends LinearLayout {
	/**
	 * 构造方法
	 * @param context　上下文
	 */
	public KeyView(Context context) {
		super(context);
		inflateLayout(context);
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attrs 属性集合
	 */
	public KeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attrs 属性集合
	 * @param defStyle
	 */
	public KeyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	/**
	 * 初始化、加载自定义布局
	 * @param context　上下文
	 */
	private void inflateLayout(Context context){
		// A null root drops the root layout params from the XML; addView applies this
		// LinearLayout's defaults instead.
		View view = LayoutInflater.from(context).inflate(R.layout.keyview, null);
		addView(view);
	}
}
