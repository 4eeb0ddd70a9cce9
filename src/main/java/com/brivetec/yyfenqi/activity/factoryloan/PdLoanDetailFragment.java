/*
 * Shows one bill of the loan, fetched with CashLoanService.getPdLoanBillDetail for the contactId
 * taken from the hosting activity's intent. onActivityCreated hides the parts of the shared layout
 * this page does not use, including the main content. Each onResume requests the bill again, and a
 * non-null answer reveals the content and goes to bindDetail. bindDetail fills the header, button
 * and status icon from the detail's label part, which it keeps in repayData, and rebuilds the rows
 * of loan figures. The two click handlers read repayData and do nothing before the first load has
 * succeeded.
 */
package com.brivetec.yyfenqi.activity.factoryloan;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.RepayDialogs;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.brivetec.yyfenqi.bean.cashloan.ItemCommonBean;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanDetailBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CashLoanService;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情 of a PD (factory) loan bill, named by the "contactId" extra: the amount due, its status
 * and the loan's figures, with the repay button. Reloaded on every resume.
 */
@LayoutId(R.layout.fragment_store_detail_for_store)
public class PdLoanDetailFragment extends BaseFragment {
    @BindView(R.id.main_content)
    private View mainContent;
    @BindView(R.id.btn_text)
    private Button btnText;
    @BindView(R.id.theme_bar)
    private View themeBar;
    @BindView(R.id.currentPeriod_tv)
    private TextView currentPeriodText;
    @BindView(R.id.top_text_month)
    private TextView topMonthText;
    @BindView(R.id.top_text_label)
    private TextView topLabelText;
    @BindView(R.id.text_balance)
    private TextView balanceText;
    @BindView(R.id.daozhang_help)
    private View helpView;
    @BindView(R.id.mid_tip)
    private TextView midTipText;
    @BindView(R.id.bill_details)
    private View billDetailsView;
    @BindView(R.id.huankua_now)
    private Button repayNowButton;
    @BindView(R.id.bottom_beizhu_view)
    private View bottomNoteView;
    @BindView(R.id.bottom_beizhu)
    private TextView bottomNoteText;
    @BindView(R.id.img_right)
    private ImageView rightIcon;
    @BindView(R.id.middle_content_store_detail)
    private LinearLayout detailContainer;
    @BindView(R.id.back_img)
    private ImageView backImage;

    private String contactId;
    /**
     * Label part of the latest loaded detail; it is null until the first success and replaced on
     * every later one.
     */
    private CashLoanDataBean repayData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from the activity's intent rather than from fragment arguments.
        contactId = getActivity().getIntent().getStringExtra("contactId");

        setTitle("账单详情");
        setupTitleBar();
        themeBar.setBackgroundColor(Color.parseColor("#00b8ff"));
        // These views start hidden; mainContent is shown once a detail arrives, and btnText is set
        // for each detail in bindDetail.
        billDetailsView.setVisibility(View.GONE);
        repayNowButton.setVisibility(View.GONE);
        mainContent.setVisibility(View.GONE);
        btnText.setVisibility(View.GONE);
        helpView.setVisibility(View.VISIBLE);
        currentPeriodText.setVisibility(View.GONE);
        backImage.setImageResource(R.drawable.back_arrow_white);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a null or empty contactId no request is made and the main content stays hidden.
        if (!TextUtils.isEmpty(contactId)) {
            CashLoanService.getPdLoanBillDetail(this, contactId, new AbstractDataCallback<PdLoanDetailBean>() {
                @Override
                public void onSuccess(PdLoanDetailBean detail) {
                    // A null detail leaves whatever the page already shows.
                    if (detail != null) {
                        mainContent.setVisibility(View.VISIBLE);
                        bindDetail(detail);
                    }
                }
            });
        }
    }

    private void bindDetail(PdLoanDetailBean detail) {
        repayData = detail.getPdLoanLabelVo();
        topMonthText.setText(repayData.getLeftTopMsg());
        topLabelText.setText(repayData.getRightTopMsg());
        balanceText.setText(repayData.getRepayAmount());
        midTipText.setText(repayData.getRepayAmountRightMsg());

        // An empty or null bottom message hides its whole view rather than showing an empty line.
        String btnBottomMsg = repayData.getBtnBottomMsg();
        if (TextUtils.isEmpty(btnBottomMsg)) {
            bottomNoteView.setVisibility(View.GONE);
        } else {
            bottomNoteView.setVisibility(View.VISIBLE);
            bottomNoteText.setText(btnBottomMsg);
        }

        // Only showBtn 1 shows the button; its text, background and enabled state are still set
        // when it is hidden.
        btnText.setVisibility(repayData.getShowBtn() == 1 ? View.VISIBLE : View.GONE);
        btnText.setText(repayData.getBtnMsg());
        btnText.setBackgroundResource(R.drawable.button);
        // Only canClick 0 disables the button.
        btnText.setEnabled(repayData.getCanClick() != 0);

        // Status 4 is overdue, 5 repaid early.
        rightIcon.setVisibility(View.GONE);
        if (repayData.getStatus() == 4) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.overdue);
        } else if (repayData.getStatus() == 5) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.tiqia_pay);
        }

        // Four fixed rows in this order: withdrawn amount, loan cost, handling fee, contract
        // number.
        List<ItemCommonBean> rows = new ArrayList<>();
        rows.add(row("取现金额", detail.getLoanPrincipal()));
        rows.add(row("借款费用", detail.getLoanFeeCharge()));
        rows.add(row("手续费", detail.getLoanFee()));
        rows.add(row("合同编号", detail.getContactNo()));

        // Cleared first because each resume binds again; without this the rows would pile up.
        detailContainer.removeAllViews();
        for (ItemCommonBean bean : rows) {
            // Inflated with no parent, so the row's root layout attributes are ignored and addView
            // gives it the container's default parameters.
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.cash_loan_cashin_detail_item_scroll, null);
            TextView name = (TextView) itemView.findViewById(R.id.name);
            TextView subTitle = (TextView) itemView.findViewById(R.id.subtitle);
            name.setText(bean.getTitle());
            subTitle.setText(bean.getContent());
            detailContainer.addView(itemView);
        }
    }

    private ItemCommonBean row(String title, String content) {
        ItemCommonBean bean = new ItemCommonBean();
        bean.setTitle(title);
        // Appending "" turns a null value into the text "null" instead of passing null to setText.
        bean.setContent(content + "");
        return bean;
    }

    @ClickEvent(R.id.btn_text)
    public void btn_text(View view) {
        // Taps are ignored until the detail has loaded.
        if (repayData != null) {
            // The dialog gets the current label part, the bill's contactId and its repay amount.
            new RepayDialogs().showCashLoanPayDialogWithAmount(this, repayData, contactId, repayData.getRepayAmount());
        }
    }

    @ClickEvent(R.id.daozhang_help)
    public void daozhang_help(View view) {
        // Shows the tip only when a detail has loaded and its tip is not empty.
        if (repayData != null && !TextUtils.isEmpty(repayData.getRepayTipMsg())) {
            showMessage(repayData.getRepayTipMsg());
        }
    }

    @Override
    public String getPageName() {
        return "PdLoanDetailFragment";
    }
}
