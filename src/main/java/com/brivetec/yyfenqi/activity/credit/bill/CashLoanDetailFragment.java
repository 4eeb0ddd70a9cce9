/*
 * Shows the details of one cash-loan bill installment. It reads the bill ids from the hosting
 * activity's intent, hides most sections at start, and requests the repayment detail from the
 * server on every resume. When data arrives, bindRepayDetail fills in the top amounts, bottom
 * note, status icon and action button. It then builds a list of title and content rows, whose set
 * depends on whether the status is 5, and inflates one view per row into detailContainer. The
 * stored repayDetail, repayTipMsg and contactUrl are later read by the row click listener, the
 * repay button and the help view, so those handlers rely on a load having succeeded.
 */
package com.brivetec.yyfenqi.activity.credit.bill;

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
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.cashloan.RepayHistoryListFragment;
import com.brivetec.yyfenqi.activity.credit.RepayDialogs;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.brivetec.yyfenqi.bean.cashloan.ItemCommonBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayDetailBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc: <p> 现金贷详情
 *
 */

@LayoutId(R.layout.fragment_store_detail_for_store)
public class CashLoanDetailFragment extends BaseFragment {
    @BindView(R.id.main_content)
    private View mainContent;
    @BindView(R.id.btn_text)//底部蓝色按钮。
    private Button btnText;
    @BindView(R.id.theme_bar)
    private View themeBar;
    @BindView(R.id.diandian)
    private View dotView;
    @BindView(R.id.text)
    private TextView titleText;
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
    @BindView(R.id.middle_content)
    private LinearLayout middleContent;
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


    /**
     * billId, installmentNo and installmentId come from the intent extras and are sent with every
     * detail request.
     */
    private String billId;//账单id
    private String installmentNo;//分期序列
    private String installmentId;//账单期id
    private String repayTipMsg;
    private String contactUrl;

    /**
     * Holds the last successful response and stays null until the first load, which is why the
     * repay button checks it before use.
     */
    private QueryLoanRepayDetailBean repayDetail;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Intent.getExtras() returns null when no extras were put, so the caller must start this
        // page with a bundle holding these keys.
        Bundle extras = getActivity().getIntent().getExtras();
        billId = extras.getString("billId");
        installmentNo = extras.getString("installmentNo");
        installmentId = extras.getString("installmentId");

        setTitle("账单详情");
        setupTitleBar();
        themeBar.setBackgroundColor(Color.parseColor("#00b8ff"));
        // These sections start hidden so nothing is shown before data arrives; mainContent becomes
        // visible only in the success callback.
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
        //从服务器获取账单详情
        loadRepayDetail(billId, installmentNo);

    }


    private void loadRepayDetail(String billId, String installmentNo) {
        // An empty or null billId sends no request, which leaves the page in its hidden initial
        // state.
        if (!TextUtils.isEmpty(billId)) {
            CashLoanService.getLoanRepayDetail(this, billId, installmentNo, installmentId, new AbstractDataCallback<QueryLoanRepayDetailBean>() {
                @Override
                public void onSuccess(QueryLoanRepayDetailBean queryLoanRepayDetailBean) {
                    // A null response is ignored, so mainContent keeps whatever visibility and
                    // content it had before.
                    if (queryLoanRepayDetailBean != null) {
                        //处理数据
                        mainContent.setVisibility(View.VISIBLE);
                        bindRepayDetail(queryLoanRepayDetailBean);
                        return;
                    }
                }
            });
        }
    }

    //绑定数据
    private void bindRepayDetail(QueryLoanRepayDetailBean repayDetail) {
        // Stored for later handlers: row type 1 passes it to the repayment plan page, and the
        // repay button reads its cash-loan data.
        this.repayDetail = repayDetail;
        CashLoanDataBean repayData = repayDetail.getCashLoadData();
        int status = repayData.getStatus();
        repayData.getInstallmentNo();
        String installmentCount = repayData.getInstallmentCount();
        String repayAmount = repayData.getRepayAmount();
        String repayAmountRightMsg = repayData.getRepayAmountRightMsg();
        String btnBottomMsg = repayData.getBtnBottomMsg();
        repayData.getContactId();
        String rightTopMsg = repayData.getRightTopMsg();
        // Kept in a field because tapping the help view shows this text.
        repayTipMsg = repayData.getRepayTipMsg();
        int canClick = repayData.getCanClick();
        repayData.getEnable();
        repayData.getLabel();
        String leftTopMsg = repayData.getLeftTopMsg();
        repayData.getRepayTipMsg();
        String btnMsg = repayData.getBtnMsg();
        int showBtn = repayData.getShowBtn();


        String personName = repayDetail.getPersonName();
        String personIdNum = repayDetail.getPersonIdNum();
        String receiveBank = repayDetail.getReceiveBank();
        String repayBank = repayDetail.getRepayBank();
        // Kept in a field for row type 2, which opens this URL.
        contactUrl = repayDetail.getContactUrl();
        String contactPeriod = repayDetail.getContactPeriod();
        topMonthText.setText(leftTopMsg);
        topLabelText.setText(rightTopMsg);
        balanceText.setText(repayAmount);
        midTipText.setText(repayAmountRightMsg);
        //靠近底部的提示语
        if (TextUtils.isEmpty(btnBottomMsg)) {
            bottomNoteView.setVisibility(View.GONE);
        } else {
            bottomNoteView.setVisibility(View.VISIBLE);
            bottomNoteText.setText(btnBottomMsg);
        }
        //是否显示底部蓝色按钮 按钮文本
        if (showBtn == 1) {
            btnText.setVisibility(View.VISIBLE);
        } else {
            btnText.setVisibility(View.GONE);
        }
        btnText.setText(btnMsg);
        btnText.setBackgroundResource(R.drawable.button);
        //账单状态
        rightIcon.setVisibility(View.GONE);
        if (status == 4) {
            //已经逾期
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.overdue);


        } else if (status == 5) {
            //提前还款
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.tiqia_pay);

        }

        //现金贷点击
        if (canClick == 0) {
            btnText.setEnabled(false);
        } else {
            btnText.setEnabled(true);
        }
        String principal = repayDetail.getLoanPrincipal();
        String contractNo = repayDetail.getContactNo();
        String contractTime = repayDetail.getLoanTime();
        // Rows are collected as data first and inflated below. Type 0 is a plain row, types 1 and
        // 2 are clickable, and 100 is a divider.
        List<ItemCommonBean> array = new ArrayList<>();
        // Status 5 gets ten rows plus a divider: amount, period count with the 期 suffix, plan
        // link, contract term, contract number, contract link, then the borrower and both bank
        // cards. Every other status gets five rows: amount, period count, contract number, loan
        // time and plan link.
        if (status == 5) {
            ItemCommonBean principalBean = new ItemCommonBean();
            principalBean.setTitle("取现金额");
            principalBean.setContent(principal + "");
            array.add(principalBean);
            ItemCommonBean installmentCountBean = new ItemCommonBean();
            installmentCountBean.setTitle("还款期数");
            installmentCountBean.setContent(installmentCount + "期");
            array.add(installmentCountBean);
            //还款计划

            ItemCommonBean installmentDetail = new ItemCommonBean();
            installmentDetail.setTitle("还款计划");
            installmentDetail.setContent("详情");
            installmentDetail.setType(1);
            array.add(installmentDetail);
//合同期限
            ItemCommonBean periodDetail = new ItemCommonBean();
            periodDetail.setTitle("合同期限");
            periodDetail.setContent(contactPeriod);
            array.add(periodDetail);
//合同编号
            ItemCommonBean contractNoBean = new ItemCommonBean();
            contractNoBean.setTitle("合同编号");
            contractNoBean.setContent(contractNo);
            array.add(contractNoBean);

//借款合同 type  2
            ItemCommonBean contactUrlBean = new ItemCommonBean();
            contactUrlBean.setTitle("借款合同");
            contactUrlBean.setContent("查看");
            contactUrlBean.setType(2);
            array.add(contactUrlBean);
            //添加分割
            ItemCommonBean dividerBean = new ItemCommonBean();
            dividerBean.setType(100);
            array.add(dividerBean);

            ItemCommonBean personNameBean = new ItemCommonBean();
            personNameBean.setTitle("借款人姓名");
            personNameBean.setContent(personName);
            array.add(personNameBean);
            ItemCommonBean idNumBean = new ItemCommonBean();
            idNumBean.setTitle("身份证号");
            idNumBean.setContent(personIdNum);
            array.add(idNumBean);
            ItemCommonBean receiveBankBean = new ItemCommonBean();
            receiveBankBean.setTitle("收款银行卡");
            receiveBankBean.setContent(receiveBank);
            array.add(receiveBankBean);
            ItemCommonBean repayBankBean = new ItemCommonBean();
            repayBankBean.setTitle("还款银行卡");
            repayBankBean.setContent(repayBank);
            array.add(repayBankBean);
        } else {

                ItemCommonBean principalBean = new ItemCommonBean();
                principalBean.setTitle("取现金额");
                principalBean.setContent(principal + "");
                array.add(principalBean);
                ItemCommonBean installmentCountBean = new ItemCommonBean();
                installmentCountBean.setTitle("分期期数");
                installmentCountBean.setContent(installmentCount + "");
                array.add(installmentCountBean);

                ItemCommonBean contractNoBean = new ItemCommonBean();
                contractNoBean.setTitle("合同编号");
                contractNoBean.setContent(contractNo + "");
                array.add(contractNoBean);
                ItemCommonBean loanTimeBean = new ItemCommonBean();
                loanTimeBean.setTitle("借款时间");
                loanTimeBean.setContent(contractTime + "");
                array.add(loanTimeBean);
                ItemCommonBean installmentDetail = new ItemCommonBean();
                installmentDetail.setTitle("还款计划");
                installmentDetail.setContent("详情");
                installmentDetail.setType(1);
                array.add(installmentDetail);
        }
        // Cleared before adding because this method runs again on every resume; without it the
        // rows would pile up once per refresh.
        detailContainer.removeAllViews();
        for (ItemCommonBean bean : array) {
            //是否是分割
            View itemView;
            int type = bean.getType();
            // Type 100 uses the spacer layout and gets no text, tag or listener.
            if (type == 100) {
                //分割
                itemView = getActivity().getLayoutInflater().inflate(R.layout.cash_loan_cashin_detail_item_scroll_margin, null);
            } else {
                itemView = getActivity().getLayoutInflater().inflate(R.layout.cash_loan_cashin_detail_item_scroll, null);
                TextView name = (TextView) itemView.findViewById(R.id.name);
                TextView subTitle = (TextView) itemView.findViewById(R.id.subtitle);
                View rightIcon = itemView.findViewById(R.id.right_icon);
                name.setText(bean.getTitle());
                subTitle.setText(bean.getContent());
                // Non-zero types get the highlight color, the right arrow and the shared listener.
                // The type is stored as the tag so that one listener can tell the rows apart.
                if (type != 0) {
                    subTitle.setTextColor(getResources().getColor(R.color.style_color));
                    rightIcon.setVisibility(View.VISIBLE);
                    itemView.setTag(type);
                    itemView.setOnClickListener(itemClickListener);
                }
            }
            detailContainer.addView(itemView);
        }
    }


    //布局点击事件
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The tag is the Integer set in bindRepayDetail, and only rows with a non-zero type
            // receive this listener.
            int viewType = (int) v.getTag();
            switch (viewType) {
                // Type 1 opens the repayment plan page, handing over the whole detail response
                // under the key queryLoanRepayListBaseBean.
                case 1:
                    //点击还款计划,
                    Map<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("queryLoanRepayListBaseBean", repayDetail);
                    stringObjectHashMap.put("title", "还款计划");

                    startPageWithParams(RepayHistoryListFragment.class, stringObjectHashMap);
                    break;
                case 2:
                    // 借款合同
                    if (!TextUtils.isEmpty(contactUrl)) {
                        UiHelper.openUrl(getActivity(), contactUrl);
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @ClickEvent(R.id.btn_text)
    public void btn_text(View view) {//点击还款
        if (repayDetail != null) {
            // Does nothing before the first successful load, because repayDetail is still null
            // then.
            CashLoanDataBean repayData = repayDetail.getCashLoadData();
            new RepayDialogs().showCashLoanPayDialog(this, repayData);
        }
    }



    @ClickEvent(R.id.daozhang_help)//帮助中心
    public void daozhang_help(View view) {
        // A null or empty tip shows nothing; otherwise the server's tip text is shown as a
        // message.
        if (TextUtils.isEmpty(repayTipMsg)) {
        } else {
            showMessage(repayTipMsg);
        }
    }

    @Override
    public String getPageName() {
        return "CashLoan3CDetailFragment";
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

}
