/*
 * Shows the confirmation screen after a credit wallet is opened. onActivityCreated reads an
 * OpenCardBean from the hosting activity's intent and fills in the messages, the formatted credit
 * limit, the bill and repayment dates and an optional promotion. The same method stores the bean's
 * type and button label in fields that the OK click handler reads later. The back key asks for
 * confirmation before returning to MainTabsActivity. The OK button either opens
 * ChargeCenterFragment or returns to the main tabs, depending on that stored type.
 */
package com.brivetec.yyfenqi.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.FormatUtil;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.recharge.ChargeCenterFragment;
import com.brivetec.yyfenqi.activity.views.ObservableScrollView;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.vcard.NoviceActivity;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.util.HomeViewUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.HashMap;

@LayoutId(value = R.layout.fragment_user_active_wallet_success)
public class ActiveWalletSuccessFragment extends BaseFragment {

	@BindView(value = R.id.top_title)
	private TextView titleText;
	@BindView(value = R.id.top_sub_title)
	private TextView subtitleText;
	@BindView(value = R.id.active_msg)
	private TextView activeMsgText;
	@BindView(value = R.id.activity_img)
	private ImageView activityImage;
	@BindView(value = R.id.okButton)
	private Button okButton;
	@BindView(value = R.id.msg_1)
	private TextView msg1Text;
	@BindView(value = R.id.msg_2)
	private TextView msg2Text;
	@BindView(value = R.id.max_amount)
	private TextView maxAmountText;
	@BindView(value = R.id.lastRepayDate)
	private TextView lastRepayDateText;
	@BindView(value = R.id.scrollView)
	private ObservableScrollView scrollContainer;
	@BindView(value = R.id.go_top)
	private ImageView goTopButton;
	@BindView(R.id.linearLayout_group)
	private LinearLayout groupLayout;

	/**
	 * Stays 0 unless the intent carries an OpenCardBean, so without a bean the OK button always
	 * leads back to the main tabs.
	 */
	private int type=0;
	/**
	 * Used only when no bean arrives; a bean replaces it with getDocuments(), whatever that
	 * returns.
	 */
	private String buttonText="去逛逛";
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleText.setText("你已成功开通信用钱包");
		subtitleText.setText("");
		subtitleText.setVisibility(View.GONE);
		// getExtras() is dereferenced directly, so the activity must be started with extras; a
		// missing "OpenCardBean" key only skips the fill-in block below.
		OpenCardBean obj = (OpenCardBean) getActivity().getIntent().getExtras().getSerializable("OpenCardBean");
		if(obj != null){
			String msg2 = obj.getMsg2();
			String msg1 = obj.getMsg1();
			String lastRepayDate = obj.getLastRepayDate();
			String billDate = obj.getBillDate();
			String creditLimitStr = FormatUtil.formatMoney(obj.getCreditLimit());
			type = obj.getType();
			buttonText = obj.getDocuments();
			msg1Text.setText(msg1);
			msg2Text.setText(msg2);
			maxAmountText.setText(creditLimitStr);
			// String concatenation writes a null billDate or lastRepayDate as the text "null".
			lastRepayDateText.setText("账单日:"+billDate+" 最后还款日:"+" "+lastRepayDate);
			NoviceActivity noviceActivity = obj.getNoviceActivity();
			if(noviceActivity!=null){
				String activityStr = noviceActivity.getMsg();
				activeMsgText.setText(activityStr);
				//保存图片网址
				String androidImgUrl= noviceActivity.getAndroidImgUrl();
				// With an empty URL nothing is stored or loaded, so the image view keeps its
				// layout default and the preference keeps any earlier value.
				if(!TextUtils.isEmpty(androidImgUrl)){
					// Persisted under this key so the URL is still available after this screen
					// closes.
					PrefsHelper.commitString(getContext(), "ACTIVITY_MAIN_PAGE_IMGURL", androidImgUrl);
					Picasso.with(getContext()).load(androidImgUrl).placeholder(R.drawable.image_loading).into(activityImage);
				}
			}
		}
		// Runs after the bean block so it shows either the default label or the bean's text.
		okButton.setText(buttonText);
		HomeViewUtil.showRecommend(getActivity(), groupLayout, 1);
		HomeViewUtil.bindScrollToTop(scrollContainer, goTopButton);
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Only the back key builds the dialog, but the method returns true for every key, so all
		// key events are consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setMessage("开通成功信用钱包，点击去逛逛开始购物吧");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                        // Opens the main tabs first, then finishes the host activity so back
	                        // does not return to this screen.
	                        openPage(MainTabsActivity.class);
	                        getActivity().finish();
	                    }
	                });
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	                });
			builder.createAlertDialog().show();
		}
		return true;
	}
	// type 为 5 时跳转充值中心
	@ClickEvent(value=R.id.okButton)
	public void activeWallet(View view){
		AnalyticsHelper.onEvent(getActivity(), "opencreditaccount_button_shopping");
		// The charge-center path passes source and type as strings and leaves this activity open;
		// every other type finishes it and then opens the main tabs.
		if(type==5){
			HashMap<String, Serializable> intentMap = new HashMap<String, Serializable>();
			intentMap.put("source", "2");
			intentMap.put("type", type+"");
			openPage(ChargeCenterFragment.class,intentMap);
		}else{
			getActivity().finish();
			openPage(MainTabsActivity.class);
		}
	}

	@Override
	public String getPageName() {
		return "ActiveWalletSuccessFragment";
	}
	
	 @Override
	    protected BaseFragment getSelf() {
	        return this;
	    }
}
