/*
 * Second step: the user types the new number, and the next button is enabled only while the field
 * holds 13 characters. The Type extra picks one of two chains. With Type 1, a single lookup leads
 * to VerifyBankCardFragment with the user's identity details. Otherwise the lookup is followed by
 * an SMS code dialog for the new number, a code check and a token request, and
 * PhoneNumSuccessFragment opens only after all three succeed. Each step stops the chain on failure
 * and shows an error.
 */
package com.brivetec.yyfenqi.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.ClearEditText;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.service.UserService;
import com.brivetec.yyfenqi.util.OfflineDialogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(R.layout.revisephonenuminputfragment)
public class RevisePhoneInputFragment extends BaseFragment {

    @BindView(R.id.mobileCode)
    private ClearEditText codeInput;
    @BindView(R.id.btn_next)
    private TextView nextButton;
    @BindView(R.id.red_text)
    private TextView redText;
    /**
     * Old number sent alongside the new one; preferences supply it unless the oldMobileNum extra
     * is non-empty.
     */
    private String lastLoginMobile;
    /**
     * Set by the text watcher when the input is complete; stays empty until then.
     */
    private String newPhoneNum = "";
    /**
     * Set from login state and passed to both loadUserWithFlag and loadTokenByAccount.
     */
    private boolean isSpecialUser;
    private String sendTypeCode;
    /**
     * Copy of the Type extra, read in setupPhoneWatcher and checked again on each click.
     */
    int type = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("输入新手机号");
        codeInput.formatMode = 1;
        lastLoginMobile = PrefsHelper.getString(getActivity(), "LAST_LOGIN_MOBILE", "");
        // getExtras() is used without a null check, so this page needs to be started with extras.
        Bundle mBundle = getActivity().getIntent().getExtras();
        String oldMobileNum = mBundle.getString("oldMobileNum");
        if(!TextUtils.isEmpty(oldMobileNum)){
            lastLoginMobile = oldMobileNum;
        }
        // 113 and 111 are the pair VerifyCodeHelper picks when isInputPhone is false, so the code
        // check uses the same type the dialog sent with.
        if (UserApiTasks.isLoggedIn()) {
            isSpecialUser = true;
            sendTypeCode = "113";
        } else {
            isSpecialUser = false;
            sendTypeCode = "111";
        }
        initTitleBar();
        setupPhoneWatcher();
    }

    private void setupPhoneWatcher() {
        Intent intent = getActivity().getIntent();
        type = intent.getIntExtra("Type", 0);
        if (type == 1) {
            redText.setVisibility(View.VISIBLE);
        } else {
            redText.setVisibility(View.GONE);
        }
        // Starts disabled and is enabled only in the same step that fills newPhoneNum, so a click
        // always has a number to send.
        nextButton.setEnabled(false);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Thirteen characters is a full number with its spaces: three, four and four
                // digits plus two spaces give 13, and removing the spaces leaves 11 digits.
                if (s.length() == 13) {
                    newPhoneNum = s.toString().replaceAll(" ", "");
                    nextButton.setEnabled(true);
                    setTitleText("绑定手机号");
                } else {
                    // Deleting back below 13 disables the button again, but newPhoneNum keeps the
                    // last complete value.
                    nextButton.setEnabled(false);
                    setTitleText("输入新手机号");
                }
            }
        });
    }

    @ClickEvent(R.id.btn_next)
    public void btn_next(View view) {
        // Type 1 skips the SMS step entirely and sends identity data on to the bank-card check
        // instead.
        if (type == 1) {
            UserService.loadUserWithFlag(this, newPhoneNum, lastLoginMobile, isSpecialUser, new DataCallback<YYUser>() {
                @Override
                public void onSuccess(YYUser user) {
                    Map<String, Serializable> map = new HashMap<>();
                    map.put("NEWPHONENUM", newPhoneNum);
                    // A boolean fits the map because Boolean is Serializable.
                    map.put("no_login", true);
                    map.put("idCardNum", user.getIdCardNum());
                    map.put("realName", user.getRealName());
                    map.put("lastLoginMobile", lastLoginMobile);
                    startPageWithParams(VerifyBankCardFragment.class, map);
                    getActivity().finish();
                }

                @Override
                public boolean onError(ApiException error) {
                    if (error.getCode() == 304) {
                        OfflineDialogUtil.showOfflineDialog(RevisePhoneInputFragment.this, error.getErrorMessage());
                    } else {
                        showToast(error.getErrorMessage());
                    }
                    return true;
                }
            });
        } else {
            UserService.loadUserWithFlag(this, newPhoneNum, lastLoginMobile, isSpecialUser, new DataCallback<YYUser>() {
                @Override
                public void onSuccess(YYUser user) {
                    // The code goes to newPhoneNum, not the old number, which proves the user
                    // holds the new phone.
                    VerifyCodeHelper.show(RevisePhoneInputFragment.this, newPhoneNum, false, new VerifyCodeHelper.CodeInputListener() {
                        @Override
                        public void onCodeEntered(Dialog dialog, String verifyCode) {
                            UserService.loadUserByMobile(RevisePhoneInputFragment.this, sendTypeCode, verifyCode, new AbstractDataCallback<YYUser>() {
                                @Override
                                public void onSuccess(YYUser yyUser) {
                                    // Runs only after the code check succeeds and reuses the same
                                    // three inputs as the first lookup.
                                    UserService.loadTokenByAccount(RevisePhoneInputFragment.this, newPhoneNum, lastLoginMobile, isSpecialUser, new DataCallback<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            Map<String, Serializable> map = new HashMap<>();
                                            map.put("NEWPHONENUM", newPhoneNum);
                                            // PhoneNumSuccessFragment reads NEWPHONENUM from its
                                            // intent and saves it as the last-login mobile.
                                            startPageWithParams(PhoneNumSuccessFragment.class, map);
                                            getActivity().finish();
                                        }

                                        @Override
                                        public boolean onError(ApiException error) {
                                            if (error.getCode() == 304) {
                                                OfflineDialogUtil.showOfflineDialog(RevisePhoneInputFragment.this, error.getErrorMessage());
                                            } else {
                                                showToast(error.getErrorMessage());
                                            }
                                            return true;
                                        }
                                    });
                                }

                                @Override
                                public boolean onError(ApiException error) {
                                    if (error.getCode() == 304) {
                                        OfflineDialogUtil.showOfflineDialog(RevisePhoneInputFragment.this, error.getErrorMessage());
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
                public boolean onError(ApiException error) {
                    // Every step handles errors the same way: 304 opens the offline dialog, and
                    // any other error's message goes to showToast.
                    if (error.getCode() == 304) {
                        OfflineDialogUtil.showOfflineDialog(RevisePhoneInputFragment.this, error.getErrorMessage());
                    } else {
                        showToast(error.getErrorMessage());
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected BaseFragment self() {
        return this;
    }

    @Override
    public String getPageName() {
        return "RevisePhoneNumInputFragment";
    }
}
