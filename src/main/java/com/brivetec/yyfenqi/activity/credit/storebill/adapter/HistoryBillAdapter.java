/*
 * Fills each row of the settled store bill list shown by StoreBillHistoryFragment with the period,
 * the amount paid, the repayment time and, when present, the penalty that was included.
 */
package com.brivetec.yyfenqi.activity.credit.storebill.adapter;

import android.view.View;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillDetailBean;

import java.math.BigDecimal;

/**
 * 线下消费 - 已完结
 */
public class HistoryBillAdapter extends BaseListAdapter<StoreBillDetailBean> {

    BaseFragment fragment;

    public HistoryBillAdapter(BaseFragment frag) {
        super(frag.getActivity(), R.layout.item_credit_store_history);
        this.fragment = frag;
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, int position, StoreBillDetailBean bean) {
        // 账单id
        String billId = bean.getBillId();
        // 当前期数
        String currentPeriod = bean.getCurrentPeriod();
        // 总期数
        String totalPeriods = bean.getTotalPeriods();
        // 还款金额
        BigDecimal repayAmount = bean.getRepayAmount();
        // 还款时间
        String repayTime = bean.getRepayTime();
        // 滞纳金
        BigDecimal penalty = bean.getPenalty();

        // Example: period "3" of "12" shows "3/12期 已还款成功(元)".
        helper.setText(R.id.msg_left_top, currentPeriod + "/"
                + totalPeriods + "期 已还款成功(元)");
        helper.setText(R.id.amount, FormatUtil.formatMoney(repayAmount));
        // Concatenating with an empty string turns a null repayTime into the text null.
        helper.setText(R.id.date, repayTime + "");

        // A null or zero penalty leaves the status text empty. The comparison is by value, so 0.00
        // also counts as zero.
        if (penalty != null && penalty.compareTo(BigDecimal.ZERO) !=0) {
            helper.setText(R.id.status, "含滞纳金"
                    + FormatUtil.formatMoney(penalty) + "元");
        } else {
            helper.setText(R.id.status, "");
        }

        // Hidden first, then shown only for position 0, so a reused row never keeps the top
        // spacer.
        helper.setVisibility(R.id.top_empty, View.GONE);
        if (position == 0) {
            helper.setVisibility(R.id.top_empty, View.VISIBLE);
        }
    }

}
