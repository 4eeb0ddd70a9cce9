/*
 * Collects a six-digit pay password in two passes through one PayPasswordEditText and saves it on
 * the server. onTextChanged watches the first pass: at six characters it rejects weak PINs through
 * PinUtil, or else stores newPwd, clears the field, shows the next button and clears isFirstInput.
 * setPayPwd compares the second pass with newPwd and restarts the first pass on a mismatch. On a
 * match it sends the encoded password and marks the cached user as having a pay password.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.util.EncryptUtil;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.PayPasswordEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.PinUtil;

/**
 * 类名：SetPayPwdFragment
 * 描述： 设置支付密码
 */
@LayoutId(R.layout.fragment_user_set_paypwd)
public class SetPayPwdFragment extends BaseFragment implements TextWatcher {

    @BindView(R.id.setpwd_pwd)
    private PayPasswordEditText pwdInput;
    @BindView(R.id.text_msg)
    private TextView msgText;
    @BindView(R.id.btn_next)
    private LinearLayout nextButton;

    /**
     * True while the first entry is typed; onTextChanged acts only then, and a mismatch in
     * setPayPwd sets it back to true.
     */
    private boolean isFirstInput = true;
    public String newPwd;
    public String confirmPwd;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("设置支付密码");
        initViews();
        pwdInput.addTextChangedListener(this);
        // The next button stays hidden until a first entry is accepted.
        nextButton.setVisibility(View.GONE);
    }

    @ClickEvent(R.id.btn_setPwd)
    public void setPayPwd(View v) {
        AnalyticsHelper.onEvent(getActivity(), "retrievepaypassword_button_done");
        confirmPwd = pwdInput.getText().toString();
        // Only the length is checked here; a short second entry is cleared, but the first entry
        // stays in newPwd.
        if(confirmPwd.length() != 6) {
            // 清空输入
            pwdInput.setText("");
            showMessage("密码必须为6位数字");
            return;
        }
        // 确定两次不一样
        if(!newPwd.equals(confirmPwd)) {
            // 清空第一次设置的密码
            isFirstInput = true;
            // On a mismatch the prompt, the field and the hidden button go back to their
            // first-pass state, so both entries must be typed again.
            msgText.setText("请设置6位数字支付密码");
            pwdInput.setText("");
            nextButton.setVisibility(View.GONE);
            showMessage("两次密码输入不一致,请重新输入");
            return;
        }
        UserApiTasks.fetchUserByMobile(this, EncryptUtil.encodePayPassword(confirmPwd),
                new AbstractDataCallback<User>() {

                    @Override
                    public void onSuccess(User user) {
                        showMessage("支付密码设置成功");
                        // The cached user gets a non-null pay password so that PasswordsFragment
                        // and UserInfoFragment show the find-pay-password label and route on their
                        // next resume; the password actually typed is not stored in the cache.
                        YYUser currentUser = CacheStore.getYYUser();
                        currentUser.setPaypassword("123456");
                        CacheStore.saveYYUser(currentUser);
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Calling setText("") inside this callback fires it again, but the length check then
        // fails, so it does not loop. Example: typing the sixth digit of a non-weak PIN stores it
        // and clears the field, and the nested call sees length 0 and does nothing.
        if(isFirstInput && pwdInput.getText().toString().length() == 6) {
            newPwd = pwdInput.getText().toString();
            // A weak PIN clears the field but leaves isFirstInput true, so the user types the
            // first entry again.
            if (PinUtil.isWeakPin(newPwd)) {
                pwdInput.setText("");
                showMessage("你设置的密码过于简单，请避免使用连续或重复的数字");
            } else {
                nextButton.setVisibility(View.VISIBLE);
                // 清空第一次设置的密码
                pwdInput.setText("");
                isFirstInput = false;
                msgText.setText("请确认6位数字支付密码");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "SetPayPWDFragment";
    }
}
