/*
 * Shows the user's past bills in a pull-to-refresh list. setupList links the adapter to billList,
 * makes this fragment the refresh delegate and starts a refresh immediately, so the first load
 * also goes through onBGARefreshLayoutBeginRefreshing and VCardService.getHistoryBills. The
 * adapter holds billList itself, so each response is copied into that same list and the adapter is
 * then notified. Loading more is declined, and item taps only report to the tracing engine.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.user.adapter.BillAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.vcard.HistoryBillBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.VCardService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期账单
 */
@LayoutId(R.layout.before_bill_fragment)
@NBSInstrumented
public class BeforeBillFragment extends BaseFragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(R.id.list_data)
    private ListView listView;

    @BindView(R.id.emptyView)
    private View emptyView;

    private BillAdapter adapter;

    /**
     * Shared with the adapter through setData. It is cleared and refilled in place, so replacing
     * the reference would disconnect the adapter.
     */
    private List<HistoryBillBean> billList = new ArrayList<HistoryBillBean>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("往期账单");
        initViews();
        setupList();
    }

    public void setupList() {
        adapter = new BillAdapter(this);
        adapter.setData(billList);

        refreshLayout.setDelegate(this);
        RefreshViewHolder refresh = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refresh);
        listView.setAdapter(adapter);
        // beginRefreshing calls back into the delegate to fetch the bills, so setDelegate has to
        // run before it.
        refreshLayout.beginRefreshing();
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        VCardService.getHistoryBills(this, new DataCallback<List<HistoryBillBean>>() {

            @Override
            public void onSuccess(List<HistoryBillBean> data) {
                BeforeBillFragment.this.refreshLayout.endRefreshing();
                // The empty view is attached only after a successful response, so it doesn't
                // appear while the first request is pending. A null list keeps the old rows, while
                // an empty list clears them.
                BeforeBillFragment.this.refreshLayout.setEmptyView(emptyView);
                if (data != null) {
                    billList.clear();
                    if (data != null && data.size() > 0) {
                        billList.addAll(data);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // On error the refresh indicator stops and the rows already shown stay.
                BeforeBillFragment.this.refreshLayout.endRefreshing();
                return false;
            }
        });

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so the list only reloads through pull-to-refresh.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public String getPageName() {
        return "BeforeBillFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }
}
