/*
 * Drives a full-screen popup that holds a ListView of PopupMenuItem rows, opens beneath a title
 * TextView and toggles when that title is tapped. setItems builds a DropDownAdapter with the
 * colours already given to setColors, so colours must be set first. keepTitle and useWhiteArrow
 * decide the initial arrow only if set before setTitleView. show displays the window and posts a
 * message whose handler slides the list down. dismiss slides it up and posts a delayed message
 * that closes the window, after which the dismiss listener re-enables the views and restores the
 * down arrow.
 */
package com.renbera.ui.dropdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

@SuppressLint("HandlerLeak")
/**
 * dropdown menu
 */
public class DropDownMenu {

	/**
	 * Called on every title tap, before the popup is toggled.
	 */
	public interface OnTriggerClickListener{
		void onTriggerClick(View view);
	}

	/**
	 * id receives the row's adapter position.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(int id, PopupMenuItem item);
	}

	private Context context = null;
	private TextView titleView = null;
	private OnTriggerClickListener triggerClickListener;

	private View popupView = null;
	private View anchorView;
	private PopupWindow popupWindow;
	private ListView listView;

	private List<PopupMenuItem> items = null;
	private OnItemSelectedListener itemSelectedListener = null;
	/**
	 * Attached to the popup root, so a tap that misses the list closes the menu with the slide-up
	 * animation.
	 */
	private View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			dismiss();
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	/**
	 * Order matters: the adapter highlight and title change first, then the listener is called,
	 * then the views are disabled and the slide-up starts.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			NBSEventTraceEngine.onItemClickEnter(view, position, this);
			if (listView != null) {
				DropDownAdapter adapter = (DropDownAdapter) listView.getAdapter();
				adapter.setSelectedPosition(position);

				if (titleView != null) {
					PopupMenuItem item = adapter.getItemAt(position);
					// With keepTitle set, the title text stays fixed whatever row is picked.
					if (!keepTitle) {
						titleView.setText(item.title);
					}
				}
			}

			if (itemSelectedListener != null && items != null) {
				itemSelectedListener.onItemSelected(position,
						items.get(position));
			}

			// Disabled so further taps are ignored while the list slides up; the dismiss listener
			// enables them again.
			setEnabledState(false);
			DropDownMenu.this.dismiss();
			NBSEventTraceEngine.onItemClickExit();
		}
	};
	/**
	 * Runs on the thread that created the menu: flagNormal starts the slide-down, and flagSelected
	 * closes the window once the slide-up delay has passed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				super.handleMessage(msg);
				switch (msg.what) {
				case flagNormal:
					slideDown();
					break;
				case flagSelected:
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					break;
				}
			}

		}
	};
	/**
	 * Runs whenever the window closes, by whatever path, so re-enabling and the down arrow are
	 * restored in one place.
	 */
	private PopupWindow.OnDismissListener dismissListener = new OnDismissListener() {

		@Override
		public void onDismiss() {
			setEnabledState(true);

			if (!keepTitle && titleView != null) {
				if (useWhiteArrow) {
					titleView.setCompoundDrawablesWithIntrinsicBounds(null,
							null, context.getResources().getDrawable(
									R.drawable.common_ic_arrow_white_down),
							null);
				} else {
					titleView
							.setCompoundDrawablesWithIntrinsicBounds(null,
									null, context.getResources().getDrawable(
											R.drawable.common_ic_arrow_down),
									null);
				}
			}
		}
	};
	private boolean keepTitle = false;
	private boolean useWhiteArrow = false;
	public void setOnTriggerClickListener(OnTriggerClickListener onTriggerClickListener) {
		this.triggerClickListener = onTriggerClickListener;
	}

	// anim flags
	private final int flagNormal = 1;

	/**
	 * flagNormal and flagSelected are the message codes the handler switches on.
	 */
	private final int flagSelected = 2;

	/**
	 * In milliseconds; used both as the animation length and as the delay before the window
	 * closes, so the window disappears as the slide-up ends.
	 */
	private int animDuration = 300;

	public DropDownMenu(Context context) {
		this.context = context;
		initPopup();
	}

	private void initPopup() {
		popupView = LayoutInflater.from(context).inflate(R.layout.cp_popmenu,
				null);		
		popupView.setOnClickListener(dismissClickListener);
		listView = (ListView) popupView.findViewById(R.id.listView);
		listView.setOnItemClickListener(itemClickListener);
		// The window spans the whole screen, which is why taps on the root outside the list can
		// close it.
		popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(dismissListener);
		((LinearLayout) popupView.findViewById(R.id.popup_view_cont))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// Closes immediately, skipping the slide-up animation that dismiss() runs.
						popupWindow.dismiss();
						NBSEventTraceEngine.onClickEventExit();
					}
				});	
	}

	public void setItems(List<PopupMenuItem> items) {
		this.items = items;

		if (listView != null) {			
			// A new adapter on each call, so the selection resets to the first row and the colours
			// are those set at this moment.
			listView.setAdapter(new DropDownAdapter(context, items,itemBackgroundColor,dividerColor));			
		}
	}

	public void setKeepTitle(boolean keepTitle) {
		this.keepTitle = keepTitle;
	}

	public void setUseWhiteArrow(boolean useWhiteArrow) {
		this.useWhiteArrow = useWhiteArrow;
	}

	public void setAnchorView(View view){
		this.anchorView = view;
	}

	public void setTitleView(TextView view) {
		if (view == null) {
			return;
		}

		titleView = view;
		titleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (triggerClickListener != null) {
					triggerClickListener.onTriggerClick(v);
				}

				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						dismiss();
					} else {
						show();
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// Fills an empty title with the first item's title.
		if (items != null && TextUtils.isEmpty(titleView.getText())) {
			titleView.setText(items.get(0).title);
		}

		// The arrow and its padding are added only when the title is allowed to change.
		if (!keepTitle) {
			if (useWhiteArrow) {
				titleView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						context.getResources().getDrawable(
								R.drawable.common_ic_arrow_white_down), null);
			} else {
				titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						context.getResources().getDrawable(
								R.drawable.common_ic_arrow_down), null);
			}
			titleView.setCompoundDrawablePadding(context.getResources()
					.getDimensionPixelOffset(R.dimen.padding_small));
		}
	}

	/**
	 * Removes the arrow and the toggle click handler, and stops the menu updating this view.
	 */
	public void detachTitleView() {
		if (titleView != null) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			titleView.setOnClickListener(null);
			titleView = null;
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	/**
	 * Needs setItems to have run, since it reads the adapter's selectedPosition directly.
	 */
	public PopupMenuItem getSelectedItem() {
		DropDownAdapter adapter = (DropDownAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
		return adapter.getItemAt(adapter.selectedPosition);
	}

	/**
	 * Highlights the row and shows its title without calling the selection listener; returns null
	 * when the list or items are unset.
	 */
	public PopupMenuItem selectItem(int position) {
		PopupMenuItem item = null;
		if (listView != null && items != null) {
			DropDownAdapter adapter = (DropDownAdapter) listView.getAdapter();
			adapter.setSelectedPosition(position);

			if (titleView != null) {
				item = adapter.getItemAt(position);
				if (item != null) {
					titleView.setText(item.title);
				}
			}
			return items.get(position);
		}
		return item;
	}

	/**
	 * As selectItem, but also reports the choice to the selection listener.
	 */
	public PopupMenuItem selectItemAndNotify(int position) {
		PopupMenuItem item = null;
		if (listView != null && items != null) {
			DropDownAdapter adapter = (DropDownAdapter) listView.getAdapter();
			adapter.setSelectedPosition(position);

			if (titleView != null) {
				item = adapter.getItemAt(position);
				if (item != null) {
					titleView.setText(item.title);
				}
			}

			if (itemSelectedListener != null) {
				itemSelectedListener.onItemSelected(position,
						items.get(position));
			}
			return items.get(position);
		}
		return item;
	}

	/**
	 * Moves only the highlight; the title is untouched and the result is null in every case.
	 */
	public PopupMenuItem setSelectedPosition(int position) {
		if (listView != null && items != null) {
			DropDownAdapter adapter = (DropDownAdapter) listView.getAdapter();
			adapter.setSelectedPosition(position);
		}
		return null;
	}

	/**
	 * Selects the first item whose title equals text and notifies the listener; null text or no
	 * match returns null.
	 */
	public PopupMenuItem selectItemByText(String text) {
		if (listView != null && items != null) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				if (text != null && text.equals(items.get(i).title)) {
					return selectItemAndNotify(i);
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing until a title view is attached.
	 */
	public void show() {
		if (titleView != null && popupWindow != null) {
			if (!keepTitle) {
				if (useWhiteArrow) {
					titleView
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									context.getResources().getDrawable(
											R.drawable.common_ic_arrow_white_up),
									null);
				} else {
					titleView.setCompoundDrawablesWithIntrinsicBounds(null,
							null, context.getResources().getDrawable(
									R.drawable.common_ic_arrow_up), null);
				}
			}

			// An explicit anchor takes precedence over the title as the drop-down position.
			if(anchorView != null){
				popupWindow.showAsDropDown(anchorView);
			}else{
				popupWindow.showAsDropDown(titleView);
			}

			// Re-enables views that an earlier item click may have disabled, before the slide-down
			// message is handled.
			setEnabledState(true);
			handler.sendEmptyMessage(flagNormal);
		}
	}

	/**
	 * Leaves the title arrow alone; without an anchor the window is not shown, though the enable
	 * and slide-down steps still run.
	 */
	public void showWithAnchor(){
		if(anchorView != null){
			popupWindow.showAsDropDown(anchorView);
		}
		setEnabledState(true);
		handler.sendEmptyMessage(flagNormal);
	}

	/**
	 * Animated close: the window itself closes only after animDuration, through the handler.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			slideUpAndDismiss();
		}
	}

	private void setEnabledState(boolean isEnabled) {
		if (listView != null) {
			listView.setEnabled(isEnabled);
		}
		if (popupView != null) {
			popupView.setEnabled(isEnabled);
		}
	}

	/**
	 * 菜单展开动画
	 */
	private void slideDown() {
		// Starts one pixel beyond the list's height above its resting place; a 400-pixel list
		// moves from -401 to 0.
		TranslateAnimation anim = new TranslateAnimation(0, 0,
				-(listView.getHeight() + 1), 0);

		anim.setDuration(animDuration);

		listView.startAnimation(anim);
	}


	/**
	 * 菜单收起动画
	 */
	private void slideUpAndDismiss() {
		// Mirror of slideDown, from 0 to -(height + 1); the delayed flagSelected message then
		// closes the window.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0,-(listView.getHeight() + 1));

		anim.setDuration(animDuration);

		listView.startAnimation(anim);

		handler.sendEmptyMessageDelayed(flagSelected, animDuration);
	}

	/**
	 * Zero leaves the adapter's defaults in place; both values are read only when setItems builds
	 * an adapter.
	 */
	private int itemBackgroundColor;
	private int dividerColor;

	public int getItemBackgroundColor() {
		return itemBackgroundColor;
	}

	/**
	 * Takes effect on the next setItems call.
	 */
	public void setColors(int itemBackgroundColor, int dividerColor) {
		this.itemBackgroundColor = itemBackgroundColor;
		this.dividerColor = dividerColor;
	}
}
