package com.brivetec.yyfenqi.activity.home2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.jsbridge.CRequest;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.ListUtils;
import com.renbera.util.PrefsHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.HomeHtml5Fragment;
import com.brivetec.yyfenqi.activity.advertisement.AdvertisementDialog;
import com.brivetec.yyfenqi.activity.category.CategoryFragment;
import com.brivetec.yyfenqi.activity.decoration.GridDividerItemDecoration;
import com.brivetec.yyfenqi.activity.message.MyMessageFragment;
import com.brivetec.yyfenqi.activity.search.SearchFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.RefreshableFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.OpenScreenBean;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean;
import com.brivetec.yyfenqi.bean.advertisement.ShowObjBean;
import com.brivetec.yyfenqi.bean.home.HomeTabListBeanV2;
import com.brivetec.yyfenqi.bean.home.TabsBean;
import com.brivetec.yyfenqi.bean.meaasge.MessageStatusUpDataEvent;
import com.brivetec.yyfenqi.bean.push.PushMessage;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.AdvertisementLoader;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.HomeCategoryService;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.SplashService;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.OpenScreenImageCacher;
import com.brivetec.yyfenqi.util.PageRouter;
import com.brivetec.yyfenqi.util.PushMessageHandler;
import com.brivetec.yyfenqi.util.UnreadMessageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页（原生）
 */
@LayoutId(value = R.layout.fragment_main_home)
public class HomeFragment extends RefreshableFragment {
    @BindView(value = R.id.find_title)
    private View findTitleLayout;
    @BindView(value = R.id.rl_tab)
    private View tabLayoutContainer;
    @BindView(value = R.id.iv_expand)
    private ImageView expandIcon;
    @BindView(value = R.id.top_tab)
    private TabLayout topTabLayout;
    @BindView(value = R.id.vp_content)
    private ViewPager viewPager;
    @BindView(value = R.id.search_text)
    private TextView searchText;
    @BindView(value = R.id.commdity_num)
    private TextView commodityNumText;
    @BindView(value = R.id.redpoint)
    private TextView redPointText;
    @BindView(value = R.id.float_ad)
    private SimpleDraweeView floatAdView;

    private PopupWindow popupWindow;

    private HomeTabPagerAdapter pagerAdapter;
    private List<TabsBean> tabGroup;
    private int currentTabIndex;
    private boolean tabDataLoaded;
    private String pendingSearchKey;
    private AdvertismentBean advertisement;
    private String[] tabNames = new String[0];
    private List<Fragment> fragments = new ArrayList<>();
    private int advDay;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays hidden until renderTabs gets more than one tab.
        tabLayoutContainer.setVisibility(View.GONE);
        try {
            // This is the day of month on which the popup ads last showed. If the read throws it
            // stays 0, which never equals a real day (1 to 31), so the next load with ads shows
            // them.
            advDay = PrefsHelper.getInt(getActivity(), "ADV", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadHomeTabs();
        scheduleOpenScreen();
        topTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Open-screen data is fetched 2000 ms after creation, through a handler on the calling
     * thread's looper.
     */
    private void scheduleOpenScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOpenScreen();
            }
        }, 2000);
    }

    /**
     * On failure, the cached tab list is rendered at most once per fragment instance, guarded by
     * tabDataLoaded. If rendering the cache throws, the home data cache is cleared with
     * saveHomeData(null).
     */
    private void loadHomeTabs() {

        HomeCategoryService.loadHomeTab(this, 1, 0, new DataCallback<HomeTabListBeanV2>() {
            @Override
            public void onSuccess(HomeTabListBeanV2 data) {
                renderTabs(data);
            }

            @Override
            public boolean onError(ApiException e) {
                if (!tabDataLoaded) {
                    tabDataLoaded = true;
                    HomeTabListBeanV2 homeTabV2 = CacheStore.getHomeTabV2();
                    if (homeTabV2 != null) {
                        try {
                            renderTabs(homeTabV2);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            CacheStore.saveHomeData(null);
                        }
                    }
                }
                // Appending "" turns a null message into the text "null" instead of passing null.
                showToast(e.getErrorMessage() + "");
                return true;
            }

        });
    }

    /**
     * Null data does nothing. A null or empty tab group leaves the pager untouched but still
     * applies the search hint. One loop fills tabGroup, tabNames, fragments and the tab strip, so
     * index i means the same tab in all four. Each HomeTabFragment gets the whole data plus its
     * own index.
     */
    private void renderTabs(HomeTabListBeanV2 data) {
        if (data != null) {
            tabGroup = data.getTabGroup();

            if (!ListUtils.isEmpty(tabGroup)) {

                if (tabGroup.size() > 1) {
                    tabLayoutContainer.setVisibility(View.VISIBLE);

                }
                fragments.clear();
                tabNames = new String[tabGroup.size()];

                for (int i = 0; i < tabGroup.size(); i++) {
                    String tabName = tabGroup.get(i).getTabName();
                    tabNames[i] = tabName;
                    topTabLayout.addTab(topTabLayout.newTab().setText(tabName));
                    HomeTabFragment tabFragment = HomeTabFragment.newInstance(data, i);
                    fragments.add(tabFragment);

                }

                // A new adapter is built on every render, using the activity's fragment manager.
                pagerAdapter = new HomeTabPagerAdapter(getActivity().getSupportFragmentManager());

                pagerAdapter.setTitles(tabNames);
                pagerAdapter.setFragments(fragments);
                viewPager.setAdapter(pagerAdapter);

                // Must follow setAdapter. setupWithViewPager rebuilds the tabs from the adapter's
                // page titles, so the strip ends with one tab per fragment, labelled from
                // tabNames.
                topTabLayout.setupWithViewPager(viewPager);


                //设置tab大于4个右边出现的文字等显示
                if (tabGroup.size() < 5) {
                    // With 4 tabs the icon is hidden; with 5 or more it shows.
                    expandIcon.setVisibility(View.GONE);
                } else {
                    expandIcon.setVisibility(View.VISIBLE);
                }
                // Scrollable regardless of the tab count.
                topTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            String searchKey = data.getSearchKey();
            // A null or empty key keeps the current search hint.
            if (!TextUtils.isEmpty(searchKey)) {
                searchText.setText(searchKey);
            }
        }
    }


    @ClickEvent(value = R.id.tsearch)
    public void search(View view) {
        AnalyticsHelper.onEvent(getActivity(), "sousuo");
        startPage(SearchFragment.class);
    }

    @ClickEvent(value = R.id.message_center)
    public void message_center(View view) {
        if (UserApiTasks.isLoggedIn()) {
            startPage(MyMessageFragment.class);
        } else {
            UserApiTasks.openLoginPage(this, ActionConstants.CODE_END);
        }
    }

    /**
     * Delivered on the main thread, so the badge views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageStatus(MessageStatusUpDataEvent messageStatusUpDataEvent) {
        Logger.log(messageStatusUpDataEvent.getKuFuCount() + "客服消息数量home", new Object[0]);
        UnreadMessageManager.bindBadges(commodityNumText, redPointText, messageStatusUpDataEvent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh flag is keyed by HomeHtml5Fragment's class and defaults to false.
        if (RefreshFlagStore.loadRefreshFlag(HomeHtml5Fragment.class, false)) {
            loadHomeTabs();
        }
        // Ads are requested again on every resume.
        loadAdvertisement();//加载 广告

    }

    /**
     * When showTab is 0, this sets the floating image, the once-a-day popup ads and the isShowMap
     * popup. Any other showTab opens the raise-amount dialog, and only when showObj.showTimes is
     * 0. The latest non-null result is kept in advertisement for float_ad clicks.
     */
    private void loadAdvertisement() {
        AdvertisementLoader.loadAdvertisement(this, new AbstractDataCallback<AdvertismentBean>() {
            @Override
            public void onSuccess(AdvertismentBean data) {
                if (data != null) {
                    advertisement = data;
                    int showTab = data.getShowTab();
                    ShowObjBean showObj = data.getShowObj();
                    if (showTab == 0) {//tab页广告
                        AdvertismentBean.CampaignBean campaign = data.getCampaign();
                        String img = campaign != null ? campaign.getImg() : null;
                        if (!TextUtils.isEmpty(img)) {//广告图已返回，显示浮动广告
                            floatAdView.setVisibility(View.VISIBLE);
                            FrescoUtil.setImageUri(floatAdView, img);
                        } else {
                            floatAdView.setVisibility(View.GONE);
                        }

                        //显示弹窗广告
                        Calendar instance = Calendar.getInstance();
                        // An exception here is printed, and the isShowMap step below still runs.
                        try {
                            // Only the day of month is compared. If the ads last showed on the
                            // 5th, any later 5th counts as already shown. The day is saved only
                            // after a non-empty list was shown, so an empty list leaves a later
                            // load free to show ads that day.
                            int day = instance.get(Calendar.DAY_OF_MONTH);
                            if (advDay != day) {
                                List<AdvertismentBean.AdsBean> ads = data.getAds();
                                if (!ListUtils.isEmpty(ads)) {
                                    AdvertisementDialog.showAdvertisement(getActivity(), ads);
                                    advDay = day;
                                    PrefsHelper.commitInt(getActivity(), "ADV", advDay);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdvertismentBean.AdsBean isShowMap = data.getIsShowMap();
                        if (isShowMap != null) {
                            int isShow = isShowMap.getIsShow();
                            // picShownType is set to 1 before the isShow check, whether or not the
                            // popup shows.
                            isShowMap.setPicShownType(1);
                            // Shown on every load where isShow is 1, independent of advDay.
                            if (isShow == 1) {
                                List<AdvertismentBean.AdsBean> list = new ArrayList<>();
                                list.add(isShowMap);
                                AdvertisementDialog.showAdvertisement(getActivity(), list);
                            }
                        }
                    } else {
                        if (showObj != null) {
                            int showTimes = showObj.getShowTimes();
                            if (showTimes == 0) {
                                // Appending "" turns the numbers into text for the dialog.
                                final String adjustAmount = showObj.getAdjustAmount() + "";
                                final String gotoUrl = showObj.getGotoUrl();
                                String showMsg = showObj.getShowMsg();
                                showObj.getShowType();
                                showObj.getUserId();
                                String vcardLimit = showObj.getVcardLimit() + "";

                                CustomDialog.Builder builder = new CustomDialog.Builder(
                                        getActivity());
                                builder.setPositiveButton("Sure",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Map<String, String> stringStringMap = CRequest.URLRequest("yyfq://login?" + gotoUrl);
                                                String actType = stringStringMap.get("actType");
                                                String url = stringStringMap.get("url");
                                                try {
                                                    // A missing, empty or "0" actType means no
                                                    // navigation. A non-numeric actType throws in
                                                    // Integer.valueOf and is ignored.
                                                    if (!TextUtils.isEmpty(actType) && !actType.equals("0")) {

                                                        PageRouter.navigateWithParams(HomeFragment.this, Integer.valueOf(actType), url, null);
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }

                                        });

                                builder.buildRaiseAmountDialog(HomeFragment.this, vcardLimit, adjustAmount, showMsg).show();
                            }
                        }
                    }

                }


            }


        });
    }

    @ClickEvent(value = R.id.scan)
    public void scan(View view) {
        startPage(CategoryFragment.class);
        ActionLogger.logPage(this, "home", "Category");
    }


    @ClickEvent(value = R.id.float_ad)
    public void showAdv(View view) {
        // Relies on a result already stored by loadAdvertisement. The campaign's url and action
        // type are routed as a push message without a popup.
        AdvertismentBean.CampaignBean campaign = advertisement.getCampaign();
        if (campaign != null) {
            PushMessage pushMessage = new PushMessage();
            pushMessage.setUrl(campaign.getUrl());
            pushMessage.setActType(campaign.getActionType());
            PushMessageHandler.handlePushMessageNoPopup((Navigator) getActivity(), pushMessage, 1);
        }
    }

    @ClickEvent(value = R.id.iv_expand)
    public void iv_expand(View view) {

        // A new popup is built only when none is showing, so repeated taps don't stack popups.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // Only the current tab is marked checked, so the grid draws it in red and the rest in
            // gray.
            for (int i = 0; i < tabGroup.size(); i++) {
                if (i == currentTabIndex) {
                    tabGroup.get(i).setChecked(true);
                } else {
                    tabGroup.get(i).setChecked(false);
                }
            }
            LayoutInflater inflater = (LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View popupView = inflater.inflate(R.layout.newhomev2_index_pop, null);

            popupWindow = new PopupWindow(popupView,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            // The popup fills the screen and is anchored below the title bar.
            popupWindow.showAsDropDown(findTitleLayout);


            // The popup's own expand icon and its shadow both close it.
            View iv = popupView.findViewById(R.id.iv_expand);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });
            View shadow = popupView.findViewById(R.id.shadow);
            shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });

            RecyclerView tabGrid = (RecyclerView) popupView.findViewById(R.id.choose_recycler);
            // Four tab names per row.
            tabGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
            tabGrid.addItemDecoration(new GridDividerItemDecoration(getContext()));
            tabGrid.setAdapter(new PopupTabAdapter());

        }
    }

    /**
     * The open-screen image is cached again only when the new sign differs from the cached one or
     * nothing is cached. An empty sign, a missing advert or null data clears the cache, and the
     * last two only when something is cached.
     */
    private void loadOpenScreen() {
        SplashService.loadOpenScreen((Navigator) getActivity(),
                new DataCallback<OpenScreenBean>() {
                    @Override
                    public void onSuccess(OpenScreenBean data) {//缓存开屏广告
                        if (data != null) {
                            OpenScreenBean.OpenScreenAdvertBean openScreenAdvert = data.getOpenScreenAdvert();
                            if (openScreenAdvert != null) {
                                String sign = openScreenAdvert.getSign();
                                if (!TextUtils.isEmpty(sign)) {
                                    OpenScreenBean openScreen = CacheStore.getOpenScreen();
                                    if (openScreen != null) {
                                        if (!sign.equals(openScreen.getOpenScreenAdvert().getSign())) {
                                            OpenScreenImageCacher.cacheOpenScreenImage(getApplicationContext(), data);
                                        }
                                    } else {
                                        OpenScreenImageCacher.cacheOpenScreenImage(getApplicationContext(), data);
                                    }

                                } else {
                                    CacheStore.saveOpenScreen(null);
                                }
                            }else {
                                if (CacheStore.getOpenScreen()!=null){
                                    CacheStore.saveOpenScreen(null);
                                }
                            }
                        }else {
                            if (CacheStore.getOpenScreen()!=null){
                                CacheStore.saveOpenScreen(null);
                            }
                        }
                    }

                    @Override
                    public boolean onError(ApiException e) {

                        return false;
                    }
                });
    }

    private void dismissPopup() {
        if (popupWindow == null && popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
    }


    /**
     * Grid of every tab for the popup. Position indexes tabGroup, which matches the strip order
     * built in renderTabs.
     */
    class PopupTabAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTab((TabViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return createTabHolder(parent, position);
        }

        public TabViewHolder createTabHolder(ViewGroup parent, int position) {
            return new TabViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.newhomev2_index_pop_item, parent, false));
        }

        public void bindTab(TabViewHolder holder, final int position) {
            TabsBean tab = tabGroup.get(position);

            // The checked flags are reset in iv_expand each time the popup opens.
            if (tab.isChecked()) {
                holder.textView.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.textView.setTextColor(getResources().getColor(R.color.gray_7979_point));
            }
            holder.textView.setText(tab.getTabName());
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes first, then the tab strip is addressed by the same position
                    // as tabGroup.
                    dismissPopup();
                    topTabLayout.getTabAt(position).select();
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabGroup.size();
        }


        class TabViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public TabViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.king_text);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "HomeFragment";
    }


}
