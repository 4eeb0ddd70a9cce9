/*
 * Loads one cash withdrawal's details for the contract id passed in the launching Activity's
 * extras, and shows them as a status image, an amount, a tip, an overdue badge and a stacked list
 * of title/content rows. onActivityCreated reads the id and starts the request, and the success
 * callback hands the bean to showDetail. showDetail builds a list of ItemCommonBean rows whose set
 * depends on the status code, inflates one view per row into contentLayout, and picks the status
 * drawable. Rows with a nonzero, non-spacer type become clickable and are routed by
 * itemClickListener, which reads the repayListBean and contactUrl fields that showDetail stores.
 */
package com.brivetec.yyfenqi.activity.factoryloan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.cashloan.RepayHistoryListFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.ItemCommonBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanDetailBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayListBaseBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(R.layout.cash_loan_cash_in_details)
public class CashInDetailsFragment2 extends BaseFragment {
    @BindView(R.id.orderState)
    private TextView orderStateText;
    @BindView(R.id.amount)
    private TextView amountText;
    @BindView(R.id.tip)
    private TextView tipText;
    @BindView(R.id.yuqi)
    private TextView overdueText;
    @BindView(R.id.img_status)
    private ImageView statusImage;
    @BindView(R.id.view_content)
    private LinearLayout contentLayout;

    /**
     * Assigned by showDetail and handed to the repayment history screen on click. Click listeners
     * are attached only inside showDetail, so the field is already set by the time any click can
     * read it.
     */
    private QueryLoanRepayListBaseBean repayListBean;
    /**
     * contactId keys the detail request. contactUrl comes from the detail response and is opened
     * by the contract row.
     */
    private String contactId, contactUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("取现详情");
        showBackButton();

        // Must be read before loadDetail, because the request uses this id.
        contactId = getActivity().getIntent().getExtras().getString("contactId");
        loadDetail();
    }

    private void loadDetail() {
        CashLoanService.getLoanDetail(this, contactId, new AbstractDataCallback<QueryLoanDetailBean>() {
            @Override
            public void onSuccess(QueryLoanDetailBean item) {
                if (item != null) showDetail(item);
            }
        });
    }

    /**
     * Turns the detail bean into views. The order of the add calls below is the on-screen order of
     * the rows.
     */
    private void showDetail(final QueryLoanDetailBean detailBean) {
        if (detailBean == null) return;

        // Stored under the base type so it can be passed as the repayment-list bean to
        // RepayHistoryListFragment.
        repayListBean = detailBean;
        String tipMsg = detailBean.getRepayTipMsg();
        int status = detailBean.getStatus();
        detailBean.getStatusDesc();
        String amount = detailBean.getWithDrawAmount();
        detailBean.getInstallmentCount();
        detailBean.getContactPeriod();
        String contractNo = detailBean.getContactNo();
        String repayPrincipal = detailBean.getRepayPrincipal();
        String repayFee = detailBean.getRepayFee();
        detailBean.getRepayInterest();
        detailBean.getRepayService();
        String repayPenalty = detailBean.getRepayPenalty();
        String customerName = detailBean.getPersonName();
        String idCode = detailBean.getPersonIdNum();
        String getBank = detailBean.getReceiveBank();
        String repayBank = detailBean.getRepayBank();
        String cancelDate = detailBean.getCancelTime();
        String borrowNum = detailBean.getLoanDays();
        String borrowInterestNum = detailBean.getLoanFeeCharge();
        String borrowDate = detailBean.getLoanTime();
        String endDate = detailBean.getRepayDay();
        String borrowInterest = detailBean.getRepayFeeCharge();
        String loanFee = detailBean.getLoanFee();
        contactUrl = detailBean.getContactUrl();

        // The badge is only ever made visible here. A value other than 1 leaves the visibility the
        // layout already has.
        if (detailBean.getOverdue() == 1) {
            overdueText.setVisibility(View.VISIBLE);
        }

        amountText.setText(amount);
        tipText.setText(tipMsg);

        // The render loop below treats type 100 as a spacer row, type 0 as plain text, and any
        // other type as a clickable row tagged with that type.
        List<ItemCommonBean> itemCommonBeens = new ArrayList<ItemCommonBean>();
        ItemCommonBean borrowNumBean = new ItemCommonBean();
        borrowNumBean.setTitle("已借天数");
        borrowNumBean.setContent(borrowNum);
        itemCommonBeens.add(borrowNumBean);

        ItemCommonBean borrowInterestNumBean = new ItemCommonBean();
        borrowInterestNumBean.setTitle("借款费用");
        borrowInterestNumBean.setContent(borrowInterestNum);
        itemCommonBeens.add(borrowInterestNumBean);


        // Statuses 400 and 700 get a cancel-time row. For status 400 the block below is skipped,
        // so only three rows appear: days borrowed, borrowing fee and cancel time.
        if (status == 400 || status == 700) {
            ItemCommonBean cancelBean = new ItemCommonBean();
            cancelBean.setTitle("取消时间");
            cancelBean.setContent(cancelDate);
            itemCommonBeens.add(cancelBean);
        }


        // Every status except 400, 0 and 700 gets the fee, date, contract, borrower and bank rows.
        // For example, status 200 yields 2 + 5 + 1 spacer + 4 = 12 rows, and status 0 yields only
        // the first 2.
        if (status != 400 && status != 0 && status != 700) {
            ItemCommonBean loanFeeBean = new ItemCommonBean();
            loanFeeBean.setTitle("手续费");
            loanFeeBean.setContent(loanFee);
            itemCommonBeens.add(loanFeeBean);

            ItemCommonBean borrowDateBean = new ItemCommonBean();
            borrowDateBean.setTitle("借款时间");
            borrowDateBean.setContent(borrowDate);
            itemCommonBeens.add(borrowDateBean);

            ItemCommonBean endDateBean = new ItemCommonBean();
            endDateBean.setTitle("最后还款日");
            endDateBean.setContent(endDate);
            itemCommonBeens.add(endDateBean);

            ItemCommonBean contractNoBean = new ItemCommonBean();
            contractNoBean.setTitle("合同编号");
            contractNoBean.setContent(contractNo);
            itemCommonBeens.add(contractNoBean);

            ItemCommonBean cashContractBean = new ItemCommonBean();
            cashContractBean.setTitle("借款合同");
            cashContractBean.setContent("查看");
            // Type 2 marks the contract row. itemClickListener opens contactUrl for it.
            cashContractBean.setType(2);
            itemCommonBeens.add(cashContractBean);

            // The settled-repayment section adds a spacer plus five rows, so status 300 yields 18
            // rows in total.
            if (status == 300) { //已结清
                ItemCommonBean marginBean0 = new ItemCommonBean();
                marginBean0.setType(100);
                itemCommonBeens.add(marginBean0);

                ItemCommonBean repayPrincipalBean = new ItemCommonBean();
                repayPrincipalBean.setTitle("已还本金");
                repayPrincipalBean.setContent(repayPrincipal);
                itemCommonBeens.add(repayPrincipalBean);

                ItemCommonBean repayFeeBean = new ItemCommonBean();
                repayFeeBean.setTitle("已还手续费");
                repayFeeBean.setContent(repayFee);
                itemCommonBeens.add(repayFeeBean);

                ItemCommonBean repayInterestBean = new ItemCommonBean();
                repayInterestBean.setTitle("已还借款费用");
                // The repaid-borrowing-fee row is filled from getRepayFeeCharge.
                repayInterestBean.setContent(borrowInterest);
                itemCommonBeens.add(repayInterestBean);

                ItemCommonBean repayPenaltyBean = new ItemCommonBean();
                repayPenaltyBean.setTitle("已还逾期费");
                repayPenaltyBean.setContent(repayPenalty);
                itemCommonBeens.add(repayPenaltyBean);

                ItemCommonBean repayRecordBean = new ItemCommonBean();
                repayRecordBean.setTitle("还款记录");
                repayRecordBean.setContent("查看");
                // Type 1 makes this row open the repayment history screen.
                repayRecordBean.setType(1);
                itemCommonBeens.add(repayRecordBean);
            }

            ItemCommonBean marginBean2 = new ItemCommonBean();
            marginBean2.setType(100);
            itemCommonBeens.add(marginBean2);

            ItemCommonBean nameBean = new ItemCommonBean();
            nameBean.setTitle("借款人姓名");
            nameBean.setContent(customerName);
            itemCommonBeens.add(nameBean);

            ItemCommonBean idCodeBean = new ItemCommonBean();
            idCodeBean.setTitle("身份证号");
            idCodeBean.setContent(idCode);
            itemCommonBeens.add(idCodeBean);

            ItemCommonBean getBankBean = new ItemCommonBean();
            getBankBean.setTitle("收款银行卡");
            getBankBean.setContent(getBank);
            itemCommonBeens.add(getBankBean);

            ItemCommonBean repayBankBean = new ItemCommonBean();
            repayBankBean.setTitle("还款银行卡");
            repayBankBean.setContent(repayBank);
            itemCommonBeens.add(repayBankBean);
        }

        // Clearing first means a repeated call replaces the rows instead of appending a second
        // copy.
        contentLayout.removeAllViews();
        for (ItemCommonBean item : itemCommonBeens) {
            View view = null;
            View v = null;
            int type = item.getType();
            if (type == 100) { //间隔
                view = getActivity().getLayoutInflater().inflate(R.layout.cash_loan_cashin_detail_item_scroll_margin, null);
            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.cash_loan_cashin_detail_item_scroll, null);
                TextView nameText = (TextView) view.findViewById(R.id.name);
                TextView subtitleText = (TextView) view.findViewById(R.id.subtitle);
                v = view.findViewById(R.id.right_icon);
                nameText.setText(item.getTitle());
                subtitleText.setText(item.getContent());
                // Any non-spacer type other than 0 gets the accent text color, the arrow icon and
                // the click listener. The type is stored as an autoboxed Integer tag, which
                // onClick casts back.
                if (type != 0) {
                    subtitleText.setTextColor(getResources().getColor(R.color.style_color));
                    v.setVisibility(View.VISIBLE);
                    view.setTag(type);
                    view.setOnClickListener(itemClickListener);
                }
            }
            contentLayout.addView(view);
        }

        // The default matches case 200, so status 0 and any unlisted status show the same image as
        // 200.
        int drawable = R.drawable.cash_status_shiyongzhong;
        switch (status) {
            case 100:
                drawable = R.drawable.cash_status_fangkuanzhong;
                break;
            case 200:
                drawable = R.drawable.cash_status_shiyongzhong;
                break;
            case 300:
                drawable = R.drawable.cash_status_yijieqing;
                break;
            case 400:
                drawable = R.drawable.cash_status_yiquxiao;
                break;
            case 500:
                drawable = R.drawable.cash_status_shenhezhong;
                break;
            case 700:
                drawable = R.drawable.cash_status_beijujue;
                break;
        }
        statusImage.setImageResource(drawable);
    }

    @Override
    public String getFragmentName() {
        return "CashInDetailsFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    /**
     * Dispatches on the Integer tag set by showDetail, and a type with no case does nothing. The
     * trace engine's enter and exit calls bracket the handling.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            int type = (Integer) v.getTag();
            Map<String, Object> param = new HashMap<>();
            switch (type) {
                case 1: //还款记录
                    param.put("queryLoanRepayListBaseBean", repayListBean);
                    pushFragment(RepayHistoryListFragment.class, param);
                    break;
                case 2: //借款合同
                    // An empty or null contract URL shows a "contract is being generated, check
                    // later" message instead of opening a page.
                    if (!TextUtils.isEmpty(contactUrl)) {
                        UiHelper.openUrl(getActivity(), contactUrl);
                    } else {
                        showMessage("合同生成中，请稍后查看");
                    }
                    break;
                case 3:
                    param.put("queryLoanRepayListBaseBean", repayListBean);
                    param.put("title", "还款计划");
                    pushFragment(RepayHistoryListFragment.class, param);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
}
