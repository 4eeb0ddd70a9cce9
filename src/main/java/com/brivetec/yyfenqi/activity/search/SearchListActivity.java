/*
 * Shows paged search results for a keyword read from the hosting activity's intent extra
 * "keyywords", with sort tabs, a sort popup, a promotional banner pager, pull-to-refresh and
 * load-more. Every fetch goes through requestSearch, which reads the shared fields keyword, pageNo
 * and sortType, calls RemoteDataService.richSearch and then copies sortType into lastSortType. Its
 * callback clears the list when pageNo is 1 and appends otherwise, and it rebuilds the banner. Tab
 * clicks and the popup set sortType and pageNo first and then call loadData, which turns on the
 * repeat-sort check; refresh, load-more and keyword submission skip that check.
 */
package com.brivetec.yyfenqi.activity.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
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
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.guide.adapter.GuidePagerAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@LayoutId(R.layout.search_list)
/**
 * 搜索结果列表
 *
 */
@NBSInstrumented
public class SearchListActivity extends BaseFragment implements View.OnClickListener , BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Backing list handed to the adapter in initViews; it is cleared for page 1 and appended to
     * for later pages, and each change is followed by notifyDataSetChanged.
     */
    private List<CommodityListBean> commodityList = new ArrayList<>();
    private CommodityAdapter2 adapter;
    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.list_data)
    private ListView dataList;
    @BindView(R.id.emptyView)
    private View emptyView;
    @BindView(R.id.search)
    private TextView searchInput;
    @BindView(R.id.line_popu)
    private View linePopup;
    @BindView(R.id.all_lin)
    private View allLayout;
    @BindView(R.id.commodity_1)
    private LinearLayout commodity1Layout;
    @BindView(R.id.commodity_2)
    private LinearLayout commodity2Layout;
    @BindView(R.id.commodity_3)
    private LinearLayout commodity3Layout;
    @BindView(R.id.commodity_4)
    private LinearLayout commodity4Layout;


    @BindView(R.id.commodity_tv_1)
    private TextView commodityTv1;
    @BindView(R.id.commodity_tv_2)
    private TextView commodityTv2;
    @BindView(R.id.commodity_tv_3)
    private TextView commodityTv3;
    @BindView(R.id.commodity_tv_4)
    private TextView commodityTv4;
    @BindView(R.id.zonghe_image)
    private ImageView comprehensiveImage; // 综合->默认排序
    @BindView(R.id.jiage_image)
    private ImageView priceImage; // 价格->升/降序
    @BindView(R.id.viewpager)
    private ViewPager viewPager;
    private GuidePagerAdapter bannerAdapter;


    @BindView(R.id.go_top)
    private ImageView goTopButton; // 返回顶部按钮


    /**
     * Load-more increments this before requesting and onError decrements it when it is above 1.
     * For example, paging from 2 to 3 and then failing leaves 2, so the next load-more asks for 3
     * again.
     */
    private int pageNo = 1;
    private String keyword = "";
    /**
     * Codes as logged in requestSearch: 1 comprehensive, 2 sales, 3 price descending, 4 price
     * ascending, 5 newest.
     */
    private int sortType = 1; // 排序方式
    /**
     * Starts at 0, which matches no sort code, so the first loadData is never blocked by the
     * repeat check.
     */
    private int lastSortType; // 上一次排序方式
    private PopupWindow sortPopup; // 排序弹出窗口

    /**
     * A fresh popup is built only when none is showing, so a second tap on the tab while it is
     * open does nothing.
     */
    private void showSortPopup(){
        if(null == sortPopup || !sortPopup.isShowing()){
            LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View currentView = mLayoutInflater.inflate(R.layout.commoditylist_popwindow, null);
            sortPopup = new PopupWindow(currentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // An empty background drawable combined with setOutsideTouchable lets a tap outside
            // the popup dismiss it.
            sortPopup.setBackgroundDrawable(new BitmapDrawable());
            sortPopup.setFocusable(true);
            sortPopup.setOutsideTouchable(true);
            sortPopup.setAnimationStyle(R.style.popwin_anim_style);

            final TextView t_zonghe = (TextView) currentView.findViewById(R.id.zongghe);
            TextView t_xiaoshuo = (TextView) currentView.findViewById(R.id.xinpin);
            final View i_zonghe = currentView.findViewById(R.id.zongghe_choose);
            final View i_xiaoshou = currentView.findViewById(R.id.xinpin_choose);
            i_zonghe.setVisibility(View.GONE);
            i_xiaoshou.setVisibility(View.GONE);

            // The tick is placed by the tab label rather than by sortType: "综合" marks
            // comprehensive, and any other label marks newest.
            if(commodityTv1.getText().toString().equals("综合")){
                t_zonghe.setTextColor(Color.parseColor("#f55e5e"));
                i_zonghe.setVisibility(View.VISIBLE);
            }else{
                t_xiaoshuo.setTextColor(Color.parseColor("#f55e5e"));
                i_xiaoshou.setVisibility(View.VISIBLE);
            }

            // The popup drops down below linePopup at full width.
            sortPopup.showAsDropDown(linePopup);

            currentView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (null != sortPopup || sortPopup.isShowing()) {
                        sortPopup.dismiss();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // 综合
            t_zonghe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (null != sortPopup || sortPopup.isShowing()) {
                        sortPopup.dismiss();
                        // sortType is set before loadData, so the repeat check compares the new
                        // choice with lastSortType; picking the sort that is already active
                        // dismisses the popup without fetching again.
                        sortType = 1;
                        pageNo = 1;
                        loadData(true);
                        commodityTv1.setText("综合");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // 新品
            t_xiaoshuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (null != sortPopup || sortPopup.isShowing()) {
                        sortPopup.dismiss();
                        // Code 5 requests newest items; the tab label is changed afterwards so
                        // that the tick in the next popup follows it.
                        sortType = 5; // 新品
                        pageNo = 1;
                        loadData(true);
                        commodityTv1.setText("新品");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // 恢复排序按钮的颜色
        resetSortColors();
        switch (v.getId()) {
            // The comprehensive tab only opens the popup; the fetch happens when an option inside
            // it is chosen.
            case R.id.commodity_1:
                commodityTv1.setTextColor(Color.parseColor("#f55e5e"));
                comprehensiveImage.setImageResource(R.drawable.ic_sort_zonghe_down);
                pageNo = 1;
                showSortPopup();
                break;
            case R.id.commodity_2:
                pageNo = 1;
                commodityTv2.setTextColor(Color.parseColor("#f55e5e"));
                sortType = 2;
                loadData(true);
                break;
            case R.id.commodity_3:
                pageNo = 1;
                commodityTv3.setTextColor(Color.parseColor("#f55e5e"));
                // The price tab toggles on lastSortType: after a descending request (3) it
                // switches to 4 and shows the up arrow, and from 4 or any other sort it goes to 3
                // with the down arrow. Tapping three times from sort 1 gives 3, then 4, then 3.
                priceImage.setImageResource(R.drawable.ic_sort_jiage_down);
                if (lastSortType == 3) {
                    sortType = 4;
                    priceImage.setImageResource(R.drawable.ic_sort_jiage_up);
                } else if (lastSortType == 4) {
                    sortType = 3;
                } else {
                    sortType = 3;
                }
                loadData(true);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    // 恢复排序按钮的颜色
    private void resetSortColors(){
        commodityTv1.setTextColor(Color.parseColor("#323232"));
        commodityTv2.setTextColor(Color.parseColor("#323232"));
        commodityTv3.setTextColor(Color.parseColor("#323232"));
        commodityTv4.setTextColor(Color.parseColor("#323232"));

        comprehensiveImage.setImageResource(R.drawable.ic_sort_zonghe_normal);
        priceImage.setImageResource(R.drawable.ic_sort_jiage_normal);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("搜索结果");
        initTitleBar();
        initViews();
        // The results area stays hidden until a response with a non-empty sku list makes it
        // visible.
        allLayout.setVisibility(View.GONE);
        // Highlights the first tab to match the default sortType of 1.
        commodityTv1.setTextColor(Color.parseColor("#f55e5e"));
    }

    public void initViews() {
        // If the extra is missing or empty, the initial loadData stops at the empty-keyword check
        // and nothing is fetched.
        keyword = getActivity().getIntent().getStringExtra("keyywords");
        adapter = new CommodityAdapter2(getSelf(), R.layout.commoditylist_item);
        adapter.setData(commodityList);
        refreshLayout.setDelegate(this);
        refreshLayout.setNoLoadMoreTip("都是好货，这里更便宜");
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true, false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        dataList.setAdapter(adapter);
        searchInput.setText(keyword);
        // The first request passes the repeat check because sortType 1 differs from the initial
        // lastSortType of 0.
        loadData(true);

        dataList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The go-to-top button is hidden only while row 0 is the first visible row.
                if (firstVisibleItem == 0) {
                    goTopButton.setVisibility(View.GONE);
                } else {
                    goTopButton.setVisibility(View.VISIBLE);
                }

            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key, which arrives with no specific editor action, as
                // well as the keyboard's search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    keyword = searchInput.getText().toString();
                    if (keyword.length() == 0) {
                        showToast("请输入搜索内容");
                    } else {
                        SearchHistory.addHistory(keyword, true);
                        // Old results are cleared and redrawn before the request, so they
                        // disappear even if the request fails.
                        commodityList.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 1;
                        // A new keyword is searched even under an unchanged sortType, so this
                        // skips the repeat check.
                        requestSearch(true, false);
                        dataList.setSelection(0);
                    }
                }
                return true;
            }
        });

        commodity1Layout.setOnClickListener(this);
        commodity2Layout.setOnClickListener(this);
        commodity3Layout.setOnClickListener(this);
    }

    @ClickEvent(R.id.go_top)
    public void go_top(View view) {
        dataList.smoothScrollToPosition(0);
    }

    /**
     * Pull-to-refresh reloads page 1 with the current sort and no repeat check.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageNo = 1;
        requestSearch(false,false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, and onError undoes the advance if the request
        // fails.
        pageNo++;
        requestSearch(false,false);
        return true;
    }

    /**
     * Entry point for sort changes, with showLoading passed through and the repeat-sort check
     * enabled.
     */
    private void loadData(boolean showLoading) {
        requestSearch(showLoading, true);
    }

    /**
     * checkRepeat is true only when called from loadData. On page 1 the loading indicator is
     * forced on and a sort-specific analytics event is sent; later pages use the caller's flag.
     */
    private void requestSearch(boolean showLoading, boolean checkRepeat) {
        final BGARefreshLayout bgaLayout = refreshLayout;
        bgaLayout.endAll();
        // A request with checkRepeat set is skipped when the sort has not changed since the last
        // request. Paging, reloads and a submitted keyword pass false to bypass this.
        if (checkRepeat && sortType == lastSortType) { // 重复相同排序不允许
            bgaLayout.endRefreshing();
            return;
        }
        // An empty keyword returns before the preference write and before lastSortType is updated.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (pageNo == 1) {
            showLoading = true;
            switch (sortType) {
                case 1: {// 综合
                    AnalyticsHelper.onEvent(getActivity(), "filter_btn_comprehensive");
                    break;
                }
                case 2: {// 销量
                    AnalyticsHelper.onEvent(getActivity(), "filter_btn_sales");
                    break;
                }
                case 3: {// 价格降序
                    AnalyticsHelper.onEvent(getActivity(), "pricefilter_btn_descending");
                    break;
                }
                case 4: {// 价格升序
                    AnalyticsHelper.onEvent(getActivity(), "pricefilter_btn_ascending");
                    break;
                }
                case 5: {// 新品
                    AnalyticsHelper.onEvent(getActivity(), "comprehensivefilter_btn_newlypublished");
                    break;
                }
            }
        }

        // The callback reads pageNo when the response arrives, not when the request was made, so
        // pageNo must not change while a request is in flight.
        RemoteDataService.richSearch(showLoading, this, keyword, pageNo, sortType, new DataCallback<RichSearchBean>() {
            @Override
            public void onSuccess(RichSearchBean bean) {
                // A null response is treated as the end of the data: load-more is closed and
                // nothing else changes.
                if (bean == null) {
                    bgaLayout.setNoMoreData();
                    bgaLayout.endLoadingMore();
                    return;
                }

                // banner
                List<PromBannerBean> banner = bean.getPromBanner();
                // The banner pager is rebuilt from scratch on every successful response, including
                // later pages, and hidden when the response has no banners.
                if (!ListUtils.isEmpty(banner)){
                    viewPager.setVisibility(View.VISIBLE);
                    List<View> views = new ArrayList<View>();
                    LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                    for (PromBannerBean item : banner) {
                        String path = item.getImagePath();
                        final String skipUrl = item.getSkipUrl();
                        View tab = layoutInflater.inflate(R.layout.common_viewpager_search_ad, null);
                        ImageView bannerImage = (ImageView)tab.findViewById(R.id.huodong_image);
                        if (!TextUtils.isEmpty(path)){
                            Picasso.with(getContext())
                                    .load(path)
                                    .into(bannerImage);
                        }
                        // Only banners with a skip URL get a click handler; the others are shown
                        // but do nothing when tapped.
                        if (!TextUtils.isEmpty(skipUrl)){
                            bannerImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    AnalyticsHelper.onEvent(getContext(),"clicksearchpagepartybanner");
                                    UiHelper.openUrl(getActivity(), skipUrl);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }
                        views.add(tab);
                    }
                    bannerAdapter = new GuidePagerAdapter(getContext(),views);
                    viewPager.setAdapter(bannerAdapter);
                }else{
                    viewPager.setVisibility(View.GONE);
                }

                // 商品list
                List<CommodityListBean> skus = bean.getSku();
                if (!ListUtils.isEmpty(skus)) {
                    allLayout.setVisibility(View.VISIBLE);
                    // Page 1 replaces the list and scrolls to the top, and later pages append to
                    // it.
                    if (pageNo == 1) {
                        commodityList.clear();
                    }
                    commodityList.addAll(skus);
                    adapter.notifyDataSetChanged();
                    if (pageNo == 1 && !ListUtils.isEmpty(commodityList)) {
                        dataList.setSelection(0);
                    }
                }else {
                    // An empty page marks the end of the data but keeps the rows already shown and
                    // the results area as it was.
                    bgaLayout.setNoMoreData();
                }
                bgaLayout.endLoadingMore();
                bgaLayout.endRefreshing();
                // The empty view is set again after every successful response.
                bgaLayout.setEmptyView(emptyView);
            }

            @Override
            public boolean onError(ApiException e) {
                // A failed load-more goes back to the previous page; page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                bgaLayout.endRefreshing();
                bgaLayout.endLoadingMore();
                showToast(e.getErrorMessage());
                return true;
            }
        });
        // Saved right after the request is sent, before any response, as the current search text,
        // a "|" and the sort code, for example "phone|3".
        PrefsHelper.commitString(getActivity(), "SEARCH_HEADER_KEYWORD", searchInput.getText() + "|" + sortType);
        // Updated when the request is sent, so a later loadData with the same sort is skipped even
        // if this request failed.
        lastSortType = sortType;
    }

    @ClickEvent(R.id.logout)
    public void logout(View view) {
        getActivity().finish();
    }

    @ClickEvent(R.id.close)
    public void close(View view) {
        getActivity().finish();
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

    @Override
    public String  getPageName() {
        return "SearchList";
    }

    // 返回搜索
    @ClickEvent(R.id.search)
    public void search(View v) {
        getActivity().finish();
        Map<String, Serializable> map = new HashMap<>();
        map.put( "KEYWORD", keyword );
        startFragment(SearchFragment.class,map);
    }

    /**
     * Shows the soft keyboard for editText after a 200 ms delay; the delayed call runs on the
     * Timer's own thread, not on the UI thread.
     */
    public static void showKeyboard(final EditText editText) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

}
