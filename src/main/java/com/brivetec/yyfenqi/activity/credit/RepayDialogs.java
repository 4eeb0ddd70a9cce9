/*
 * Runs a bill's repayment through a chain of Android dialogs, and also offers separate pay dialogs
 * for cash loans. showMinimumPaymentDialog loads the repayment options and, on confirm, passes the
 * chosen amount and type to showPayChoiceDialog. Store bills skip the options and enter that
 * chooser directly through showStoreBillPayDialog. Choosing the bank card there opens
 * showVerifyCodeDialog, which requests an SMS code and then submits the repayment with openCard,
 * opening a result page chosen by the returned status. Instance fields carry state between steps:
 * the card taken from the bank list, the sourceBizId and token from the latest code request, and
 * the card label of the pay dialog built last.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.http.error.ApiException;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.brivetec.yyfenqi.bean.vcard.GetBankCardListBean;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;
import com.brivetec.yyfenqi.bean.vcard.RembusenentBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillDetailBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.VCardService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepayDialogs {


    //还款信息
    public List<RembusenentBean> reimbursementList = new ArrayList<RembusenentBean>();
    /**
     * Raw list from the last repayment list response, assigned even when it is null or empty. The
     * option buttons read their amounts from here.
     */
    public List<RembusenentBean> reimbursements;

    //最终的还款数额
    public BigDecimal selectedAmount = BigDecimal.ZERO;
    /**
     * Type code of the chosen option, always updated together with selectedAmount; -1 until a
     * non-empty option list arrives.
     */
    public int selectedType = -1;

    //银行卡
    public String bankCardNo = "";
    public String bankCode = "";
    /**
     * Card identifier sent with both the SMS code request and openCard; only the bank list
     * callback sets it, setBankCardInfo leaves it unchanged.
     */
    public String bankCardSeq = "";

    //短信验证码
    public String sourceBizId = "";
    public String token = "";
    /**
     * Label of whichever pay dialog was built last; all three chooser builders reassign it.
     * setBankCardInfo writes to it, so a chooser must be built first or that call throws
     * NullPointerException.
     */
    TextView bankCardText;

    /**
     * Shows the dialog at once with empty option buttons and fills them when the option list for
     * billId arrives. The confirm and option handlers are attached only for a non-empty list, so
     * with no options only the close button responds.
     */
    public void showMinimumPaymentDialog(final Navigator navigator, final String billId) {
        final Dialog dialog = new Dialog(navigator.getCurrentActivity(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.goumai_dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim_2);
        WindowManager.LayoutParams params =
                window.getAttributes();
        // Window spans the full width starting at x 0.
        params.x = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        final LinearLayout button1 = (LinearLayout) dialog.findViewById(R.id.button_1);
        final LinearLayout button2 = (LinearLayout) dialog.findViewById(R.id.button_2);
        final TextView button_text_1 = (TextView) dialog.findViewById(R.id.button_text_1);
        final TextView button_text_2 = (TextView) dialog.findViewById(R.id.button_text_2);
        final TextView button_money_1 = (TextView) dialog.findViewById(R.id.button_money_1);
        final TextView button_money_2 = (TextView) dialog.findViewById(R.id.button_money_2);
        final TextView button_text = (TextView) dialog.findViewById(R.id.button_text);

        final TextView buyNow = (TextView) dialog.findViewById(R.id.buy_now);



            // The request is asynchronous, so dialog.show() below normally runs before onSuccess,
            // and the updates here land on a dialog that is already visible.
            VCardService.getRepaymentList(navigator, billId, new AbstractDataCallback<List<RembusenentBean>>() {
                @Override
                public void onSuccess(List<RembusenentBean> data) {
                    reimbursements = data;
                    if (data != null && !data.isEmpty()) {
                        reimbursementList.clear();
                        reimbursementList.addAll(data);
                        int size = data.size();

                        // The first option is preselected, so confirming without tapping a button
                        // pays index 0.
                        selectedAmount = reimbursements.get(0).getAmount();
                        selectedType = data.get(0).getType();

                        // One option fills only button 1, and the confirm label reads as a direct
                        // repayment. Two or more options make button 2 visible, and the label asks
                        // to confirm a choice. Options past the second are never shown: with three
                        // options the buttons hold indices 0 and 1.
                        if (size == 1) {
                            buyNow.setText("确认还款");
                            button_text_1.setText(data.get(0).getTypeDesc());
                            button_money_1.setText(data.get(0).getAmount() + "");
                            button_text.setText(". " + data.get(0).getMsg());
                        } else {
                            buyNow.setText("确认选择");
                            button_text.setText(". " + data.get(0).getMsg());
                            button2.setVisibility(View.VISIBLE);
                            button_text_1.setText(data.get(0).getTypeDesc());
                            button_money_1.setText(data.get(0).getAmount() + "");
                            button_text_2.setText(data.get(1).getTypeDesc());
                            button_money_2.setText(data.get(1).getAmount() + "");
                        }

                        // Reads the fields at click time, so the option button tapped last decides
                        // the amount and type. This entry always passes isStore 0 (first window
                        // animation), payType 114 and installmentNo 0, whereas
                        // showStoreBillPayDialog passes 115 and the bill's current period.
                        buyNow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnalyticsHelper.onEvent(navigator.getCurrentActivity(), "creditwallet_button_confirmchoice");
                                showPayChoiceDialog(0, navigator, selectedAmount, selectedType, billId, 114, 0);
                                // Dismissed after the chooser is built, so the chooser replaces
                                // this dialog on screen.
                                dialog.dismiss();
                            }
                        });
                    // Selects option 0: highlights button 1, greys button 2, and restores amount,
                    // message and type from index 0.
                    dialog.findViewById(R.id.button_1).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.onEvent(navigator.getCurrentActivity(), "creditwallet_button_minimumpayment");
                            selectedAmount = reimbursements.get(0).getAmount();

                            button1.setBackgroundResource(R.mipmap.select_bg_yes);
                            button_text_1.setTextColor(Color.parseColor("#00b8ff"));
                            button_money_1.setTextColor(Color.parseColor("#00b8ff"));

                            button2.setBackgroundResource(R.mipmap.selected_bg_no);
                            button_text_2.setTextColor(Color.parseColor("#aaaaaa"));
                            button_money_2.setTextColor(Color.parseColor("#aaaaaa"));

                            button_text.setText(". " + reimbursementList.get(0).getMsg());
                            selectedType = reimbursementList.get(0).getType();
                        }
                    });
                    // Selects option 1 and reads index 1. It relies on the list holding at least
                    // two entries, the case in which button 2 is made visible above.
                    dialog.findViewById(R.id.button_2).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.onEvent(navigator.getCurrentActivity(), "creditwallet_button_minimumpayment");
                            selectedAmount = reimbursements.get(1).getAmount();//重要

                            button2.setBackgroundResource(R.mipmap.select_bg_yes);
                            button_text_2.setTextColor(Color.parseColor("#00b8ff"));
                            button_money_2.setTextColor(Color.parseColor("#00b8ff"));

                            button1.setBackgroundResource(R.mipmap.selected_bg_no);
                            button_text_1.setTextColor(Color.parseColor("#aaaaaa"));
                            button_money_1.setTextColor(Color.parseColor("#aaaaaa"));

                            button_text.setText(". " + reimbursementList.get(1).getMsg());
                            selectedType = reimbursementList.get(1).getType();//重要

                        }
                    });
                    }
                }

            });

        dialog.findViewById(R.id.dialog_dissmis).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Shows the given name and number on the latest pay dialog's label and stores number and code.
     * bankCardSeq is not touched, so code requests and openCard keep using the card seq taken from
     * the bank list.
     */
    public void setBankCardInfo(String name, String number, String code) {
        bankCardText.setText(name + " " + number);
        this.bankCardNo = number;
        this.bankCode = code;
    }

    /**
     * Payment method chooser for a fixed amount. isStore 0 picks the first window animation, any
     * other value the second. The bank row stays hidden and the confirm button has no handler
     * until the bank list request answers, so taps on confirm before then do nothing. type travels
     * on as the string sendType.
     */
    private void showPayChoiceDialog(int isStore, final Navigator navigator, final BigDecimal amount,  int type, final String billId, int payType, int installmentNo) {
        final Dialog dialog = new Dialog(navigator.getCurrentActivity(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.pay_dtils_dialog);
        Window window = dialog.getWindow();
        if (isStore == 0) {
            window.setWindowAnimations(R.style.dialogWindowAnim_1);
        } else {
            window.setWindowAnimations(R.style.dialogWindowAnim_2);
        }

        WindowManager.LayoutParams params =
                window.getAttributes();
        params.x = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((TextView) dialog.findViewById(R.id.money)).setText(FormatUtil.formatMoney(amount));
        // String form of the type passed to the code dialog and payByOrder, e.g. type 2 becomes
        // "2".
        final String sendType = "" + type;
        final ImageView picRight = (ImageView) dialog.findViewById(R.id.pic_right);
        ((TextView) dialog.findViewById(R.id.buy_now)).setText("确认还款 ¥" + FormatUtil.formatMoney(amount));
        // Reassigned so that setBankCardInfo updates this dialog's label.
        bankCardText = (TextView) dialog.findViewById(R.id.bankcard_text);
        final CheckBox bankCheck = (CheckBox) dialog.findViewById(R.id.checkbox_1);
        final CheckBox wechatCheck = (CheckBox) dialog.findViewById(R.id.checkbox_2);
        final CheckBox alipayCheck = (CheckBox) dialog.findViewById(R.id.checkbox_3);

        // Hidden until the bank list request succeeds; the error path below leaves it hidden.
        dialog.findViewById(R.id.bankcard_pay).setVisibility(View.GONE);

        VCardService.getBankCardList(navigator, new DataCallback<GetBankCardListBean>() {
            @Override
            public void onSuccess(GetBankCardListBean data) {
                dialog.findViewById(R.id.bankcard_pay).setVisibility(View.VISIBLE);
                // No bound card: hide the bank checkbox, turn the label into a bind-card link, and
                // preselect WeChat. bindPayButton gets an empty phone number because bank payment
                // is not offered here.
                if (data.getYyscbankList().size() == 0) {
                    bankCheck.setVisibility(View.GONE);
                    picRight.setVisibility(View.VISIBLE);
                    bankCardText.setText("立即绑卡");
                    wechatCheck.setChecked(true);
                    bankCheck.setChecked(false);
                    alipayCheck.setChecked(false);
                    bindPayButton("", payType,installmentNo);
                    // The bind-card link closes this dialog before opening the add-card page, so
                    // the user must start the payment again afterwards.
                    bankCardText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.onEvent(navigator.getCurrentActivity(), "creditwallet_button_addbankcard");
                            dialog.dismiss();
                            navigator.startPage(AddBankCardFragment.class);
                        }
                    });
                } else {
                    // The first card in the list becomes the selected card. Its seq, number and
                    // code go into the fields read by the code request and openCard, and its phone
                    // number is shown in the code dialog.
                    bankCheck.setChecked(true);
                    wechatCheck.setChecked(false);
                    alipayCheck.setChecked(false);
                    final String phoneNumber = data.getYyscbankList().get(0).getPhoneNumber();
                    bankCardSeq = data.getYyscbankList().get(0).getBankCardSeq();
                    bankCardNo = data.getYyscbankList().get(0).getBankCardNo();
                    bankCode = data.getYyscbankList().get(0).getBankCode();
                    bankCardText.setText(data.getYyscbankList().get(0).getBankName() + " " + data.getYyscbankList().get(0).getBankCardNo() + "  ");
                    bindPayButton(phoneNumber, payType,installmentNo);
                    // Tapping the row only reselects the bank checkbox; it does not offer a choice
                    // among several cards.
                    dialog.findViewById(R.id.bankcard_pay).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bankCheck.setChecked(true);
                            wechatCheck.setChecked(false);
                            alipayCheck.setChecked(false);
                        }
                    });
                }
            }

            // Same fallback as an empty card list, plus the server's error message as a toast.
            @Override
            public boolean onError(ApiException e) {
                bankCheck.setVisibility(View.GONE);
                picRight.setVisibility(View.VISIBLE);
                bankCardText.setText("立即绑卡");
                wechatCheck.setChecked(true);
                bankCheck.setChecked(false);
                alipayCheck.setChecked(false);
                bindPayButton("", payType,installmentNo);
                bankCardText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.onEvent(navigator.getCurrentActivity(), "creditwallet_button_addbankcard");
                        dialog.dismiss();
                        navigator.startPage(AddBankCardFragment.class);
                    }
                });
                navigator.showToast(e.getErrorMessage());
                return true;
            }

            // Attaches the confirm handler once the bank list outcome is known, capturing
            // phoneNumber for the code dialog. The checked box picks the path: bank opens the code
            // dialog and closes this one; WeChat first checks that the client is installed; Alipay
            // goes straight to payByOrder; none checked shows a toast asking for a method. The
            // amount goes out as BigDecimal's string, e.g. 120.50 becomes "120.50".
            private void bindPayButton(final String phoneNumber, final int payType, final int installmentNo) {
                dialog.findViewById(R.id.buy_now).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.onEvent(navigator.getCurrentActivity(), "creditwallet_button_confirmpayment");
                        if (bankCheck.isChecked()) {
                            showVerifyCodeDialog(navigator, amount, phoneNumber, billId, sendType, payType, installmentNo);
                            dialog.dismiss();
                        } else if (wechatCheck.isChecked()) {
                            if (!WeChatPayHelper.isWeChatAvailable(navigator.getCurrentActivity())) {
                                Toast.makeText(navigator.getCurrentActivity(), "你还没有安装微信客户端", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // This dialog is not dismissed here; it is handed to payByOrder along
                            // with the order data.
                            CreditPayHelper.payByOrder(navigator, "wechat", "" + String.valueOf(amount), billId, sendType, payType, installmentNo, dialog);
                        } else if (alipayCheck.isChecked()) {
                            CreditPayHelper.payByOrder(navigator, "alipay", "" + String.valueOf(amount), billId, sendType, payType, installmentNo, dialog);
                        } else {
                            navigator.showToast("请选择支付方式");
                        }
                    }
                });
            }
        });

        dialog.findViewById(R.id.dialog_dissmis).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Tapping the WeChat row selects WeChat and clears the other two boxes, the same as
        // tapping its checkbox.
        dialog.findViewById(R.id.weichart_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        });
        // Tapping the Alipay row selects Alipay and clears the other two boxes.
        dialog.findViewById(R.id.alipay_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(true);
            }
        });
        // A CheckBox toggles itself before onClick runs, so each handler sets its own box back to
        // checked. This keeps exactly one of the three boxes checked, like a radio group, and a
        // second tap cannot leave none selected.
        bankCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(true);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(false);
            }
        });
        wechatCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        });
        alipayCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(true);
            }
        });
        dialog.show();
    }

    /**
     * Store bills go straight to the chooser with the bill's repay amount, type 1, payType 115 and
     * the bill's current period as the installment number. isStore 1 selects the second window
     * animation.
     */
    public void showStoreBillPayDialog(Navigator navigator, StoreBillDetailBean storeBillDetailBean) {
        showPayChoiceDialog(1, navigator, storeBillDetailBean.getRepayAmount(), 1,storeBillDetailBean.getBillId(), 115, Integer.valueOf(storeBillDetailBean.getCurrentPeriod()));
    }

    /**
     * Code entry dialog for bank card repayment. It requests a code as soon as it opens;
     * phoneNumber is only displayed, while the request itself uses the amount and the bankCardSeq
     * field.
     */
    private void showVerifyCodeDialog(final Navigator navigator, final BigDecimal amount, final String phoneNumber, final String billId, final String type, final int payType, final int installmentNo) {
        final Dialog dialog = new Dialog(navigator.getCurrentActivity(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.pay_verify_dialog);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim_3);
        WindowManager.LayoutParams params =
                window.getAttributes();
        params.x = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((TextView) dialog.findViewById(R.id.pay_money)).setText(amount + "");
        ((TextView) dialog.findViewById(R.id.user_phone_num)).setText("验证码已发送到银行预留手机号" + phoneNumber);
        final TextView sendButton = (TextView) dialog.findViewById(R.id.sendBtn);
        // Not clickable while the first code request is pending; once it succeeds, the countdown
        // controls the button.
        sendButton.setClickable(false);
        requestVerifyCode(navigator, sendButton, amount + "", this.bankCardSeq);
        final EditText codeText = (EditText) dialog.findViewById(R.id.input_mag_code);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode(navigator, sendButton, String.valueOf(amount) + "", RepayDialogs.this.bankCardSeq);
            }
        });
        // setOnClickListener makes a non-clickable view clickable again, so this second call keeps
        // resend disabled until the first countdown ends.
        sendButton.setClickable(false);

        dialog.findViewById(R.id.dialog_dissmis).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Submits the amount, card seq, the sourceBizId and token of the latest code response, the
        // entered code, the type and the bill data. If no code response has arrived yet, those two
        // fields still hold an earlier request's values or empty strings.
        dialog.findViewById(R.id.buy_now).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(navigator.getCurrentActivity(), "creditwallet_button_confimverification");
                final String verCode = codeText.getText().toString().trim();
                VCardService.openCard(navigator, String.valueOf(amount) + "", RepayDialogs.this.bankCardSeq, billId, RepayDialogs.this.sourceBizId, RepayDialogs.this.token, type + "", verCode, payType, installmentNo, new AbstractDataCallback<OpenCardBean>() {
                    @Override
                    public void onSuccess(OpenCardBean data) {
                        if (data != null) {
                            // Status "22" opens the success page with the whole result, "23" opens
                            // the failure page with its message, and "21" opens the processing
                            // page with billId, sourceBizId and type. For any other status, or a
                            // null result, the dialog stays open and nothing else happens here.
                            if (data.getStatus().equals("22")) {
                                dialog.dismiss();
                                Map<String, Serializable> params = new HashMap<String, Serializable>();
                                params.put("REPAYMENTRESULT", data);
                                navigator.startPageWithParams(RepaymentSuccessFragment.class, params);
                            } else if (data.getStatus().equals("23")) {
                                dialog.dismiss();
                                Map<String, Serializable> params = new HashMap<String, Serializable>();
                                params.put("REPAYMSG", data.getPayMsg());
                                navigator.startPageWithParams(RepaymentFailureFragment.class, params);
                            } else if (data.getStatus().equals("21")) {
                                dialog.dismiss();
                                Map<String, Serializable> params = new HashMap<String, Serializable>();
                                params.put("BILLID", billId);
                                params.put("SOURCEBIZID", RepayDialogs.this.sourceBizId);
                                params.put("TYPE", type);
                                navigator.startPageWithParams(RepaymentProcessFragment.class, params);
                            }
                        }
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Asks the server for an SMS code for this amount and card. A non-null reply stores
     * sourceBizId and token for openCard and starts the resend countdown. A null reply changes
     * neither the fields nor the button.
     */
    private void requestVerifyCode(Navigator navigator, final TextView button, final String amount, String bankCardSeq) {
        VCardService.getUserByPhone(navigator, amount, bankCardSeq, new AbstractDataCallback<User>() {
            @Override
            public void onSuccess(User data) {
                if (data != null) {
                    RepayDialogs.this.sourceBizId = data.getSourceBizId();
                    RepayDialogs.this.token = data.getToken();
                    startResendCountdown(button);
                }
            }
        });
    }

    /**
     * Counts 60 seconds in 1-second steps. Each tick shows the whole seconds left by integer
     * division, so 42,700 ms left shows "42秒后重发". Each tick also reasserts that the button is
     * unclickable, and onFinish re-enables it in the highlight colour.
     */
    private void startResendCountdown(final TextView sendButton) {
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setClickable(false);
                sendButton.setText(millisUntilFinished / 1000 + "秒后重发");
                sendButton.setTextColor(Color.parseColor("#aaaaaa"));
            }

            @Override
            public void onFinish() {
                sendButton.setClickable(true);
                sendButton.setText("重新获取");
                sendButton.setTextColor(Color.parseColor("#00b8ff"));
            }
        }.start();
    }


    /**
     * Always passes isStore 1, so the second window animation.
     */
    public void showCashLoanPayDialog(Navigator navigator, CashLoanDataBean cashLoanDataBean) {
        showCashLoanPayChoiceDialog(1, navigator, cashLoanDataBean);
    }


    /**
     * Cash loan chooser that offers only WeChat and Alipay. The bank row is hidden and never shown
     * again, and WeChat is preselected. The bean's repay amount string is shown as given, without
     * FormatUtil. bankCardText is reassigned, so setBankCardInfo would now write to this dialog's
     * label.
     */
    private void showCashLoanPayChoiceDialog(int isStore, final Navigator navigator, final CashLoanDataBean cashLoanDataBean) {
        final Dialog dialog = new Dialog(navigator.getCurrentActivity(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.pay_dtils_dialog);
        Window window = dialog.getWindow();
        if (isStore == 0) {
            window.setWindowAnimations(R.style.dialogWindowAnim_1);
        } else {
            window.setWindowAnimations(R.style.dialogWindowAnim_2);
        }

        WindowManager.LayoutParams params =
                window.getAttributes();
        params.x = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.findViewById(R.id.bankcard_pay).setVisibility(View.GONE);
        String repayAmount = cashLoanDataBean.getRepayAmount();
        ((TextView) dialog.findViewById(R.id.money)).setText(repayAmount);
        final ImageView picRight = (ImageView) dialog.findViewById(R.id.pic_right);
        ((TextView) dialog.findViewById(R.id.buy_now)).setText("确认还款 ¥" + repayAmount);
        bankCardText = (TextView) dialog.findViewById(R.id.bankcard_text);
        final CheckBox bankCheck = (CheckBox) dialog.findViewById(R.id.checkbox_1);
        final CheckBox wechatCheck = (CheckBox) dialog.findViewById(R.id.checkbox_2);
        final CheckBox alipayCheck = (CheckBox) dialog.findViewById(R.id.checkbox_3);

        wechatCheck.setChecked(true);
        alipayCheck.setChecked(false);
        // Only the WeChat and Alipay branches pay. A checked bank box, or no box checked, ends in
        // the choose-method toast. The dialog is handed to payCashLoan rather than dismissed here.
        dialog.findViewById(R.id.buy_now).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatCheck.isChecked()) {
                    if (!WeChatPayHelper.isWeChatAvailable(navigator.getCurrentActivity())) {
                        Toast.makeText(navigator.getCurrentActivity(), "你还没有安装微信客户端", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CreditPayHelper.payCashLoan(navigator, cashLoanDataBean, "wechat", dialog);
                } else if (alipayCheck.isChecked()) {
                    CreditPayHelper.payCashLoan(navigator, cashLoanDataBean, "alipay", dialog);
                } else {
                    navigator.showToast("请选择支付方式");
                }
            }
        });

        dialog.findViewById(R.id.dialog_dissmis).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.weichart_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        });
        dialog.findViewById(R.id.alipay_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(true);
            }
        });
        // Same exclusive-selection handlers as in showPayChoiceDialog; they also reset the bank
        // box even though the confirm step never pays by card.
        bankCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(true);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(false);
            }
        });
        wechatCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        });
        alipayCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(true);
            }
        });
        dialog.show();
    }

    /**
     * Note the argument order of the callee: bean first, then isStore fixed at 1 for the second
     * animation.
     */
    public void showCashLoanPayDialogWithAmount(Navigator navigator, CashLoanDataBean cashLoanDataBean, String no, String repayAmount) {
        showCashLoanPayChoiceWithAmount(cashLoanDataBean,1,navigator,no,repayAmount);
    }
    /**
     * Same layout and selection rules as showCashLoanPayChoiceDialog, but it displays the caller's
     * repayAmount instead of the bean's. Confirm calls payCashLoanInstallment with that amount and
     * no, so the caller decides how much of the loan is paid.
     */
    private void showCashLoanPayChoiceWithAmount(final CashLoanDataBean cashLoanDataBean, int isStore, final Navigator navigator, final String no, final String repayAmount) {
        final Dialog dialog = new Dialog(navigator.getCurrentActivity(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.pay_dtils_dialog);
        Window window = dialog.getWindow();
        if (isStore == 0) {
            window.setWindowAnimations(R.style.dialogWindowAnim_1);
        } else {
            window.setWindowAnimations(R.style.dialogWindowAnim_2);
        }

        WindowManager.LayoutParams params =
                window.getAttributes();
        params.x = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        dialog.findViewById(R.id.bankcard_pay).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.money)).setText(repayAmount);
        final ImageView picRight = (ImageView) dialog.findViewById(R.id.pic_right);
        ((TextView) dialog.findViewById(R.id.buy_now)).setText("确认还款 ¥" + repayAmount);
        bankCardText = (TextView) dialog.findViewById(R.id.bankcard_text);
        final CheckBox bankCheck = (CheckBox) dialog.findViewById(R.id.checkbox_1);
        final CheckBox wechatCheck = (CheckBox) dialog.findViewById(R.id.checkbox_2);
        final CheckBox alipayCheck = (CheckBox) dialog.findViewById(R.id.checkbox_3);

        wechatCheck.setChecked(true);
        alipayCheck.setChecked(false);
        // WeChat again requires the client to be installed; a missing client shows a toast and
        // leaves the dialog open.
        dialog.findViewById(R.id.buy_now).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatCheck.isChecked()) {
                    if (!WeChatPayHelper.isWeChatAvailable(navigator.getCurrentActivity())) {
                        Toast.makeText(navigator.getCurrentActivity(), "你还没有安装微信客户端", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CreditPayHelper.payCashLoanInstallment(navigator, cashLoanDataBean, repayAmount, no, "wechat", dialog);
                } else if (alipayCheck.isChecked()) {
                    CreditPayHelper.payCashLoanInstallment(navigator, cashLoanDataBean, repayAmount, no, "alipay", dialog);
                } else {
                    navigator.showToast("请选择支付方式");
                }
            }
        });

        dialog.findViewById(R.id.dialog_dissmis).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.weichart_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        });
        dialog.findViewById(R.id.alipay_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(true);
            }
        });
        bankCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(true);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(false);
            }
        });
        wechatCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        });
        alipayCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCheck.setChecked(false);
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(true);
            }
        });
        dialog.show();
    }
}
