/*
 * Shows a paged list of order-helper entries that grows only by pull-up loading, with an empty
 * placeholder view once a request yields no data. onActivityCreated sets the title, wires the list
 * and refresh layout, then requests page 1. Each load-more moves the page counter forward and
 * requests again, and the request callback appends the returned items, refreshes the adapter and
 * closes the loading footer. The page counter, the item list and the refresh layout are shared
 * between the delegate callbacks and the request callback.
 */
package com.brivetec.yyfenqi.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.message.adapter.OrderHelperAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.OrderHelperBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.activity_order_helper)
public class OrderHelperFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.order_list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(R.id.order_helper_list)
    private ListView listView;
    @BindView(R.id.emptyView_1)
    private View emptyView;
    @BindView(R.id.image)
    private ImageView imageView;
    @BindView(R.id.text)
    private TextView textView;

    private OrderHelperAdapter adapter;
    private List<OrderHelperBean.ListBean> dataList = new ArrayList<>();
    /**
     * One-based page number, sent to the server as a string with a fixed page size of "10". Only
     * load-more moves it forward and only a failed request moves it back.
     */
    private int page = 1;

    /**
     * Pull-down refresh does nothing here, so items are only ever appended, never reloaded.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    // Fetches the next page
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter is raised before the request so that it asks for the next page. If the
        // request fails, onError steps it back, so the next pull asks for the same page again.
        page++;
        loadOrders();
        // Tells the layout that a load has started; both request callbacks later call
        // endLoadingMore to close it.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("订单助手");
        initTitleBar();
        // initViews has to run before loadOrders because the request callback uses the adapter and
        // refresh layout it sets up.
        initViews();
        loadOrders();
    }

    public void initViews() {
        adapter = new OrderHelperAdapter(this);
        // The adapter gets the list once; later pages are added to that list in place and then
        // announced with notifyDataSetChanged.
        adapter.setData(dataList);
        listView.setAdapter(adapter);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true,
                false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        textView.setText("订单为空～啥啥没有哇...");
    }

    private void loadOrders() {
        UserApiTasks.fetchOrderHelper(this, "" + page, "10", new DataCallback<OrderHelperBean>() {
            @Override
            public void onSuccess(OrderHelperBean data) {
                // A null response stops paging: the footer is closed, no further pages are offered
                // and the placeholder is set as the empty view. A non-null response adds its list
                // to the end of what is already shown.
                if (data != null) {
                    dataList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    refreshLayout.endLoadingMore();
                } else {
                    refreshLayout.endLoadingMore();
                    refreshLayout.setNoMoreData();
                    refreshLayout.setEmptyView(emptyView);
                }
            }


            @Override
            public boolean onError(ApiException e) {
                // The counter never goes below 1, so a failed first load leaves the next attempt
                // on page 1. Example: page 3 fails, the counter returns to 2, and the next pull
                // asks for 3 again.
                if (page > 1) {
                    page--;
                }
                refreshLayout.endLoadingMore();
                return false;
            }
        });
    }

    @ClickEvent(R.id.new_address_bnt)
    public void newAddress(View v) {
        openPage(MainTabsActivity.class);
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "OrderHelperFragment";
    }

}
