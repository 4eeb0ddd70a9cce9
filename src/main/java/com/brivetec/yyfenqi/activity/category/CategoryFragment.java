/*
 * Shows a two-pane category screen: a scrollable column of first-level category titles beside a
 * FragmentTabHost, where each tab hosts a SedCategoryFragment for the lower levels. When the
 * activity is created it requests the first-level list. populateCategories then fills tabTitles
 * and categoryMap, rebuilds the title rows and builds the tab host, with everything matched by
 * position. A row's view id is its index, so a click selects the tab at that index, highlights the
 * row and scrolls it to the middle. Child tabs read currentTab and categoryMap from this fragment
 * to find their own category.
 */
package com.brivetec.yyfenqi.activity.category;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.search.SearchFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.CategoryBean;
import com.brivetec.yyfenqi.bean.CategoryOneLeveBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.HomeCategoryService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分类---
 *
 */
@LayoutId(R.layout.activity_category)
public class CategoryFragment extends BaseFragment {

    /**
     * Scrolled by scrollToTab so the picked first-level row is centred; its height is cached in
     * scrollViewHeight.
     */
    @BindView(R.id.classification_scrollview)
    private ScrollView scrollView; //选中item距scrollview,上下各1/2屏幕高度

    /**
     * Receives one inflated row per first-level title; it is emptied before the rows are rebuilt
     * so rows are not doubled.
     */
    @BindView(R.id.first_classification)
    private LinearLayout firstClassificationLayout; //第一级分类title动态添加布局,

    @BindView(R.id.edittext_lin)
    private LinearLayout editTextLayout;

    /**
     * The FragmentTabHost is created in code and added here once the first-level data arrives.
     */
    @BindView(R.id.tabhost_tab)
    private LinearLayout tabHostLayout; //tabhost添加布局

    /**
     * Both lists receive the same row views in the same order, so index i in either is the row for
     * tabTitles[i]; this one drives highlighting.
     */
    private ArrayList<View> firstLevelViews = new ArrayList<View>(); //第一级分类视图数据

    /**
     * Read by scrollToTab for each row's top and height.
     */
    private ArrayList<View> firstLevelViewList = new ArrayList<View>(); //第一级分类视图记录数据
    private FragmentTabHost tabHost;
    /**
     * One fragment class per tab, matched by index with tabTitles; initTabClasses only appends, so
     * the list must be cleared before it is rebuilt.
     */
    private ArrayList<Class> tabClasses = new ArrayList<Class>(); //tab页

    /**
     * First-level titles in server order; each title is also the tab tag and the key into
     * categoryMap.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();  //Tab页标题

    private LayoutInflater inflater;
    /**
     * Index of the row last clicked; a click on the same index skips the re-highlight and the
     * scroll.
     */
    private int selectedIndex = 0;
    /**
     * Zero means not measured yet; the getters measure lazily and keep the first non-zero value.
     */
    private int scrollViewHeight = 0;
    private int halfScrollViewHeight = 0;
    /**
     * Maps title to category data and is read by each SedCategoryFragment; a repeated title
     * overwrites the earlier entry, and the map is never cleared, so entries from an earlier
     * response stay.
     */
    public LinkedHashMap<String, CategoryBean> categoryMap = new LinkedHashMap<String, CategoryBean>();
    /**
     * Tag (title) of the shown tab, updated by the tab change listener; a child tab reads it while
     * building its view to pick its entry in categoryMap.
     */
    public String currentTab;

    /**
     * 点击事件中写索引值时，仅有选中索引改变的情况下才去更新
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (tabHost != null) {
                // v.getId() is the row index set in addFirstLevelTabs, so it indexes tabTitles
                // directly; the tab is switched even when the index is unchanged.
                tabHost.setCurrentTabByTag(tabTitles.get(v.getId()));

                if (selectedIndex != v.getId()) {
                    highlightTab(v.getId());
                    scrollToTab(v.getId());
                }

                selectedIndex = v.getId();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("分类");

        initViews();
        loadCategories();
    }

    /**
     * Loads the categories.
     * 加载分类
     */
    private void loadCategories() {

        /*
         * 加载第二/三级分类相关
         */
        initTabClasses();
        addFirstLevelTabs();
        requestCategories();
    }

    /**
     * Requests the categories.
     * 请求分类
     */
    private void requestCategories() {
        // Only a non-null response with a non-empty list rebuilds the screen; on error nothing
        // changes and onError returns false.
        HomeCategoryService.loadCategoryOne(this, new DataCallback<CategoryOneLeveBean>() {
            @Override
            public void onSuccess(CategoryOneLeveBean response) {
                if (response != null && response.getList().size() > 0) {
                    populateCategories(response.getList());
                }
            }

            @Override
            public boolean onError(ApiException exception) {
                return false;
            }
        });
    }

    /**
     * Populate categories.
     * 填充分类
     *
     * @param categories the categories
     */
    private void populateCategories(List<CategoryOneLeveBean.CategoryBean> categories) {

        // Must be set before createTabIndicatorView runs in the loop below.
        inflater = LayoutInflater.from(getActivity());

        tabTitles.clear();
        for (int i = 0; i < categories.size(); i++) {
            CategoryBean categoryBean = new CategoryBean();
            categoryBean.setId(categories.get(i).getId());
            categoryBean.setBanner(categories.get(i).getBanner());
            categoryBean.setJumpUrl(categories.get(i).getJumpUri());
            categoryBean.setJumpType(categories.get(i).getJumpType());
            // Stores the 1-based position as text, e.g. the third category gets "3";
            // SedCategoryFragment uses it when logging a banner click.
            categoryBean.setI((i + 1) + "");
            tabTitles.add(categories.get(i).getTitle());
            categoryMap.put(categories.get(i).getTitle(), categoryBean);


        }


        // Rows are dropped and rebuilt from the new titles, and tabClasses is cleared before
        // initTabClasses appends, so every list stays aligned with tabTitles.
        firstLevelViews.clear();
        firstLevelViewList.clear();
        firstClassificationLayout.removeAllViews();
        addFirstLevelTabs();
        tabClasses.clear();
        initTabClasses();
        // Tab content goes into classification_content through the child fragment manager, so each
        // tab's SedCategoryFragment has this fragment as its parent.
        tabHost = new FragmentTabHost(getActivity());
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.classification_content);
        int size = tabTitles.size();
        for (int i = 0; i < size; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles.get(i)).setIndicator(createTabIndicatorView(i));
            tabHost.addTab(tabSpec, tabClasses.get(i), null);
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE);
        }
        // tabTitles is non-empty here because requestCategories calls this method only for a
        // non-empty list; currentTab is set by hand because the listener below is attached
        // afterwards.
        tabHost.setCurrentTabByTag(tabTitles.get(0));
        currentTab = tabTitles.get(0);
        tabHostLayout.addView(tabHost);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override

            public void onTabChanged(String tabId) {
                currentTab = tabId;
            }
        });
    }

    /**
     * 添加一级分类
     */
    private void addFirstLevelTabs() {
        // On the first call from loadCategories tabTitles is still empty, so rows appear only when
        // populateCategories calls this again.
        int size = tabTitles.size();
        for (int i = 0; i < size; i++) {
            View tabItem = View.inflate(getActivity(), R.layout.new_item_tabhost_content, null);
            // The row's id is its index, which tabClickListener uses to find both the tab and the
            // row.
            tabItem.setId(i);
            tabItem.setOnClickListener(tabClickListener); //将点击事件绑定在tab项容器上
            TextView v = (TextView) tabItem.findViewById(R.id.first_classification_content);
            v.setText(tabTitles.get(i));
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            firstClassificationLayout.addView(tabItem);
            firstLevelViews.add(tabItem); //用于标记选中背景;
            firstLevelViewList.add(tabItem); //用于计算其到scrollview顶部的距离,计算选中item距scrollview顶部距离的临时记录变量
        }

        if (tabTitles.size() > 0) {
            // The first row starts highlighted to match the first tab shown; this also logs an
            // action.
            highlightTab(0);
        }
    }

    private View createTabIndicatorView(int position) {
        View view = inflater.inflate(R.layout.item_tabhost_content, null);
        TextView text = (TextView) view.findViewById(R.id.tabhost_content_tv);
        text.setText(tabTitles.get(position));
        return view;
    }

    /**
     * 一级分类选中背景;
     * firstLevelViews 第一级分类数据
     */
    private void highlightTab(int index) {
        // Every other row is reset to the grey background, dark text, an indicator coloured like
        // the grey background and normal weight; then the chosen row gets white, the accent colour
        // and bold text. index must be within firstLevelViews.
        for (int i = 0; i < firstLevelViews.size(); i++) {
            if (i != index) {

                firstLevelViews.get(i).setBackgroundResource(R.color.gray_f8f8f8);
                ((TextView) firstLevelViews.get(i).findViewById(R.id.first_classification_content))
                        .setTextColor(0xff323232);
                firstLevelViews.get(i).findViewById(R.id.indicator_icon).setBackgroundColor(0xfff8f8f8);
                ((TextView) firstLevelViews.get(i).findViewById(R.id.first_classification_content))
                        .getPaint().setFakeBoldText(false);
            }
        }

        firstLevelViews.get(index).setBackgroundResource(R.color.white);
        ((TextView) firstLevelViews.get(index).findViewById(R.id.first_classification_content))
                .setTextColor(0xfffe626d);
        firstLevelViews.get(index).findViewById(R.id.indicator_icon).setBackgroundColor(0xfffe626d);
        ((TextView) firstLevelViews.get(index).findViewById(R.id.first_classification_content))
                .getPaint().setFakeBoldText(true);

        /* <Report> */

        ActionLogger.logAction(this, "cotegory", (index + 1) + "", "Categoryone" + index
                + 1);

        /* </Report> */
    }

    /**
     * 选中item移动到中间位置
     * firstLevelViewList 第一级分类视图变量
     */
    private void scrollToTab(int index) {
        // Puts the row's centre at the scroll view's centre: y = top − half scroll height + half
        // row height. Example: top 300, scroll height 600 and row height 100 give 300 − 300 + 50 =
        // 50, so the visible range 50–650 is centred on 350, the row's middle.
        int toTop = firstLevelViewList.get(index).getTop() - getHalfScrollViewHeight();
        int y = toTop + getViewHeight(firstLevelViewList.get(index)) / 2;
        scrollView.smoothScrollTo(0, y);
    }

    private int getHalfScrollViewHeight() {
        // If the scroll view is not laid out yet its height is 0, so the value is measured again
        // on the next call.
        if (0 == halfScrollViewHeight) {
            halfScrollViewHeight = getScrollViewHeight() / 2;
        }
        return halfScrollViewHeight;
    }

    private int getViewHeight(View v) {
        return v.getBottom() - v.getTop();
    }

    private void initTabClasses() {
        int size = tabTitles.size();
        for (int i = 0; i < size; i++) {

            // Every tab uses the same class; each instance finds its category by reading
            // currentTab from this fragment.
            tabClasses.add(SedCategoryFragment.class);
        }


    }

    private int getScrollViewHeight() {
        if (0 == scrollViewHeight) {
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return scrollViewHeight;
    }

    /**
     * Finishes the hosting activity from the title bar's left button.
     */
    @ClickEvent(R.id.activity_title_left_tv)
    public void close(View v) {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After resume, the next click is compared against the tab currently shown.
        selectedIndex = tabHost != null ? tabHost.getCurrentTab() : 0;
    }

    /**
     * Tapping the search box opens SearchFragment.
     */
    @ClickEvent(R.id.edittext_lin)
    private void edittext_lin(View view) {
        startPage(SearchFragment.class);
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "CategoryFragment";
    }

}
