/*
 * Lets a user who forgot the login password type a new one twice and send it, encoded, to the
 * server with the mobile number taken from the activity's intent. btn_next checks both entries
 * before calling UserApiTasks.setLoginPasswordByMobile. On success it opens SetOverFragment and
 * finishes the current activity.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.view.View;

import com.renbera.util.EncryptUtil;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;

/**
 * 类名：SetLoginPwdFragment
 * 描述： 设置登录密码（忘记密码）
 */
@LayoutId(R.layout.fragment_user_find_loginpwd_set)
public class SetLoginPwdFragment extends BaseFragment {


    /**
     * The view bound here is read as the first password entry, and the next field as its repeat.
     */
    @BindView(R.id.input_user_phone_num)
    private ClearEditText passwordEdit;
    @BindView(R.id.input_user_card_num)
    private ClearEditText passwordRepeatEdit;

    @Override
    public String getFragmentName() {
        return "SetLoginPWDFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("设置新密码");
        initViews();
    }

    /**
     * passwordEdit holds the new login password and passwordRepeatEdit its repeat. An empty first
     * entry or any mismatch stops here with a message.
     */
    @ClickEvent(R.id.btn_next)
    public void btn_next(View v) {
        final String pwd = passwordEdit.getText().toString();
        String pwd2 = passwordRepeatEdit.getText().toString();
        // Only emptiness is checked, with no length or character rule; a blank second entry fails
        // the comparison below.
        if (pwd.length() == 0) {
            showMessage("密码不能为空");
            return;
        }
        if (!pwd2.equals(pwd)) {
            showMessage("两次输入的密码不一致");
            return;
        }
        // The mobile number comes from the intent extra "PHONENUM"; if that extra is absent,
        // getStringExtra returns null and null is passed on.
        final String mobile = getActivity().getIntent().getStringExtra("PHONENUM");
        // Only the form returned by EncryptUtil.encodeLoginPassword goes into the request, not the
        // typed text.
        UserApiTasks.setLoginPasswordByMobile (
                (Navigator) getActivity(), EncryptUtil.encodeLoginPassword(pwd), mobile,
                new AbstractDataCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // The success page is started first and then this activity is finished, so
                        // the user lands on SetOverFragment.
                        startPage(SetOverFragment.class);
                        getActivity().finish();
                    }
                });
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

}
