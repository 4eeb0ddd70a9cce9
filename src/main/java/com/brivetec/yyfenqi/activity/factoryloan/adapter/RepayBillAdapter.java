/*
 * Binds each installment bill into a card showing the amount due, the top label, the date text and
 * an optional bottom note. The pay button opens RepayDialogs' cash-loan pay dialog with the bill's
 * contactId and amount. Tapping the card header opens PdLoanDetailFragment for that contactId.
 * Status 4 and canClick change the button's text, colour and enabled state.
 */
package com.brivetec.yyfenqi.activity.factoryloan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.RepayDialogs;
import com.brivetec.yyfenqi.activity.factoryloan.PdLoanDetailFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 分期付款
 */
public class RepayBillAdapter extends BaseListAdapter<CashLoanDataBean> {

    BaseFragment fragment ;
    public RepayBillAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_credit_store_bill_list);
        this.fragment = fragment ;

    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, final CashLoanDataBean bean) {

        TextView textCurrentPeriod = (TextView) holder.getView(R.id.currentPeriod_tv);
        TextView topTextMonth = (TextView) holder.getView(R.id.top_text_month);
        TextView topTextLabel = (TextView) holder.getView(R.id.top_text_label);
        TextView billDetails = (TextView) holder.getView(R.id.bill_details);
        TextView balance = (TextView) holder.getView(R.id.text_balance);
        TextView latestRepayDay = (TextView) holder.getView(R.id.mid_tip);
        View cardTitleContent = holder.getView(R.id.title_content);
        // The current-period text is hidden on every row, and the top heading is fixed to the
        // amount-due label.
        textCurrentPeriod.setVisibility(View.GONE);

        topTextMonth.setText("应还金额(元)");
        Button adapterPayButton = (Button) holder.getView(R.id.huankua_now);
        View bottomMsgView = holder.getView(R.id.bottom_beizhu_view);
        TextView textBottomMsgAdapter = (TextView) holder.getView(R.id.bottom_beizhu);
        ImageView imgRight = (ImageView) holder.getView(R.id.img_right);

        int status = bean.getStatus();
        String repayAmount = bean.getRepayAmount();
        //LIst右边白色区域顶部显示的日期文字
        String currentPeriod = bean.getRepayAmountRightMsg();
        // 需要还款的提示语
        String btnBottomMsg = bean.getBtnBottomMsg();
        String contactId = bean.getContactId();
        String rightTopMsg = bean.getRightTopMsg();
        // 详情需要信息
        String msg = bean.getRepayTipMsg();
        //是否可以还款
        int canClick = bean.getCanClick();

        topTextLabel.setText(rightTopMsg);
        balance.setText(repayAmount);
        latestRepayDay.setText(currentPeriod);
        // The default text and background are reset on every bind before the status check, so a
        // recycled row from a status 4 bill does not stay red.
        adapterPayButton.setText("马上还款");
        adapterPayButton.setBackgroundResource(R.drawable.button);

        // Status 4 switches the button to the red "补缴还款" style and shows the right-hand image. Any
        // other status hides the image.
        if (status == 4) {
            adapterPayButton.setText("补缴还款");
            adapterPayButton.setBackgroundResource(R.drawable.button_red);
            imgRight.setVisibility(View.VISIBLE);
        } else {
            imgRight.setVisibility(View.GONE);
        }
        // Only canClick 0 disables the button; any other value enables it.
        if (canClick == 0) {
            adapterPayButton.setEnabled(false);
        } else {
            adapterPayButton.setEnabled(true);
        }

        //点击还款事件
        adapterPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (bean != null) {
                    // The host activity is cast to Navigator, so the adapter requires an activity
                    // that implements it.
                    new RepayDialogs().showCashLoanPayDialogWithAmount((Navigator)fragment.getActivity(), bean,
                            bean.getContactId(), bean.getRepayAmount());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //底部提示语
        if (TextUtils.isEmpty(btnBottomMsg)) {
            bottomMsgView.setVisibility(View.GONE);
        } else {
            bottomMsgView.setVisibility(View.VISIBLE);
            textBottomMsgAdapter.setText(btnBottomMsg);
        }


        //条目点击的详情请求
        cardTitleContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Map<String,Serializable> params = new HashMap<>();
                params.put("contactId",bean.getContactId());
                fragment.startPageWithParams(PdLoanDetailFragment.class,params);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
