/*
 * Lists the commodities of one category, passed in as the "thridbean" extra, with pull-to-refresh,
 * load-more and a sort bar. page, sortType, lastSortType, mList and mSortList are shared by the
 * refresh callbacks, the sort-bar click handler, the sort popup and loadCommodities, and
 * loadCommodities is the one place that sends requests. Sort options are filled once from the
 * first response that has them, and they are shown in a popup through CategorySortAdapter. A
 * first-page response replaces the list, later pages append, and a failed load-more rolls the page
 * back.
 */
package com.brivetec.yyfenqi.activity.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.ListUtils;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.guide.adapter.GuidePagerAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.CategoryListBean;
import com.brivetec.yyfenqi.bean.CategoryListBean.CommoditiesBean;
import com.brivetec.yyfenqi.bean.CategoryListBean.SortsBean;
import com.brivetec.yyfenqi.bean.CategoryTwoOrTriLeveBean.CategoryBean.SubFrontCategoriesBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.HomeCategoryService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
@LayoutId(value = R.layout.category_search_list)
public class CategorySearchFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(value = R.id.list_data)
    private ListView listView;

    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(value = R.id.emptyView)
    private View emptyView;

    @BindView(value = R.id.go_top)
    private ImageView goTopButton;

    @BindView(value = R.id.line_popu)
    private View lineView;

    @BindView(value = R.id.all_lin)
    private View allView;

    @BindView(value = R.id.commodity_1)
    private LinearLayout comprehensiveLayout;

    @BindView(value = R.id.commodity_2)
    private LinearLayout salesLayout;

    @BindView(value = R.id.commodity_3)
    private LinearLayout priceLayout;

    @BindView(value = R.id.commodity_4)
    private LinearLayout layout4;

    @BindView(value = R.id.commodity_tv_1)
    private TextView comprehensiveText;

    @BindView(value = R.id.commodity_tv_2)
    private TextView salesText;

    @BindView(value = R.id.commodity_tv_3)
    private TextView priceText;

    @BindView(value = R.id.commodity_tv_4)
    private TextView text4;

    @BindView(value = R.id.zonghe_image)
    private ImageView comprehensiveImage;

    @BindView(value = R.id.jiage_image)
    private ImageView priceImage;

    @BindView(value = R.id.viewpager)
    private ViewPager viewPager;

    private GuidePagerAdapter guidePagerAdapter;

    /**
     * A new popup is built on every showSortPopup call unless one is still showing.
     */
    private PopupWindow sortPopup;
    /**
     * Adapter for the sort popup; it is recreated together with the popup.
     */
    private CategorySortAdapter adapter;


    private SubFrontCategoriesBean bean;
    private CommodityAdapter commodityAdapter;
    /**
     * Shared with commodityAdapter, so clearing or appending here followed by notifyDataSetChanged
     * updates the list.
     */
    private List<CommoditiesBean> mList = new ArrayList<>();
    /**
     * Page numbers start at 1, and page 1 means the response replaces the list.
     */
    private int page = 1;
    private String keyWord = "";
    /**
     * Sort codes sent to the server, matching the analytics events in loadCommodities: 1
     * comprehensive, 2 sales, 3 price descending, 4 price ascending, 5 newly published.
     */
    private int sortType = 1;
    private List<SortsBean> mSortList = new ArrayList<>();
    /**
     * Set once sort options have been copied from a response, so later pages do not append
     * duplicates to mSortList.
     */
    private boolean sortSign = false;
    /**
     * The sortType of the most recent request; the price button reads it to toggle direction.
     */
    private int lastSortType;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 1, so the response replaces the current list.
        page = 1;
        loadCommodities();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, and onError decrements it again if the load
        // fails.
        page++;
        loadCommodities();
        return true;
    }

    private void showSortPopup() {
        // Returns without rebuilding while the popup is visible, which prevents stacked popups.
        if (sortPopup != null && sortPopup.isShowing())
            return;
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.category_list_popwindow, null);
        sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup dismiss it.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setAnimationStyle(R.style.popwin_anim_style);
        ListView listView = (ListView) view.findViewById(R.id.category_list_view);
        // The adapter receives the sort label so it can highlight the row whose show text matches
        // the current label.
        adapter = new CategorySortAdapter(getSelf(), R.layout.item_category_pop_list, comprehensiveText);
        // mSortList stays empty until a response has supplied sort options, so an early tap shows
        // an empty popup.
        adapter.setData(mSortList);
        listView.setAdapter(adapter);
        sortPopup.showAsDropDown(lineView);

        view.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (sortPopup != null || sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (sortPopup != null || sortPopup.isShowing()) {
                    // Each option's value must be an integer string. For example, the value "5"
                    // sets sortType 5, which logs the newly published event on page 1.
                    sortType = Integer.parseInt(mSortList.get(position).getValue());
                    page = 1;
                    comprehensiveText.setText(mSortList.get(position).getShowText());
                    // The tapped row is highlighted directly, and notifyDataSetChanged then
                    // rebinds all rows against the updated label.
                    TextView v = (TextView) view.findViewById(R.id.type_order);
                    v.setTextColor(Color.parseColor("#f55e5e"));
                    ImageView iv = (ImageView) view.findViewById(R.id.order_is_choose);
                    iv.setVisibility(View.VISIBLE);
                    loadCommodities();
                    adapter.notifyDataSetChanged();
                    sortPopup.dismiss();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Only commodity_1 to commodity_3 are registered in initViews, so every case handles one of
     * those three.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        //将textview全部设置为默认颜色
        comprehensiveText.setTextColor(Color.parseColor("#323232"));
        salesText.setTextColor(Color.parseColor("#323232"));
        priceText.setTextColor(Color.parseColor("#323232"));
        text4.setTextColor(Color.parseColor("#323232"));
        comprehensiveImage.setImageResource(R.drawable.ic_sort_zonghe_normal);
        priceImage.setImageResource(R.drawable.ic_sort_jiage_normal);
        switch (v.getId()) {
            case R.id.commodity_1:
                comprehensiveText.setTextColor(Color.parseColor("#f55e5e"));
                comprehensiveImage.setImageResource(R.drawable.ic_sort_zonghe_down);
                page = 1;
                // The comprehensive tab sends no request itself; the load starts when an option is
                // picked in the popup.
                showSortPopup();
                break;
            case R.id.commodity_2:
                page = 1;
                salesText.setTextColor(Color.parseColor("#f55e5e"));
                sortType = 2;
                loadCommodities();
                break;
            case R.id.commodity_3:
                page = 1;
                priceText.setTextColor(Color.parseColor("#f55e5e"));
                priceImage.setImageResource(R.drawable.ic_sort_jiage_down);
                // The price button toggles direction using the last request. From sales
                // (lastSortType 2) a tap gives 3, descending; a second tap gives 4, ascending with
                // the up icon; a third tap gives 3 again.
                if (lastSortType == 3) {
                    sortType = 4;
                    priceImage.setImageResource(R.drawable.ic_sort_jiage_up);
                } else if (lastSortType == 4) {
                    sortType = 3;
                } else {
                    sortType = 3;
                }
                loadCommodities();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the extra is missing, bean stays null, no title is set and loadCommodities returns
        // without sending a request.
        bean = (SubFrontCategoriesBean) getActivity().getIntent().getSerializableExtra("thridbean");

        if (bean != null)
            setPageTitle(bean.getTitle());
        initTitleBar();
        initViews();
        // Marks the comprehensive label active to match the initial sortType of 1.
        comprehensiveText.setTextColor(Color.parseColor("#f55e5e"));
    }

    public void initViews() {
        commodityAdapter = new CommodityAdapter(getSelf(), R.layout.commoditylist_item);
        commodityAdapter.setData(mList);

        refreshLayout.setDelegate(this);
        refreshLayout.setNoLoadMoreTip("都是好货，这里更便宜");
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(
                getActivity(), true, false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        listView.setAdapter(commodityAdapter);
        // First load: page 1, sort type 1.
        loadCommodities();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The go-top button shows whenever the first visible row is not row 0.
                if (firstVisibleItem == 0) {
                    goTopButton.setVisibility(View.GONE);
                } else {
                    goTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        comprehensiveLayout.setOnClickListener(this);
        salesLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
    }

    @ClickEvent(value = R.id.go_top)
    public void go_top(View v) {
        listView.smoothScrollToPosition(0);
    }


    /**
     * 加载分类商品列表
     */
    private void loadCommodities() {
        refreshLayout.endAll();
        // This early return skips the lastSortType update at the end of the method.
        if (bean == null)
            return;
        // Analytics are logged only for page 1, so load-more and failed retries do not repeat the
        // sort event.
        if (page == 1) {
            switch (sortType) {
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
        // The page, page size "10" and sort type are sent as strings.
        HomeCategoryService.loadCategoryList(CategorySearchFragment.this, bean.getId(), "" + page, "10", "" + sortType,
                new DataCallback<CategoryListBean>() {
                    @Override
                    public void onSuccess(CategoryListBean result) {

                        if (result == null) {
                            // A null result ends paging but leaves the refresh header running.
                            refreshLayout.setNoMoreData();
                            refreshLayout.endLoadingMore();
                        } else {
                            // Assumes the response always carries at least one sort entry. The
                            // first response whose first entry has non-empty text sets the label
                            // and fills mSortList once.
                            if (!sortSign && !TextUtils.isEmpty(result.getSorts().get(0).getText())) {
                                comprehensiveText.setText(result.getSorts().get(0).getShowText());
                                mSortList.addAll(result.getSorts());
                                sortSign = true;
                            }

                            if (!ListUtils.isEmpty(result.getCommodities())) {
                                allView.setVisibility(View.VISIBLE);
                                if (page == 1) {
                                    // Page 1 replaces the list, while later pages append to it.
                                    mList.clear();
                                }
                                mList.addAll(result.getCommodities());
                                commodityAdapter.notifyDataSetChanged();
                                if (page == 1 && !ListUtils.isEmpty(mList)) {
                                    // After a refresh or a sort change, the list jumps back to the
                                    // first item.
                                    listView.setSelection(0);
                                }
                            } else {
                                // An empty page stops further load-more and keeps the existing
                                // items.
                                refreshLayout.setNoMoreData();
                            }
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();
                            refreshLayout.setEmptyView(emptyView);

                        }

                    }


                    @Override
                    public boolean onError(ApiException e) {
                        // Only a load-more page is rolled back, so the next attempt asks for the
                        // same page again; page 1 is never decreased.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        showToast(e.getErrorMessage());
                        return true;
                    }
                });
        // Set as soon as the request is sent, before any response arrives, so the price toggle
        // reads the latest requested type even if that request fails.
        lastSortType = sortType;
    }

    @ClickEvent(value = R.id.tv_logout)
    public void logout(View v) {

        getActivity().finish();

    }

    @ClickEvent(value = R.id.iv_back)
    public void close(View v) {

        getActivity().finish();
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

    @ClickEvent(value = R.id.rl_top_search)
    public void search(View v) {
        // keyWord is never changed in this class, so the search screen opens with an empty keyword
        // after this screen is finished.
        getActivity().finish();
        Map<String, Serializable> map = new HashMap<>();
        map.put("KEYWORD", keyWord);
        startFragment(SearchFragment.class, map);
    }

    @Override
    public String getPageName() {
        return "SearchList";
    }
}
