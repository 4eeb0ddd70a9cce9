/*
 * Drives a numeric keypad laid out inside the activity in place of the system soft keyboard for
 * attached EditText fields. Construction finds the keypad LinearLayout, wires each key view to one
 * shared click listener and sets the window to keep the system keyboard hidden. attachTo hooks a
 * field's focus, click, touch and back-key events. Gaining focus schedules the keypad to appear
 * after a delay, and losing focus hides it unless a switch to another attached field is under way.
 * Key clicks edit whichever view holds window focus, at its selection start.
 */
package com.renbera.ui.view.com.renbera.ui.view.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

@SuppressLint("NewApi") 
public class EditTextKeyboardHelper {

	/**
	 * 键盘显示时的回调
	 */
	public interface OnKeyboardShowListener {
		void onShow();
	}

	/**
	 * Wait between hiding the system keyboard and showing the keypad; the keypad appears only if
	 * the field still has focus when it ends.
	 */
	private static final int SHOW_DELAY_MS=500;

	/** 键盘布局 */
	private LinearLayout keyboardLayout;
	/**
	 * Optional; run by the confirm key before the keypad hides.
	 */
	View.OnClickListener confirmListener;
	/**
	 * Set by the touch listener when another attached field is touched, so the old field's focus
	 * loss does not hide the keypad; showKeyboard clears it again.
	 */
	private boolean suppressHide = false;
	/** 当前编辑的控件 */
	private EditText currentEditText = null;
	/** 键盘切换服务 */
	private InputMethodManager inputMethodManager = null;

	private int pendingState = 0;
	OnKeyboardShowListener visibilityListener;
	/**
	 * Held weakly, and key clicks return early once the activity is gone.
	 */
	private WeakReference<Activity> activityRef;

	/**
	 * Defaults to the dot-key layout.
	 */
	public EditTextKeyboardHelper(Activity activity, int layoutId) {
		initWithId(activity, layoutId, KeyboardManager.MODE_DOT);
	}

	public EditTextKeyboardHelper(Activity activity, int layoutId, int mode) {
		initWithId(activity, layoutId, mode);
	}

	/**
	 * Takes a layout the caller already holds instead of looking it up in the activity.
	 */
	public EditTextKeyboardHelper(Activity activity, LinearLayout layout, int mode) {
		initWithLayout(activity, layout, mode);
	}

	private void initWithLayout(Activity activity, LinearLayout layout, int mode) {
		activityRef = new WeakReference<>(activity);
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		keyboardLayout = layout;
		bindKeys(activity, mode);
	}

	private void initWithId(Activity activity, int layoutId, int mode){
		activityRef = new WeakReference<>(activity);
		inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The id must name a LinearLayout in the activity's current content, because every key
		// lookup below goes through it.
		keyboardLayout = (LinearLayout)activity.findViewById(layoutId);
		bindKeys(activity, mode);
	}

	/**
	 * Each key view looked up here is used without a null check, so the layout must contain all of
	 * them.
	 */
	private void bindKeys(Activity activity, int mode){
		keyboardLayout.findViewById(R.id._0).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id._1).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id._2).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id._3).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id._4).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id._5).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id._6).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id._7).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id._8).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id._9).setOnClickListener(keyClickListener);

		// Delete, done and confirm share the digit listener and are told apart by id in its
		// switch.
		keyboardLayout.findViewById(R.id.del).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id.done).setOnClickListener(keyClickListener);
		keyboardLayout.findViewById(R.id.confirm).setOnClickListener(keyClickListener);

		View dot = keyboardLayout.findViewById(R.id._dot);
		View close = keyboardLayout.findViewById(R.id._x);
		View empty = keyboardLayout.findViewById(R.id._null);
		// The mode picks the bottom-left key: MODE_DOT makes the dot key type, MODE_EMPTY swaps it
		// for a blank view, MODE_CLOSE swaps it for a close key, and any other value leaves the
		// dot shown but with no listener.
		switch (mode) {
			case KeyboardManager.MODE_DOT:
				dot.setOnClickListener(keyClickListener);
				break;
			case KeyboardManager.MODE_EMPTY:
				dot.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
				break;
			case KeyboardManager.MODE_CLOSE:
				dot.setVisibility(View.GONE);
				close.setVisibility(View.VISIBLE);
				close.setOnClickListener(keyClickListener);
				break;
		}
		
		// Keeps the system keyboard hidden when the window gains focus.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

	/**
	 * Only VISIBLE counts as showing, so an INVISIBLE keypad reports false.
	 */
	public boolean isShowing() {
		return keyboardLayout.getVisibility() == View.VISIBLE;
    }

	/**
	 * When the keypad is not visible, hides any system keyboard for the view's window and replaces
	 * any pending show with one due after SHOW_DELAY_MS. Repeated calls within the delay therefore
	 * restart the wait instead of queuing several shows.
	 */
	public void showKeyboard(View view) {
		suppressHide = false;
		if(!isShowing()) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			showHandler.removeMessages(0);
			showHandler.sendEmptyMessageDelayed(0, SHOW_DELAY_MS);
		}
    }

	public void hideKeyboard() {
		// Anything but GONE is hidden, INVISIBLE included. The layout is set GONE before the
		// disappear animation starts and stays disabled until the next show.
		if(keyboardLayout.getVisibility() != View.GONE){
			keyboardLayout.setVisibility(View.GONE);
			// 消失动画
			Animation animation= AnimationUtils.loadAnimation(activityRef.get(), R.anim.footer_disappear);
			keyboardLayout.startAnimation(animation);// 开始动画
			keyboardLayout.setEnabled(false);
		}
    }

	/**
	 * 当前输入框仍有焦点时显示键盘
	 */
	Handler showHandler = new Handler()
	{
		// Runs SHOW_DELAY_MS after showKeyboard. A field that lost focus during the wait gets no
		// keypad. attachTo must have run before this fires, since it sets currentEditText.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(currentEditText.isFocused())
			{
				keyboardLayout.setVisibility(View.VISIBLE);
				keyboardLayout.setEnabled(true);
				if(visibilityListener!=null)
				{
					visibilityListener.onShow();
				}
			}
		};
		
	};
	
    /**
     * Edits go to the window's focused view, not to currentEditText. The tracing enter call is
     * matched by an exit on every return path.
     */
    private View.OnClickListener keyClickListener = new View.OnClickListener() {

		@Override
        public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			Activity activity = activityRef.get();
			if (activity == null) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
            View focusView = activity.getWindow().getCurrentFocus();
            if(focusView == null) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

            EditText focusEdit = (EditText) focusView;

			Editable editable = focusEdit.getText();
            // Inserts and deletes happen at the selection start; a selected range is not replaced.
            int start = focusEdit.getSelectionStart();
            switch (view.getId())
            {
				case R.id.done:
                    hideKeyboard();
					break;
				case R.id.del:
					// Removes the character before the cursor: with "123" and the cursor at 3,
					// delete(2, 3) leaves "12". At position 0 nothing changes.
					if(editable!=null && start>0)
					{
						editable.delete(start - 1, start);
					}
					break;
				case R.id.confirm:
					// Called while the keypad is still visible, before it hides.
					if(confirmListener!=null) {
						confirmListener.onClick(view);
					}
					hideKeyboard();
					break;
				default:
					// Digit and dot keys insert their own label: key "5" with the cursor at 1 in
					// "12" gives "152".
					editable.insert(start, ((TextView)view).getText().toString());
					break;
            }
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	
	private boolean isAlphabetic( String chars) {
	    return "abcdefghijklmnopqrstuvwxyz".indexOf( chars.toLowerCase() ) > -1;
	}

	
	/**
	 * Makes editText the current field and sets its focus, click, touch and key listeners,
	 * replacing any it already had. Several fields can share one helper.
	 */
	public void attachTo(EditText editText) {
		currentEditText = editText;
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus retargets the helper and schedules the keypad. Losing focus hides
				// it unless the touch listener flagged a move between attached fields.
				if(hasFocus) {
					currentEditText = (EditText) v;
					showKeyboard(v);
				} else if(!suppressHide) {
					hideKeyboard();
				}
			}
		});

		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Lets a tap on the field ask for the keypad again.
				showKeyboard(currentEditText);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // Hides any system keyboard, turns off the field's own show-on-focus behaviour,
                // forwards the touch so the cursor and focus still move, then consumes the event.
                EditText edit = (EditText)v;

                // 将原键盘屏蔽
                inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);

				int sdk_int = android.os.Build.VERSION.SDK_INT;
				// 显示光标  
				int inputType=edit.getInputType(); 
				// Below API 11 the input type is TYPE_NULL during the touch only. Newer versions
				// try both method names by reflection and ignore whichever is absent.
				if (sdk_int < 11) {
					edit.setInputType(InputType.TYPE_NULL);
				} else {
					try{
						Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class); 
						method.setAccessible(true);
						method.invoke(edit, false);
					} catch (Exception e) {
					}

					try{

						Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class); 
						method.setAccessible(true);
						method.invoke(edit, false);
					} catch (Exception e) {
					}

				}
				
				// Set before forwarding, because forwarding the touch is what moves focus and
				// fires the old field's focus-loss callback.
				if(v!=currentEditText) {
					// 切换到另一个输入框时，旧输入框失去焦点不隐藏键盘
					suppressHide = true;
				}
				edit.onTouchEvent(event);
				// Restores the type captured before the touch.
				edit.setInputType(inputType);
				return true;
            }
        });

		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consume = false;
				// Back closes a visible keypad and is consumed; otherwise it passes on.
				if(keyCode==KeyEvent.KEYCODE_BACK && isShowing()) {
					hideKeyboard();
					consume = true;
				}
				return consume;
			}
		});
	}
	
	public void setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
	}

	public void setVisibilityListener(OnKeyboardShowListener listener) {
		this.visibilityListener = listener;
	}
}
