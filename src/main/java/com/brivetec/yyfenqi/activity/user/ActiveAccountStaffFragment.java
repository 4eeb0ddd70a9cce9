/*
 * Registration screen for a mobile number and a source value taken from the activity intent; it
 * shares its layout with the activation screen but relabels the password field and gives a 6-19
 * character hint. Code requests go through VerificationCodeHelper with business code "100", and
 * submit calls registerByVerifyCode. On success with a non-null user it starts the IM login, marks
 * the loan account opening, sets BaseApplication.currentUser, saves the mobile as
 * LAST_LOGIN_MOBILE, then opens a page chosen by source and finishes the host activity.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.PrefsHelper;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.agreement.UpdateNoticeHelper;
import com.brivetec.yyfenqi.activity.factoryloan.FactoryLoanHelper;
import com.brivetec.yyfenqi.base.BaseApplication;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ImLoginState;
import com.brivetec.yyfenqi.bean.KefuIdBean;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AgreementService;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.RsaDecryptor;
import com.brivetec.yyfenqi.util.VerificationCodeHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@LayoutId(R.layout.fragment_user_active_account)
public class ActiveAccountStaffFragment extends BaseFragment {
    @BindView(R.id.sendto_phone)
    private TextView sendToPhoneView;

    @BindView(R.id.get_msg_code)
    private TextView getMsgCodeView;

    @BindView(R.id.get_video_code)
    private TextView getVideoCodeView;

    @BindView(R.id.vcode)
    private EditText vcodeInput;

    @BindView(R.id.password)
    private EditText passwordInput;

    @BindView(R.id.footer_text)
    private TextView footerText;

    /**
     * Bound to the label_bankcard view of the shared layout; onActivityCreated replaces its text
     * with the password label.
     */
    @BindView(R.id.label_bankcard)
    private TextView passwordLabel;

    private String mobile;
    /**
     * Intent extra "source"; the value "5" sends a successful registration to
     * RegisterNewcomerSuccessFragment.
     */
    private String source;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setPageTitle("注册帐户");
        initTitleBar();
        passwordLabel.setText("设置密码:");
        String agreementFullText = "点击立即注册即代表同意《示例商城用户注册协议》";
        // Must be set before setupAgreementLink, which reads the text back from the view.
        footerText.setText(agreementFullText);

        mobile = this.getActivity().getIntent().getExtras().getString("mobile");
        source = this.getActivity().getIntent().getExtras().getString("source");
        sendToPhoneView.setText("验证码将发送到" + mobile);

        setupAgreementLink();
        passwordInput.setHint("6-19位字母、数字");

    }

    /**
     * 显示合同链接
     */
    private void setupAgreementLink() {
        String text = footerText.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                AgreementService.openAgreementPage(ActiveAccountStaffFragment.this, 0);
                NBSEventTraceEngine.onClickEventExit();
            }
        };

        // Offset 11 is where 《 sits in the footer string, so the link spans the bracketed
        // agreement title to the end.
        style.setSpan(new UpdateNoticeHelper.LinkSpan(listener, getActivity()), 11, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        footerText.setText(style);
        footerText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 发送验证码事件
     */
    @ClickEvent(R.id.send_vcode_btn)
    public void sendVcodeBtn(View v) {
        // Passes the two code views and business code "100" so the helper works on both buttons
        // for this mobile.
        VerificationCodeHelper.requestImageCode(this, getMsgCodeView, getVideoCodeView, mobile, "100");
    }

    /**
     * 发送语音验证码事件
     */
    @ClickEvent(R.id.get_video_code)
    public void getVideoCode(View v) {
        VerificationCodeHelper.requestSmsCode(this, getMsgCodeView, getVideoCodeView, mobile, "100");
    }

    /**
     * 注册事件
     */
    @ClickEvent(R.id.next_btn)
    public void activeAccount(View v) {
        // Recorded before validation, so rejected taps are counted too.
        AnalyticsHelper.onEvent(getActivity(), "opencreditaccount_button_opennow2");
        final String vcode = vcodeInput.getText().toString();
        final String password = passwordInput.getText().toString();

        // The first empty field among mobile, code and password shows its toast and ends the
        // submit.
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号为空");
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            showToast("验证码为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码为空");
            return;
        }

        // The fourth argument is passed as an empty string; a null user in onSuccess leaves the
        // page unchanged.
        UserApiTasks.registerByVerifyCode(this, mobile, vcode, password, "", new AbstractDataCallback<YYUser>() {

            @Override
            public void onSuccess(YYUser yyUser) {
                if (yyUser != null) {
                    loginIm();

                    //贷款开户标记
                    FactoryLoanHelper.openFactoryLoan(ActiveAccountStaffFragment.this, FactoryLoanHelper.registerChannel, FactoryLoanHelper.bizTypeOne);

                    BaseApplication.currentUser = yyUser;
                    //开户成功后，保存上次登录的手机号
                    PrefsHelper.commitString(getActivity(), "LAST_LOGIN_MOBILE", mobile);
                    Logger.debug(PrefsHelper.getString(getActivity(), "LAST_LOGIN_MOBILE", "") + "ues");

                    // Comparing on the literal means a null source does not throw and falls
                    // through to IdentityInfoFragment.
                    if("5".equals(source)){
                        ActiveAccountStaffFragment.this.openPage(RegisterNewcomerSuccessFragment.class);
                    }else {
                        ActiveAccountStaffFragment.this.openPage(IdentityInfoFragment.class);
                    }
                    ActiveAccountStaffFragment.this.getActivity().finish();
                }
            }
        });

    }

    /**
     * Same credential flow as activation: fetch, decrypt both fields with
     * LoginOrRegisteIndexFragment.rsaKey, and call ChatClient login only when both are non-empty,
     * recording success or failure in ImLoginState.
     */
    private void loginIm(){
        UserApiTasks.fetchCustomerServiceId(this, "", new AbstractDataCallback<KefuIdBean>() {
            @Override
            public void onSuccess(KefuIdBean kefuIdBean) {
                if (kefuIdBean != null) {
                    String name = "";
                    String password = "";
                    byte[] decryptedName = RsaDecryptor.rsaDecrypt(kefuIdBean.getImName(), LoginOrRegisteIndexFragment.rsaKey);
                    byte[] decryptedPassword = RsaDecryptor.rsaDecrypt(kefuIdBean.getImPassword(), LoginOrRegisteIndexFragment.rsaKey);
                    // A null from either decryption leaves both strings empty, which skips the
                    // login.
                    if (decryptedName != null && decryptedPassword != null) {
                        name = new String(decryptedName);
                        password = new String(decryptedPassword);
                    }
                    if (!name.isEmpty() && !password.isEmpty()) {
                        ChatClient.getInstance().login(name, password, new Callback() {
                            @Override
                            public void onSuccess() {
                                Logger.debug("环信客服登录成功");
                                ImLoginState.setLoggedIn(true);
                            }

                            @Override
                            public void onError(int i, String s) {
                                Logger.debug("环信客服登录失败");
                                ImLoginState.setLoggedIn(false);
                                Log.e("", "环信login fail,code:" + i + ",error:" + s);
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                    }
                }
            }

            @Override
            public boolean onError(ApiException error) {
                // Any fetch error is answered with true and nothing else, so the IM login is just
                // skipped.
                return true;
            }
        });
    }

    @Override
    public String getPageName() {
        // This name differs from the class name; it is the value returned for page identification.
        return "ActiveAccountForYuanGongFragment";
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }
}
