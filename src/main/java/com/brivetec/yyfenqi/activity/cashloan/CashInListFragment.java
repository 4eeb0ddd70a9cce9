/*
 * Shows a paged list of the user's cash withdrawal records with pull-to-refresh and load-more. The
 * page field is shared by the two refresh delegate callbacks and loadList. Refresh resets it to 1
 * and load-more increments it before calling loadList. The response callback clears the shared
 * loanList on page 1, appends the new items and notifies the adapter, which holds that same list.
 * It then tells the refresh layout whether more data exists, and an error rolls the page number
 * back.
 */
package com.brivetec.yyfenqi.activity.cashloan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.cashloan.adapter.LoanSimpleListAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanSimpleList;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.common_fresh_list_fragment)
@NBSInstrumented
public class CashInListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.list_data)
    private ListView listView;
    @BindView(R.id.emptyView)
    private View emptyView;

    private LoanSimpleListAdapter adapter;

    /**
     * 1-based page number of the most recent request.
     */
    private int page = 1;
    /**
     * Backing list shared by reference with the adapter through setData, so changing it and
     * calling notifyDataSetChanged updates the list view.
     */
    private List<QueryLoanSimpleList.LoanSimpleListBean> loanList = new ArrayList<QueryLoanSimpleList.LoanSimpleListBean>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("取现记录");
        showBackButton();
        setupView();
        // Issues the first request for page 1 right after the views are set up.
        loadList();
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    public void setupView() {
        adapter = new LoanSimpleListAdapter(this);
        adapter.setData(loanList);
        refreshLayout.setDelegate(this);
        RefreshViewHolder holder = new RefreshViewHolder(
                getActivity(), true);
        refreshLayout.setRefreshViewHolder(holder);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Going back to page 1 makes the success callback replace the list instead of appending to
        // it.
        page = 1;
        loadList();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advanced before the request, so the request asks for the next page. onError undoes this
        // if the request fails.
        page++;
        loadList();
        // Returning true tells the layout that loading more has started.
        return true;
    }

    private void loadList() {
        CashLoanService.getLoanSimpleList(this, page,
                new DataCallback<QueryLoanSimpleList>() {

                    @Override
                    public void onSuccess(QueryLoanSimpleList data) {
                        // Both refresh states are ended whichever action started the request,
                        // because loadList does not know whether it was a refresh or a load-more.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        refreshLayout.setEmptyView(emptyView);
                        if (data != null) {
                            // Only page 1 replaces the list; later pages add to the end of it.
                            if (page == 1)
                                loanList.clear();
                            List<QueryLoanSimpleList.LoanSimpleListBean> pageItems = data.getLoanSimpleList();
                            if (pageItems != null)
                                loanList.addAll(pageItems);
                            adapter.notifyDataSetChanged();
                            // A null item list, or a page shorter than Page.limit, is taken as the
                            // last page, and further load-more is stopped.
                            if (pageItems == null || pageItems.size() < Page.limit) {
                                refreshLayout.setNoMoreData();
                            }

                        }
                    }

                    @Override
                    public boolean onError(ApiException exception) {
                        // Undoes the increment from load-more so the next attempt asks for the
                        // same page again. For example, a failed request for page 3 leaves page at
                        // 2. Page 1 is never decremented, so page stays at 1 or above.
                        if (page > 1)
                            page--;
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        showMessage(exception.getErrorMessage());
                        // Returning true reports the error as handled here after its message is
                        // shown.
                        return true;
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NBSEventTraceEngine.onItemClickEnter(view,position,this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public String getPageName() {
        // Fixed page name handed to the base class.
        return "CashInListFragment";
    }
}
