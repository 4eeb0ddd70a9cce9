/*
 * Shows the user's paged list of after-sale progress records in a pull-to-refresh list backed by
 * CheckProgressAdapter. Pulling down resets pageNumber to 1 and reloads; pulling up increments it
 * and appends the next page. loadProgressList is the only loader: on page 1 it clears progressList
 * before adding, on later pages it only appends, and a page shorter than Page.limit marks the end
 * of the data. If a load-more fails, pageNumber is rolled back so the next pull-up asks for the
 * same page again. On resume, a stored refresh flag can trigger a new refresh.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.aftersale.CheckProgress;
import com.brivetec.yyfenqi.bean.aftersale.CheckProgressBean;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.RefreshFlagStore;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.fragment_progress)
public class ProgressFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(value = R.id.listview)
    private ListView listView;

    @BindView(value = R.id.emptyView_1)
    private View emptyView;

    private CheckProgressAdapter adapter;

    private LinearLayout footerLayout;

    /**
     * The adapter is given this same list through setData, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<CheckProgressBean> progressList = new ArrayList<>();// 检测进度列表

    /**
     * 1-based index of the last page requested; the callback reads it to choose between replacing
     * and appending.
     */
    private int pageNumber = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("退换货");
        initTitleBar();
        initViews();
    }

    // 下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageNumber = 1;
        loadProgressList();
    }

    // 上拉加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request is sent; onError undoes it if that page fails.
        pageNumber ++;
        loadProgressList();
        // Returning true tells the refresh layout a load-more has started; it is ended by
        // endLoadingMore in the callback.
        return true;
    }

    @Override
    public void initViews() {
        adapter = new CheckProgressAdapter(this);
        adapter.setData(progressList);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // An empty container registered below as the refresh layout's custom header view.
        footerLayout = new LinearLayout(getActivity());
        refreshLayout.setCustomHeaderView(footerLayout, true);
        listView.setAdapter(adapter);
        // Triggers the first load through onBGARefreshLayoutBeginRefreshing, so it starts with
        // pageNumber set to 1.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is looked up under OrderListFragment.class with false as the default, so
        // without a stored value no refresh happens on resume.
        boolean flag = RefreshFlagStore.loadRefreshFlag(OrderListFragment.class, false);
        if (flag) {
            refreshLayout.beginRefreshing();
        }
    }

    private void loadProgressList() {
        AfterSaleService.loadCheckProgress(this, pageNumber, new DataCallback<CheckProgress>() {
            @Override
            public void onSuccess(CheckProgress checkProgress) {
                // Page 1 means a pull-down refresh; old rows are dropped here, inside the
                // callback, so the previous list stays visible until the new data arrives.
                if (pageNumber == 1) {
                    progressList.clear();
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                }
                if (checkProgress != null) {
                    List<CheckProgressBean> afoutlines = checkProgress.getAfoutlines();
                    if (afoutlines != null) {
                        progressList.addAll(afoutlines);
                    }
                    adapter.notifyDataSetChanged();

                    // A page with fewer rows than Page.limit is treated as the last one; if the
                    // limit were 10, receiving 7 rows would stop further load-more.
                    if (afoutlines == null || afoutlines.size() < Page.limit) {
                        // 没有更多了
                        refreshLayout.setNoMoreData();
                    }
                    refreshLayout.endRefreshing();
                }
                // Set after every successful response, so an empty list shows emptyView.
                refreshLayout.setEmptyView(emptyView);
            }

            @Override
            public boolean onError(ApiException error) {
                // Only a load-more can leave pageNumber above 1; decrementing restores the last
                // page that loaded, so a failed request for page 3 leaves pageNumber at 2.
                if (pageNumber > 1) {
                    pageNumber --;
                    refreshLayout.endLoadingMore();
                } else {
                    refreshLayout.endRefreshing();
                }
                showToast(error.getErrorMessage());
                return true;
            }
        });
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ProgressFragmentV2";
    }
}
