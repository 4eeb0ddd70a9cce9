/*
 * Binds each raise-amount record to an item_raise_amount_record row. The amount, notice and date
 * are shown as given, and the record's adjust type decides whether the extra-raise marker is
 * visible.
 */
package com.brivetec.yyfenqi.activity.credit.adapter;

import android.text.TextUtils;
import android.view.View;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.RaiseAmountBean;

public class RaiseAmountRecordAdapter extends BaseListAdapter<RaiseAmountBean.RecordDetailsBean> {
    BaseFragment fragment;

    public RaiseAmountRecordAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_raise_amount_record);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, RaiseAmountBean.RecordDetailsBean record) {
        String adjustAmount = record.getAdjustAmount();
        String adjustNotice = record.getAdjustNotice();
        String adjustType = record.getAdjustType();
        String adjustDate = record.getAdjustDate();
        holder.setText(R.id.raise_amount_sum, adjustAmount);
        holder.setText(R.id.amount_explain, adjustNotice);
        holder.setText(R.id.raise_amount_date, adjustDate);
        // Only the exact string "1" shows the marker; null, empty or any other value hides it with
        // GONE. Both branches set the visibility, so a row's marker never depends on what an
        // earlier binding left there.
        if (!TextUtils.isEmpty(adjustType) && adjustType.equals("1"))
            holder.setVisibility(R.id.is_extra_raise_amount, View.VISIBLE);
        else holder.setVisibility(R.id.is_extra_raise_amount, View.GONE);
    }
}
