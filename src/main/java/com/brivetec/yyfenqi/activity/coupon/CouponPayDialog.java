/*
 * Loads coupons from CouponService, one page at a time, into a pull-to-refresh list for the order
 * in the launching intent. initView builds one CouponPayRequestBean from the order lines of the
 * CreateOrderBean extra and the "addressId" extra, then starts refreshing. After that, each
 * refresh or load-more only changes the page index before the same request is sent again. The
 * response callback reads currentPage to decide whether to replace or append items and which
 * refresh state to end. On a failed load-more it steps the page back.
 */
package com.brivetec.yyfenqi.activity.coupon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.coupon.CouponDialogBean;
import com.brivetec.yyfenqi.bean.coupon.CouponPayRequestBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;
import com.brivetec.yyfenqi.service.CouponService;
import com.brivetec.yyfenqi.service.AbstractDataCallback;

import java.util.ArrayList;
import java.util.List;

@com.renbera.ui.annotation.ContentView(value = R.layout.couponpage_dialog)
public class CouponPayDialog extends BaseActivity implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(value = R.id.couponpage_listview)
    private ListView listView;

    @ViewInject(value = R.id.emptyView)
    private View emptyView;
    @ViewInject(value = R.id.emptyview_btn)
    private View emptyButton;
    @ViewInject(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;

    private CouponDialogAdapter2 adapter;
    /**
     * One-based page counter shared by the refresh callbacks and the response callback; the value
     * 1 means the list is replaced rather than appended to.
     */
    private int currentPage = 1;
    /**
     * This list is handed to the adapter and then changed in place, followed by
     * notifyDataSetChanged, so the list and the adapter stay in step.
     */
    private List<CouponDialogBean.VoListEntity> couponList = new ArrayList<CouponDialogBean.VoListEntity>();
    /**
     * Built once in initView; later requests reuse it and change only the page index.
     */
    private CouponPayRequestBean payRequest = new CouponPayRequestBean();

    @Override
    public Activity getActivity() {
        return getBaseActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < couponList.size()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        String addressId = this.getBaseActivity().getIntent().getStringExtra("addressId");
        CreateOrderBean createOrderBean = (CreateOrderBean) this.getBaseActivity().getIntent().getSerializableExtra("CreateOrderBean");
        List<ShortOrdersDetailsV2> outlines = createOrderBean.getOutlines();
        CouponPayRequestBean.OrderDtoEntity orderDto = new CouponPayRequestBean.OrderDtoEntity();
        List<CouponPayRequestBean.OrderDtoEntity.CommodityDtoListEntity> commodityList = new ArrayList<CouponPayRequestBean.OrderDtoEntity.CommodityDtoListEntity>();
        // Each order line becomes one commodity entry whose price and quantity are sent as
        // strings, e.g. an amount of 2 becomes "2".
        for (int i = 0; i < outlines.size(); i++) {
            CouponPayRequestBean.OrderDtoEntity.CommodityDtoListEntity commodity = new CouponPayRequestBean.OrderDtoEntity.CommodityDtoListEntity();
            commodity.setId(outlines.get(i).getId());
            commodity.setPrice(outlines.get(i).getPrice() + "");
            commodity.setQuantity(outlines.get(i).getAmount() + "");
            commodityList.add(commodity);
        }
        CouponPayRequestBean .OrderDtoEntity.AddressDtoEntity address = new CouponPayRequestBean. OrderDtoEntity.AddressDtoEntity();
        address.setId(addressId);
        orderDto.setCommodityDtoList(commodityList);
        orderDto.setAddressDto(address);
        payRequest.setOrderDto(orderDto);
        // The empty view stays on screen but its button is hidden.
        emptyButton.setVisibility(View.GONE);
        adapter = new CouponDialogAdapter2(this);
        adapter.setData(couponList);
        listView.setOnItemClickListener(this);
        refreshLayout.setDelegate(this);

        com.renbera.ui.list.refreshlayout.RefreshViewHolder RefreshViewHolder = new com.renbera.ui.list.refreshlayout.RefreshViewHolder(getBaseActivity(), true);
        refreshLayout.setRefreshViewHolder(RefreshViewHolder);
        listView.setAdapter(adapter);
        // Called last so that the request body, adapter and delegate are all in place before the
        // first page is requested.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh always restarts at page 1, which makes the response handler clear the
        // old coupons.
        currentPage = 1;
        payRequest.setPageIndex(currentPage);
        loadCouponList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request and is stepped back if the request fails.
        currentPage++;
        payRequest.setPageIndex(currentPage);
        loadCouponList();
        return true;
    }

    private void loadCouponList() {
        CouponService.getCouponDialogByRequest(this, payRequest, new AbstractDataCallback<CouponDialogBean>() {
            @Override
            public void onSuccess(CouponDialogBean data) {
                // A null response leaves the list untouched but still ends refreshing or loading.
                if (data != null) {
                    // Page 1 replaces the list and ends refreshing; later pages append and end
                    // load-more instead.
                    if (currentPage == 1) {
                        couponList.clear();
                        refreshLayout.endRefreshing();
                    } else {
                        refreshLayout.endLoadingMore();
                    }
                    List<CouponDialogBean.VoListEntity> tmpCouponList = data.getVoList();
                    if (tmpCouponList != null) {
                        couponList.addAll(tmpCouponList);
                    }
                    adapter.notifyDataSetChanged();
                    // A page that is missing or shorter than Page.limit is taken as the last one:
                    // with a limit of 10, a page 3 holding 4 coupons stops further load-more.
                    if (tmpCouponList == null || tmpCouponList.size() < Page.limit) {
                        refreshLayout.setNoMoreData();
                    }
                    // endRefreshing is called on every non-null response, including load-more
                    // responses.
                    refreshLayout.endRefreshing();
                    refreshLayout.setEmptyView(emptyView);
                } else {
                    if (currentPage == 1) {
                        refreshLayout.endRefreshing();
                    } else {
                        refreshLayout.endLoadingMore();
                    }
                    refreshLayout.setEmptyView(emptyView);
                }
            }

            @Override
            public boolean onError(ApiException error) {
                // A failed load-more steps the page back, so the next load-more asks for the same
                // page again, e.g. page 3 fails, the counter returns to 2, and the next attempt
                // requests 3. A failed first page keeps the counter at 1.
                if (currentPage > 1) {
                    currentPage--;
                    refreshLayout.endLoadingMore();
                }
                refreshLayout.endRefreshing();
                showErrorMessage(error.getMessage());
                // Returning true after showing the message marks the error as handled here.
                return true;
            }
        });
    }

    /**
     * Click handler bound by numeric view id; it closes the dialog without setting a result.
     */
    @OnClick(value = 2131558649)
    public void dialog_dissmis(View v) {
        this.getBaseActivity().finish();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

}
