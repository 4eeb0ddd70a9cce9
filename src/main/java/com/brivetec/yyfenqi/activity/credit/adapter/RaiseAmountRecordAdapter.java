package com.brivetec.yyfenqi.activity.credit.adapter;

import android.text.TextUtils;
import android.view.View;

import com.renbera.ui.list.refreshlayout.a.b_2;
import com.renbera.ui.list.refreshlayout.a.q;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.RaiseAmountBean;

/**
 * Shows one raise-amount record per row: the amount, the notice and the date.
 */
public class RaiseAmountRecordAdapter extends b_2<RaiseAmountBean.RecordDetailsBean> {
    BaseFragment fragment;

    public RaiseAmountRecordAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_raise_amount_record);
        this.fragment = fragment;
    }

    @Override
    protected void a(q holder, int position, RaiseAmountBean.RecordDetailsBean record) {
        String adjustAmount = record.getAdjustAmount();
        String adjustNotice = record.getAdjustNotice();
        String adjustType = record.getAdjustType();
        String adjustDate = record.getAdjustDate();
        holder.a(R.id.raise_amount_sum, (CharSequence) adjustAmount);
        holder.a(R.id.amount_explain, (CharSequence) adjustNotice);
        holder.a(R.id.raise_amount_date, (CharSequence) adjustDate);
        // Only adjustType "1" shows the extra marker; null, empty or any other value sets it to
        // GONE. Both branches set visibility, so the result never depends on the row's earlier
        // state.
        if (!TextUtils.isEmpty(adjustType) && adjustType.equals("1"))
            holder.b(R.id.is_extra_raise_amount, View.VISIBLE);
        else holder.b(R.id.is_extra_raise_amount, View.GONE);
    }
}
