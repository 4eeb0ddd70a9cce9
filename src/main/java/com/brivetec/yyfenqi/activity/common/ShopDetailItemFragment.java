/*
 * Shows one list of a shop's goods, either its hot items or all items, in a two-column grid that
 * loads ten items per page. The list kind and partner id come from the fragment arguments written
 * by ShopDetailFragment. Once the activity is created, the arguments are read, the adapter, grid
 * and refresh layout are set up, and the first page is requested. Each load-more request, whether
 * from the refresh layout or from automatic loading, advances the page number and fetches again.
 * Replies are appended to the list given to the adapter, and a failure steps the page number back.
 * A go-to-top button appears once the list has scrolled far enough down.
 */
package com.brivetec.yyfenqi.activity.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.ListUtils;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.shop.ShopAllBean;
import com.brivetec.yyfenqi.bean.shop.ShopHotBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.ShopService;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.shop_fragment_item_layout)
public class ShopDetailItemFragment extends BaseFragment implements BGARefreshLayout.BGAAdapterAutoRefreshingListener, BGARefreshLayout.BGARefreshLayoutDelegate{

    @BindView(value = R.id.shop_fragment_item_rv)
    private ShopAutoLoadRecycleView recyclerView;

    @BindView(value = R.id.shop_fragment_item_refresh)
    private BGARefreshLayout refreshLayout;
    private ShopGoodsAdapter adapter;
    /**
     * Chosen from TYPE_ALL or TYPE_HOT; any other value leaves the adapter unset and loads
     * nothing.
     */
    private int type;
    public static final int TYPE_ALL = 1;
    public static final int TYPE_HOT = 2;
    /**
     * TYPE_KEY and PARTNER_ID_KEY match the keys ShopDetailFragment uses when it builds this
     * fragment's arguments.
     */
    public static final String TYPE_KEY = "type";
    /**
     * Only the list matching the type is filled; pages are appended in arrival order.
     */
    private List<ShopAllBean.VoListBean> allList = new ArrayList<>();
    private List<ShopHotBean.VoListBean> hotList = new ArrayList<>();
    private String partnerId;
    public static final String PARTNER_ID_KEY = "partnerId";
    /**
     * 1-based page number, sent as a string together with the fixed size "10". It is never
     * reset; a failed load steps it back.
     */
    private int page = 1;

    @BindView(value = R.id.shop_go_top)
    private ImageView goTopBt;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        setupViews();
    }

    private void loadArguments() {
        type = getArguments().getInt(TYPE_KEY);
        partnerId = getArguments().getString(PARTNER_ID_KEY);
    }

    private void setupViews(){
        if (type == TYPE_ALL){
            adapter = new ShopGoodsAdapter(getActivity(),TYPE_ALL);
            adapter.setAllList(allList);
        }else if (type == TYPE_HOT){
            adapter = new ShopGoodsAdapter(getActivity(),TYPE_HOT);
            adapter.setHotList(hotList);
        }
        Drawable vDivider = ContextCompat.getDrawable(getActivity(), R.drawable.shop_rv_item_divider);
        Drawable hDivider = ContextCompat.getDrawable(getActivity(), R.drawable.shop_rv_item_divider);
        // The divider column count of 2 matches the grid's span count below; both directions use
        // the same drawable.
        recyclerView.addItemDecoration(new GridDividerDecoration(vDivider, hDivider, 2));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        RefreshViewHolder refreshHolder =  new RefreshViewHolder(getActivity(), true,false);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        refreshLayout.setDelegate(this);
        refreshLayout.setBGAAdapterAutoRefreshingListener(this);

        if (type == TYPE_ALL){
            loadShopAll();
        }else if (type == TYPE_HOT){
            loadShopHot();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Sums the signed vertical scroll, so scrolling back up lowers it. For example, 600
            // then 500 pixels down gives 1100 and shows the button, and 200 pixels back up gives
            // 900 and hides it again.
            int totalDy = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                if (totalDy > 1000) { // 设置多少距离显示
                    goTopBt.setVisibility(View.VISIBLE);
                } else {
                    goTopBt.setVisibility(View.GONE);
                }
            }
        });
    }
    private  void loadShopAll(){
        // The page and the fixed page size of ten are sent as strings.
        ShopService.loadShopAll((Navigator) getActivity(), partnerId, page + "", "10", new DataCallback<ShopAllBean>() {
            @Override
            public void onSuccess(ShopAllBean bean) {
                if (bean != null) {
                    List<ShopAllBean.VoListBean> shopAllListTemp = bean.getVoList();
                    if (!ListUtils.isEmpty(shopAllListTemp)) {
                        // New items go onto the end of the list handed to the adapter in
                        // setupViews, and the adapter is then told to redraw.
                        allList.addAll(shopAllListTemp);
                        adapter.notifyDataSetChanged();
                        refreshLayout.endLoadingMore();
                    } else {
                        // An empty or missing page is treated as the end of the data: loading is
                        // stopped, the layout is marked as having no more data and a toast is
                        // shown.
                        refreshLayout.endLoadingMore();
                        refreshLayout.setNoMoreData();
                        showToast("没有更多了");
                    }
                } else {
                    refreshLayout.endLoadingMore();
                    refreshLayout.setNoMoreData();
                    showToast("没有更多了");
                }
            }

            @Override
            public boolean onError(ApiException e) {
                refreshLayout.endLoadingMore();
                // Stepping back, but never below 1, means the next load-more asks for the failed
                // page again; for example, a failure on page 3 sets page to 2, and the next
                // request is page 3 again.
                if (page > 1) {
                    page--;
                }
                return true;
            }
        });
    }

    private void loadShopHot(){
        ShopService.loadShopHot((Navigator) getActivity(), partnerId, page + "", "10", new DataCallback<ShopHotBean>() {
            @Override
            public void onSuccess(ShopHotBean bean) {
                if (bean != null) {
                    List<ShopHotBean.VoListBean> shopHotBeanListTemp = bean.getVoList();
                    if (!ListUtils.isEmpty(shopHotBeanListTemp)) {
                        hotList.addAll(shopHotBeanListTemp);
                        // The hot list is passed to the adapter again before the redraw.
                        adapter.setHotList(hotList);
                        adapter.notifyDataSetChanged();
                        refreshLayout.endLoadingMore();
                    } else {
                        refreshLayout.endLoadingMore();
                        refreshLayout.setNoMoreData();
                        showToast("没有更多了");
                    }
                } else {
                    refreshLayout.endLoadingMore();
                    refreshLayout.setNoMoreData();
                    showToast("没有更多了");
                }
            }

            @Override
            public boolean onError(ApiException e) {
                refreshLayout.endLoadingMore();
                if (page > 1) {
                    page--;
                }
                // Unlike the all-goods load, a failure here also shows the error's message.
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    @ClickEvent(value = R.id.shop_go_top)
    public void go_top(View view) {
        // Jumps without animation, and the scroll listener then sees the negative scroll and hides
        // the button.
        recyclerView.scrollToPosition(0);
    }
    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ShopDetailItemFragment";
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page is raised before the request, so the first load-more after the initial load
        // asks for page 2.
        page ++;
        if (type == TYPE_ALL){
            loadShopAll();
        }else if (type == TYPE_HOT){
            loadShopHot();
        }
        return true;
    }

    @Override
    public void onAutoLoadMore() {
        // Automatic loading follows the same path as a load-more gesture, so both share and
        // advance the same page counter.
        page ++;
        if (type == TYPE_ALL){
            loadShopAll();
        }else if (type == TYPE_HOT){
            loadShopHot();
        }
    }
}
