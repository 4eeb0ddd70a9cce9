/*
 * Performs SMS verification before setting the pay password. It shows the cached user's masked
 * mobile and lets the user request a code for scene "105". The code is submitted to
 * UserApiTasks.fetchTabListById as soon as six characters have been typed. On success it finishes
 * the activity and opens SetPayPwdFragment.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.user.TabBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.MaskUtil;
import com.brivetec.yyfenqi.util.VerificationCodeHelper;

@ContentView(value = R.layout.message_safety)
public class MessageSafetyFragment extends BaseFragment {

    @ViewInject(value = R.id.get_msg_code)
    private TextView msgCodeButton;
    @ViewInject(value = R.id.get_video_code)
    private TextView videoCodeButton;
    @ViewInject(value = R.id.user_phone_num)
    private TextView phoneText;
    @ViewInject(value = R.id.mobileCode)
    private ClearEditText mobileCodeInput;

    /**
     * Unmasked mobile of the cached user; null when no user is cached, and then sent that way by
     * both code requests.
     */
    private String mobile;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("短信安全验证");
        initTitleBar();

        YYUser user = CacheStore.getYYUser();
        if (user != null) {
            mobile = user.getMobile();
            // Masking applies only to the displayed text; code requests use the unmasked field.
            String phoneAfter = MaskUtil.maskPhone(mobile);
            phoneText.setText(phoneAfter);
        }

        mobileCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 输入满6位时自动提交验证码
                if (s.length() == 6) {
                    // Any edit that leaves exactly six characters sends a request, so deleting and
                    // retyping the last digit submits again.
                    UserApiTasks.fetchTabListById(self(), s.toString(),
                            new AbstractDataCallback<TabBean>() {

                                @Override
                                public void onSuccess(TabBean data) {

                                    getActivity().finish();
                                    startPage(SetPayPwdFragment.class);
                                }
                            });
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    @OnClick(value = R.id.get_msg_code)
    public void getMsgCode(View view) {
        // Both code buttons pass the same scene value and differ only in the helper method.
        VerificationCodeHelper.requestImageCode(this, msgCodeButton,
                videoCodeButton, mobile, "105");
    }

    /**
     * 获取验证码
     */
    @OnClick(value = R.id.get_video_code)
    public void get_video_code(View view) {
        VerificationCodeHelper.requestSmsCode(this, msgCodeButton,
                videoCodeButton, mobile, "105");
    }

    @Override
    public String getFragmentName() {
        return "MessageSafetyFragment";
    }

    @Override
    protected BaseFragment self() {
        return this;
    }
}
