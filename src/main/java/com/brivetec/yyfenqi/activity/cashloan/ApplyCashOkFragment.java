/*
 * Shows the success page after a cash withdrawal, using data the hosting activity passed in its
 * intent extras. In onActivityCreated it reads a result bean and a type, copies four bean strings
 * into the bound text views, and turns the skip view into a "完成" action that finishes the
 * activity. The stored type is later read by the record-link click handler to choose which of two
 * withdrawal-list fragments to open, so onActivityCreated must run before that link is usable.
 */
package com.brivetec.yyfenqi.activity.cashloan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.DoWithdraw3CSucBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@LayoutId(R.layout.applycash_ok)
public class ApplyCashOkFragment extends BaseFragment {
    @BindView(R.id.amount)
    private TextView amountText;
    @BindView(R.id.bank_zhanghu)
    private TextView bankAccountText;
    @BindView(R.id.arricve_date)
    private TextView arriveDateText;
    @BindView(R.id.tip)
    private TextView tipText;

    @BindView(R.id.skip)
    private TextView skipText;

    private DoWithdraw3CSucBean withdrawBean;

    private int withdrawType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("我要取钱");
        // The intent must carry extras, or getExtras() returns null and this line throws. A
        // missing bean only leaves the four text views with their layout defaults.
        withdrawBean = (DoWithdraw3CSucBean) getActivity().getIntent().getExtras().getSerializable("doWithdraw3CSucBean");
        // Bundle.getInt returns 0 when the "type" key is absent, and 0 matches neither branch in
        // quxianjilu.
        withdrawType = getActivity().getIntent().getExtras().getInt("type");
        if (withdrawBean != null) {
            String amount = withdrawBean.getWithDrawAmount();
            String bankAccount = withdrawBean.getBankMsg();
            String arriveDate = withdrawBean.getExpectPaidDay();
            String tip = withdrawBean.getRepayTipMsg();
            amountText.setText(amount);
            bankAccountText.setText(bankAccount);
            arriveDateText.setText(arriveDate);
            tipText.setText(tip);
        }
        skipText.setText("完成");
        skipText.setVisibility(View.VISIBLE);

        // Finishing the whole activity, rather than popping the fragment, closes the withdrawal
        // flow in one step.
        skipText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @ClickEvent(R.id.quxianjilu)
    public void quxianjilu(View v) {
        // Type 1 opens this package's withdrawal list and type 2 opens the factoryloan package's
        // list of the same name. Any other value, including the default 0, makes the click do
        // nothing.
        if (withdrawType == 1) {
            startFragment(CashInListFragment.class);
        } else if (withdrawType == 2) {
            startFragment(com.brivetec.yyfenqi.activity.factoryloan.CashInListFragment.class);
        }
    }

    @Override
    public String getPageName() {
        return "ApplyCashOkFragment";
    }

}
