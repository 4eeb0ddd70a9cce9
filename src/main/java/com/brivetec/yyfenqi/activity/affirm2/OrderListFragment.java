/*
 * Pages through the user's orders of one type in a pull-to-refresh list. The type, read from the
 * intent, sets the title and is sent with every request. A refresh resets pageNumber to 1 and a
 * load-more increments it; both go through loadOrders, which replaces or extends the list shared
 * with the adapter. Each response is tied to the page it asked for, so stale responses are dropped
 * and a failed load-more rolls the counter back. onResume refreshes again when a stored flag asks
 * for it.
 */
package com.brivetec.yyfenqi.activity.affirm2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.orderdetails.adapter.MyOrdersAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetails;
import com.brivetec.yyfenqi.bean.orders.ShortOrderListBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.OrderService;
import com.brivetec.yyfenqi.service.RefreshFlagStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表界面
 */
@LayoutId(R.layout.fragment_common_list)
public class OrderListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.list_data)
    private ListView listView;
    @BindView(R.id.emptyView_1)
    private View emptyView;
    @BindView(R.id.image)
    private ImageView imageView;
    @BindView(R.id.new_address)
    private Button newAddressButton;
    @BindView(R.id.text)
    private TextView emptyTextView;

    private int orderType;
    /**
     * 1-based number of the page most recently requested.
     */
    private int pageNumber = 1;
    private MyOrdersAdapter adapter;
    private List<FullOrderDetails> orders = new ArrayList<>();
    private LinearLayout headerLayout;


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset before loadOrders so that the success handler clears the list instead of appending
        // to it.
        pageNumber = 1;
        loadOrders();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        pageNumber++;
        loadOrders();
        // Returning true lets the layout show its load-more state until endLoadingMore is called.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the intent carries extras. Types 0 to 3 pick a title; any other value leaves the
        // title empty.
        orderType = getActivity().getIntent().getExtras().getInt("orderType");
        String title = "";
        switch (orderType) {
            case 0:
                title = "待付款";
                break;
            case 1:
                title = "进行中";
                break;
            case 2:
                title = "退换货";
                break;
            case 3:
                title = "全部订单";
                break;
            default:
        }
        setTitle(title);
        initTitleBar();
        initViews();
        AnalyticsHelper.onEvent(getActivity(),"rechargecenter_button_checkorders");

    }

    @Override
    public void initViews() {
        adapter = new MyOrdersAdapter(this);
        adapter.setData(orders);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        headerLayout = new LinearLayout(getActivity());
        refreshLayout.setCustomHeaderView(headerLayout, true);
        listView.setAdapter(adapter);
        // Starts the first load through the layout, which calls onBGARefreshLayoutBeginRefreshing.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a default of false, a refresh happens only when the stored flag is true.
        if(RefreshFlagStore.loadRefreshFlag(OrderListFragment.class,false)){
            refreshLayout.beginRefreshing();
        }
    }

    @ClickEvent(R.id.new_address)
    public void newAddress(View v) {
        startPage(MainTabsActivity.class);
    }

    private void loadOrders() {
        // Captures the page this request is for. For example, if the user pulls to refresh while
        // page 3 is loading, pageNumber becomes 1, and the page 3 response sees 3 != 1 and is
        // dropped.
        final int requestedPage = pageNumber;
        OrderService.loadShortOrderList(this, requestedPage, orderType, new DataCallback<ShortOrderListBean>() {

            @Override
            public void onSuccess(ShortOrderListBean orderListBean) {
                if (requestedPage != pageNumber) {
                    return;
                }
                if (orderListBean != null) {
                    // Page 1 replaces the list; later pages are appended.
                    if (requestedPage == 1) {
                        orders.clear();
                        refreshLayout.endRefreshing();
                    } else {
                        refreshLayout.endLoadingMore();
                    }
                    List<FullOrderDetails> list = orderListBean.getList();
                    if (list != null) {
                        orders.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // A short page marks the end of the data: with Page.limit at 10, a response of
                    // 7 orders sets no-more-data.
                    if (list == null || list.size() < Page.limit) {
                        refreshLayout.setNoMoreData();
                    }
                    refreshLayout.endRefreshing();
                    refreshLayout.setEmptyView(emptyView);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                refreshLayout.endRefreshing();
                // A failed load-more rolls the counter back so the next load-more asks for the
                // same page again, but only if no newer request has already changed the counter.
                if (requestedPage > 1) {
                    if (requestedPage == pageNumber) {
                        pageNumber--;
                    }
                    refreshLayout.endLoadingMore();
                }
                showToast(e.getErrorMessage());
                // Returns true after showing its own toast.
                return true;
            }
        });
    }


    @Override
    public String getFragmentName() {
        return "OrdersListFragment";
    }


    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

}
