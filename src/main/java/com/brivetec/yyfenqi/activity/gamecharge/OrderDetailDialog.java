/*
 * Builds an order summary dialog from a CreateOderXuniBean and drives payment from its buy button.
 * showOrderDialog fills the fields and, on buy, either sends the user to set a pay password, opens
 * the cashier page or calls startPayment. startPayment asks for the pay password, sends it encoded
 * with the payment request and then opens a success or failure page. Both payment paths record the
 * recharge: the QQ flag caches the recharge mobile, and otherwise the space-separated "gameCache"
 * preference is cached and, when it has enough parts, saved as a recent game card. The activity
 * passed in must implement Navigator for the casts to succeed.
 */
package com.brivetec.yyfenqi.activity.gamecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.CodecUtil;
import com.renbera.util.FormatUtil;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyFailureFragment;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyOverFragment;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.charge.CreateOderXuniBean;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.GameAndQqCache;
import com.brivetec.yyfenqi.service.GameCardSearchCache;
import com.brivetec.yyfenqi.service.GameChargeCache;
import com.brivetec.yyfenqi.service.GameRechargeService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailDialog {
	/**
	 * isQqCharge chooses which recent-input cache is written; points is passed through to the
	 * payment request.
	 */
	public static void showOrderDialog(final Activity activity,
			final CreateOderXuniBean bean, final boolean isQqCharge,final String points) {
		final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
		dialog.setContentView(R.layout.ordedetail_dialog);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		// The window attributes object gets zero horizontal offset and full width.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;

		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		TextView text = (TextView) dialog.findViewById(R.id.userId);
		text.setText("充值账号");
		TextView balanceStats = (TextView) dialog.findViewById(R.id.balance_stats);
		TextView balanceText = (TextView) dialog.findViewById(R.id.balance_text);
		balanceStats
				.setText(FormatUtil.formatMoney(bean.getBalance()) + "元");
		TextView phone = (TextView) dialog.findViewById(R.id.rechargeMobile);
		phone.setText(bean.getRechargeMobile());
		TextView number = (TextView) dialog.findViewById(R.id.price);
		number.setText(FormatUtil.formatMoney(bean.getPrice()) + "元");
		TextView youhui = (TextView) dialog.findViewById(R.id.discount);
		youhui.setText(FormatUtil.formatMoney(bean.getDiscount()) + "元");

		TextView manuFacturer = (TextView) dialog
				.findViewById(R.id.commodity_name);
		manuFacturer.setText(bean.getOperatorCompany());

		TextView total = (TextView) dialog.findViewById(R.id.totalPrice);
		total.setText(FormatUtil.formatMoney(bean.getTotalPrice()));

		TextView countNum = (TextView) dialog
				.findViewById(R.id.commodity_money);
		countNum.setText(bean.getCommodityDesc());

		ImageView oparatorsPic = (ImageView) dialog
				.findViewById(R.id.operators_pic);
		String imageUrl = bean.getImageUrl();
		ImageLoader.loadImage(activity, imageUrl + "?imageView2/1/w/200/h/200",
				oparatorsPic);

		// Any status other than 1 replaces the balance amount with the status description in red
		// under a status label.
		if (bean.getVcardStatus() != 1) {
			String statsDesc = bean.getVcardStatusDesc();
			balanceText.setText("钱包状态:");
			balanceStats.setText(statsDesc);
			balanceStats.setTextSize(16);
			balanceStats.setTextColor(Color.parseColor("#f55e5e"));
		}

		TextView wholeFee = (TextView) dialog.findViewById(R.id.payTypeDesc);
		CharSequence payTypeDesc = bean.getPayTypeDesc();
		// An empty pay-type description hides its row, and the rule text below follows the same
		// rule.
		if (TextUtils.isEmpty(payTypeDesc)) {
			wholeFee.setVisibility(View.GONE);
		} else {
			wholeFee.setVisibility(View.VISIBLE);
			wholeFee.setText(payTypeDesc);
		}

		TextView ruleDesc = (TextView) dialog.findViewById(R.id.ruleDesc_text);
		CharSequence gradeDesc = bean.getRuleDesc();
		if (TextUtils.isEmpty(gradeDesc)) {
			ruleDesc.setVisibility(View.GONE);
		} else {
			ruleDesc.setVisibility(View.VISIBLE);
			ruleDesc.setText(gradeDesc);
		}

		dialog.findViewById(R.id.dialog_dissmis).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						dialog.dismiss();
						NBSEventTraceEngine.onClickEventExit();
					}
				});

		dialog.findViewById(R.id.buy_now).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// Without a pay password the user is sent to MessageSafetyFragment and
						// this dialog stays open.
						if (TextUtils.isEmpty(CacheStore.getYYUser().getPaypassword())){
							((Navigator) activity)
										.startPage( MessageSafetyFragment.class);
						}else {
							
							// The summary dialog is dismissed before either payment path starts.
							dialog.dismiss();
							
							final ConfirmOrderBean confirmOrderBean = bean.getOrderRespDTO();
							if (confirmOrderBean != null) {
								// A true isToCashier sends the order to the CommdityCashPay page;
								// a false flag or a missing order bean goes to startPayment with
								// the formatted total.
								if (confirmOrderBean.isToCashier()) {
									// The "gameCache" preference holds the last game input as
									// space-separated parts: "A 12 30" saves name A, id 12 and
									// number 30 as a recent card. This path needs more than two
									// parts, while startPayment needs exactly three.
									String recentInput = PrefsHelper.getString(
											ActivityStack.getApplication(), "gameCache",
											"");
									if (isQqCharge) {
										GameAndQqCache.addCachedString(bean.getRechargeMobile());
									} else if (!TextUtils.isEmpty(recentInput)) {
										GameChargeCache
												.addCachedString(recentInput);
										String[] strings = recentInput.split(" ");
										if (!isQqCharge && strings.length > 2) {
											GameCardSearchBean searchBean =
											 new GameCardSearchBean();
											searchBean.setGameName(strings[0]);
											searchBean.setGameId(strings[1]);
											searchBean.setGemeNum(strings[2]);
											GameCardSearchCache.addRecent(searchBean);
										}
									}
									// The cashier page receives the confirm bean and the
									// virtual-pay flag set to true.
									Map<String, Serializable> params = new HashMap<String, Serializable>();
									params.put("confirmOrderBean", confirmOrderBean);
									params.put("isvirtualpay", true);
									UiHelper.startActivity(activity, CommdityCashPay.class,
											params);
								} else {
									startPayment(activity, bean,FormatUtil.formatMoney(bean.getTotalPrice()),isQqCharge,points);
								}
							} else {
								startPayment(activity, bean,FormatUtil.formatMoney(bean.getTotalPrice()),isQqCharge,points);
							}
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
		dialog.show();
	}

	/**
	 * Prompts for the pay password with totalPrice shown, then pays the order by its id.
	 */
	private static void startPayment(final Activity activity,
			final CreateOderXuniBean bean,String totalPrice,final boolean isQqCharge,final String points) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage("test");
		builder.setPositiveButton("Sure",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog.Builder.showPayPasswordDialog((Navigator) activity, totalPrice, new CustomDialog.PayPasswordListener() {

				@Override
				public void onPasswordEntered(String password,
						final CustomDialog dialog, final TextView errorInfo,
						final TextView editText) {
				
				// Only the CodecUtil-encoded password is sent, together with the order id and
				// points.
				String pay = CodecUtil.encode(password);
				String orderId = bean.getOrderId();
				GameRechargeService.createWeChatPay((Navigator) activity,orderId, pay,points,new DataCallback<WeiChartPayBean>() {
					@Override
					public void onSuccess(WeiChartPayBean data) {
						// A null result leaves the password dialog open and does nothing else.
						if (data != null) {
							String phone = bean.getRechargeMobile();

							if (isQqCharge) {
								GameAndQqCache.addCachedString(phone);
							} else {
								String recentInput = PrefsHelper.getString(
										ActivityStack.getApplication(), "gameCache",
										"");
								if (!TextUtils.isEmpty(recentInput)) {
									GameChargeCache
											.addCachedString(recentInput);
									String[] strings = recentInput.split(" ");
								
									if (strings.length == 3) {
										GameCardSearchBean searchBean =
										 new GameCardSearchBean();
										searchBean.setGameName(strings[0]);
										searchBean.setGameId(strings[1]);
										searchBean.setGemeNum(strings[2]);
										GameCardSearchCache.addRecent(searchBean);
									}
								}
								
							}
							// On success the password dialog and this activity close, and the
							// result page receives data.getStmt() under "DATA".
							dialog.dismiss();
							activity.finish();
							Map<String, Serializable> params = new HashMap<String, Serializable>();
							
							params.put("DATA", data.getStmt());
							((Navigator) activity).startPageWithParams(VirtualCommodityBuyOverFragment.class, params);
						}
					}
					
					@Override
					public boolean onError(ApiException e) {
						// Code 600 keeps the password dialog open, clearing the input and shaking
						// the error text so the user can retry. Any other code closes both the
						// dialog and the activity and opens the failure page with the message
						// under "MSG".
						if(e.getCode()==600){
							editText.setText("");
							errorInfo.setText(e.getErrorMessage());
							Animation shake = AnimationUtils.loadAnimation(ActivityStack.getApplication(), R.anim.shake);   
					        errorInfo.startAnimation(shake); 
						}else{
							dialog.dismiss();
							activity.finish();
							String msg = e.getErrorMessage();
							Map<String, Serializable> params = new HashMap<String, Serializable>();
							params.put("MSG", msg);
							((Navigator) activity).startPageWithParams(VirtualCommodityBuyFailureFragment.class,params);
						}
						return true;
					}
				});
				}
		
		});
	}

}
