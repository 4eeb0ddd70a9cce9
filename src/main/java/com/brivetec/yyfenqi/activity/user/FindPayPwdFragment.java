/*
 * Verifies the user before a pay-password reset. The bound mobile is taken from the cached user in
 * CacheStore and shown on screen. The user enters a bank card number, unless the security level is
 * 1, and a code requested for scene "103". Submitting calls UserApiTasks.fetchUserByIds and, on
 * success, opens SetPayPwdFragment and finishes this activity.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.VerificationCodeHelper;

@ContentView(value = R.layout.fragment_user_find_paypwd)
public class FindPayPwdFragment extends BaseFragment {

    @ViewInject(value = R.id.btn_text)
    private TextView titleText;
    @ViewInject(value = R.id.get_msg_code)
    private TextView msgCodeButton;
    @ViewInject(value = R.id.get_video_code)
    private TextView videoCodeButton;
    @ViewInject(value = R.id.bandPhone)
    private TextView boundPhoneText;
    @ViewInject(value = R.id.inputBankcard)
    private ClearEditText bankCardInput;
    @ViewInject(value = R.id.msgcode)
    private EditText msgCodeInput;
    @ViewInject(value = R.id.rlResetPayPasswordByCS)
    private View resetByCsLayout;

    private String mobile;// 绑定的手机号
    /**
     * Taken from the cached user and 0 when there is none. A value of 1 hides the customer-service
     * reset row and waives the bank-card check.
     */
    private int securityLevel;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("找回支付密码");
        initTitleBar();

        titleText.setText("验证信息");

        // With no cached user, mobile stays null and is what the code requests and the submit
        // send.
        YYUser user = CacheStore.getYYUser();
        if (user != null) {
            securityLevel = user.getSecurityLevel();
            mobile = user.getMobile();
            boundPhoneText.setText(mobile);
            if(securityLevel == 1){
                resetByCsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取验证码
     */
    @OnClick(value = R.id.get_msg_code)
    public void getMsgCode(View view) {
        VerificationCodeHelper.requestImageCode(this, msgCodeButton,
                videoCodeButton, mobile, "103");
    }

    /**
     * 获取验证码
     */
    @OnClick(value = R.id.get_video_code)
    public void get_video_code(View view) {
        VerificationCodeHelper.requestSmsCode(this, msgCodeButton,
                videoCodeButton, mobile, "103");
    }

    /**
     * 确定按钮
     */
    @OnClick(value = R.id.btnTComplete)
    public void btn_next(View view) {
        AnalyticsHelper.onEvent(getActivity(), "retrievepaypassword_button_next");
        // Spaces are stripped before the empty check, so input of only spaces counts as empty.
        if (securityLevel != 1 && bankCardInput.getText().toString().replaceAll(" ", "").length() == 0) {
            showToast("银行卡号不能为空");
        } else if (msgCodeInput.getText().toString().length() == 0) {
            showToast("验证码不能为空");
        } else {
            // The card number is sent with spaces removed even when security level 1 skipped the
            // check, so it may be an empty string.
            UserApiTasks.fetchUserByIds((Navigator) getActivity(), bankCardInput
                            .getText().toString().replaceAll(" ", ""),
                    msgCodeInput.getText().toString(), mobile,
                    new AbstractDataCallback<User>() {

                        @Override
                        public void onSuccess(User data) {
                            startPage(SetPayPwdFragment.class);
                            getActivity().finish();
                        }
                    });
        }
    }

    @Override
    public String getFragmentName() {
        return "FindPayPWDFragment";
    }

    @Override
    protected BaseFragment self() {
        return this;
    }
}
