/*
 * Shows the list at index 1 of CouponFragment's pager. Coupons are requested from CouponService
 * with type "103" and shown by a CouponListAdapter with status "3", which greys the rows.
 * BGARefreshLayout's pull-to-refresh resets page to 1 and its load-more increments it. The
 * callback replaces the list on page 1 and appends after it. A successful page 1 also sends the
 * counts through CouponPageOne.broadcastCouponCounts for the tab titles.
 */
package com.brivetec.yyfenqi.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.coupon.CouponListBean;
import com.brivetec.yyfenqi.service.CouponService;
import com.brivetec.yyfenqi.service.DataCallback;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.couponpage)
public class CouponPageThree extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    @BindView(value = R.id.couponpage_listview)
    private ListView listView;
    @BindView(value = R.id.go_top)
    private ImageView goTopButton;
    @BindView(value = R.id.emptyView)
    private View emptyView;

    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;

    private CouponListAdapter adapter;
    /**
     * Current one-based page; the callbacks compare it with 1 to choose between refresh and
     * load-more handling.
     */
    private int page = 1;
    /**
     * Filled in place by the loadCoupons callback before notifyDataSetChanged.
     */
    private List<CouponListBean.CouponDtoPageVoEntity.VoListEntity> coupons = new ArrayList<>();

    public CouponPageThree() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupList();
    }

    private void setupList() {

        adapter = new CouponListAdapter(this, "3");
        adapter.setData(coupons);

        // Set before beginRefreshing so the first automatic refresh calls back into this fragment.
        refreshLayout.setDelegate(this);
        refreshLayout.setNoLoadMoreTip("都是好货，这里更便宜");

        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Go-top becomes visible only once the list has scrolled past its first row.
                if (firstVisibleItem == 0) {
                    goTopButton.setVisibility(View.GONE);
                } else {
                    goTopButton.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    @ClickEvent(value = R.id.go_top)
    public void go_top(View view) {

        listView.smoothScrollToPosition(0);

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

        // Page 1 tells onSuccess to clear coupons and rebroadcast the counts.
        page = 1;
        loadCoupons();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {

        // Returning true reports that a load-more has started; page is already advanced when
        // loadCoupons reads it.
        page++;
        loadCoupons();
        return true;
    }

    private void loadCoupons() {
        CouponService.getCouponList(this, page, "103", new DataCallback<CouponListBean>() {
            @Override
            public void onSuccess(CouponListBean data) {

                // On a null response the matching indicator is stopped and nothing else changes.
                if (data == null) {
                    if (page == 1) {
                        refreshLayout.endRefreshing();
                    } else {
                        refreshLayout.endLoadingMore();
                    }
                    return;
                }
                if (page == 1) {
                    coupons.clear();
                    refreshLayout.endRefreshing();

                    // Uses this page's activity for the broadcast, so getActivity() must be
                    // non-null when the response arrives.
                    CouponPageOne.broadcastCouponCounts(CouponPageThree.this.getActivity(), data);
                } else {
                    refreshLayout.endLoadingMore();
                }
                List<CouponListBean.CouponDtoPageVoEntity.VoListEntity> vos = data.getCouponDtoPageVo().getVoList();
                if (vos != null) {
                    coupons.addAll(vos);
                }
                adapter.notifyDataSetChanged();
                // Fewer items than Page.limit means there is no later page; an empty or short page
                // disables further load-more.
                if (vos == null || vos.size() < Page.limit) {

                    refreshLayout.setNoMoreData();

                }

                // Ends the refresh indicator on every success path, including after a load-more.
                refreshLayout.endRefreshing();
                refreshLayout.setEmptyView(emptyView);
            }

            @Override
            public boolean onError(ApiException e) {

                // The refresh indicator is stopped first. A failed load-more then goes back one
                // page, e.g. from 2 to 1, so retrying requests page 2 again.
                refreshLayout.endRefreshing();
                if (page > 1) {
                    page--;
                    refreshLayout.endLoadingMore();
                }

                showToast(e.getErrorMessage());

                return true;
            }
        });
    }

    @ClickEvent(value = R.id.emptyview_btn)
    public void emptyview_btn(View view) {

        // The empty-view button goes to MainTabsActivity.
        startPage(MainTabsActivity.class);

    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "CouponPage3";
    }


}
