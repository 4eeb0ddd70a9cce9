/*
 * Shows the user's after-sale requests in a paged list with pull-to-refresh and load-more. The
 * refresh layout calls onRefresh and onLoadMore, which set pageIndex and call loadPage; the
 * callback then replaces the list for page 1 or appends for later pages, ends the right indicator
 * and marks the end of the data. onResume triggers a fresh load when the refresh flag stored for
 * OrderListFragment is set.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.aftersale.NewReturnGoodListBean;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.RefreshFlagStore;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.fragment_return_good_list)
public class ReturnGoodListFragment extends BaseFragment implements BGARefreshLayout.RefreshDelegate {

    @BindView(value = R.id.return_good_pull_refresh)
    private BGARefreshLayout refreshLayout;
    @BindView(value = R.id.return_good_lv)
    private ListView listView;
    @BindView(value = R.id.empty_view)
    private View emptyView;

    private LinearLayout footerLayout;
    private List<NewReturnGoodListBean> returnGoods = new ArrayList<NewReturnGoodListBean>();
    private ReturnGoodListAdapter adapter;
    /**
     * Page number of the last request, 1-based; it is changed before each request and rolled back
     * if a load-more fails.
     */
    private int pageIndex = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("退换货");
        setupBackBar();
        setupList();
    }

    @Override
    public void onRefresh(BGARefreshLayout layout) {
        // A refresh always starts from page 1, which makes the success callback clear the list
        // before adding.
        pageIndex = 1;
        loadPage();
    }

    @Override
    public boolean onLoadMore(BGARefreshLayout layout) {
        // Incremented before the request so loadPage fetches the next page; returning true lets
        // the load-more proceed.
        pageIndex++;
        loadPage();
        return true;
    }

    public void setupList() {
        adapter = new ReturnGoodListAdapter(this, getActivity());
        adapter.setData(returnGoods);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        footerLayout = new LinearLayout(getActivity());
        // An empty LinearLayout is set as the layout's custom header view.
        refreshLayout.setCustomHeaderView(footerLayout, true);
        listView.setAdapter(adapter);
        // Called after the adapter and delegate are set, so the refresh indicator starts with
        // everything in place.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is looked up under OrderListFragment's class with false as the default, so
        // without a stored flag no reload happens on resume.
        if (RefreshFlagStore.loadRefreshFlag(OrderListFragment.class, false)) {
            refreshLayout.beginRefreshing();
        }
    }

    private void loadPage() {
        AfterSaleService.loadReturnGoods(this, pageIndex, new DataCallback<List<NewReturnGoodListBean>>() {
            @Override
            public void onSuccess(List<NewReturnGoodListBean> beans) {
                // pageIndex tells which indicator is running: page 1 clears old rows and ends the
                // refresh, later pages end the load-more.
                if (pageIndex == 1) {
                    returnGoods.clear();
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                }
                if (beans != null) {
                    returnGoods.addAll(beans);
                    adapter.notifyDataSetChanged();
                    // A page shorter than Page.limit is taken as the last one; with a limit of 10,
                    // a second page of 4 items turns off further loading.
                    if (beans.size() < Page.limit) {
                        refreshLayout.setNoMoreData();
                    }
                    refreshLayout.endRefreshing();
                }
                // The empty view is attached after the first response, whether or not beans came
                // back.
                refreshLayout.setEmptyView(emptyView);
            }

            @Override
            public boolean onError(ApiException error) {
                // The indicator for the failed request is ended here, and a failed load-more rolls
                // pageIndex back so the same page is requested again.
                if (pageIndex == 1) {
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                    pageIndex--;
                }
                showToast(error.getErrorMessage());
                return true;
            }
        });
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "NewReturnGoodFragment";
    }
}
