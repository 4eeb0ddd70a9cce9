/*
 * Shows a two-tab bill screen and reacts to payment results. onActivityCreated builds one
 * CurrentBillFragment and one BeforeBillFragment, opens the tab chosen by the activity's "index"
 * extra, then registers a receiver on the hosting activity. Both tab clicks go through resetTabs
 * and switchFragment, which adds a child fragment to R.id.content the first time it is shown and
 * after that only hides or shows it. The receiver reads the pending payment message from
 * CacheStore, opens WecharCallBackFragment on status 9000 and shows a toast for any other status.
 * onDestroy unregisters the same receiver instance that onActivityCreated registered.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.InjectView;
import com.renbera.ui.annotation.OnClick;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.RefreshableFragment;
import com.brivetec.yyfenqi.bean.alipay.PayResult;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.wxapi.WecharCallBackFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Bill screen with two tabs. tab_a shows CurrentBillFragment and tab_b shows BeforeBillFragment, both
 * placed in R.id.content. A receiver on ACTION_MY_BROADCAST reacts to payment results.
 */
@ContentView(R.layout.fragment_my_bill)
public class MyBillFragment extends RefreshableFragment {

	@InjectView(R.id.tab_a)
	public TextView firstTab;
	@InjectView(R.id.tab_b)
	public TextView secondTab;
	public CurrentBillFragment firstFragment;
	public BeforeBillFragment secondFragment;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		firstFragment = new CurrentBillFragment();
		secondFragment = new BeforeBillFragment();
		// getExtras() is dereferenced directly, so the activity must be started with extras. An
		// index of 1 opens the second tab, and any other value, including a missing key read as 0,
		// opens the first.
		if (getActivity().getIntent().getExtras().getInt("index", 0) == 1) {
			showSecondTab();
		} else {
			showFirstTab();
		}
		// The receiver is registered with the activity rather than the fragment, which is why
		// onDestroy goes through getActivity() to unregister it.
		registerReceiver2();
	}

	public static final String ACTION_MY_BROADCAST = "com.brivetec.yyfenqi.credit.MyBroadcastReceiver1019";
	private MyBroadcastReceiver receiver = new MyBroadcastReceiver();

	/**
	 * 注册跳转广播
	 */
	private void registerReceiver2() {
		receiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_MY_BROADCAST);
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@OnClick(R.id.tab_a)
	public void tab_a(View v) {
		showFirstTab();
	}

	private void showFirstTab() {
		// Both tabs are first painted unselected (blue with white text), then the chosen one is
		// inverted to white with blue text, so only that tab keeps the highlight.
		resetTabs();
		((GradientDrawable) firstTab.getBackground())
				.setColor(Color.parseColor("#ffffff"));
		firstTab.setTextColor(Color.parseColor("#00b8ff"));
		switchFragment(firstFragment, secondFragment);
	}

	@OnClick(R.id.tab_b)
	public void tab_b(View v) {
		showSecondTab();
	}

	private void showSecondTab() {
		resetTabs();
		((GradientDrawable) secondTab.getBackground())
				.setColor(Color.parseColor("#ffffff"));
		secondTab.setTextColor(Color.parseColor("#00b8ff"));
		switchFragment(secondFragment, firstFragment);
	}

	/**
	 * On the first show the fragment is added to R.id.content in the same transaction that hides
	 * the other. Later calls only toggle visibility, so each child keeps its view and state across
	 * tab switches.
	 */
	private void switchFragment(Fragment fragmentShow, Fragment fragmentHide) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (!fragmentShow.isAdded()) {
			ft.hide(fragmentHide).add(R.id.content, fragmentShow)
					.show(fragmentShow).commit();
		} else {
			ft.hide(fragmentHide).show(fragmentShow).commit();
		}
	}

	/**
	 * Both tab backgrounds are cast to GradientDrawable, so tab_a and tab_b must use shape
	 * drawables in the layout. The color is set on that drawable directly.
	 */
	private void resetTabs() {
		((GradientDrawable) secondTab.getBackground())
				.setColor(Color.parseColor("#00b8ff"));
		secondTab.setTextColor(Color.parseColor("#ffffff"));
		((GradientDrawable) firstTab.getBackground())
				.setColor(Color.parseColor("#00b8ff"));
		firstTab.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public String getPageName() {
		return "MyBillFragment";
	}

	@Override
	protected RefreshableFragment getFragment() {
		return this;
	}

	@OnClick(R.id.go_back)
	public void go_back(View view) {
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's contents are ignored. The result comes from the message CacheStore
			// holds, and nothing happens when it holds none.
			Message msg = CacheStore.getMessage();
			if (msg != null) {
				// msg.obj is cast to String, so the cached message must carry the raw payment
				// result text. getResult is called before the status is read.
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Map<String, Serializable> params = new HashMap<String, Serializable>();
					params.put("isAlipay", true);
					openPageWithExtras(WecharCallBackFragment.class, params);
				} else {
					// Status 8000 shows a pending toast. Any other status, including a null
					// status, falls through to the failure toast.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(getActivity(), "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(getActivity(), "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
