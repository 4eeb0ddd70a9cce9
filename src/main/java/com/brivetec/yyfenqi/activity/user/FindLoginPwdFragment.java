/*
 * Handles the first step of recovering the login password. The user confirms a phone number,
 * supplies an ID-card number unless the launch source is 5, requests a verification code and
 * submits it. Both code buttons check the same inputs and then hand the two code TextViews to
 * VerificationCodeHelper with the scene value "102". After a successful
 * UserApiTasks.checkIdCardByMobile it opens SetLoginPwdFragment with the phone number and finishes
 * this activity.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.VerificationCodeHelper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 忘记登录密码1
 */
@ContentView(value = R.layout.fragment_user_find_loginpwd)
public class FindLoginPwdFragment extends BaseFragment {

    @ViewInject(value = R.id.btn_text)
    private TextView titleText;
    @ViewInject(value = R.id.input_user_phone_num)
    private TextView phoneText;
    @ViewInject(value = R.id.input_user_card_num)
    private ClearEditText idCardInput;
    @ViewInject(value = R.id.input_mag_code)
    private TextView smsCodeText;
    @ViewInject(value = R.id.dumiao)
    private TextView voiceCodeLabel;
    @ViewInject(value = R.id.get_video_code)
    private TextView videoCodeButton;

    @ViewInject(value = R.id.shenfenzheng)
    private View idCardLayout;

    /**
     * Read from the extras and shown in phoneText; the click handlers read phoneText, not this
     * field.
     */
    private String phone;
    private boolean skipIdCheck;
    /**
     * Launch source from the extras; the value 5 removes the ID-card check from all three
     * handlers.
     */
    private int source;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("找回登录密码");
        initTitleBar();

        // If reading the extras throws, for example because getExtras returns null, source falls
        // back to 0, which keeps the ID card required and leaves phoneText unset.
        try {
            source = getActivity().getIntent().getExtras().getInt("source", 0);
            phone = getActivity().getIntent().getExtras().getString("phone", "");
            phoneText.setText(phone);
        } catch (Exception e) {
            source = 0;
        }

        // 来源为5时不需要身份证号码
        if (source == 5) {
            idCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取验证码
     */
    @OnClick(value = R.id.dumiao)
    public void dumiao(View view) {
        String phoneNum = phoneText.getText().toString();
        String idCardNum = idCardInput.getText().toString();
        // Checks run in order, phone then ID card, and the first failure shows a toast; no code is
        // requested.
        if (phoneNum.length() == 0) {
            showToast("手机号不能为空");
        } else if (source != 5 && idCardNum.length() == 0) {
            showToast("身份证号码不能为空");
        } else {
            // The phone field is disabled once a code is requested, so the number sent on submit
            // matches the one the code went to.
            phoneText.setEnabled(false);
            phoneText.clearFocus();
            VerificationCodeHelper.requestImageCode(this, voiceCodeLabel,
                    videoCodeButton, phoneNum, "102");
        }

    }

    /**
     * 获取验证码
     */
    @OnClick(value = R.id.get_video_code)
    public void get_video_code(View view) {
        // Same checks as dumiao; only the helper method differs.
        String phoneNum = phoneText.getText().toString();
        String idCardNum = idCardInput.getText().toString();
        if (phoneNum.length() == 0) {
            showToast("手机号不能为空");
        } else if (source != 5 && idCardNum.length() == 0) {
            showToast("身份证号码不能为空");
        } else {
            phoneText.setEnabled(false);
            phoneText.clearFocus();
            VerificationCodeHelper.requestSmsCode(this, voiceCodeLabel,
                    videoCodeButton, phoneNum, "102");
        }
    }

    /**
     * 下一步按钮
     */
    @OnClick(value = R.id.btn_next)
    public void btn_next(View view) {
        AnalyticsHelper.onEvent(getActivity(), "retrievepassword_button_next");
        final String phoneNum = phoneText.getText().toString();
        String idCardNum = idCardInput.getText().toString();
        final String smsCode = smsCodeText.getText().toString();
        if (phoneNum.length() == 0) {
            showToast("手机号不能为空");
        } else if (source != 5 && idCardNum.length() == 0) {
            showToast("身份证号码不能为空");
        } else if (smsCode.length() == 0) {
            showToast("验证码不能为空");
        } else {
            // For source 5 the ID number can be empty and is sent as is.
            UserApiTasks.checkIdCardByMobile((Navigator) getActivity(),
                    idCardNum, phoneNum, smsCode, new AbstractDataCallback<User>() {

                        @Override
                        public void onSuccess(User data) {
                            // Only the phone number is carried to the next page, under the key
                            // "PHONENUM".
                            HashMap<String, Serializable> params = new HashMap<String, Serializable>();
                            params.put("PHONENUM", phoneNum);
                            startPageWithParams(SetLoginPwdFragment.class, params);

                            // Finishing after starting the next page takes this step off the back
                            // stack.
                            getActivity().finish();
                        }
                    });
        }
    }

    @Override
    public String getFragmentName() {
        return "FindLoginPWDFragment";
    }

    @Override
    protected BaseFragment self() {
        return this;
    }
}
