/*
 * Shows the delivery trace for one order, whose id comes from the intent extras. Each
 * pull-to-refresh fetches the trace, reverses it, and lists it below a header showing the express
 * state, company name and order code. initViews inflates the header and binds the adapter before
 * it starts the first refresh, so the success handler always has views to fill. Load-more is
 * disabled, so the trace is never paged.
 */
package com.brivetec.yyfenqi.activity.affirm2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.orderdetails.adapter.LogisticsInfoAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.orders.DeliveryItem;
import com.brivetec.yyfenqi.bean.orders.DeliveryListBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.OrderService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 物流信息展示
 */
@LayoutId(R.layout.fragment_common_list)
public class OrderLogisticsFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.list_data)
    private ListView listView;
    @BindView(R.id.emptyView)
    private View emptyView;
    //头部数据
    private TextView orderCodeView;
    private TextView companyNameView;
    private TextView expressStateView;//快递状态
    private LinearLayout headerLayout;
    private TextView topPlaceholderView;//顶部占位View
    private LogisticsInfoAdapter adapter;
    //数据
    private String orderId;
    private String placeholderText;
    private List<DeliveryItem> deliveryItems = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("物流详情");
        // Assumes the intent carries extras with an orderId string.
        orderId = getActivity().getIntent().getExtras().getString("orderId");
        initTitleBar();
        initViews();
    }

    @Override
    public void initViews() {
        adapter = new LogisticsInfoAdapter(this);
        adapter.setData(deliveryItems);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        headerLayout = new LinearLayout(getActivity());
        // The header is built in code and set as the layout's custom header. Its text views are
        // kept in fields and refilled on each successful load.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_my_order_logistics, null);
        orderCodeView = (TextView) headerView.findViewById(R.id.textview_1);
        companyNameView = (TextView) headerView.findViewById(R.id.textview_2);
        expressStateView = (TextView) headerView.findViewById(R.id.textview_0);
        topPlaceholderView = (TextView) headerView.findViewById(R.id.top_zhanwei);
        // Hidden until a refresh returns a non-empty trace.
        topPlaceholderView.setVisibility(View.GONE);
        headerLayout.addView(headerView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshLayout.setCustomHeaderView(headerLayout, true);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        OrderService.loadDeliveryList(this, orderId, new DataCallback<DeliveryListBean>() {

            @Override
            public void onSuccess(DeliveryListBean deliveryInfo) {
                if (deliveryInfo != null) {
                    // Cleared before refilling, so a null or empty trace leaves the list empty and
                    // the empty view is shown.
                    deliveryItems.clear();
                    List<DeliveryItem> infor = deliveryInfo.getInfor();
                    if (!ListUtils.isEmpty(infor)) {
                        // Reverses the response's list in place, so the last entry comes first:
                        // [a, b, c] becomes [c, b, a]. This matches the detail page, which treats
                        // the last entry as the current status.
                        Collections.reverse(infor);//先反转
                        deliveryItems.addAll(infor);
                        topPlaceholderView.setVisibility(View.VISIBLE);
                    }
                    // + "" turns each value into a String for setText, whatever its type.
                    expressStateView.setText(deliveryInfo.getExpressState() + "");
                    companyNameView.setText(deliveryInfo.getExCompanyName() + "");
                    orderCodeView.setText(deliveryInfo.getOrderCode() + "");
                    adapter.notifyDataSetChanged();
                    refreshLayout.endRefreshing();
                    refreshLayout.setEmptyView(emptyView);
                }

            }

            @Override
            public boolean onError(ApiException e) {
                // A failure only stops the spinner, so items from an earlier load stay on screen.
                refreshLayout.endRefreshing();
                return false;
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false so the layout never enters load-more.
        return false;
    }

    @Override
    public String getFragmentName() {
        return "OrderLogisticsFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }
}
