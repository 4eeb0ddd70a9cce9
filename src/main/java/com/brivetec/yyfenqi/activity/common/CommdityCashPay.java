/*
 * Cashier page for an order. It reads the confirmed order from the activity's intent, shows the
 * total, cash and credit-line amounts, and lets the user pick WeChat or Alipay before paying the
 * cash portion. Paying goes through VCardService.cashPay, whose returned parameters are cached in
 * CacheStore and handed to the chosen payment helper. The outcome comes back as a broadcast on
 * cashReceiver, which the page registers in setupPayInfo and unregisters in onDestroy. Leaving
 * through back or the title bar asks for confirmation unless the intent marked the payment as
 * virtual.
 */
package com.brivetec.yyfenqi.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.alipay.PayResult;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.CashPayBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.VCardService;
import com.brivetec.yyfenqi.activity.credit.PayHelper;
import com.brivetec.yyfenqi.activity.credit.WeChatPayHelper;
import com.brivetec.yyfenqi.wxapi.CashPayCallBackFragment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

@LayoutId(R.layout.commditycashpay_fragment)
public class CommdityCashPay extends BaseFragment {

	/**
	 * Action string of the broadcast this page listens for; senders must use the same value for
	 * the receiver to fire.
	 */
	public static final String cashReceiver = "com.brivetec.yyfenqi.credit.MyBroadcastReceiver.cashpay";
	/**
	 * Created and registered in setupPayInfo, unregistered in onDestroy.
	 */
	public CashBroadcastReceiver cashBroadcastReceiver;

	@BindView(R.id.buy_now)
	private Button buyNowButton;
	@BindView(R.id.payVcardAmt_Lin)
	private LinearLayout vcardLayout;

	@BindView(R.id.payCashAmt_1)
	private TextView cashAmountLabel;

	@BindView(R.id.payVcardAmt_1)
	private TextView vcardAmountLabel;

	@BindView(R.id.payCashAmt)
	private TextView cashAmountText;

	@BindView(R.id.payVcardAmt)
	private TextView vcardAmountText;

	@BindView(R.id.totalAmt)
	private TextView totalAmountText;
	@BindView(R.id.weichart_checkbox)
	private CheckBox wechatCheckBox;

	@BindView(R.id.alipay_checkbox)
	private CheckBox alipayCheckBox;

	@BindView(R.id.theme_title)
	private TextView titleText;

	@BindView(R.id.bar_back)
	private LinearLayout backBar;

	@BindView(R.id.cashpay_text)
	private TextView statementText;

	/**
	 * Order read from the intent extra confirmOrderBean; startPay takes its id, cash amount, title
	 * and description from it.
	 */
	private ConfirmOrderBean orderBean;

	private boolean isVirtualPay;// 为true时按返回键直接finish

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleText.setText("收银台");
		backBar.setVisibility(View.VISIBLE);
		BaseActivity.setSuppressMessages(true);
		setupPayInfo();
	}

	private void setupPayInfo() {
		// Read here because exitPayPage uses it to decide whether to skip the leave-confirmation
		// dialog.
		isVirtualPay = getActivity().getIntent().getBooleanExtra("isvirtualpay", false);
		cashBroadcastReceiver = new CashBroadcastReceiver();
		// 注册广播接收器，监听“cashReceiver ”事件
		IntentFilter filter = new IntentFilter();
		filter.addAction(cashReceiver);
		// Registered on the activity, so the same instance has to be unregistered from the
		// activity in onDestroy.
		getActivity().registerReceiver(cashBroadcastReceiver, filter);
		alipayCheckBox.setClickable(true);
		// The lines below read this order's amounts directly, so the calling screen must supply
		// the confirmOrderBean extra.
		orderBean = (ConfirmOrderBean)getActivity().getIntent().getSerializableExtra("confirmOrderBean");
		BigDecimal totalAmt = orderBean.getTotalAmt();
		totalAmountText.setText(FormatUtil.formatMoneyYuan(totalAmt));
		BigDecimal payCashAmt = orderBean.getPayCashAmt();
		cashAmountText.setText("现金支付: " + payCashAmt + "元");
		cashAmountLabel.setText("现金支付: " + payCashAmt + "元");
		// The button shows only the cash portion, since that is the amount startPay sends to the
		// payment service.
		buyNowButton.setText("继续支付 ￥" + payCashAmt);
		BigDecimal payVcardAmt = orderBean.getPayVcardAmt();
		// compareTo is used rather than equals so that a zero of any scale, such as 0.00, hides
		// the credit-line rows; equals would treat 0 and 0.00 as different.
		if (payVcardAmt.compareTo(BigDecimal.ZERO) == 0) {
			vcardAmountText.setVisibility(View.GONE);
			vcardLayout.setVisibility(View.GONE);
		}
		vcardAmountText.setText("额度支付: " + payVcardAmt + "元");
		vcardAmountLabel.setText("额度支付: " + payVcardAmt + "元");
		String stmt = orderBean.getStmt();
		if (TextUtils.isEmpty(stmt)) {
			statementText.setVisibility(View.GONE);
		} else {
			statementText.setVisibility(View.VISIBLE);
			statementText.setText(stmt);
		}
	}

	/**
	 * Asks the server to create a cash payment for the order's cash amount on the given channel,
	 * then passes the returned parameters to the client payment helper. payType must be exactly
	 * wechat or alipay; any other value still caches the parameters but starts no payment.
	 */
	private void startPay(final String payType) {
		VCardService.cashPay(this, orderBean.getOrderId(), payType, orderBean.getPayCashAmt(), orderBean.getPayTitle(),
				orderBean.getPayDesc(), new AbstractDataCallback<CashPayBean>() {
					@Override
					public void onSuccess(CashPayBean jo) {
						WeiChartPayBean params4pay = jo.getParams4pay();
						// Before caching, the parameters are filled with source 1 and the returned
						// pay number and order id, so the cached copy carries them alongside the
						// payment fields.
						params4pay.setPayfrom(1);
						params4pay.setPayNo(jo.getPayNo());
						params4pay.setOrder(jo.getOrderId());
						CacheStore.saveWeiChartPay(params4pay);
						if (payType.equals("wechat")) {
							WeChatPayHelper.startPay((Navigator)getActivity(), params4pay);
						} else if (payType.equals("alipay")) {
							PayHelper.payWithAlipay((Navigator)getActivity(), params4pay);
						}
					}
				});
	}

	@ClickEvent(R.id.buy_now)
	public void buy_now(View v) {
		ActionLogger.logAction((Navigator)getActivity(), "cashier", "", "Payment");
		if (wechatCheckBox.isChecked()) {
			// Without the WeChat client installed, no payment request is sent at all.
			if (!WeChatPayHelper.isWeChatAvailable(getActivity())) {
				showToast("你还没有安装微信客户端");
			} else {
				startPay("wechat");
			}
		} else if (alipayCheckBox.isChecked()) {
			startPay("alipay");
		} else
			showToast("请选择支付方式");
	}

	/**
	 * The checkbox and its row both select Alipay and clear WeChat, so together the two options
	 * act as a single choice.
	 */
	@ClickEvent(R.id.alipay_checkbox)
	public void alipay_checkbox(View v) {
		alipayCheckBox.setChecked(true);
		wechatCheckBox.setChecked(false);
	}

	@ClickEvent(R.id.alipay_pay)
	public void alipay_pay(View v) {
		alipayCheckBox.setChecked(true);
		wechatCheckBox.setChecked(false);
	}

	/**
	 * Mirror of the Alipay handlers: the row and the checkbox both select WeChat and clear Alipay.
	 */
	@ClickEvent(R.id.weichart_pay)
	public void weichart_pay(View v) {
		alipayCheckBox.setChecked(false);
		wechatCheckBox.setChecked(true);
	}

	@ClickEvent(R.id.weichart_checkbox)
	public void weichart_checkbox(View v) {
		alipayCheckBox.setChecked(false);
		wechatCheckBox.setChecked(true);
	}

	@Override
	protected BaseFragment getFragment() {
		return this;
	}

	@Override
	public String getPageName() {
		return "CommdityCashPay";
	}

	/**
	 * Handles the payment result broadcast. isfinish closes the hosting activity. isalipay reads
	 * the cached Alipay result message and branches on its status: 9000 opens
	 * CashPayCallBackFragment with payNo, orderId and an isAlipay flag, 8000 shows a pending
	 * toast, and anything else shows a failure toast. The two flags are checked independently, so
	 * one broadcast can trigger both.
	 */
	public class CashBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// isFinish为true，关闭页面
                if (intent.getBooleanExtra("isfinish", false)) {
					// getActivity() returns null once the fragment is detached, so a late
					// broadcast skips the finish call.
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
				// isalipay为true，处理支付宝支付结果
				if (intent.getBooleanExtra("isalipay", false)) {
					// If no message is cached, handling stops silently with no toast.
					Message message = CacheStore.getMessage();
					if (message!= null) {
						PayResult payResult = new PayResult((String)message.obj);

						payResult.getResult();
						String resultStatus = payResult.getResultStatus();
						// 判断resultStatus 为9000则代表支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							String payNo = intent.getStringExtra("payNo");
							String orderId = intent.getStringExtra("orderId");
							Map<String, Serializable> map = new HashMap<>();
							map.put("payNo", payNo);
							map.put("orderId", orderId);
							map.put("isAlipay", true);
							 startFragment(CashPayCallBackFragment.class, map);
						} else if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

						}
					}

				}
			}
		}
	}

	/**
	 * Back starts the exit flow, but the key still goes to the superclass, whose return value
	 * decides whether the event is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPayPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setupPayInfo.
		getActivity().unregisterReceiver(cashBroadcastReceiver);
	}

	/**
	 * 退出收银台
	 */
	private void exitPayPage() {
		// For a normal order, a dialog warns that the order is cancelled if not paid within 30
		// minutes and offers to leave or continue. A virtual payment finishes the activity at
		// once.
		if (!isVirtualPay) {
			AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setMessage("订单需要在30分钟内支付,不然会自动取消哦~");
			builder.setPositiveButton("确认离开", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					getActivity().finish();
				}
			});
			builder.setNegativeButton("继续支付", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.createConfirmDialog().show();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * The title bar's back arrow takes the same exit path as the hardware back key.
	 */
	@ClickEvent(R.id.bar_back)
	public void bar_back(View v) {
		exitPayPage();
	}
}
