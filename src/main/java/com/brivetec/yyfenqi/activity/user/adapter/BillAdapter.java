/*
 * Lists past bills, one HistoryBillBean per row of beforebill_listview_item, showing the
 * billing-period title, the formatted amount, the date descriptions and a status badge. Tapping a
 * row's content view opens BillDetailFragment through the startFragment method of the BaseFragment
 * held in page, passing the bill id and a flag.
 */
package com.brivetec.yyfenqi.activity.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.BillDetailFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.vcard.HistoryBillBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 以前的账单
 */
public class BillAdapter extends BaseListAdapter<HistoryBillBean> {
    BaseFragment page;

    public BillAdapter(BaseFragment page) {
        super(page.getActivity(), R.layout.beforebill_listview_item);
        this.page = page;
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, int position, final HistoryBillBean bill) {
        TextView money = (TextView) viewHolder.getView(R.id.money);
        TextView dataTime = (TextView) viewHolder.getView(R.id.data_time);
        TextView textContent = (TextView) viewHolder.getView(R.id.text_content);
        ImageView imgRight = (ImageView) viewHolder.getView(R.id.img_right);
        View view = viewHolder.getView(R.id.content);

        String billStartAndEndDesc = bill.getBillStartAndEndDesc();
        String lastRepayDayDesc = bill.getLastRepayDayDesc();

        dataTime.setText(bill.getBillingPeriod() + "账单(元)");
        // FormatUtil.formatMoney turns the raw bill amount into the display text; the title set
        // just above already carries the unit.
        money.setText(FormatUtil.formatMoney(bill.getBillAmount()));
        textContent.setText(billStartAndEndDesc + "  " + lastRepayDayDesc);

        switch (bill.getStatus()) {
            case 3://逾期
                imgRight.setBackgroundResource(R.drawable.overdue);
                break;

            case 4://已还清
                imgRight.setBackgroundResource(R.drawable.payoff);
                break;

            case 5://已还最低还款
                imgRight.setBackgroundResource(R.drawable.minimumpayments);
                break;
            default:
                // Statuses other than 3, 4 and 5 clear the badge, so a reused row does not keep
                // the badge of the bill it showed before.
                imgRight.setBackgroundDrawable(null);
                break;
        }

        // A new listener is attached on each bind and captures this row's bill, so a reused view
        // opens the bill currently bound to it.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // These are the detail screen's arguments: the bill id, and isWangQiBill, which
                // this list always sets to true.
                HashMap<String, Serializable> map = new HashMap();
                map.put("billId", bill.getBillId());
                map.put("isWangQiBill", true);
                page.startFragment(BillDetailFragment.class, map);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


}
