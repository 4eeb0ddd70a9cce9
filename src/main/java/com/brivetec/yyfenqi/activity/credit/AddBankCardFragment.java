/*
 * Collects a bank card number, reserved phone number and SMS code, and binds the card for the
 * cached user in two server steps. Tapping the bank row opens SelectBankCardNumFragment, and a
 * result delivered to onActivityResult fills bankCode and the bank name label. The send-code
 * button checks the inputs and calls VCardService.bindVerifyCode. Its response supplies chnId,
 * bankCardSeq, bizId and token, which the confirm button later sends with the SMS code to
 * VCardService.bindCard, so confirming is meant to follow a successful send-code step. A 60-second
 * countdown locks the inputs between the two steps and is cancelled when the view is destroyed.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.user.BankCardsFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.vcard.CreditHomeBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.VCardService;

import java.util.HashMap;

@LayoutId(R.layout.add_bank_card_fragment)
public class AddBankCardFragment extends BaseFragment {

    @BindView(R.id.add_bankcard_username)
    private TextView usernameView;

    @BindView(R.id.add_bankcard_idcard_num)
    private TextView idCardNumView;

    @BindView(R.id.add_bankcard_bank_num)
    private ClearEditText bankNumInput;

    @BindView(R.id.add_bankcard_phone_num)
    private ClearEditText phoneInput;

    @BindView(R.id.add_bankcard_msg_num)
    private EditText smsCodeInput;

    @BindView(R.id.add_bankcard_getmsg_num)
    private TextView sendSmsButton;

    @BindView(R.id.bank_card_name)
    private TextView bankNameView;

    @BindView(R.id.lin_one)
    private LinearLayout bankLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("添加银行卡");
        initViews();
        showUserInfo();
    }

    /**
     * Fills the holder name and ID card labels from the cached user. With no cached user the
     * labels keep their layout text.
     */
    private void showUserInfo() {
        YYUser user = CacheStore.getYYUser();
        if (user == null) {
            return;
        }
        usernameView.setText("持卡人: " + user.getRealName());
        idCardNumView.setText("身份证: " + user.getIdCardNum());
        String payPassword = user.getPaypassword();
    }

    @ClickEvent(R.id.add_bankcard_getmsg_num)
    public void add_bankcard_getmsg_num(View view) {
        // Within this class the bank label is only written in onActivityResult, so an empty label
        // means no bank has been picked and bankCode is still empty.
        if (TextUtils.isEmpty(bankNameView.getText().toString())) {
            showToast("请选择银行卡");
            return;
        }
        if (TextUtils.isEmpty(bankNumInput.getText().toString())) {
            showToast("请输入银行卡号");
            return;
        }

        // This is only a length check, made before trimming: any 11 or more characters pass, and a
        // 10-character entry such as "1380013800" is rejected.
        if (phoneInput.getText().toString().length() < 11) {
            showToast("请输入正确手机号");
            return;
        }

        // The trimmed card number and phone are sent together with bankCode, which comes from the
        // bank picker rather than from the typed number.
        String cardCode = bankNumInput.getText().toString().trim();
        String phoneNumber = phoneInput.getText().toString().trim();
        // Only a non-null response stores the ids that add_bankcard_sure sends, locks card, phone
        // and bank picker until the countdown ends, and starts the countdown. Otherwise the
        // button and fields stay usable for another try.
        VCardService.bindVerifyCode(this, cardCode, bankCode, phoneNumber, new AbstractDataCallback<CreditHomeBean>() {

            @Override
            public void onSuccess(CreditHomeBean creditHomeBean) {
                if (creditHomeBean != null) {
                    chnId = creditHomeBean.getChnId();
                    bankCardSeq = creditHomeBean.getBankCardSeq();
                    bizId = creditHomeBean.getBizId();
                    token = creditHomeBean.getToken();
                    bankNumInput.setEnabled(false);
                    bankNumInput.clearFocus();
                    phoneInput.setEnabled(false);
                    phoneInput.clearFocus();
                    bankLayout.setClickable(false);
                    startCountDown();
                }
            }
        });
    }

    private CountDownTimer timer;

    /**
     * Counts 60 seconds in 1-second ticks, and each tick shows the remaining whole seconds; for
     * example, 59500 ms left gives 59500 / 1000 = 59. onFinish makes the button, card field, phone
     * field and bank row usable again and relabels the button for resending.
     */
    private void startCountDown() {
        //倒计时60秒
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setClickable(false);
                sendSmsButton.setText((millisUntilFinished / 1000) + "秒后重发");
                sendSmsButton.setTextColor(Color.parseColor("#aaaaaa"));
            }

            @Override
            public void onFinish() {
                sendSmsButton.setClickable(true);
                bankNumInput.setEnabled(true);
                phoneInput.setEnabled(true);
                bankLayout.setClickable(true);
                sendSmsButton.setText("重新获取");
                sendSmsButton.setTextColor(Color.parseColor("#00b8ff"));
            }
        };
        timer.start();
    }

    public abstract static class BankCardCallback {
        public abstract void onFinished();
    }

    /**
     * bankCode and bankName come from the bank picker result. The next four fields are filled from
     * the bindVerifyCode response and passed to bindCard. All of them start as empty strings, not
     * null.
     */
    public String bankCode = "";
    public String bankName = "";
    public String chnId = "";
    public String bankCardSeq = "";
    public String bizId = "";
    public String token = "";

    @ClickEvent(R.id.lin_one)
    public void lin_one(View v) {
        startPageWithParams(this, SelectBankCardNumFragment.class, new HashMap<String, Object>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 200 with a non-null Intent updates bankCode, bankName and the label.
        // Any other result leaves the earlier choice in place.
        if (resultCode == 200) {
            if (data != null) {
                bankCode = data.getStringExtra("bankCode");
                bankName = data.getStringExtra("bankName");
                bankNameView.setText(bankName);
            }
        }
    }

    @ClickEvent(R.id.add_bankcard_sure)
    public void add_bankcard_sure(View view) {
        if (TextUtils.isEmpty(bankNameView.getText().toString())) {
            showToast("请选择银行卡");
            return;
        }

        if (TextUtils.isEmpty(bankNumInput.getText().toString())) {
            showToast("请输入银行卡号");
            return;
        }

        if (phoneInput.getText().toString().length() < 11) {
            showToast("请输入正确手机号");
            return;
        }

        // The code must be exactly 6 characters before trimming, so a 6-digit code typed with a
        // trailing space (7 characters) is rejected.
        if (smsCodeInput.getText().toString().length() != 6) {
            showToast("请输入6位验证码");
            return;
        }

        String cardCode = bankNumInput.getText().toString().trim();
        String smsCode = smsCodeInput.getText().toString().trim();
        // bindCard is sent the ids saved from the last successful bindVerifyCode response together
        // with the SMS code.
        VCardService.bindCard(this, bankCardSeq, bizId, chnId, token, smsCode, new AbstractDataCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Marks BankCardsFragment for refresh, closes the host activity, and records in
                // the cached user that a card is now bound.
                RefreshFlagStore.saveRefreshFlag(BankCardsFragment.class, true);
                getActivity().finish();
                showToast("绑卡成功");
                YYUser yyUser = CacheStore.getYYUser();
                yyUser.setBindBankCardStatus(true);
                CacheStore.saveYYUser(yyUser);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks, which would otherwise keep writing to views whose layout
        // has been destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return "AddBankCardFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }
}
