/*
 * Shows a paged list of loan withdrawals fetched with CashLoanService.getPdLoanSimpleList. The
 * fields page and loanList are shared by the refresh delegate methods and the request callback. A
 * pull-down resets page to 1, a load-more raises it by one, and then loadList asks for that page.
 * The callback fills loanList in place, notifies the adapter and stops paging once a short page
 * arrives; on failure it steps page back so the same page is asked for again.
 */
package com.brivetec.yyfenqi.activity.factoryloan;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.adapter.CashInAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.pdloan.PdLoanListHIsBean;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 取现记录 of the PD (factory) loan: a paged list of its withdrawals, starting at page 1. Each row
 * opens the loan's detail (CashInDetailsFragment2).
 */
@LayoutId(R.layout.common_fresh_list_fragment)
public class CashInListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.list_data)
    private ListView listView;
    @BindView(R.id.emptyView)
    private View emptyView;

    private CashInAdapter adapter;

    /**
     * Page number sent with the next request; it is 1 again after every pull-down.
     */
    private int page = 1;
    /**
     * The adapter is given this very list, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<PdLoanListHIsBean.PdLoanSimpleListEntity> loanList = new ArrayList<PdLoanListHIsBean.PdLoanSimpleListEntity>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("取现记录");
        showBackButton();

        adapter = new CashInAdapter(this);
        adapter.setData(loanList);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
        listView.setAdapter(adapter);
        // Starts the first load through onBGARefreshLayoutBeginRefreshing below.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        loadList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Raised before the request so that loadList reads the new value; onError lowers it again.
        page++;
        loadList();
        return true;
    }

    private void loadList() {
        CashLoanService.getPdLoanSimpleList(this, page, new DataCallback<PdLoanListHIsBean>() {
            @Override
            public void onSuccess(PdLoanListHIsBean data) {
                // Both are ended because the callback cannot tell whether a pull-down or a
                // load-more started it.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                refreshLayout.setEmptyView(emptyView);
                if (data != null) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        loanList.clear();
                    }
                    List<PdLoanListHIsBean.PdLoanSimpleListEntity> list = data.getPdLoanSimpleList();
                    if (list != null) {
                        loanList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // A page with fewer rows than Page.limit, or with no list at all, is taken as
                    // the last one; for example, with a limit of 10 a page of 7 rows stops further
                    // load-more.
                    if (list == null || list.size() < Page.limit) {
                        refreshLayout.setNoMoreData();
                    }
                }
            }

            @Override
            public boolean onError(ApiException exception) {
                // Example: a failed load of page 3 sets page back to 2, so the next load-more asks
                // for page 3 again; a failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                showMessage(exception.getErrorMessage());
                return true;
            }
        });
    }

    @Override
    public String getPageName() {
        return "PdLoanCashInListFragment";
    }
}
