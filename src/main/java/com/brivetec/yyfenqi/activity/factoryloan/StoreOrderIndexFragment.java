/*
 * Lists the loan's repayment bills, fetched whole in one CashLoanService.getPdLoanBillList request
 * with no paging. A pull-down, including the one started at creation, calls loadBills. Its
 * callback refills billList in place and notifies the adapter, and load-more is always refused.
 * The footer view is made visible here, and its click opens CashInListFragment.
 */
package com.brivetec.yyfenqi.activity.factoryloan;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.adapter.RepayBillAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanListDataBean;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The PD (factory) loan tab of the bill screen: the loan's repayment bills, pulled down to reload.
 * A row opens its detail (PdLoanDetailFragment) or pays it; the footer opens all withdrawals.
 */
@LayoutId(R.layout.fragment_list_for_store_index)
public class StoreOrderIndexFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.list_data)
    private ListView listView;
    @BindView(R.id.emptyView)
    private View emptyView;
    @BindView(R.id.all_cash_his)
    private View cashHisView;

    private RepayBillAdapter adapter;
    /**
     * Handed to the adapter, so it is changed in place only.
     */
    private List<CashLoanDataBean> billList = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cashHisView.setVisibility(View.VISIBLE);

        adapter = new RepayBillAdapter(this);
        adapter.setData(billList);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), false));
        listView.setAdapter(adapter);
        // Starts the first load through onBGARefreshLayoutBeginRefreshing.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadBills();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false refuses load-more, since loadBills always fetches the whole list.
        return false;
    }

    private void loadBills() {
        CashLoanService.getPdLoanBillList(this, new DataCallback<PdLoanListDataBean>() {
            @Override
            public void onSuccess(PdLoanListDataBean data) {
                if (data != null) {
                    // Rows are replaced only when data is non-null; a null answer keeps the old
                    // rows but still ends the refresh.
                    billList.clear();
                    billList.addAll(data.getPdLoanBillList());
                }
                // The empty view is attached only once an answer has come back.
                refreshLayout.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
                refreshLayout.endRefreshing();
            }

            @Override
            public boolean onError(ApiException exception) {
                // On failure the old rows stay, and only the refresh is ended before the message
                // shows.
                refreshLayout.endRefreshing();
                showMessage(exception.getErrorMessage());
                return true;
            }
        });
    }

    @ClickEvent(R.id.all_cash_his)
    public void all_cash_his(View view) {
        startPage(CashInListFragment.class);
    }

    @Override
    public String getPageName() {
        return "PdLoanOrderIndexFragment";
    }
}
