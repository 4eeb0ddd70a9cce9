/*
 * Shows a paged list of commodities for the category, brand and title taken from the launching
 * intent, with sort tabs, a sort popup, a right-side filter drawer and a promotional banner pager.
 * The tabs and the popup only change mSortId and pageIndex and then call reloadCommodities.
 * Pull-to-refresh and load-more arrive through the refresh layout delegate. Every one of these
 * paths ends in loadCommodities, which skips a reload whose sort matches the last request, sends
 * one query, and in its callback replaces dataList for page one or appends to it for later pages,
 * dropping answers whose sort has since changed.
 */
package com.brivetec.yyfenqi.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.guide.adapter.GuidePagerAdapter;
import com.brivetec.yyfenqi.activity.search.SearchFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.common.PromBannerBean;
import com.brivetec.yyfenqi.bean.common.RichSearchBean;
import com.brivetec.yyfenqi.bean.vcard.CommodityListBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.RemoteDataService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.commodity_list)
@NBSInstrumented
public class CommodityListFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.Delegate {

    @BindView(R.id.line_popu)
    private View mPopuLayout;
    @BindView(R.id.top_hide_title)
    private View mHiddenTitleLayout;
    @BindView(R.id.search)
    private TextView mTextSearch;
    @BindView(R.id.list_data)
    private ListView mListViewData;
    @BindView(R.id.list_layout)
    private BGARefreshLayout mRefreshLayout;
    @BindView(R.id.emptyView)
    private View mNoDataLayout;
    @BindView(R.id.commodity_1)
    private LinearLayout mLinearZongHe;
    @BindView(R.id.commodity_2)
    private LinearLayout mLinearXinPin;
    @BindView(R.id.commodity_3)
    private LinearLayout mLinearJiaGe;
    @BindView(R.id.commodity_4)
    private LinearLayout mLinearShaiXuan;
    @BindView(R.id.commodity_tv_1)
    private TextView mTextZongHe;
    @BindView(R.id.commodity_tv_2)
    private TextView mTextXinPin;
    @BindView(R.id.commodity_tv_3)
    private TextView mTextJiaGe;
    @BindView(R.id.commodity_tv_4)
    private TextView mTextShaiXuan;
    @BindView(R.id.zonghe_image)
    private ImageView mImageZongHe;
    @BindView(R.id.jiage_image)
    private ImageView mImageJiaGe;
    @BindView(R.id.drawerlayout)
    private DrawerLayout mDrawerLayout;
    @BindView(R.id.drawerlayout_right)
    private LinearLayout mLinearRight;
    @BindView(R.id.viewpager)
    private ViewPager mPagerView;
    private GuidePagerAdapter adapter;
    private CommodityListAdapter mAdapter;
    private Intent mIntent;
    private String mCategory;
    private String mBrand;
    /**
     * Rows behind the list: cleared when a page-one answer arrives, appended to for later pages,
     * after which the adapter is notified.
     */
    private List<CommodityListBean> dataList = new ArrayList<>();
    /**
     * One-based page to request next. It is reset to 1 on every refresh and sort choice, raised
     * for load-more, and lowered again when that load-more fails.
     */
    private int pageIndex = 1;
    private PopupWindow mPopWinQiShou;
    /**
     * Follows the drawer through the listener set in initViews: true until onDrawerOpened, and
     * true again after onDrawerClosed.
     */
    private boolean mIsClose = true;
    /**
     * Sort codes, going by the analytics events in loadCommodities: 1 composite, 2 the second tab
     * (logged as "filter_btn_sales"), 3 price descending, 4 price ascending, 5 newly published.
     */
    private int mSortId = 1;//综合
    /**
     * Starts at 0, which matches no sort code, so the first reload always sends a query. It is set
     * when a query is sent, not when one succeeds.
     */
    private int mReqSortId;//标记请求的sortId

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The extras are read before initViews, because initViews starts the first refresh and
        // that query uses mBrand and mCategory.
        mIntent = getActivity().getIntent();
        setTitle(mIntent.getStringExtra("title"));
        mCategory = mIntent.getStringExtra("cat");
        mBrand = mIntent.getStringExtra("brand");
        initData();
        initViews();
        // The composite tab is highlighted at start to match the initial mSortId of 1.
        mTextZongHe.setTextColor(Color.parseColor("#f55e5e"));
        mHiddenTitleLayout.setVisibility(LinearLayout.GONE);
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "CommodityList";
    }

    /**
     * 显示综合/新品排序选择弹窗
     */
    private void showChoosePopuWindows() {
        // A new window and new views are built on every call unless a window is already showing;
        // in that case the call does nothing, so tapping the tab again does not close it.
        if (mPopWinQiShou == null || !mPopWinQiShou.isShowing()) {
            LayoutInflater lf = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popuView = lf.inflate(R.layout.commoditylist_popwindow, null);
            mPopWinQiShou = new PopupWindow(popuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The background drawable, together with focusable and outside-touchable, lets a tap
            // outside the window or the back key dismiss it.
            mPopWinQiShou.setBackgroundDrawable(new BitmapDrawable());
            mPopWinQiShou.setFocusable(true);
            mPopWinQiShou.setOutsideTouchable(true);
            mPopWinQiShou.setAnimationStyle(R.style.popwin_anim_style);
            TextView mTextZong = (TextView) popuView.findViewById(R.id.zongghe);
            TextView mTextXin = (TextView) popuView.findViewById(R.id.xinpin);
            View mViewZong = popuView.findViewById(R.id.zongghe_choose);
            View mViewXin = popuView.findViewById(R.id.xinpin_choose);
            //文本颜色设置哪个
            mViewZong.setVisibility(View.GONE);
            mViewXin.setVisibility(View.GONE);
            // The marked option follows the composite tab's label, not mSortId: the label "综合"
            // marks the first option, and any other label marks the second.
            if (mTextZongHe.getText().toString().equals("综合")) {
                mTextZong.setTextColor(Color.parseColor("#f55e5e"));
                mViewZong.setVisibility(View.VISIBLE);
            } else {
                mTextXin.setTextColor(Color.parseColor("#f55e5e"));
                mViewXin.setVisibility(View.VISIBLE);
            }
            mPopWinQiShou.showAsDropDown(mPopuLayout);
            popuView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mPopWinQiShou != null || mPopWinQiShou.isShowing()) {
                        mPopWinQiShou.dismiss();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mTextZong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mPopWinQiShou != null || mPopWinQiShou.isShowing()) {
                        mPopWinQiShou.dismiss();

                        // mSortId and pageIndex are set before the reload because loadCommodities
                        // reads both. If the last request already used sort 1, no query is sent,
                        // but the label is still updated.
                        mSortId = 1;
                        pageIndex = 1;
                        reloadCommodities(true);
                        mTextZongHe.setText("综合");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mTextXin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mPopWinQiShou != null || mPopWinQiShou.isShowing()) {
                        mPopWinQiShou.dismiss();
                        // Sort 5 also renames the tab to "新品", so the next time the popup opens it
                        // marks the second option.
                        mSortId = 5;
                        pageIndex = 1;
                        reloadCommodities(true);

                        mTextZongHe.setText("新品");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // All tabs are reset and the drawer is closed first, whichever tab was tapped, so that
        // only the tapped tab ends up highlighted.
        resetViewTextColor();
        mDrawerLayout.closeDrawer(mLinearRight);
        switch (v.getId()) {
            // This tab only opens the popup. Nothing loads until an option is picked, although
            // pageIndex is already reset here.
            case R.id.commodity_1:
                mTextZongHe.setTextColor(Color.parseColor("#f55e5e"));
                mImageZongHe.setImageResource(R.drawable.ic_sort_zonghe_down);
                pageIndex = 1;
                showChoosePopuWindows();
                break;
            case R.id.commodity_2:
                pageIndex = 1;
                mTextXinPin.setTextColor(Color.parseColor("#f55e5e"));
                // A second tap on this tab, with no other sort chosen in between, is skipped by
                // the same-sort check in loadCommodities.
                mSortId = 2;
                reloadCommodities(true);
                break;
            case R.id.commodity_3:
                pageIndex = 1;
                mTextJiaGe.setTextColor(Color.parseColor("#f55e5e"));
                mImageJiaGe.setImageResource(R.drawable.ic_sort_jiage_down);

                // The price tab toggles on the last requested sort. A first tap gives 3, a second
                // gives 4 with the up arrow, and a third gives 3 again; coming from any other sort
                // always starts at 3.
                if (mReqSortId == 3) {
                    mSortId = 4;
                    mImageJiaGe.setImageResource(R.drawable.ic_sort_jiage_up);
                } else if (mReqSortId == 4) {
                    mSortId = 3;
                } else {
                    mSortId = 3;
                }
                reloadCommodities(true);
                break;
            case R.id.commodity_4:
                // Because the drawer is locked closed, this call is the only way it opens. While
                // it is open, mIsClose is false, so this branch does not reopen it after the
                // closeDrawer call above.
                if (mIsClose) {
                    mDrawerLayout.openDrawer(mLinearRight);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 重置文本颜色
     */
    private void resetViewTextColor() {
        mTextZongHe.setTextColor(Color.parseColor("#323232"));
        mTextXinPin.setTextColor(Color.parseColor("#323232"));
        mTextJiaGe.setTextColor(Color.parseColor("#323232"));
        mTextShaiXuan.setTextColor(Color.parseColor("#323232"));
        mImageZongHe.setImageResource(R.drawable.ic_sort_zonghe_normal);
        mImageJiaGe.setImageResource(R.drawable.ic_sort_jiage_normal);
    }

    public void initViews() {
        // The adapter is given dataList here. The callback in loadCommodities changes that list
        // and calls notifyDataSetChanged on this adapter.
        mAdapter = new CommodityListAdapter(getBaseFragment(), R.layout.commoditylist_item);
        mAdapter.setData(dataList);
        mRefreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(),
                true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mListViewData.setAdapter(mAdapter);
        // The delegate is set before this call, so starting the refresh reaches onBeginRefreshing,
        // which loads page one.
        mRefreshLayout.beginRefreshing();

        mLinearZongHe.setOnClickListener(this);
        mLinearXinPin.setOnClickListener(this);
        mLinearJiaGe.setOnClickListener(this);
        mLinearShaiXuan.setOnClickListener(this);

        // Locked closed means a swipe cannot open the drawer; only openDrawer from the filter tab
        // does.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            // The filter tab is red exactly while the drawer is open, and mIsClose is kept in step
            // with it.
            @Override
            public void onDrawerOpened(View drawerView) {
                mIsClose = false;
                mTextShaiXuan.setTextColor(Color.parseColor("#f55e5e"));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mIsClose = true;
                mTextShaiXuan.setTextColor(Color.parseColor("#323232"));
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

        });
    }

    @Override
    public void onBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at page one and passes reset as false, so it queries even when
        // the sort is unchanged.
        pageIndex = 1;
        loadCommodities(true, false);
    }

    @Override
    public boolean onBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request. The response handler uses the requested page
        // to decide between replacing and appending.
        pageIndex++;
        loadCommodities(false, false);
        return true;
    }

    /**
     * Used by every sort change. Passing reset as true makes loadCommodities skip the query when
     * mSortId equals mReqSortId.
     */
    private void reloadCommodities(boolean isRefresh) {
        loadCommodities(isRefresh, true);
    }

    private void loadCommodities(boolean isRefresh, boolean reset) {
        // Any running refresh or load-more indicator is stopped before deciding whether to query.
        mRefreshLayout.endAll();
        // 排序方式与上次请求相同时不重新请求
        if (reset && mSortId == mReqSortId) {
            // On a skipped reload the list keeps its rows, even though the caller has already set
            // pageIndex back to 1.
            mRefreshLayout.endRefreshing();
            return;
        }
        // Analytics are logged only for page one, so a load-more is not counted as another sort
        // choice.
        if (pageIndex == 1) {
            switch (mSortId) {
                case 1:
                    AnalyticsHelper.onEvent(getActivity(), "filter_btn_comprehensive");
                    break;
                case 2:
                    AnalyticsHelper.onEvent(getActivity(), "filter_btn_sales");
                    break;
                case 3:
                    AnalyticsHelper.onEvent(getActivity(), "pricefilter_btn_descending");
                    break;
                case 4:
                    AnalyticsHelper.onEvent(getActivity(), "pricefilter_btn_ascending");
                    break;
                case 5:
                    AnalyticsHelper.onEvent(getActivity(), "comprehensivefilter_btn_newlypublished");
                    break;
            }
        }
        // pageIndex, mSortId and the filters are read now. The requested page and sort are kept
        // for the response.
        final int requestPage = pageIndex;
        final int requestSortId = mSortId;
        RemoteDataService.querySkuList(isRefresh == true, this, mBrand, mCategory, pageIndex, mSortId, new DataCallback<RichSearchBean>() {
            @Override
            public void onSuccess(RichSearchBean data) {
                // An answer for an older sort is dropped. For example, if a price query goes out
                // as sort 3 and the price tab is tapped again to choose 4 before it returns, the
                // answer for 3 is ignored.
                if (requestSortId != mSortId) {
                    return;
                }
                if (null != data) {
                    List<PromBannerBean> promBannerList = data.getPromBanner();
                    // Banners are rebuilt on every successful answer that carries them, including
                    // load-more pages; an answer without banners hides the pager.
                    if (!ListUtils.isEmpty(promBannerList)) {
                        mPagerView.setVisibility(View.VISIBLE);
                        List<View> viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
                        LayoutInflater lf = getActivity().getLayoutInflater();
                        for (final PromBannerBean bean : promBannerList) {
                            final String imagePath = bean.getImagePath();
                            final String skipUrl = bean.getSkipUrl();
                            View view = lf.inflate(R.layout.common_viewpager_search_ad, null);
                            ImageView bannerImage = (ImageView) view.findViewById(R.id.huodong_image);
                            if (!TextUtils.isEmpty(imagePath)) {
                                Picasso
                                        .with(getContext())
                                        .load(imagePath)
                                        .into(bannerImage);
                            }
                            // Only banners with a non-empty skip URL get a click listener, which
                            // logs an event and opens that URL.
                            if (!TextUtils.isEmpty(skipUrl)) {
                                bannerImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        AnalyticsHelper.onEvent(getContext(), "clickbrandproductlistpagepartybanner");
                                        UiHelper.openUrl(getActivity(), skipUrl);
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                            }
                            viewList.add(view);
                        }
                        adapter = new GuidePagerAdapter(getContext(), viewList);
                        mPagerView.setAdapter(adapter);
                    } else {
                        mPagerView.setVisibility(View.GONE);
                    }
                    // This branch uses the requested page rather than the current pageIndex, which
                    // a later load-more may already have raised.
                    if (requestPage == 1) {
                        //直接刷新
                        dataList.clear();
                        mRefreshLayout.endRefreshing();
                    } else {
                        mRefreshLayout.endLoadingMore();
                    }
                    final List<CommodityListBean> skuList = data.getSku();
                    // A null or empty SKU list stops further load-more. For example, page 3
                    // returning nothing ends paging; page one returning nothing leaves the list
                    // empty.
                    if (ListUtils.isEmpty(skuList)) {
                        mRefreshLayout.setNoMoreData();
                    }

                    if (skuList != null) {
                        dataList.addAll(skuList);
                    }
                    mAdapter.notifyDataSetChanged();
                    // 第一页设置选中第一个listView
                    if (requestPage == 1 && !ListUtils.isEmpty(dataList)) {
                        mListViewData.setSelection(0);
                    }
                }
                // A null answer changes no banners or rows; it only stops further load-more.
                if (null == data) {
                    mRefreshLayout.setNoMoreData();
                }
                // Runs after every answer that was not dropped, so the refresh indicator is ended
                // even after a load-more, and the empty view is attached each time.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.setEmptyView(mNoDataLayout);
            }

            @Override
            public boolean onError(ApiException e) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Only a failed load-more is undone, and only if no later request has moved the
                // page. For example, if a load-more from 2 to 3 fails, pageIndex goes back to 2
                // and the next load-more asks for 3 again.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
                return true;
            }
        });

        // Because this value is kept even when the query fails, a later reload with the same sort
        // is skipped; refresh and load-more are unaffected because they pass reset as false.
        mReqSortId = mSortId;
    }

    @ClickEvent(R.id.search)
    public void search(View view) {
        // This screen is finished before search starts, so leaving search does not come back to
        // this list.
        getActivity().finish();
        startActivity(SearchFragment.class);
    }

    @ClickEvent(R.id.nav_back_btn)
    public void close(View view) {
        getActivity().finish();
    }

}
