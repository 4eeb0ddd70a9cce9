/*
 * Runs the PD loan withdraw form as a round trip with the server. bindBean is the one place where
 * a WithdrawCashLoanBean becomes views and fields. It first runs with firstLoad true, from the
 * intent extra or getWithdrawPdLoan, and then with firstLoad false for each trialPdLoan answer.
 * Seek-bar drags and installment choices update loanPrincipal and installmentValue and call
 * loadRepayPlan, whose answer goes back through bindBean. The confirm button acts on the alertType
 * of the last bean. The SMS dialog's listener stores the dialog's views in fields so that
 * sendVerifyCode and doWithdraw can reach them. A successful withdrawal opens the result page.
 */
package com.brivetec.yyfenqi.activity.factoryloan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.renbera.ui.view.seekbar.RangeSeekBar;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.advertisement.AdvertisementDialog;
import com.brivetec.yyfenqi.activity.agreement.UpdateNoticeHelper.LinkSpan;
import com.brivetec.yyfenqi.activity.cashloan.ApplyCashOkFragment;
import com.brivetec.yyfenqi.activity.cashloan.RepaymentPreviewActivity;
import com.brivetec.yyfenqi.activity.user.adapter.BankCardAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean;
import com.brivetec.yyfenqi.bean.cashloan.ButtonClickJumpBean;
import com.brivetec.yyfenqi.bean.cashloan.DoWithdraw3CSucBean;
import com.brivetec.yyfenqi.bean.cashloan.InstallmentCountBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanDetailBean;
import com.brivetec.yyfenqi.bean.cashloan.WithdrawCashLoanBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AgreementService;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.util.PageRouter;
import com.brivetec.yyfenqi.util.VerificationCodeHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 我要取钱 of the PD (factory) loan: the withdraw form. The amount (seek bar) and the number of
 * installments are recalculated by the server; the withdrawal is confirmed with an SMS code and
 * ends on ApplyCashOkFragment (type 2). The form opens with the "withdrawCashLoanBean" extra, or
 * fetches it when none is passed.
 */
@LayoutId(R.layout.cash_loan_i_want_cash_in)
public class CashInDetailsFragment extends BaseFragment {

    @BindView(R.id.canloan_amount)
    private TextView canLoanAmount;
    @BindView(R.id.loan_amount)
    private TextView loanAmount;
    @BindView(R.id.seekbar)
    private RangeSeekBar seekBar;
    @BindView(R.id.daozhang_amount)
    private TextView daozhangAmount;
    @BindView(R.id.daozhang_date)
    private TextView daozhangDate;
    @BindView(R.id.qishu)
    private TextView periodCount;
    @BindView(R.id.pay_dayment)
    private TextView payDayment;
    @BindView(R.id.pay_plan_tip)
    private TextView payPlanTip;
    @BindView(R.id.bank_icon)
    private ImageView bankIcon;
    @BindView(R.id.bank_name)
    private TextView bankName;
    @BindView(R.id.bank_tip)
    private TextView bankTip;
    @BindView(R.id.cover_view)
    private View coverView;
    @BindView(R.id.huankuan_help)
    private View huankuanHelp;
    @BindView(R.id.back_img)
    private ImageView backImg;
    @BindView(R.id.footer_text)
    private TextView footerText;
    @BindView(R.id.item_arrow)
    private ImageView itemArrow;
    @BindView(R.id.min_label)
    private TextView minLabel;
    @BindView(R.id.max_label)
    private TextView maxLabel;
    @BindView(R.id.linshiedu)
    private LinearLayout linshieduLayout;
    @BindView(R.id.openCardTip)
    private TextView openCardTip;
    @BindView(R.id.right_arrow_w)
    private View rightArrow;
    @BindView(R.id.pay_plan_tip_front)
    private TextView payPlanTipFront;

    /**
     * The last bean bound. 查看还款计划 passes it on, so the plan matches the latest server answer
     * rather than the first one.
     */
    private WithdrawCashLoanBean withdrawBean;
    /**
     * The installment options of the last bean, read both by the picker and by bindBean's search
     * for the selected option.
     */
    private List<InstallmentCountBean> installmentCounts;
    /**
     * The value of the chosen installment option. It is sent with each trial and compared against
     * a new pick, and it stays 0 until a bean flags an option as selected.
     */
    private int installmentValue;
    /**
     * The amount doWithdraw submits. A user drag sets it, and every bound bean overwrites it with
     * the server's principal.
     */
    private int loanPrincipal;
    /**
     * minAmount and maxAmount are set only on first load; later trials leave the seek bar's range
     * as it was.
     */
    private int minAmount;
    private int maxAmount;
    /** Whether a drag of the seek bar asks the server again (the range has more than one step). */
    private boolean needsRangeAdjust;

    /**
     * The fields from here to goToUrl are copied from the last bean by bindBean and read only by
     * the click handlers.
     */
    private String daozhangHelpText;
    private String questionExplain;
    /**
     * 1 shows alertMsg and 2 opens the SMS dialog. Any other value, including the initial 0, makes
     * the confirm button do nothing.
     */
    private int alertType;
    private String alertMsg;
    private int goToUrlType;
    private String goToUrl = "";

    /**
     * Filled by the verify dialog's listener just before it sends or submits. The callbacks
     * therefore act on the dialog currently open, and the fields are null until the dialog first
     * reports.
     */
    private CustomDialog dialog;
    private TextView countdownView;
    private TextView hintView;
    private EditText codeInput;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("我要取钱");
        initTitleBar();
        // Until a bean arrives, the strip and the help icon stay hidden and the cover view blocks
        // the seek bar. bindBean then sets their final visibility.
        linshieduLayout.setVisibility(View.GONE);
        huankuanHelp.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        backImg.setImageResource(R.drawable.back_arrow_white);

        // Only a drag by the user changes the principal.
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float percent, int value, int isFromUser) {
                // The label follows every change, including bindBean's setValue calls. Only a
                // change marked as coming from the user (1) is stored.
                loanAmount.setText(value + "元");
                if (isFromUser == 1) {
                    loanPrincipal = value;
                    // bindBean sets needsRangeAdjust true exactly when it hides the cover view. In
                    // practice, then, only drags over a range of more than one step reach the
                    // server.
                    if (needsRangeAdjust) {
                        loadRepayPlan();
                    }
                }
            }
        });

        // A bean passed in the intent is bound at once, without a request.
        withdrawBean = (WithdrawCashLoanBean) getActivity().getIntent().getSerializableExtra("withdrawCashLoanBean");
        if (withdrawBean != null) {
            bindBean(withdrawBean, true);
        } else {
            CashLoanService.getWithdrawPdLoan(this, new AbstractDataCallback<WithdrawCashLoanBean>() {
                @Override
                public void onSuccess(WithdrawCashLoanBean result) {
                    // A null answer leaves the form in its initial state, with the cover view up.
                    if (result != null) {
                        bindBean(result, true);
                    }
                }
            });
        }

        // The text must be set first, because setupFooterLinks reads it back to place the spans.
        footerText.setText("点击确认取现即代表同意《借款服务合同》及《授权书》");
        setupFooterLinks();
    }

    /**
     * 《借款服务合同》 and 《授权书》 open their agreement pages.
     */
    private void setupFooterLinks() {
        String text = footerText.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        String contract = "《借款服务合同》";
        String authorization = "《授权书》";
        // Each span covers its title as found by indexOf. Both titles must stay in the footer
        // text, or indexOf gives -1 and setSpan rejects the range.
        style.setSpan(new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementService.openAgreementPage(CashInDetailsFragment.this, 8);
            }
        }, getActivity()), text.indexOf(contract), text.indexOf(contract) + contract.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementService.openAgreementPage(CashInDetailsFragment.this, 9);
            }
        }, getActivity()), text.indexOf(authorization), text.indexOf(authorization) + authorization.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        footerText.setText(style);
        // Without LinkMovementMethod, the TextView would not pass taps to the LinkSpans.
        footerText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Asks the server for the figures of the chosen amount and number of installments; the answer
     * keeps the seek bar's range.
     */
    private void loadRepayPlan() {
        // The answer is bound with firstLoad false. All figures, options and alerts are replaced,
        // but the bar's range stays.
        CashLoanService.trialPdLoan(this, installmentValue, loanPrincipal, installmentValue, new AbstractDataCallback<WithdrawCashLoanBean>() {
            @Override
            public void onSuccess(WithdrawCashLoanBean result) {
                if (result != null) {
                    bindBean(result, false);
                }
            }
        });
    }

    /**
     * Shows the bean. firstLoad also sets the seek bar's range and position from it.
     */
    private void bindBean(WithdrawCashLoanBean bean, boolean firstLoad) {
        // Stored first, so any later click reads this bean even if a view update below throws.
        withdrawBean = bean;
        daozhangHelpText = bean.getMsg2();

        // Example: min 500, max 3000, step 500 takes the last branch, with (3000 - 500) / 500 = 5
        // steps. The thumb goes to the bean's principal, drags trigger trials, and the cover view
        // is hidden.
        if (firstLoad) {
            minAmount = bean.getMinAmount();
            maxAmount = bean.getMaxAmount();
            int step = bean.getAmountScale();
            if (minAmount == maxAmount) {
                // A single fixed amount: the cover view takes the taps on the seek bar.
                if (maxAmount == 0) {
                    // Nothing to withdraw (min and max both 0): the bar gets a single-step range
                    // from -100 to 0, and setValue is not called.
                    seekBar.setRange(-100, 0, 0, 1);
                } else {
                    // Example: min = max = 2000, step 500 gives range 0 to 2000 in 4 steps, set to
                    // 2000. A step of 0 would make this division throw.
                    seekBar.setRange(0, maxAmount, 0, maxAmount / step);
                    seekBar.setValue(0, maxAmount);
                }
                needsRangeAdjust = false;
                coverView.setVisibility(View.VISIBLE);
            } else if (minAmount + step == maxAmount) {
                seekBar.setRange(minAmount, maxAmount, 0, 1);
                seekBar.setValue(minAmount, maxAmount);
                needsRangeAdjust = false;
                coverView.setVisibility(View.VISIBLE);
            } else {
                seekBar.setRange(minAmount, maxAmount, 0, (maxAmount - minAmount) / step);
                seekBar.setValue(minAmount, bean.getLoanPrincipal());
                needsRangeAdjust = true;
                coverView.setVisibility(View.GONE);
            }
            minLabel.setText(minAmount + "");
            maxLabel.setText(maxAmount + "");
        }

        // After a trial this replaces the dragged value with the principal the server settled on.
        loanPrincipal = bean.getLoanPrincipal();
        loanAmount.setText(loanPrincipal + "元");
        canLoanAmount.setText(bean.getMsg1() + "");
        daozhangAmount.setText(bean.getActualPaidAmount() + "");
        daozhangDate.setText(bean.getEstimatedTime() + "");
        payDayment.setText(bean.getRepayDay() + "");
        payPlanTip.setText(bean.getInstallmentRepayAmount() + "");
        bankName.setText(bean.getBankName() + "");
        bankTip.setText(bean.getBankLast4No() + "");
        try {
            bankIcon.setImageResource(BankCardAdapter.getBankLogo(Integer.valueOf(bean.getBankCode())));
        } catch (Exception e) {
            // A missing or non-numeric bank code keeps the current icon.
        }

        installmentCounts = bean.getInstallmentCount();
        // With more than one option, the blue text and arrow mark the picker as usable. With one
        // option or none, the text is grey and the arrow is INVISIBLE, so it keeps its space.
        if (installmentCounts != null && installmentCounts.size() > 1) {
            periodCount.setTextColor(Color.parseColor("#00b8ff"));
            itemArrow.setVisibility(View.VISIBLE);
        } else {
            periodCount.setTextColor(Color.parseColor("#aaaaaa"));
            itemArrow.setVisibility(View.INVISIBLE);
        }
        // The first option flagged selected wins. If none is flagged, installmentValue and its
        // text keep their previous values.
        if (!ListUtils.isEmpty(installmentCounts)) {
            for (InstallmentCountBean count : installmentCounts) {
                if (count.getSelected() == 1) {
                    installmentValue = count.getValue();
                    periodCount.setText(count.getText());
                    break;
                }
            }
        }

        // The strip above the button: its text, and where it leads.
        goToUrlType = bean.getAdsenseGoToUrlType();
        goToUrl = bean.getAdsenseGoToUrl();
        // The arrow shows only when there is a URL. The strip itself shows whenever there is text,
        // and a tap routes on the type even without a URL.
        rightArrow.setVisibility(TextUtils.isEmpty(goToUrl) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(bean.getAdsenseText())) {
            linshieduLayout.setVisibility(View.GONE);
        } else {
            linshieduLayout.setVisibility(View.VISIBLE);
            openCardTip.setText(bean.getAdsenseText());
        }
        // The label over the plan shows only for flag 1; any other value hides it.
        if (bean.getShowRedSquare() == 1) {
            payPlanTipFront.setVisibility(View.VISIBLE);
            payPlanTipFront.setText(bean.getRedSquareText());
        } else {
            payPlanTipFront.setVisibility(View.GONE);
        }

        List<ButtonClickJumpBean> jumps = bean.getButtonClickJumpVoList();
        // The ad dialog runs only on first load, so trial answers never show it again. Each jump
        // entry becomes one AdsBean holding its image, type and URL.
        if (firstLoad && bean.getWithholdButtonClickJumpUrlSwitch() == 1 && jumps != null) {
            List<AdvertismentBean.AdsBean> ads = new ArrayList<>();
            for (ButtonClickJumpBean jump : jumps) {
                AdvertismentBean.AdsBean ad = new AdvertismentBean.AdsBean();
                ad.setImg(jump.getAndroidWithholdButtonClickImageUrl());
                ad.setActionType(jump.getWithholdButtonClickJumpUrlType());
                ad.setUrl(jump.getWithholdButtonClickJumpUrl());
                ads.add(ad);
            }
            AdvertisementDialog.showAdvertisement(getActivity(), ads);
        }

        questionExplain = bean.getQuestionMaskExplain();
        // The help icon is hidden when there is no explanation, so huankuan_help rarely finds it
        // empty.
        huankuanHelp.setVisibility(TextUtils.isEmpty(questionExplain) ? View.GONE : View.VISIBLE);
        alertType = bean.getIsAlertOnWithholdButton();
        alertMsg = bean.getAlertMsg();
    }

    @ClickEvent(R.id.linshiedu)
    public void linshiedu(View v) {
        // A nonzero type hands the type and URL to PageRouter. Type 0 opens the URL through
        // UiHelper, and type 0 with an empty or null URL does nothing.
        if (goToUrlType != 0) {
            PageRouter.navigateWithParams(this, goToUrlType, goToUrl, null);
        } else if (!TextUtils.isEmpty(goToUrl)) {
            UiHelper.openUrl(getActivity(), goToUrl);
        }
    }

    /**
     * 查看还款计划
     */
    @ClickEvent(R.id.pay_plan_view)
    public void pay_plan_view(View v) {
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("withdrawCashLoanBean", withdrawBean);
        openPage(RepaymentPreviewActivity.class, params);
    }

    /**
     * 分期期数: a different choice asks the server again.
     */
    @ClickEvent(R.id.repayment)
    public void repayment(View view) {
        // Before a bean arrives there is nothing to pick, and the tap is ignored.
        if (ListUtils.isEmpty(installmentCounts)) {
            return;
        }
        String[] items = new String[installmentCounts.size()];
        // The preselected row is the option the bean flags, or row 0 when none is flagged. It is
        // not installmentValue, so it only follows a local pick once the next bean marks it.
        int selectedIndex = 0;
        for (int i = 0; i < installmentCounts.size(); i++) {
            items[i] = installmentCounts.get(i).getText();
            if (installmentCounts.get(i).getSelected() == 1) {
                selectedIndex = i;
            }
        }
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int value = installmentCounts.get(which).getValue();
                        // Picking the current value just closes the dialog, with no request.
                        // Otherwise the label changes at once, and the trial answer may replace
                        // it.
                        if (value != installmentValue) {
                            periodCount.setText(installmentCounts.get(which).getText());
                            installmentValue = value;
                            loadRepayPlan();
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 确认取现: alert type 1 only shows the alert message, type 2 asks for the SMS code.
     */
    @ClickEvent(R.id.btn_text)
    public void btn_text(View v) {
        // For types 1 and 2 the switch uses the values of the last bound bean.
        switch (alertType) {
            case 1:
                showTipDialog(alertMsg);
                break;
            case 2:
                showVerifyDialog();
                break;
        }
    }

    private void showVerifyDialog() {
        new CustomDialog.Builder(getActivity()).buildVerifyCodeDialog("您正在进行取现操作，为了您的账户安全，请输入接收到的6位短信验证码",
                new CustomDialog.VerifyCodeListener() {
                    @Override
                    public void onCodeEntered(String code, CustomDialog dialog, TextView countdownView, TextView hintView, EditText codeInput, int type, Objects objs) {
                        CashInDetailsFragment.this.dialog = dialog;
                        CashInDetailsFragment.this.countdownView = countdownView;
                        CashInDetailsFragment.this.hintView = hintView;
                        CashInDetailsFragment.this.codeInput = codeInput;
                        // Type 1 asks for a code; any other type submits the code entered.
                        if (type == 1) {
                            sendVerifyCode();
                        } else {
                            doWithdraw(code);
                        }
                    }
                }).show();
    }

    private void sendVerifyCode() {
        CashLoanService.sendDoWithdrawPdLoanCode(this, new DataCallback<QueryLoanDetailBean>() {
            @Override
            public void onSuccess(QueryLoanDetailBean response) {
                showToast("验证码发送成功");
                // Each successful send restarts the resend countdown on the dialog's own views.
                VerificationCodeHelper.startResendCountdown(CashInDetailsFragment.this, countdownView, hintView);
            }

            @Override
            public boolean onError(ApiException e) {
                // A failed send clears whatever code was typed and shows the server's message.
                if (codeInput != null) {
                    codeInput.setText("");
                }
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    private void doWithdraw(String code) {
        CashLoanService.doWithdrawPdLoan(this, loanPrincipal + "", code, new AbstractDataCallback<DoWithdraw3CSucBean>() {
            @Override
            public void onSuccess(DoWithdraw3CSucBean result) {
                // A null result leaves the SMS dialog open, so the user can try again.
                if (result != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("doWithdraw3CSucBean", result);
                    // The result page receives the server's answer together with type 2.
                    params.put("type", Integer.valueOf(2));
                    openPage(ApplyCashOkFragment.class, params);
                    // Back from the result page does not return to the form.
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 到账提示
     */
    @ClickEvent(R.id.daozhang_help)
    public void daozhang_help(View view) {
        // Both help handlers do nothing while their text is empty.
        if (!TextUtils.isEmpty(daozhangHelpText)) {
            showTipDialog(daozhangHelpText);
        }
    }

    /**
     * 还款计划提示
     */
    @ClickEvent(R.id.huankuan_help)
    public void huankuan_help(View view) {
        if (!TextUtils.isEmpty(questionExplain)) {
            showTipDialog(questionExplain);
        }
    }

    /**
     * Takes the taps on the seek bar while the amount cannot change.
     */
    @ClickEvent(R.id.cover_view)
    public void cover_view(View v) {
    }

    @Override
    public String getPageName() {
        return "PdLoanCashInFragment";
    }
}
