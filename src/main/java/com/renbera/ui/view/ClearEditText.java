/*
 * An EditText that shows a clear icon in the right compound-drawable slot only while it is focused
 * and non-empty. An ACTION_UP inside that icon's horizontal band empties the field. Focus and text
 * changes first update the icon, then forward to optional listeners. Text changes then pass
 * through formatText, which can insert space separators by delegating to UiHelper according to
 * formatMode. shake attaches a one-second horizontal wobble used to flag invalid input.
 */
package com.renbera.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;

/**
 * 这个控件是包含一个右侧带删除功能的EditText,当有内容的时候右侧有一个删除图标,当没有内容的时候,右侧删除图标不可见,内容改变的时候有
 * 提供EditText内容改变监听器,以及焦点改变监听器;提供了一个抖动方法,主要用于表单校验,当某个输入框输入不正确,可以让这个输入框抖动,
 * 然后给出提示;
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	/**
	 * 删除按钮的引用
	 */
	private Drawable clearIcon;

	public boolean autoClear;
	/**
	 * 焦点改变的监听
	 */
	private ClearFocusListener focusChangeListener;
	/**
	 * 控件是否有焦点
	 */
	private boolean hasFocus;

	private ClearTextChangedListener textChangedListener;
	
	private boolean clearEnabled = false;

	private String pendingText = "";
	//分隔符格式 0 不生效 1 在第4、9位 2 在第5、10、15、20位
	public int formatMode;

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The other constructors chain here, so every instance sets up the icon and focus
		// listener.
		initClearIcon();
	}

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// Passing the platform editTextStyle keeps the standard EditText appearance and behaviour.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * 初始化删除图标
	 */
	private void initClearIcon() {

		// 获取删除图标的引用
		clearIcon = getCompoundDrawables()[2];
		// A right drawable set in XML is used if present; otherwise the bundled selector is used.
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.clear_edit_text_delete_selector);
		}

		// setCompoundDrawables draws using the drawable's own bounds, so they must be set once
		// here before showing it.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon
				.getIntrinsicHeight());

		// 默认设置隐藏图标
		setClearIconVisible(false);

		// 设置焦点改变的监听
		this.setOnFocusChangeListener(this);
		// onTextChanged below also overrides TextView's own callback, which runs on every change,
		// so the field is not added as its own watcher (that would run it twice).
	}

	/**
	 * 因为我们不能直接给EditText设置点击事件,所以我们用记住我们按下的位置来模拟点击事件
	 * 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
	 * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标,竖直方向没有考虑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The right drawable is null while hidden, so taps in that area do nothing unless the
			// icon is visible.
			if ((getCompoundDrawables()[2] != null)) {

				// The band runs from the icon's left edge to the right padding; for example, width
				// 300, paddingRight 10 and a 40 px icon with no drawable padding give
				// totalPaddingRight 50 and a hit range of 250 < x < 290.
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					// Clearing triggers onTextChanged with length 0, which hides the icon.
					this.setText("");
				}
			}
		}

		// The event is still passed on, so normal cursor and focus handling keep working.
		return super.onTouchEvent(event);
	}

	/**
	 * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		// Stored so onTextChanged only shows the icon while focused, for example not after text is
		// set from code on an unfocused field.
		this.hasFocus = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		
		if (null != focusChangeListener) {
			focusChangeListener.onFocusChanged(v, hasFocus);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables
	 * 为EditText绘制上去
	 * 
	 * @param visible
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// Left, top and bottom drawables are kept as they are; only the right slot is swapped.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
		if (null != textChangedListener) {
			textChangedListener.onTextChanged(s, start, before, count);
		}
		// Formatting runs last, after the listener has already been called with this change.
		formatText(s, start, before, count);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void afterTextChanged(Editable s) {
	}

	/**
	 * 设置晃动动画
	 */
	public void shake() {
		// Five swing cycles over the animation's 1000 ms.
		this.setAnimation(createShakeAnimation(5));
	}

	/**
	 * 晃动动画
	 * 
	 * @param counts
	 *            1秒钟晃动多少下
	 * @return
	 */
    public static Animation createShakeAnimation(int counts){
    	// CycleInterpolator maps time through a sine, so the 0 to 10 px X translation swings
    	// between -10 and +10 px counts times per second.
    	Animation translateAnimation = new TranslateAnimation(0,10,0,0);
    	translateAnimation.setInterpolator(new CycleInterpolator(counts));
    	translateAnimation.setDuration(1000);
    	return translateAnimation;
    }
	
	/** 设置焦点改变的listener */
	public void setFocusChangeListener(ClearFocusListener focusChangeListener) {
		this.focusChangeListener = focusChangeListener;
	}

	/** 当输入框内容改变的时候回调的接口 */
	public interface ClearTextChangedListener {
		public void onTextChanged(CharSequence s, int start, int before, int count);
	}
	
	public ClearTextChangedListener getTextChangedListener() {
		return textChangedListener;
	}

	public void setTextChangedListener(ClearTextChangedListener textChangedListener) {
		this.textChangedListener = textChangedListener;
	}

	/**
	 * 当ClearEditText焦点发生变化的时候回调的接口
	 */
	public interface ClearFocusListener {
		public void onFocusChanged(View v, boolean hasFocus);
	}

	private void formatText(CharSequence s, int start, int before, int count) {
		// Mode 2 puts separators at 5, 10, 15 and 20, and mode 1 at 4 and 9; any other value,
		// including the default 0, leaves the text untouched.
		if (formatMode == 2) {
			UiHelper.formatEditText(this,' ',new int[]{5,10,15,20},s,start,before,count);
		} else if (formatMode == 1) {
			UiHelper.formatEditText(this,' ',new int[]{4,9},s,start,before,count);
		}
	}
}
