/*
 * Binds each loan summary row to the cash_loan_cash_in_item layout and opens that loan's detail
 * page when the row is tapped. The constructor takes the hosting fragment. It uses the fragment's
 * activity as the adapter context and keeps the fragment so the click handler can navigate through
 * startFragment. bindItem fills the date tip, amount, label and status texts, and uses the item's
 * label type to decide the label badge's visibility and background.
 */
package com.brivetec.yyfenqi.activity.cashloan.adapter;

import android.view.View;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.cashloan.CashInDetailsFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanSimpleList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoanSimpleListAdapter extends BaseListAdapter<QueryLoanSimpleList.LoanSimpleListBean> {

    /**
     * Hosting fragment; its startFragment call carries the row's contact id to
     * CashInDetailsFragment.
     */
    BaseFragment fragment;

    public LoanSimpleListAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.cash_loan_cash_in_item);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, QueryLoanSimpleList.LoanSimpleListBean item) {
        TextView tip_q_day = (TextView) holder.getView(R.id.quxian_date);
        TextView amount = (TextView) holder.getView(R.id.amount);
        TextView yuqi = (TextView) holder.getView(R.id.yuqi);
        TextView status = (TextView) holder.getView(R.id.status);
        View content = holder.getView(R.id.content);

        // Captured as a final local so the click listener created below keeps this row's id for as
        // long as the listener lives.
        final String cid = item.getContactId();
        tip_q_day.setText(item.getLoanTimeTipMsg());
        amount.setText(item.getLoanAmount());
        int labelType = item.getLabelType();
        yuqi.setText(item.getLabelText());
        // Hidden first because row views are recycled: without this reset, a badge shown for an
        // earlier item would stay visible on a row whose label type is neither 2 nor 3.
        yuqi.setVisibility(View.GONE);
        // Label types 2 and 3 each show the badge with their own background; any other value
        // leaves it hidden, though its text has already been set.
        switch (labelType) {
            case 2:
                yuqi.setVisibility(View.VISIBLE);
                yuqi.setBackgroundResource(R.drawable.shape_cash_loan_yuqi_bg);
                break;
            case 3:
                yuqi.setVisibility(View.VISIBLE);
                yuqi.setBackgroundResource(R.drawable.shape_cash_loan_tiqianjieqing_bg);
                break;
            default:
                break;
        }
        status.setText(item.getStatusDesc());

        // A new listener replaces the previous one on every bind, so a recycled row always opens
        // the details of the item it currently shows.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The details fragment receives the id under the key cid.
                Map<String, Serializable> map = new HashMap<String, Serializable>();
                map.put("cid", cid);
                fragment.startFragment(CashInDetailsFragment.class, map);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }
}
