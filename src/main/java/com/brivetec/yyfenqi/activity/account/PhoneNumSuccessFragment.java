/*
 * Final screen of a phone-number change. It shows the new number taken from the launching intent's
 * NEWPHONENUM extra and stores it under LAST_LOGIN_MOBILE in preferences. It swallows the back key
 * and leaves only a button that opens the login page and closes this activity.
 */
package com.brivetec.yyfenqi.activity.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.UserApiTasks;

@LayoutId(R.layout.changephonenumsuccess)
public class PhoneNumSuccessFragment extends BaseFragment {

    @BindView(R.id.phone_num)
    private TextView phoneNumView;
    @BindView(R.id.newphonenum)
    private TextView newPhoneNumView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("更换手机号成功");
        String newPhoneNum = getActivity().getIntent().getStringExtra("NEWPHONENUM");
        newPhoneNumView.setText("新手机号为:" + newPhoneNum);
        // Later reads of LAST_LOGIN_MOBILE, such as the one in RevisePhoneForRealnameFragment, now
        // get the new number instead of the old one.
        PrefsHelper.commitString(getActivity(), "LAST_LOGIN_MOBILE", newPhoneNum);
    }

    @ClickEvent(R.id.login_again)
    public void login_again(View view) {
        UserApiTasks.openLoginPage(this, 1);
        // Finishing right after opening login takes this screen off the back stack.
        getActivity().finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the login button is the only way out of this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BaseFragment self() {
        return this;
    }

    @Override
    public String getPageName() {
        return "RevisePhoneNumeFragment";
    }
}
