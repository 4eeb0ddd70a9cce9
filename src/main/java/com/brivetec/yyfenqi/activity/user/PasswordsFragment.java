/*
 * Shows the password-management screen and sends the pay-password item to the right next page.
 * onResume reloads the cached user from CacheStore into currentUser and relabels the item, and
 * payPwd reads that same field, so a click only acts after a resume has found a cached user. A
 * missing pay password leads to MessageSafetyFragment. An existing one leads to FindPayPwdFragment
 * when a bank card is bound, otherwise to AddBankCardFragment.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.AddBankCardFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.CacheStore;

/**
 * 类名：PasswordsFragment
 * 描述： 密码
 */
@LayoutId(R.layout.fragment_user_passwords)
public class PasswordsFragment extends BaseFragment {
    @BindView(R.id.userpwd_aboutpaypwd)
    private TextView aboutPayPwdText;
    private YYUser currentUser;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("密码管理");
        initViews();

    }

    /**
     * 定义-支付密码
     *
     * @param v
     */
    @ClickEvent(R.id.user_pwd_zhifumima)
    public void payPwd(View v) {
        // With no cached user loaded by onResume, the click does nothing.
        if (currentUser != null) {
            if (currentUser.getPaypassword() == null) {
                startPage(MessageSafetyFragment.class);
            } else {
                // Bank-card status comes from a fresh CacheStore lookup, not from currentUser.
                if (CacheStore.getYYUser().isBindBankCardStatus()) {
                    startPage(FindPayPwdFragment.class);
                } else {
                    startPage(AddBankCardFragment.class);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the label changes after a pay password is set on a page
        // opened from here.
        currentUser = CacheStore.getYYUser();
        if (currentUser != null) {
            if (currentUser.getPaypassword() == null) {
                aboutPayPwdText.setText("设置支付密码");
            } else {
                aboutPayPwdText.setText("找回支付密码");
            }
        }
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "PasswordsFragment";
    }
}
