/*
 * Binds each loan history entry into a row showing the borrow date, the amount, an overdue tag and
 * a status text. Tapping the row content opens CashInDetailsFragment2 through the host fragment,
 * passing that entry's contactId.
 */
package com.brivetec.yyfenqi.activity.factoryloan.adapter;

import android.view.View;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.CashInDetailsFragment2;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanListHIsBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CashInAdapter extends BaseListAdapter<PdLoanListHIsBean.PdLoanSimpleListEntity> {

  /**
   * The host supplies the Activity for the base adapter and also does the page navigation.
   */
  BaseFragment fragment ;
    public CashInAdapter(BaseFragment fragment) {
        super( fragment.getActivity(), R.layout.cash_loan_cash_in_item);
        this.fragment = fragment ;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, PdLoanListHIsBean.PdLoanSimpleListEntity pdLoanSimpleListEntity) {
        TextView quxianDate = (TextView) holder.getView(R.id.quxian_date); //借钱日期
        TextView amount = (TextView) holder.getView(R.id.amount);//借贷金额
        TextView yuqi = (TextView) holder.getView(R.id.yuqi);//逾期
        TextView status  = (TextView) holder.getView(R.id.status);//借贷状态
        View content  = holder.getView(R.id.content);//条目内容区域

        // Captured as final for the click listener. A new listener is set on every bind, so a
        // recycled row opens its current entry.
        final String contactId  = pdLoanSimpleListEntity.getContactId();

        quxianDate.setText(pdLoanSimpleListEntity.getLoanTimeTipMsg());
        amount.setText(pdLoanSimpleListEntity.getLoanAmount());
        // Only an overdue value of exactly 1 shows the tag. Both branches set visibility so that a
        // recycled row does not keep a stale tag.
        if(pdLoanSimpleListEntity.getOverdue()==1){
            yuqi.setVisibility(View.VISIBLE);
        }else{
            yuqi.setVisibility(View.GONE);

        }
        status.setText(pdLoanSimpleListEntity.getStatusDesc());

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Map<String,Serializable> params = new HashMap<>();
                // The details page receives the id under the key "contactId".
                params.put("contactId",contactId);
                fragment.startPageWithParams(CashInDetailsFragment2.class,params);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
