/*
 * Collects the user's name and the last four ID digits to open a credit wallet. On creation it
 * fetches real-name verification to show the name and ID number, and records an open-card time on
 * the cached user. It also turns two fixed ranges of the footer into agreement links. The confirm
 * button first checks the READ_CONTACTS permission and the two inputs, then submits them with
 * fetchActiveOpenCard. Success opens ActiveCardSuccessFragment; errors are routed by code or by a
 * JSON detail to a failure page.
 */
package com.brivetec.yyfenqi.activity.user;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.JsonUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.agreement.UpdateNoticeHelper.LinkSpan;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.user.YanZhengMingBean;
import com.brivetec.yyfenqi.bean.user.v2.ActiveAndOpenCardV2Bean;
import com.brivetec.yyfenqi.bean.vcard.VcardOpenFailBean;
import com.brivetec.yyfenqi.service.AgreementService;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.a.ActivityHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(value = R.layout.fragment_user_active_wallet_fullinfo)
public class IdentityInfoFragment extends BaseFragment {

	@BindView(value = R.id.ming)
	private TextView nameText;
	@BindView(value = R.id.idnumber)
	private TextView idNumberText;
	@BindView(value = R.id.skip)
	private TextView skipText;
	@BindView(value = R.id.sendBtn)
	private Button sendButton;
	@BindView(value = R.id.okButton)
    private Button okButton;
	@BindView(value = R.id.edt_ming)
	private EditText nameEdit;
	@BindView(value = R.id.edt_last4)
	private EditText last4Edit;
	@BindView(value = R.id.footer_text)
	private TextView footerText;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("补全身份信息");
		skipText.setText("跳过");
		skipText.setVisibility(View.VISIBLE);
		// Skipping finishes the host activity without contacting the server.
		skipText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// The span offsets in setupFooterLinks are fixed indices into this exact string, so any
		// change to the wording must move 15, 27 and 29 to match.
		footerText.setText("点击确认开通信用钱包即代表同意《信用钱包赊购服务协议》,和《还款划扣授权书》");
		// The fetch is asynchronous, so the footer and button below are set up before any result
		// arrives.
		loadIdentityInfo();
		AnalyticsHelper.onEvent(getActivity(), "opencreditaccount_button_opencreditwallet");
		setupFooterLinks();
		okButton.setText("确认开通");
	};

	@Override
	public String[] getPermissions() {
		return new String[]{
				Manifest.permission.READ_CONTACTS
		};
	}

	@Override
	public void postDelayedRefresh() {
		// The Handler is bound to the looper of the thread that calls this method, and the
		// Runnable fires after 500 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ActivityHelper.start(IdentityInfoFragment.this);
			}
		}, 500L);
	}

	private void setupFooterLinks() {
		// Reads back the plain text set in onActivityCreated so the spans are applied to that same
		// string.
		String footerString = footerText.getText().toString();
		SpannableStringBuilder spb = new SpannableStringBuilder(footerString);
		View.OnClickListener mOnClickListenerXY = new View.OnClickListener() {
					public void onClick(View v) {
						// Tapping the first bracketed title opens agreement page 1.
						AgreementService.openAgreementPage(IdentityInfoFragment.this, 1);
					}
				};
		// Offsets 15 to 27 cover 《信用钱包赊购服务协议》, including both brackets.
		// SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge is not linked.
		spb.setSpan(new LinkSpan(mOnClickListenerXY, getActivity()), 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		View.OnClickListener mOnClickListenerFK = new View.OnClickListener() {
					public void onClick(View v) {
						AgreementService.openAgreementPage(IdentityInfoFragment.this, 3);
					}
				};
		// Index 29 is the second opening bracket, so the link runs from it to the end, while the
		// comma and 和 at 27–28 stay plain; tapping it opens agreement page 3.
		spb.setSpan(new LinkSpan(mOnClickListenerFK, getActivity()), 29, footerString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		footerText.setText(spb);
		// Without LinkMovementMethod the TextView would not pass taps to the LinkSpans.
		footerText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void loadIdentityInfo() {
		UserApiTasks.fetchRealNameVerification(this, new DataCallback<YanZhengMingBean>() {

			@Override
			public void onSuccess(YanZhengMingBean result) {
				// A null result leaves the labels empty and does not set an open-card time.
				if(result != null){
					YYUser user = CacheStore.getYYUser();
					// The time is stamped when verification loads, before the user confirms;
					// CacheStore.getYYUser() must be non-null here.
					user.setOpenCardTime(System.currentTimeMillis());
					CacheStore.saveYYUser(user);
					String name = result.getRealName();
					String idNumber = result.getIdCardNum();
					nameText.setText(name);
					idNumberText.setText(idNumber);
				}

			}

			@Override
			public boolean onError(ApiException e) {
				String detail = e.getDetail();
				// Checked in order: code 998 shows a toast, code 1002 opens
				// ActiveCardFailYuQiFragment, and a non-empty detail opens ActiveFailFragment.
				// Anything else shows a toast, and the method always returns true.
				if(e.getCode() == 998){
					showToast(e.getErrorMessage());
				}else if(e.getCode() == 1002){
					openPage(ActiveCardFailYuQiFragment.class);
				}else if(!TextUtils.isEmpty(detail)){
					// The parsed bean is dereferenced at once, so the detail must parse into a
					// VcardOpenFailBean.
					VcardOpenFailBean bean = JsonUtils.fromJson(detail, VcardOpenFailBean.class);
					bean.setErrorMsg(e.getErrorMessage());
					Map<String, Serializable> params = new HashMap<>();
					params.put("VcardOpenFailBean", bean);
					openPage(ActiveFailFragment.class, params);
					getActivity().finish();
				}else{
					showToast(e.getErrorMessage());
				}
				return true;
			}
		});
	}

	@ClickEvent(value = R.id.okButton)
	public void activeAccount(View view) {
		// With a permission missing, the submission stops after the request, so the user must tap
		// again once it is granted.
		String[] permissions = getPermissions();
		if (!checkPermissions(permissions)) {
			showToast("缺少必要的权限");
			requestPermissions(permissions);
			return;
		}
		AnalyticsHelper.onEvent(getActivity(), "opencreditaccount_button_submitmoreinfo");
		// Inputs are not trimmed, so whitespace-only text passes the isEmpty checks below.
		String name = nameEdit.getText().toString();
		String last4 = last4Edit.getText().toString();
		if(TextUtils.isEmpty(name)){
			showToast("姓名为空");
			return;
		}
		if(TextUtils.isEmpty(last4)){
			showToast("身份证补全信息为空");
			return;
		}
		UserApiTasks.fetchActiveOpenCard(IdentityInfoFragment.this, name, last4, new DataCallback<ActiveAndOpenCardV2Bean>() {

			@Override
			public void onSuccess(ActiveAndOpenCardV2Bean result) {
				if(result != null){
					Map<String, Serializable> params = new HashMap<>();
					params.put("activeAndOpenCardV2Bean", result);
					openPage(ActiveCardSuccessFragment.class, params);
					getActivity().finish();
				}
			}

			@Override
			public boolean onError(ApiException e) {
				boolean handled = false;
				String detail = e.getDetail();
				// Unlike loadIdentityInfo, there is no 998 branch here; code 1002 opens its page
				// without finishing this activity.
				if(e.getCode() == 1002){
					openPage(ActiveCardFailYuQiFragment.class);
					handled = true;
				}else if(!TextUtils.isEmpty(detail)){
					VcardOpenFailBean bean = JsonUtils.fromJson(detail, VcardOpenFailBean.class);
					bean.setErrorMsg(e.getErrorMessage());
					Map<String, Serializable> params = new HashMap<>();
					params.put("VcardOpenFailBean", bean);
					openPage(ActiveFailFragment.class, params);
					getActivity().finish();
					handled = true;
				}
				// Errors with neither code 1002 nor a detail return false, leaving them to
				// whatever the caller does with an unhandled error.
				return handled;
			}
		});
	}

	@Override
	public String getPageName() {
		return "ActiveWalletBuquanInfoFragment";
	}


    @Override
    protected BaseFragment getSelf() {
        return this;
    }
}
