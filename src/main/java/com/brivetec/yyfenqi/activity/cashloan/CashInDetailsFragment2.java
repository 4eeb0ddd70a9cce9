/*
 * Shows a cash-loan withdrawal form with an amount slider, an installment choice, payout and
 * repayment figures, the bank card and optional promo and help entries, and confirms the
 * withdrawal with an SMS code. The data comes from the "withdrawCashLoanBean" intent extra or, if
 * that is absent, from CashLoanService.getWithdrawCashLoan, and bindBean with type 1 sets up the
 * slider range. Later, a user drag or a new installment choice calls loadRepayPlan, whose trial
 * result goes through refreshWithBean into bindBean with type 0. That second path repaints the
 * figures but leaves the slider range and the ad dialog alone. The loanPrincipal,
 * installmentValue, alertType and alertMsg fields written by bindBean are what the withdraw button
 * and the SMS dialog later use.
 */
package com.brivetec.yyfenqi.activity.cashloan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.util.PageRouter;
import com.brivetec.yyfenqi.util.VerificationCodeHelper;
import com.brivetec.yyfenqi.util.a.ActivityHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * <p/>
 * 现金贷提现相关活动
 *
 * @see BaseFragment
 */
@LayoutId(value = com.brivetec.yyfenqi.R.layout.cash_loan_i_want_cash_in)
public class CashInDetailsFragment2 extends BaseFragment {

    @BindView(value = com.brivetec.yyfenqi.R.id.canloan_amount)
    private TextView canLoanAmount;

    @BindView(value = com.brivetec.yyfenqi.R.id.loan_amount)
    private TextView loanAmount;
    /**
     * Principal sent to the trial and withdraw calls, kept as text. A user drag sets it, and every
     * bind overwrites it with the server's principal.
     */
    private String loanPrincipal;
    @BindView(value = com.brivetec.yyfenqi.R.id.seekbar)
    private RangeSeekBar seekBar;
    /**
     * Slider bounds are set only on the first bind (type 1) and are sent back with every trial
     * call.
     */
    private int maxAmount;
    private int minAmount;
    /**
     * True only when the bounds neither match nor sit exactly one step apart. Only then does a
     * user drag ask the server for a new repayment plan.
     */
    private boolean needsRangeAdjust;

    @BindView(value = R.id.daozhang_amount)
    private TextView daozhangAmount;

    @BindView(value = R.id.daozhang_date)
    private TextView daozhangDate;


    @BindView(value = R.id.qishu)
    private TextView periodCount;

    @BindView(value = R.id.pay_dayment)
    private TextView payDayment;

    @BindView(value = R.id.pay_plan_tip)
    private TextView payPlanTip;

    @BindView(value = R.id.bank_icon)
    private ImageView bankIcon;

    @BindView(value = R.id.bank_name)
    private TextView bankName;

    @BindView(value = R.id.bank_name_sub_tip)
    private TextView bankNameSubTip;

    @BindView(value = R.id.bank_tip)
    private TextView bankTip;

    @BindView(value = R.id.cover_view)
    private View coverView;

    @BindView(value = R.id.huankuan_help)
    private View huankuanHelp;

    @BindView(value = R.id.back_img)
    private ImageView backImg;

    @BindView(value = R.id.footer_text)
    private TextView footerText;

    @BindView(value = R.id.skip)
    private TextView skip;

    @BindView(value = R.id.item_arrow)
    private ImageView itemArrow;

    @BindView(value = R.id.min_label)
    private TextView minLabel;

    @BindView(value = R.id.max_label)
    private TextView maxLabel;

    @BindView(value = R.id.linshiedu)
    private LinearLayout linshieduLayout;

    @BindView(value = R.id.openCardTip)
    private TextView openCardTip;

    @BindView(value = R.id.right_arrow_w)
    private View rightArrow;

    @BindView(value = R.id.pay_plan_tip_front)
    private TextView payPlanTipFront;

    /**
     * Value of the chosen installment option. bindBean sets it from the entry flagged selected,
     * and the period picker sets it from the user's choice; it is sent with trial and withdraw
     * calls.
     */
    private int installmentValue;
    /**
     * Latest bound bean, handed to the repayment preview page.
     */
    private WithdrawCashLoanBean withdrawBean;

    /**
     * Options for the period picker, replaced on every bind.
     */
    private List<InstallmentCountBean> installmentCounts;


    /**
     * Text for the repayment-plan help icon; the icon is hidden when this is empty.
     */
    private String questionExplain;

    /**
     * Read from getIsAlertOnWithholdButton. A value of 1 makes the withdraw button show alertMsg,
     * 2 opens the SMS verification dialog, and any other value does nothing on tap.
     */
    private int alertType;
    private String alertMsg;

    /**
     * A nonzero value routes the promo row through PageRouter; zero opens goToUrl as a plain link,
     * but only if it is not empty.
     */
    private int goToUrlType;
    private String goToUrl = "";

    /**
     * Arrival-help text, shown by daozhang_help only when not empty.
     */
    private String daozhangHelpText;

    /**
     * 初始化
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle("我要取钱");
        initTitleBar();


        // The promo row and the repayment help stay hidden until bindBean finds text for them.
        linshieduLayout.setVisibility(View.GONE);
        huankuanHelp.setVisibility(View.GONE);

        // getExtras() is used without a null check, so the launching Intent must carry extras. The
        // bean itself may be missing, and then it is loaded from the server below.
        withdrawBean = (WithdrawCashLoanBean) getActivity().getIntent().getExtras().getSerializable("withdrawCashLoanBean");
        if (withdrawBean != null) {
            installmentCounts = withdrawBean.getInstallmentCount();
        }

        // Every value change updates the amount label. Only user changes (isFromUser == 1) store
        // the new principal and, when the range is adjustable, request a fresh trial plan.
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float percent, int value, int isFromUser) {
                loanAmount.setText(value + "元");
                if (isFromUser == 1) {
                    loanPrincipal = value + "";
                    if (needsRangeAdjust) {
                        loadRepayPlan();
                    }
                }
            }
        });

        // The cover starts visible; a type 1 bind hides it only for an adjustable range.
        coverView.setVisibility(View.VISIBLE);

        backImg.setImageResource(R.drawable.back_arrow_white);

        if (withdrawBean == null) {
            loadWithdrawInfo();
        } else {
            bindBean(withdrawBean, 1);
        }

        // The skip view is reused as an icon-only button that opens the rules page.
        skip.setText("");
        skip.setVisibility(View.VISIBLE);
        skip.setBackgroundResource(R.drawable.ic_credit_cash_guize);

        // setupFooterLinks links fixed character offsets in this exact text, so the text and those
        // offsets must change together.
        footerText.setText("点击确认取现即代表同意《现金贷借款服务协议》及《用户授权书》");

        setupFooterLinks();

    }


    @ClickEvent(value = R.id.linshiedu)
    public void linshiedu(View v) {

        // A route type takes priority over the URL; with type 0 and an empty URL a tap does
        // nothing.
        if (goToUrlType != 0) {
            PageRouter.navigateWithParams(this, goToUrlType, goToUrl, null);
        } else if (!TextUtils.isEmpty(goToUrl)) {
            UiHelper.openUrl(getActivity(), goToUrl);
        }
    }

    @Override
    public String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.READ_CONTACTS};
    }

    @Override
    public void onPermissionsGranted() {
        // Defers ActivityHelper.handlePermissionsGranted by 500 ms on a Handler bound to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHelper.handlePermissionsGranted(CashInDetailsFragment2.this);
            }
        }, 500);
    }

    /**
     * 设置《现金贷借款服务协议》，《用户授权书》文本的点击响应
     */
    private void setupFooterLinks() {
        // Builds the spans from the label's current text, so this must run after the footer text
        // is set.
        String footerText2 = footerText.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(footerText2);

        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementService.openAgreementPage(CashInDetailsFragment2.this, 4);
            }
        };


        // In the footer text the 11-character lead-in fills indices 0 to 10, and the first
        // bracketed title runs from index 11 to its closing bracket at 21. The end index 22 is
        // exclusive, so the whole title, brackets included, opens agreement page 4.
        style.setSpan(new LinkSpan(listener1, getActivity()), 11, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementService.openAgreementPage(CashInDetailsFragment2.this, 6);
            }
        };

        // Index 22 holds the single connector character, so the second link covers the opening
        // bracket at 23 through the end of the text and opens agreement page 6.
        style.setSpan(new LinkSpan(listener2, getActivity()), 23, footerText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        footerText.setText(style);
        // Without LinkMovementMethod the LinkSpan click handlers would not receive taps.
        footerText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 加载提现详情
     */
    private void loadWithdrawInfo() {
        // A null response is ignored, so the form keeps its initial state.
        CashLoanService.getWithdrawCashLoan(this, new AbstractDataCallback<WithdrawCashLoanBean>() {
            @Override
            public void onSuccess(WithdrawCashLoanBean withdrawCashLoanBean) {
                if (withdrawCashLoanBean != null) {
                    bindBean(withdrawCashLoanBean, 1);
                }
            }
        });
    }


    /**
     * 根据bean刷新数据
     */
    private void refreshWithBean(WithdrawCashLoanBean withdrawCashLoanBean) {
        // Type 0 repaints the figures without touching the slider range or showing the ad dialog.
        bindBean(withdrawCashLoanBean, 0);
    }


    /**
     * 调整金额或期数后重新获取数据
     */
    private void loadRepayPlan() {
        // Sends the current principal, the slider bounds as text and the installment value. A
        // non-null result is repainted through refreshWithBean.
        CashLoanService.trialCashLoan(this, loanPrincipal, maxAmount + "", minAmount + "", installmentValue, new AbstractDataCallback<WithdrawCashLoanBean>() {

            @Override
            public void onSuccess(WithdrawCashLoanBean withdrawCashLoanBean) {
                if (withdrawCashLoanBean != null) {
                    refreshWithBean(withdrawCashLoanBean);
                }
            }
        });

    }


    /**
     * 绑定数据
     */
    private void bindBean(WithdrawCashLoanBean withdrawCashLoanBean, int type) {

        withdrawBean = withdrawCashLoanBean;

        String canLoanAmountText = withdrawCashLoanBean.getMsg1();

        daozhangHelpText = withdrawCashLoanBean.getMsg2();

        // Slider setup runs only on the first bind, so a trial refresh does not reset the range
        // the user is dragging.
        if (type == 1) {
            minAmount = withdrawCashLoanBean.getMinAmount();
            maxAmount = withdrawCashLoanBean.getMaxAmount();

            int initialPrincipal = withdrawCashLoanBean.getLoanPrincipal();
            int step = withdrawCashLoanBean.getAmountScale();

            if (minAmount == maxAmount) {
                if (maxAmount == 0) {
                    // With no amount available the bar gets a fixed -100..0 range with a last
                    // argument of 1, and drags never trigger trial calls.
                    seekBar.setRange(-100, 0, 0, 1);
                    needsRangeAdjust = false;
                    coverView.setVisibility(View.VISIBLE);
                } else {
                    // For a single fixed amount, for example max 3000 with step 500, the last
                    // argument is 3000 / 500 = 6 and the value is pinned at 3000.
                    seekBar.setRange(0, maxAmount, 0, maxAmount / step);
                    seekBar.setValue(0, maxAmount);
                    needsRangeAdjust = false;
                    coverView.setVisibility(View.VISIBLE);
                }
            } else if (minAmount + step == maxAmount) {
                // For bounds exactly one step apart, for example min 500, step 500 and max 1000,
                // the last argument is (1000 - 500) / 500 = 1, the value is pinned at max, and the
                // cover stays shown.
                seekBar.setRange(minAmount, maxAmount, 0, (maxAmount - minAmount) / step);
                seekBar.setValue(minAmount, maxAmount);
                needsRangeAdjust = false;
                coverView.setVisibility(View.VISIBLE);
            } else {
                // For a real range, for example min 500, max 5000 and step 500, the last argument
                // is (5000 - 500) / 500 = 9. The value starts at the bean's principal, and user
                // drags trigger trial calls.
                seekBar.setRange(minAmount, maxAmount, 0, (maxAmount - minAmount) / step);
                seekBar.setValue(minAmount, initialPrincipal);
                needsRangeAdjust = true;
                coverView.setVisibility(View.GONE);
            }

            minLabel.setText(minAmount + "");
            maxLabel.setText(maxAmount + "");

        }


        // Every bind, trial refreshes included, takes the server's principal as the current one,
        // so a value the server adjusts replaces the dragged value.
        int loanPrincipal = withdrawCashLoanBean.getLoanPrincipal();

        this.loanPrincipal = loanPrincipal + "";


        String actualPaidAmount = withdrawCashLoanBean.getActualPaidAmount();
        String estimatedTime = withdrawCashLoanBean.getEstimatedTime();


        installmentCounts = withdrawCashLoanBean.getInstallmentCount();


        String installmentRepayAmount = withdrawCashLoanBean.getInstallmentRepayAmount();

        withdrawCashLoanBean.getTotalRepayAmount();


        withdrawCashLoanBean.getTotalFeeCharge();


        String bandName = withdrawCashLoanBean.getBankName();
        String bankCard = withdrawCashLoanBean.getBankLast4No();
        String bankCode = withdrawCashLoanBean.getBankCode();

        String repayDay = withdrawCashLoanBean.getRepayDay();

        // With more than one option the period row is tinted and shows its arrow. With zero or one
        // option the row is greyed and the arrow hidden, but the click handler stays.
        if (installmentCounts != null && installmentCounts.size() > 1) {
            periodCount.setTextColor(Color.parseColor("#00b8ff"));
            itemArrow.setVisibility(View.VISIBLE);
        } else {
            periodCount.setTextColor(Color.parseColor("#aaaaaa"));
            itemArrow.setVisibility(View.INVISIBLE);
        }

        loanAmount.setText(loanPrincipal + "元");

        // Concatenating "" turns a null field into the text "null" instead of throwing.
        canLoanAmount.setText(canLoanAmountText + "");

        daozhangAmount.setText(actualPaidAmount + "");

        daozhangDate.setText(estimatedTime + "");


        // Takes the first option flagged selected. If none is flagged, installmentValue and the
        // period label keep their previous values.
        if (!ListUtils.isEmpty(installmentCounts)) {
            for (int i = 0; i < installmentCounts.size(); i++) {
                if (installmentCounts.get(i).getSelected() == 1) {
                    installmentValue = installmentCounts.get(i).getValue();
                    periodCount.setText(installmentCounts.get(i).getText());
                    break;
                }
            }
        }


        payDayment.setText(repayDay + "");
        payPlanTip.setText(installmentRepayAmount + "");


        bankName.setText(bandName + "");
        bankTip.setText(bankCard + "");

        int currentId;
        try {
            // bankCode must parse as an integer. Any exception from parsing or the logo lookup is
            // swallowed, and the previous icon stays.
            currentId = BankCardAdapter.getBankLogo(Integer.valueOf(bankCode));
            bankIcon.setImageResource(currentId);
        } catch (Exception e) {

        }

        String adsenseText = withdrawCashLoanBean.getAdsenseText();

        String adsenseGoToUrl = withdrawCashLoanBean.getAdsenseGoToUrl();
        // The promo target is stored here for the linshiedu tap handler.
        goToUrlType = withdrawCashLoanBean.getAdsenseGoToUrlType();
        goToUrl = adsenseGoToUrl;


        int showRedSquare = withdrawCashLoanBean.getShowRedSquare();
        String redSquareText = withdrawCashLoanBean.getRedSquareText();


        // The arrow depends only on the promo URL, while the row itself depends only on the promo
        // text below.
        if (TextUtils.isEmpty(adsenseGoToUrl)) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(adsenseText)) {
            linshieduLayout.setVisibility(View.GONE);
        } else {
            linshieduLayout.setVisibility(View.VISIBLE);
            openCardTip.setText(adsenseText);
        }

        // The red tag before the plan tip is shown only when the flag is exactly 1.
        if (showRedSquare == 1) {
            payPlanTipFront.setVisibility(View.VISIBLE);
            payPlanTipFront.setText(redSquareText);
        } else {
            payPlanTipFront.setVisibility(View.GONE);
        }

        //是否显示广告
        int withholdButtonClickJumpUrlSwitch = withdrawCashLoanBean.getWithholdButtonClickJumpUrlSwitch();
        questionExplain = withdrawCashLoanBean.getQuestionMaskExplain();
        List<ButtonClickJumpBean> buttonClickJumpVoList = withdrawCashLoanBean.getButtonClickJumpVoList();

        // The ad dialog is built only on the first bind (type 1) where the switch is 1.
        if (type == 1 && withholdButtonClickJumpUrlSwitch == 1 && buttonClickJumpVoList != null) {
            List<AdvertismentBean.AdsBean> ads = new ArrayList<>();
            // Each jump entry becomes one ad, carrying its Android image URL, action type and jump
            // URL, in list order.
            for (ButtonClickJumpBean b : buttonClickJumpVoList) {
                AdvertismentBean.AdsBean adv = new AdvertismentBean.AdsBean();
                adv.setImg(b.getAndroidWithholdButtonClickImageUrl());
                adv.setActionType(b.getWithholdButtonClickJumpUrlType());
                adv.setUrl(b.getWithholdButtonClickJumpUrl());
                ads.add(adv);
            }
            AdvertisementDialog.showAdvertisement(getActivity(), ads);
        }


        if (TextUtils.isEmpty(questionExplain)) {
            huankuanHelp.setVisibility(View.GONE);
        } else {
            huankuanHelp.setVisibility(View.VISIBLE);
        }

        // These are read on every bind, so the withdraw button always follows the latest bean's
        // settings.
        alertType = withdrawCashLoanBean.getIsAlertOnWithholdButton();
        alertMsg = withdrawCashLoanBean.getAlertMsg();
    }


    /**
     * 查看还款计划
     */
    @ClickEvent(value = R.id.pay_plan_view)
    public void pay_plan_view(View v) {
        AnalyticsHelper.onEvent(getActivity(), "btn_repayplandetail");
        Map<String, Serializable> bundleParams = new HashMap<String, Serializable>();
        // Passes the last bound bean, so the preview matches the latest trial result.
        bundleParams.put("withdrawCashLoanBean", withdrawBean);
        openPage(RepaymentPreviewActivity.class, bundleParams);
    }


    @ClickEvent(value = R.id.btn_text)
    public void btn_text(View v) {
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

        // READ_CONTACTS must already be granted before the verification dialog opens. Otherwise a
        // toast is shown and the permission is requested instead.
        String quanxians[] = {Manifest.permission.READ_CONTACTS};
        if (hasPermissions(quanxians)) {
            new CustomDialog.Builder(getActivity()).
                    buildVerifyCodeDialog("您正在进行取现操作，为了您的账户安全，请输入接收到的6位短信验证码", new CustomDialog.VerifyCodeListener() {
                        @Override
                        public void onCodeEntered(String code, CustomDialog dialog, TextView countdownView, TextView hintView, EditText codeInput, int type, Objects objs) {
                            // The dialog's views are kept in fields so that sendVerifyCode's
                            // callbacks can drive the countdown and clear the code input.
                            CashInDetailsFragment2.this.dialog = dialog;
                            CashInDetailsFragment2.this.countdownView = countdownView;
                            CashInDetailsFragment2.this.hintView = hintView;
                            CashInDetailsFragment2.this.codeInput = codeInput;
                            // Type 1 asks for a code to be sent; any other type submits the
                            // entered code.
                            if (type == 1) {
                                sendVerifyCode();
                            } else {
                                String installmentText = installmentValue + "";
                                // Withdraws the current principal with the entered code and the
                                // installment value as text.
                                CashLoanService.doWithdraw3C(CashInDetailsFragment2.this, loanPrincipal, code, installmentText, new AbstractDataCallback<DoWithdraw3CSucBean>() {

                                    @Override
                                    public void onSuccess(DoWithdraw3CSucBean d3CSucBean) {
                                        // On a non-null result the dialog closes and the result
                                        // page opens with the result bean and type 1. This
                                        // activity then finishes, so back navigation does not
                                        // return to the form.
                                        if (d3CSucBean != null) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }

                                            Map<String, Serializable> bundleParams = new HashMap<String, Serializable>();
                                            bundleParams.put("doWithdraw3CSucBean", d3CSucBean);
                                            bundleParams.put("type", Integer.valueOf(1));

                                            openPage(ApplyCashOkFragment.class, bundleParams);

                                            getActivity().finish();
                                        }
                                    }
                                });
                            }
                        }
                    }).show();
            // Logged each time the verification dialog is shown, not when the withdrawal succeeds.
            AnalyticsHelper.onEvent(getActivity(), "btn_confirmdraw");
        } else {
            showToast("缺少必要的权限");
            requestMissingPermissions(quanxians);
        }
    }


    /**
     * Views of the most recent verification dialog, set on each dialog callback and null before
     * the first one.
     */
    private CustomDialog dialog;
    private TextView countdownView;
    private TextView hintView;
    private EditText codeInput;

    private void sendVerifyCode() {
        CashLoanService.sendDoWithdrawCode(this, new DataCallback<QueryLoanDetailBean>() {
            @Override
            public void onSuccess(QueryLoanDetailBean response) {
                showToast("验证码发送成功");
                // Starts the resend countdown on the stored dialog views, so a dialog callback
                // must have run first.
                VerificationCodeHelper.startResendCountdown(CashInDetailsFragment2.this,
                        countdownView, hintView);
            }

            @Override
            public boolean onError(ApiException e) {
                // Clears any typed code and shows the server's error text, then returns true.
                if (codeInput != null) {
                    codeInput.setText("");
                }
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }


    /**
     * 代到账提示
     */
    @ClickEvent(value = R.id.daozhang_help)
    public void daozhang_help(View view) {
        if (!TextUtils.isEmpty(daozhangHelpText)) {
            showTipDialog(daozhangHelpText);
        }
    }


    /**
     * 还款计划提示
     */
    @ClickEvent(value = R.id.huankuan_help)
    public void huankuan_help(View view) {
        // The help icon is also hidden when this text is empty, so the check covers a stale tap.
        if (!TextUtils.isEmpty(questionExplain)) {
            showTipDialog(questionExplain);
        }
    }


    @ClickEvent(value = R.id.cover_view)
    public void cover_view(View v) {
    }


    /**
     * Opens a fixed rules page through UiHelper.openUrl.
     */
    @ClickEvent(value = R.id.skip)
    public void skip(View v) {
        //跳转到规则页面
        UiHelper.openUrl(getActivity(), "https://mall.lender.example/#protocol/3ccashloan");
    }


    /**
     * 分期还款
     */
    @ClickEvent(value = R.id.repayment)
    public void repayment(View view) {

        // With no options, tapping the period row does nothing.
        if (!ListUtils.isEmpty(installmentCounts)) {

            String[] items = new String[installmentCounts.size()];
            // The picker defaults to the first item when no option is flagged selected.
            int selectedIndex = 0;
            for (int i = 0; i < installmentCounts.size(); i++) {
                String text = installmentCounts.get(i).getText();
                if (installmentCounts.get(i).getSelected() == 1) {
                    selectedIndex = i;
                }
                items[i] = text;
            }

            AlertDialog.Builder singleBuilder = new AlertDialog.Builder(getActivity());
            singleBuilder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String text = installmentCounts.get(which).getText();
                    int value = installmentCounts.get(which).getValue();

                    // Picking the current value only closes the picker. A different value updates
                    // the label and requests a new trial plan, whose bind then replaces
                    // installmentCounts and its selected flags.
                    if (value != installmentValue) {
                        periodCount.setText(text);
                        installmentValue = value;
                        loadRepayPlan();
                    }
                    dialog.dismiss();
                }
            });
            singleBuilder.setPositiveButton("确定", null);
            singleBuilder.show();
        }
    }


    @Override
    public String getFragmentName() {
        return "CashInDetailsFragment";
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }
}
