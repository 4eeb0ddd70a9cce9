/*
 * First step of changing the bound phone number: it shows the stored last-login mobile in masked
 * form, and on next opens VerifyCodeHelper's code dialog for that number. Once six characters are
 * typed, the code is checked through loadUserByMobile with a send-type code chosen from login
 * state. Success opens RevisePhoneInputFragment and closes this activity; failures show the
 * offline dialog or a toast. The revise_phone extra decides whether the next button is visible.
 */
package com.brivetec.yyfenqi.activity.account;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.PrefsHelper;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.service.UserService;
import com.brivetec.yyfenqi.util.MaskUtil;
import com.brivetec.yyfenqi.util.OfflineDialogUtil;

@LayoutId(R.layout.revisephonenumforrealname)
public class RevisePhoneForRealnameFragment extends BaseFragment {

    @BindView(R.id.phone_num)
    private TextView phoneNumView;
    @BindView(R.id.btn_next)
    private TextView nextButton;
    /**
     * Read from preferences with an empty-string default, so it is never null when masked or sent.
     */
    private String lastLoginMobile;
    private String sendTypeCode;
    String maskedPhone = "";
    private String revisePhoneFlag;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("绑定手机号");

        initTitleBar();
        lastLoginMobile = PrefsHelper.getString(getActivity(), "LAST_LOGIN_MOBILE", "");
        Logger.debug(lastLoginMobile + "ues", new Object[0]);
        // getExtras() is used without a null check, so the launching intent must carry extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        revisePhoneFlag = bundle.getString("revise_phone");
        maskedPhone = MaskUtil.maskPhone(lastLoginMobile);
        phoneNumView.setText(maskedPhone);
        // Chosen once at creation from login state and reused later for the code check, even if
        // login state changes in between.
        if (UserApiTasks.isLoggedIn()) {
            sendTypeCode = "112";
        } else {
            sendTypeCode = "109";
        }
        Logger.debug(sendTypeCode + "非认证", new Object[0]);

        // A missing or empty flag keeps the button's layout visibility; only the exact string
        // false hides it.
        if (!TextUtils.isEmpty(revisePhoneFlag)) {
            if (revisePhoneFlag.equals("false")) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
    }


    @ClickEvent(R.id.btn_next)
    public void btn_next(View view) {
        // Passing true makes VerifyCodeHelper choose 112 or 109 by the same login test used above,
        // so the type it sends with matches sendTypeCode checked here.
        VerifyCodeHelper.show(this, lastLoginMobile, true, new VerifyCodeHelper.CodeInputListener() {
            @Override
            public void onCodeEntered(Dialog dialog, String verifyCode) {
                UserService.loadUserByMobile(RevisePhoneForRealnameFragment.this, sendTypeCode, verifyCode, new AbstractDataCallback<YYUser>() {
                    @Override
                    public void onSuccess(YYUser yyUser) {
                        // Starting the next page before finishing drops this screen from the back
                        // stack.
                        startPage(RevisePhoneInputFragment.class);
                        getActivity().finish();
                    }

                    @Override
                    public boolean onError(ApiException error) {
                        // Error 304 opens the offline dialog; any other error's message goes to
                        // showToast.
                        if (error.getCode() == 304) {
                            OfflineDialogUtil.showOfflineDialog(RevisePhoneForRealnameFragment.this, error.getErrorMessage());
                        } else {
                            showToast(error.getErrorMessage());
                        }
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected BaseFragment self() {
        return this;
    }

    @Override
    public String getPageName() {
        return "RevisePhoneNumForRealnameFragment";
    }
}
