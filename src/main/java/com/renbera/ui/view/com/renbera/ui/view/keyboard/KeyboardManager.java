/*
 * Chooses between the in-layout keypad and the system soft keyboard, using a stored preference
 * read once at construction. When the preference is on, it builds an EditTextKeyboardHelper and
 * forwards attach, listener and show calls to it. When it is off, attach and listener calls do
 * nothing, and showKeyboard asks the system input method to show after a delay.
 */
package com.renbera.ui.view.com.renbera.ui.view.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivetec.yyfenqi.base.AppPrefs;

/**
 * 键盘管理器
 * 根据配置使用自定义键盘，否则使用系统键盘
 */
@SuppressLint("NewApi")
public class KeyboardManager {
	
	/**
	 * Keypad bottom-left key modes passed to EditTextKeyboardHelper: dot key, blank space or close
	 * key.
	 */
	public static final int MODE_DOT = 0;
	public static final int MODE_EMPTY = 1;
	public static final int MODE_CLOSE = 2;
	
	
	/**
	 * Null when the preference was off at construction; each method checks it to pick its path.
	 */
	private EditTextKeyboardHelper keyboard;

	private Activity activity;

	public KeyboardManager(Activity activity, int layoutId) {
		initWithId(activity, layoutId, MODE_DOT);
	}

	public KeyboardManager(Activity activity, LinearLayout layout) {
		initWithLayout(activity, layout, MODE_DOT);
	}


	public KeyboardManager(Activity activity, int layoutId, int mode) {
		initWithId(activity, layoutId, mode);
	}

	private void initWithId(Activity activity, int layoutId, int mode) {
		this.activity = activity;
		if(AppPrefs.isKeyboardShown()) {
			keyboard = new EditTextKeyboardHelper(activity, layoutId, mode);
		}
	}

	private void initWithLayout(Activity activity, LinearLayout layout, int mode) {
		this.activity = activity;
		if(AppPrefs.isKeyboardShown()) {
			keyboard = new EditTextKeyboardHelper(activity, layout, mode);
		}
	}
	
	/**
	 * 显示键盘
	 * @param editText　编辑
	 */
	public void showKeyboard(View editText) {
		if(null!=keyboard) {
			keyboard.showKeyboard(editText);
		} else {
			showSoftInputDelayed(activity, editText);
		}
	}

	/**
	 * The Handler is created on the calling thread, so that thread needs a Looper. After 500 ms,
	 * SHOW_FORCED asks the input method to show for the view.
	 */
	public static void showSoftInputDelayed(final Activity activity, final View editText) {
		final long delayMillis = 500;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			}
		}, delayMillis);
	}
	
	/**
	 * 绑定编辑
	 * @param editText　编辑文本框
	 */
	public void attachTo(EditText editText) {
		// Without the keypad the field keeps the system keyboard's normal behaviour.
		if(null!=keyboard) {
			keyboard.attachTo(editText);
		}
	}
	
	public void setConfirmListener(View.OnClickListener listener) {
		if(null!=keyboard) {
			keyboard.setConfirmListener(listener);
		}
	}
	
	public void setVisibilityListener(EditTextKeyboardHelper.OnKeyboardShowListener listener) {
		if(null!=keyboard) {
			keyboard.setVisibilityListener(listener);
		}
	}
	
	
}
