/*
 * Verifies a bank card as part of binding a new phone number. It shows masked identity details,
 * read from the intent when no_login is set and otherwise from the cached user. It enables Next
 * once at least 8 digits are typed and looks up the bank name from those first 8 digits. btn_next
 * then chains four steps in order: loadUserRemembered with the bank name, the card and the new
 * phone; a code dialog sent to the new phone; a code check with loadUserByMobile; and
 * loadTokenByAccount. A non-empty token result is passed as NEWPHONENUM to
 * PhoneNumSuccessFragment. At every step, error 304 shows the offline dialog and any other error
 * shows a toast.
 */
package com.brivetec.yyfenqi.activity.account;

import android.app.Dialog;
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
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.service.UserService;
import com.brivetec.yyfenqi.util.MaskUtil;
import com.brivetec.yyfenqi.util.OfflineDialogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(value = R.layout.verifybankcardfragment)
public class VerifyBankCardFragment extends BaseFragment {
    @BindView(value = R.id.phone_num)
    private TextView phoneNumText;
    @BindView(value = R.id.btn_next)
    private TextView nextButton;
    @BindView(value = R.id.bankCardNum)
    private TextView bankCardNumText;
    @BindView(value = R.id.userName)
    private TextView userNameText;
    @BindView(value = R.id.newPhoneNum)
    private TextView newPhoneText;
    @BindView(value = R.id.bankCardName)
    private TextView bankNameText;
    @BindView(value = R.id.edittet_bankcardnum)
    private ClearEditText bankCardInput;

    private String lastLoginMobile;
    /**
     * Starts empty and is filled from the intent only in the no_login case; it is the target of
     * the code dialog and of the final request.
     */
    private String newPhoneNum = "";
    /**
     * True when logged in; passed to both loadUserRemembered and loadTokenByAccount.
     */
    private boolean useAltBizType;
    /**
     * "113" when logged in and "111" otherwise; used only for the code check in loadUserByMobile.
     */
    private String bizType;
    private String idCardNum;
    private String realName;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle("验证银行卡");
        initTitleBar();

        // Next stays disabled until the watcher sees at least 8 digits.
        nextButton.setEnabled(false);
        bankCardInput.formatMode = 2;
        if (UserApiTasks.isLoggedIn()) {
            useAltBizType = true;
            bizType = "113";
        } else {
            useAltBizType = false;
            bizType = "111";
        }

        // A missing no_login extra counts as false, which selects the cached-user branch.
        boolean no_login = getActivity().getIntent().getBooleanExtra("no_login", false);
        idCardNum = getActivity().getIntent().getStringExtra("idCardNum");
        realName = getActivity().getIntent().getStringExtra("realName");
        if (no_login) {
            newPhoneNum = getActivity().getIntent().getStringExtra("NEWPHONENUM");
            // The view named bankCardNumText receives the ID card number, masked in groups, while
            // the real name is masked except for its first character.
            bankCardNumText.setText(MaskUtil.maskGroupedNumber(idCardNum));
            userNameText.setText(MaskUtil.maskExceptFirst(realName));

            String s = MaskUtil.maskPhone(newPhoneNum);
            newPhoneText.setText(s);
            // lastLoginMobile is set only in this branch; in the other branch it stays null when
            // passed to loadTokenByAccount.
            lastLoginMobile = getActivity().getIntent().getStringExtra("lastLoginMobile");
        } else {
            // Any exception while reading the cache or filling the views is printed, and the
            // fields are left unfilled.
            try {
                YYUser user = CacheStore.getYYUser();
                if (user != null) {
                    String num = user.getIdCardNum();
                    bankCardNumText.setText(num);
                    String realName = user.getRealName();
                    userNameText.setText(realName);

                    // newPhoneNum is not read from the intent in this branch, so the masked text
                    // is built from its initial empty value.
                    String s = MaskUtil.maskPhone(newPhoneNum);
                    newPhoneText.setText(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bankCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before counting. For example, "6222 0212" becomes "62220212",
                // whose length is 8, so Next is enabled and a lookup runs; 7 digits disable Next
                // and hide the bank name.
                String num = s.toString().replaceAll(" ", "");
                if (num.length() >= 8) {
                    nextButton.setEnabled(true);
                    // Runs on every edit while the input has 8 or more digits, so each keystroke
                    // past that length sends a new lookup.
                    loadBankName(num);
                } else {
                    nextButton.setEnabled(false);
                    bankNameText.setVisibility(View.GONE);
                }
            }
        });
    }

    String placeholder = "";
    /**
     * Starts as the generic "银行" and is replaced by each successful lookup; btn_next sends
     * whatever value it holds at that moment.
     */
    String defaultBankName = "银行";

    private void loadBankName(String s) {
        // The caller guarantees at least 8 characters, so this prefix never goes out of range.
        s = s.substring(0, 8);
        UserService.loadSecret(this, s, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The returned string is shown as the bank name and kept for the verification
                // request.
                bankNameText.setText(result);
                defaultBankName = result;
                bankNameText.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onError(ApiException e) {
                if (e.getCode() == 304) {
                    OfflineDialogUtil.showOfflineDialog(VerifyBankCardFragment.this, e.getErrorMessage());
                } else {
                    showToast(e.getErrorMessage());
                }
                return true;
            }
        });
    }

    @ClickEvent(value = R.id.btn_next)
    public void btn_next(View v) {
        // Spaces are stripped the same way as in the watcher before the card number is sent.
        String num = bankCardInput.getText().toString().replaceAll(" ", "");
        UserService.loadUserRemembered(VerifyBankCardFragment.this, defaultBankName, num, newPhoneNum, useAltBizType, new AbstractDataCallback<YYUser>() {
            @Override
            public void onSuccess(YYUser result) {
                // The code is sent to the new phone number, not the old one, and the next step
                // runs only once the user enters it.
                VerifyCodeHelper.show(VerifyBankCardFragment.this, newPhoneNum, false, new VerifyCodeHelper.CodeInputListener() {
                    @Override
                    public void onCodeEntered(Dialog dialog, String captchaCode) {
                        UserService.loadUserByMobile(VerifyBankCardFragment.this, bizType, captchaCode,
                                new AbstractDataCallback<YYUser>() {
                                    @Override
                                    public void onSuccess(YYUser result) {
                                        UserService.loadTokenByAccount(VerifyBankCardFragment.this, newPhoneNum, lastLoginMobile, useAltBizType, new DataCallback<String>() {
                                            @Override
                                            public void onSuccess(String result) {
                                                // An empty token result does nothing, so the user
                                                // stays on this screen with no message.
                                                if (!TextUtils.isEmpty(result)) {
                                                    Map<String, Serializable> map = new HashMap<>();
                                                    map.put("NEWPHONENUM", result);
                                                    // The token result is passed on under the key
                                                    // NEWPHONENUM, and the host activity is then
                                                    // finished.
                                                    startFragment(PhoneNumSuccessFragment.class, map);
                                                    getActivity().finish();
                                                }
                                            }

                                            @Override
                                            public boolean onError(ApiException e) {
                                                if (e.getCode() == 304) {
                                                    OfflineDialogUtil.showOfflineDialog(VerifyBankCardFragment.this, e.getErrorMessage());
                                                } else {
                                                    showToast(e.getErrorMessage());
                                                }
                                                return true;
                                            }
                                        });
                                    }

                                    @Override
                                    public boolean onError(ApiException e) {
                                        if (e.getCode() == 304) {
                                            OfflineDialogUtil.showOfflineDialog(VerifyBankCardFragment.this, e.getErrorMessage());
                                        } else {
                                            showToast(e.getErrorMessage());
                                        }
                                        return true;
                                    }
                                });
                    }
                });
            }

            @Override
            public boolean onError(ApiException e) {
                if (e.getCode() == 304) {
                    OfflineDialogUtil.showOfflineDialog(VerifyBankCardFragment.this, e.getErrorMessage());
                } else {
                    showToast(e.getErrorMessage());
                }
                return true;
            }
        });
    }

    @Override
    protected BaseFragment getSelf() {

        return this;
    }


    @Override
    public String getPageName() {
        // Reports the same page name string as RevisePhoneNumberFragment.
        return "RevisePhoneNumeFragment";
    }
}
