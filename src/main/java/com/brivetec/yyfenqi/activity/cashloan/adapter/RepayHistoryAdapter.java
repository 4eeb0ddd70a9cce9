/*
 * Binds one repayment-history row per installment, showing the installment text, status, amount
 * and amount note. Under these it adds a variable list of detail lines inflated beneath the row.
 * The status text color is chosen per item. The detail container is emptied and refilled on each
 * bind so a recycled row never keeps another item's lines. The hosting fragment supplies the
 * activity used for colors and for the layout inflater.
 */
package com.brivetec.yyfenqi.activity.cashloan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayItemBean;

import java.util.List;

public class RepayHistoryAdapter extends BaseListAdapter<QueryLoanRepayItemBean> {

    BaseFragment fragment;

    public RepayHistoryAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.cash_loan_rep_his_item);
        this.fragment = fragment;

    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, QueryLoanRepayItemBean item) {
        TextView qishu = (TextView) holder.getView(R.id.qishu);
        TextView status = (TextView) holder.getView(R.id.status);
        TextView amount = (TextView) holder.getView(R.id.amount);
        TextView tip = (TextView) holder.getView(R.id.tip);
        LinearLayout bottom_content = (LinearLayout) holder.getView(R.id.bottom_content);

        String installmentMsg = item.getInstallmentMsg();
        int intStatus = item.getStatus();
        String statusDesc = item.getStatusDesc();
        String repayAmount = item.getRepayAmount();
        String repayAmountFormMsg = item.getRepayAmountFormMsg();
        List<QueryLoanRepayItemBean.RepayDetailsBean> repayDetails = item.getRepayDetails();

        // The color is reset to the default on every bind before the override. Otherwise a
        // recycled row that once showed status 4 in red would stay red for other statuses.
        status.setTextColor(fragment.getActivity().getResources().getColor(R.color.black_4));
        // Only status 4 is drawn in red; every other status keeps black_4.
        if (intStatus == 4) {
            status.setTextColor(fragment.getActivity().getResources().getColor(R.color.red));
        }

        qishu.setText(installmentMsg);
        status.setText(statusDesc);
        amount.setText(repayAmount);
        tip.setText(repayAmountFormMsg);
        // Old children are removed first because the row may be recycled; skipping this would
        // append this item's details after the previous item's.
        bottom_content.removeAllViews();
        // An empty or missing detail list hides the container. For example, two details inflate
        // two item_credit_cash_his_detail views, each showing its tip in msg_left_top.
        if (ListUtils.isEmpty(repayDetails)) {
            bottom_content.setVisibility(View.GONE);
        } else {
            bottom_content.setVisibility(View.VISIBLE);
            for (QueryLoanRepayItemBean.RepayDetailsBean bean : repayDetails) {
                String repayTipMsg = bean.getRepayTipMsg();
                LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
                // Inflated with no parent, so the addView call below is what attaches it to
                // bottom_content.
                View detailView = layoutInflater.inflate(R.layout.item_credit_cash_his_detail, null);
                ((TextView) detailView.findViewById(R.id.msg_left_top)).setText(repayTipMsg);
                bottom_content.addView(detailView);
            }
        }
    }
}
