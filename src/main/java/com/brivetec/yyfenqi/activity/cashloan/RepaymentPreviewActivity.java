/*
 * Shows a withdrawal's installments in a list backed by RepayPreviewAdapter, with an empty view.
 * If the host activity's intent carries a WithdrawCashLoanBean under "withdrawCashLoanBean", its
 * installment list goes straight to the adapter. Otherwise CashLoanService fetches the current
 * withdrawal, and its installments are set when the callback arrives.
 */
package com.brivetec.yyfenqi.activity.cashloan;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.cashloan.adapter.RepayPreviewAdapter;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.WithdrawCashLoanBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CashLoanService;

/**
 * 还款计划: the installments of a withdrawal, from the "withdrawCashLoanBean" extra. Without the
 * extra the current withdraw information is fetched and its installments are shown.
 */
@LayoutId(R.layout.common_listview_layout)
public class RepaymentPreviewActivity extends BaseFragment {

    @BindView(R.id.list_data)
    private ListView listView;
    @BindView(R.id.emptyView)
    private View emptyView;

    private RepayPreviewAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("还款计划");
        initTitleBar();

        // The adapter and empty view are attached before any data, so the empty view shows while
        // the fetch is in progress.
        adapter = new RepayPreviewAdapter((BaseActivity) getActivity());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        // The extra comes from the host activity's intent. CashInDetailsFragment's 查看还款计划 passes
        // its last bound bean under this key.
        WithdrawCashLoanBean withdrawBean = (WithdrawCashLoanBean) getActivity().getIntent().getSerializableExtra("withdrawCashLoanBean");
        if (withdrawBean != null) {
            adapter.setData(withdrawBean.getInstallmentList());
        } else {
            CashLoanService.getWithdrawCashLoan(this, new AbstractDataCallback<WithdrawCashLoanBean>() {
                @Override
                public void onSuccess(WithdrawCashLoanBean result) {
                    // A null result leaves the adapter without data, so the empty view stays.
                    if (result != null) {
                        adapter.setData(result.getInstallmentList());
                    }
                }
            });
        }
    }

    @Override
    public String getPageName() {
        return "RepaymentPreviewActivity";
    }
}
