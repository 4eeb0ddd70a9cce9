/*
 * Shows the details of one cash withdrawal. The "cid" intent extra is sent to
 * CashLoanService.getLoanDetail, and on success showDetail stores the bean and its contract URL in
 * fields. It then builds a list of ItemCommonBean rows chosen by the loan status, inflates one
 * view per row into contentLayout, and sets the status image and the optional label. Rows with a
 * non-zero type are tagged with that type and share itemClickListener. The listener reads the
 * stored bean and URL, so its actions only have data after a detail load has succeeded.
 */
package com.brivetec.yyfenqi.activity.cashloan;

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
public class CashInDetailsFragment extends BaseFragment {
    @BindView(R.id.orderState)
    private TextView orderStateText;
    @BindView(R.id.topleft_msg)
    private TextView topLeftText;
    @BindView(R.id.amount)
    private TextView amountText;
    @BindView(R.id.tip)
    private TextView tipText;
    @BindView(R.id.yuqi)
    private TextView labelView;
    @BindView(R.id.img_status)
    private ImageView statusImage;
    @BindView(R.id.view_content)
    private LinearLayout contentLayout;


    /**
     * Withdrawal id read from the intent and passed unchanged to the detail request.
     */
    private String cid;
    /**
     * Contract link from the last loaded detail. The type-2 row opens it in itemClickListener.
     */
    private String contactUrl;
    /**
     * Last loaded detail, kept as its base list type so it can be passed to
     * RepayHistoryListFragment under the key "queryLoanRepayListBaseBean".
     */
    private QueryLoanRepayListBaseBean loanBean;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("取现详情");
        showBackButton();
        // getString returns null if the extra is missing, and that null is sent as the id.
        cid = getActivity().getIntent().getExtras().getString("cid");
        loadDetail();
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    private void loadDetail() {
        // Only onSuccess is overridden here. A null bean is ignored, so the page keeps whatever it
        // showed before.
        CashLoanService.getLoanDetail(this, cid, new AbstractDataCallback<QueryLoanDetailBean>() {

            @Override
            public void onSuccess(QueryLoanDetailBean bean) {
                if (bean != null) {
                    showDetail(bean);
                }
            }
        });
    }


    /**
     * Builds the whole page from one detail bean and can be called again with a new bean, because
     * the row container is cleared before it is refilled.
     */
    private void showDetail(QueryLoanDetailBean bean) {

        if (bean != null) {
            loanBean = bean;
            int labelType=0;
            String labelText="";
            String leftTopMsg;


            String tip = bean.getRepayTipMsg();
            int status = bean.getStatus();
            String statusDesc = bean.getStatusDesc();
            String amount = bean.getWithDrawAmount();
            String period = bean.getInstallmentCount();
            String hetongdeadline = bean.getContactPeriod();
            String hetongserialnumber = bean.getContactNo();
            String repayPrincipal = bean.getRepayPrincipal();
            String repayFee = bean.getRepayFee();
            String repayInterest = bean.getRepayInterest();
            String repayService = bean.getRepayService();
            String repayPenalty = bean.getRepayPenalty();
            String applicantName = bean.getPersonName();
            String applicantID = bean.getPersonIdNum();
            String receivingBank = bean.getReceiveBank();
            String payingBank = bean.getRepayBank();
            String cancelDate = bean.getCancelTime();
            contactUrl = bean.getContactUrl();

            labelType = bean.getLabelType();
            labelText =bean.getLabelText();
            leftTopMsg = bean.getLeftTopMsg();

            topLeftText.setText(leftTopMsg+"");
            labelView.setText(labelText);
            // Hides the label first; only the labelType switch below makes it visible again, so a
            // reload with another label type does not leave a stale label showing.
            labelView.setVisibility(View.GONE);
            amountText.setText(amount);
            tipText.setText(tip);
            // Row order is fixed: amount and period always come first. For status 400 one
            // cancel-time row follows, giving 3 rows. For status 0 or 500 only those 2 rows
            // appear. For every other status the large block below adds 9 rows, so status 300
            // gives 11 rows.
            List<ItemCommonBean> contentList = new ArrayList<ItemCommonBean>();

            ItemCommonBean amountI = new ItemCommonBean();
            amountI.setTitle("取现金额");
            amountI.setContent(amount);
            contentList.add(amountI);

            ItemCommonBean productI = new ItemCommonBean();
            productI.setTitle("分期期数");
            productI.setContent(period);
            contentList.add(productI);

            if (status == 400) {
                // 交易关闭状态

                ItemCommonBean createTimeI = new ItemCommonBean();
                createTimeI.setTitle("取消时间");
                createTimeI.setContent(cancelDate);
                contentList.add(createTimeI);

            }

            // Applies to every status except 400, 0 and 500, for example 100, 200 and 300, so
            // every other status reaches this branch.
            if (status != 400 && status != 0 && status != 500) {


                if (status == 300) {
                    // 已结清

                    ItemCommonBean planI = new ItemCommonBean();
                    planI.setTitle("还款记录");
                    planI.setContent("详情");
                    // Type 1 is handled in itemClickListener by opening RepayHistoryListFragment
                    // without a title.
                    planI.setType(1);
                    contentList.add(planI);
                } else {
                    ItemCommonBean planI = new ItemCommonBean();
                    planI.setTitle("还款计划");
                    planI.setContent("详情");
                    // Type 3 also opens RepayHistoryListFragment, but with the title "还款计划", so
                    // the same screen serves as plan and history.
                    planI.setType(3);
                    contentList.add(planI);
                }

                ItemCommonBean hetongdeadlineI = new ItemCommonBean();
                hetongdeadlineI.setTitle("合同期限");
                hetongdeadlineI.setContent(hetongdeadline);
                contentList.add(hetongdeadlineI);

                ItemCommonBean hetongserialnumberI = new ItemCommonBean();
                hetongserialnumberI.setTitle("合同编号");
                hetongserialnumberI.setContent(hetongserialnumber);
                contentList.add(hetongserialnumberI);

                ItemCommonBean hetongI = new ItemCommonBean();
                // Status 100 uses "借款协议" as the row title; every other status in this branch uses
                // "借款合同". Both rows open the contract URL.
                if (status == 100) {
                    hetongI.setTitle("借款协议");
                } else {
                    hetongI.setTitle("借款合同");
                }
                hetongI.setContent("查看");
                hetongI.setType(2);
                contentList.add(hetongI);

                ItemCommonBean hetongkongbaiI = new ItemCommonBean();
                // Type 100 marks a spacer row. It has no title or content and inflates the margin
                // layout in the loop below.
                hetongkongbaiI.setType(100);
                contentList.add(hetongkongbaiI);

                ItemCommonBean applicantNameI = new ItemCommonBean();
                applicantNameI.setTitle("借款人姓名");
                applicantNameI.setContent(applicantName);
                contentList.add(applicantNameI);

                ItemCommonBean applicantIDI = new ItemCommonBean();
                applicantIDI.setTitle("身份证号");
                applicantIDI.setContent(applicantID);
                contentList.add(applicantIDI);

                ItemCommonBean receivingBankI = new ItemCommonBean();
                receivingBankI.setTitle("收款银行卡");
                receivingBankI.setContent(receivingBank);
                contentList.add(receivingBankI);

                ItemCommonBean payingBankI = new ItemCommonBean();
                payingBankI.setTitle("还款银行卡");
                payingBankI.setContent(payingBank);
                contentList.add(payingBankI);

            }


            // Clearing first keeps repeated loads from appending duplicate rows.
            contentLayout.removeAllViews();
            for (ItemCommonBean info : contentList) {
                int type = info.getType();

                View newView;

                // The spacer layout is added as is, without text, a tag or a listener, so the
                // type-100 row is never clickable.
                if (type == 100) {
                    newView = getActivity().getLayoutInflater()
                            .inflate(R.layout.cash_loan_cashin_detail_item_scroll_margin, null);

                } else {
                    newView = getActivity().getLayoutInflater()
                            .inflate(R.layout.cash_loan_cashin_detail_item_scroll, null);


                    TextView name = (TextView) newView.findViewById(R.id.name);
                    TextView subtitle = (TextView) newView.findViewById(R.id.subtitle);
                    View right_icon = newView.findViewById(R.id.right_icon);


                    name.setText(info.getTitle());
                    subtitle.setText(info.getContent());
                    // Type 0, the default for rows where no type is set, stays plain text. Any
                    // other type gets the accent color, an arrow icon and its type as the view
                    // tag, which itemClickListener reads back.
                    if (type != 0) {
                        subtitle.setTextColor(getResources().getColor(R.color.style_color));
                        right_icon.setVisibility(View.VISIBLE);
                        newView.setTag(type);
                        newView.setOnClickListener(itemClickListener);
                    }
                }


                contentLayout.addView(newView);
            }


            // Starts with the status-200 image, so a status with no case, such as 0, shows the
            // same image as 200.
            int img_status_id = R.drawable.cash_status_shiyongzhong;
            switch (status) {
                case 200:
                    img_status_id = R.drawable.cash_status_shiyongzhong;
                    break;
                case 300:
                    img_status_id = R.drawable.cash_status_yijieqing;
                    break;
                case 400:
                    img_status_id = R.drawable.cash_status_yiquxiao;
                    break;
                case 500:
                    img_status_id = R.drawable.cash_status_shenhezhong;
                    break;
                case 100:
                    img_status_id = R.drawable.cash_status_fangkuanzhong;
                    break;
                default:
                    break;

            }

            // Only label types 2 and 3 show the label, each with its own background. Any other
            // value leaves it hidden as set above.
            switch (labelType){
                case 2:
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setBackgroundResource(R.drawable.shape_cash_loan_yuqi_bg);
                break;
                case 3:
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setBackgroundResource(R.drawable.shape_cash_loan_tiqianjieqing_bg);
                    break;
            }
            statusImage.setImageResource(img_status_id);


        }

    }

    /**
     * Shared by every clickable detail row, with the view tag selecting the action.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            Map<String, Object> params = new HashMap<String, Object>();

            // Only rows in showDetail that are given an Integer tag get this listener, so the
            // unboxing here has a value.
            int type = (Integer) v.getTag();
            switch (type) {
                case 1:
                    params.put("queryLoanRepayListBaseBean", loanBean);
                    startFragmentWithParams(RepayHistoryListFragment.class, params);
                    break;
                case 2:
                    // An empty or null contract URL turns the contract-row click into no action.
                    if (!TextUtils.isEmpty(contactUrl)) {
                        UiHelper.openUrl(getActivity(), contactUrl);
                    }
                    break;
                case 3:
                    params.put("queryLoanRepayListBaseBean", loanBean);
                    params.put("title", "还款计划");
                    startFragmentWithParams(RepayHistoryListFragment.class, params);
                    break;
                default:
                    break;

            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Override
    public String getPageName() {
        return "CashInDetailsFragment";
    }


}
