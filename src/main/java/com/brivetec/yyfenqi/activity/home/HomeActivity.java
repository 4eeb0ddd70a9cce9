/*
 * Fragment showing a pull-to-refresh, load-more list whose header holds a rotating banner pager
 * with page dots, an icon grid, a news marquee and several image tiles above paged product rows.
 * onActivityCreated binds any cached response first, then HomeCategoryService results flow through
 * bindData; on page 1 it rebuilds the header via bindSections and restarts a background countdown
 * thread, and on later pages it appends rows. The countdown thread rewrites each entity's
 * countdown strings every second and posts to timeHandler, so the adapter redraws on the handler's
 * thread, while the timer handler advances the banner every 3 seconds. The page field is shared by
 * refresh, load-more and the error path. onResume reloads the cart badge and the advertisement
 * dialogs.
 */
package com.brivetec.yyfenqi.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.DirectionMarquee;
import com.renbera.ui.jsbridge.CRequest;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.list.refreshlayout.WrapRecyclerView;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.ListUtils;
import com.renbera.util.PrefsHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.HomeHtml5Fragment;
import com.brivetec.yyfenqi.activity.advertisement.AdvertisementDialog;
import com.brivetec.yyfenqi.activity.cart.CartStorage;
import com.brivetec.yyfenqi.activity.cart.ShoppingCartFragment;
import com.brivetec.yyfenqi.activity.home.adapter.BannerPagerAdapter;
import com.brivetec.yyfenqi.activity.home.adapter.HomeListAdapter;
import com.brivetec.yyfenqi.activity.home.adapter.KingGridAdapter;
import com.brivetec.yyfenqi.activity.search.SearchFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean;
import com.brivetec.yyfenqi.bean.advertisement.ShowObjBean;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.bean.home.HomeListBean.BannerEntity;
import com.brivetec.yyfenqi.bean.home.HomeListBean.CommonsEntity;
import com.brivetec.yyfenqi.bean.home.HomeListBean.KingEntity;
import com.brivetec.yyfenqi.bean.home.HomeListBean.PaperEntity;
import com.brivetec.yyfenqi.bean.push.PushMessage;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AdvertisementLoader;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.HomeCategoryService;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.ShoppingCartService;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;
import com.brivetec.yyfenqi.util.PushMessageHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Implements BGARefreshLayout.Delegate, so a pull-down calls onRefresh and a pull-up calls
 * onLoadMore.
 */
@LayoutId(R.layout.homeavtivity_list)
public class HomeActivity extends BaseFragment implements BGARefreshLayout.Delegate {

    private final String PAGE_NAME = "HomeActivity";
    public static String pageKey = "X_PAGE_KEY";
    @BindView(id = R.id.go_top)
    private ImageView goTop;
    @BindView(id = R.id.float_ad)
    private SimpleDraweeView floatAd;
    @BindView(id = R.id.list_layout)
    private BGARefreshLayout mRefreshLayout;
    @BindView(id = R.id.home_list)
    private WrapRecyclerView listView;
    @BindView(id = R.id.title_bg_view)
    private View location;
    @BindView(id = R.id.gap_line_bottom)
    private View gap_line_bottom;
    @BindView(id = R.id.search_text)
    private TextView searchText;
    @BindView(id = R.id.home_search_img)
    private ImageView homeSearchImg;
    @BindView(id = R.id.home_shopping_cart_img)
    private ImageView cartImg;
    @BindView(id = R.id.find_title)
    private LinearLayout findTitle;
    @BindView(id = R.id.edittext_lin)
    private LinearLayout seachEdit;

    /**
     * Lives in the inflated header view, not in the fragment layout, so it is looked up by hand in
     * initViews.
     */
    private ViewPager bannerPager;
    private KingGridAdapter kingGridAdapter;
    private HomeListAdapter adapter;
    private View view;
    private SimpleDraweeView newUserImg;
    private SimpleDraweeView bannerImg;
    private SimpleDraweeView cashImg;
    private RecyclerView kingGridView;
    private RelativeLayout banner;
    private DirectionMarquee mDirectionMarquee;
    private LinearLayout maquee;
    private LinearLayout dotGroup;
    // 展示商品
    private List<CommonsEntity> commons = new ArrayList<CommonsEntity>();
    /**
     * The same list instance is handed to BannerPagerAdapter; showBanners replaces its contents in
     * place so the adapter sees the new banners.
     */
    private List<BannerEntity> banners = new ArrayList<HomeListBean.BannerEntity>();
    /**
     * Page of the last request: 1 replaces the list and header, higher values append rows;
     * onLoadMore raises it and the error path lowers it again.
     */
    private int page = 1;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the fragment; CountDownTask posts what = 1 here so the adapter is only touched
     * from that thread.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Redraws the countdown text from the strings CountDownTask has just written
                    // into the entities.
                    adapter.updateCountdowns();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Scroll distance in pixels over which the title bar fades in: at scrolledY = 250 its alpha is
     * 250 / 500 = 0.5.
     */
    private static final int ScrollSlidingUpMax = 500;
    /**
     * Last advertisement response; showAdv reads its campaign, so it stays null until the first
     * load succeeds.
     */
    private AdvertismentBean advertisement;
    private BannerPagerAdapter bannerAdater;
    /**
     * Day of month on which the ads dialog last ran, persisted under the "ADV" preference key so
     * the dialog shows at most once per such day.
     */
    private int advDay;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Binds the cached response first, then always fetches fresh data; if binding the cache
        // throws (for example on an unparsable background colour), the cache is overwritten with
        // null.
        HomeListBean cache = CacheStore.getHomeData();
        if (cache != null) {
            try {
                bindData(cache);
            } catch (Exception e) {
                CacheStore.saveHomeData(null);
            }
        }
        loadHomeData();
    }

    @Override
    public void initViews() {
        try {
            // Any failure reading the preference leaves advDay at 0.
            advDay = PrefsHelper.getInt(getActivity(), "ADV", 0);
        } catch (Exception e) {

        }
        listView.setItemViewCacheSize(5);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.homeactivity_haderview, null);
        // 轮播广告栏
        dotGroup = (LinearLayout) view.findViewById(R.id.dot_layout);
        // 菜单
        kingGridView = (RecyclerView) view.findViewById(R.id.home_8_item_gridview);
        // 新人有惊喜
        newUserImg = (SimpleDraweeView) view.findViewById(R.id.home_hader_newuser);
        // 顶部banner
        banner = (RelativeLayout) view.findViewById(R.id.home_hader_banner);
        // 顶部下面的图片
        bannerImg = (SimpleDraweeView) view.findViewById(R.id.home_hader_gifview);
        cashImg = (SimpleDraweeView) view.findViewById(R.id.home_hader_cash);
        // 快报
        mDirectionMarquee = (DirectionMarquee) view.findViewById(R.id.news_marquee);
        maquee = (LinearLayout) view.findViewById(R.id.news_group);

        // Until the delegate is set, the layout has no target for its refresh and load-more
        // callbacks.
        mRefreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Shows the refresh indicator from the start; bindData or the error callback ends it.
        mRefreshLayout.beginRefreshing();
        // add head view
        listView.addHeaderView(view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // The adapter shares the commons list, so bindData mutates it and only needs
        // notifyDataSetChanged.
        adapter = new HomeListAdapter(getActivity(), commons);
        listView.setAdapter(adapter);

        bannerPager = (ViewPager) view.findViewById(R.id.item_viewpager);
        // Starts the self-rescheduling banner loop: the first message is handled at once, then
        // each one queues the next 3 seconds later.
        timer.sendEmptyMessage(0);
        bannerAdater = new BannerPagerAdapter(getActivity(), banners);
        bannerPager.setAdapter(bannerAdater);

        goTop.setVisibility(View.GONE);
        // 隐藏标题栏和底线
        location.setAlpha(0);
        // Title bar and bottom line start fully transparent and fade in as the list scrolls.
        gap_line_bottom.setAlpha(0);
        // listview的滚动监听事件
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Offset is summed from the dy deltas rather than read from the list, so it lives as
            // long as this listener.
            int scrolledY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledY += dy;
                float ratio = (float) scrolledY / ScrollSlidingUpMax;
                // Alpha is only written while the ratio is below 0.97 (scrolledY < 485); past that
                // the last written value stays.
                if (ratio < 0.97) {
                    location.setAlpha((float) scrolledY / ScrollSlidingUpMax);
                    gap_line_bottom.setAlpha((float) scrolledY / ScrollSlidingUpMax);
                }
                // Past 300 px the icons and search hint switch to the darker variants.
                if (scrolledY > 300) {
                    searchText.setTextColor(Color.parseColor("#323232"));
                    homeSearchImg.setImageResource(R.drawable.home_search_a);
                    cartImg.setImageResource(R.drawable.shopping_cart_img_a);
                } else {
                    searchText.setTextColor(Color.parseColor("#797979"));
                    homeSearchImg.setImageResource(R.drawable.home_search);
                    cartImg.setImageResource(R.drawable.shopping_cart_img);
                }

                // The back-to-top button appears only after 1000 px of scroll.
                if (scrolledY > 1000) {
                    goTop.setVisibility(View.VISIBLE);
                } else {
                    goTop.setVisibility(View.GONE);
                }
            }
        });

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Guards the modulo below against division by zero before any banners arrive.
                if (ListUtils.isEmpty(banners)) {
                    return;
                }
                // Maps the growing pager index back onto a dot: with 3 banners and current item
                // 10, dot 10 % 3 = 1 is enabled and the rest disabled, which the dot selector
                // drawable shows.
                int currentPage = bannerPager.getCurrentItem() % banners.size();
                for (int i = 0; i < dotGroup.getChildCount(); i++) {
                    dotGroup.getChildAt(i).setEnabled(i == currentPage);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Stops the previous worker before starting a new one, so only one thread decrements the rush
     * end times at a time.
     */
    private void startCountDown(List<CommonsEntity> commons) {
        stopCountDown();
        CountDownTask task = new CountDownTask(commons);
        countDownTask = task;
        new Thread(task).start();
    }

    /**
     * The running task, or null when none; written only by startCountDown and stopCountDown.
     */
    private CountDownTask countDownTask;

    private void stopCountDown() {
        if (countDownTask != null) {
            // The worker sees this flag at the top of its loop, so it may finish the current tick,
            // including one more message, before it exits.
            countDownTask.stopped = true;
            countDownTask = null;
        }
    }

    /**
     * Worker that once a second turns each entity's remaining rush time into hour, minute and
     * second strings and lowers it by one second. It holds the page-1 list it was given, so rows
     * appended by later pages are not counted down by it.
     */
    class CountDownTask implements Runnable {
        List<CommonsEntity> commons;

        public CountDownTask(List<CommonsEntity> commons) {
            this.commons = commons;
        }

        /**
         * Volatile so the write made by stopCountDown on the main thread is seen by the worker
         * thread.
         */
        volatile boolean stopped;

        @Override
        public void run() {

            // Any exception in an iteration, including an interrupted sleep, is swallowed and the
            // loop goes on until stopped.
            while (!stopped)
                try {
                    Thread.sleep(1000);
                    for (int i = 0; i < commons.size(); i++) {
                        // rushEnd is a remaining time in milliseconds; it is not compared with the
                        // clock.
                        long remaining = commons.get(i).getRushEnd();
                        // Split into days, hoursOfDay, minutes and seconds. Example: remaining =
                        // 90,061,000 gives days = 1, hoursOfDay = 1, minutes = 1, seconds = 1.
                        long days = remaining / (1000 * 60 * 60 * 24);
                        long hoursOfDay = (remaining - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
                        long minutes = (remaining - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hoursOfDay)) / (1000 * 60);
                        long seconds = (remaining - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hoursOfDay) - (1000 * 60 * minutes)) / (1000);
                        CommonsEntity commonsEntity = commons.get(i);
                        // Days fold into the hour field: with remaining = 90,061,000 this gives
                        // hours = 1 * 24 + 1 = 25, shown as "25", and minutes and seconds as "01".
                        long hours = days * 24 + hoursOfDay;
                        // Values below 10 are zero-padded to two digits, for example 3 becomes
                        // "03"; hours of 100 or more are printed in full.
                        if (hours < 10) {
                            commonsEntity.setCountDownTimeHours("0" + hours);
                        } else {
                            commonsEntity.setCountDownTimeHours(hours + "");
                        }
                        if (minutes < 10) {
                            commonsEntity.setCountDownTimeMinutes("0" + minutes);
                        } else {
                            commonsEntity.setCountDownTimeMinutes(minutes + "");
                        }
                        if (seconds < 10) {
                            commonsEntity.setCountDownTimeSecond("0" + seconds);
                        } else {
                            commonsEntity.setCountDownTimeSecond(seconds + "");
                        }
                        // rushEnd stops decreasing once it is below 1000, so this step never
                        // makes it negative.
                        if (remaining >= 1000) {
                            commons.get(i).setRushEnd(remaining - 1000);
                        }
                    }
                    // Posts one redraw per tick after all entities are updated, rather than one
                    // per entity.
                    Message msg = new Message();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);

                } catch (Exception e) {
                }
        }
    }

    @Override
    public void onRefresh(BGARefreshLayout refreshLayout) {
        // Stops the marquee so fillNewsMarquee can rebuild it.
        mDirectionMarquee.stop();
        // A pull-down always restarts from the first page, which makes bindData replace rather
        // than append.
        page = 1;
        loadHomeData();
    }

    public void loadHomeData() {
        // The title is hidden while a request is in flight and shown again on both success and
        // error.
        findTitle.setVisibility(View.GONE);
        HomeCategoryService.loadHomeList(HomeActivity.this, page, new DataCallback<HomeListBean>() {
            @Override
            public void onSuccess(HomeListBean bean) {
                findTitle.setVisibility(View.VISIBLE);
                if (bean != null) {
                    bindData(bean);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                mRefreshLayout.endRefreshing();
                findTitle.setVisibility(View.VISIBLE);
                mRefreshLayout.endLoadingMore();
                // Undoes the increment from onLoadMore, so the next pull-up asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                showToast(e.getErrorMessage());
                return true;
            }

        });
    }

    private void bindData(HomeListBean bean) {
        // Color.parseColor throws on a malformed colour; for the cached response that exception is
        // caught in onActivityCreated.
        if (!TextUtils.isEmpty(bean.getBgColor())) {
            listView.setBackgroundColor(Color.parseColor(bean.getBgColor()));
        }
        List<CommonsEntity> pageCommons = bean.getCommons();
        // Only the first page rebuilds the header and restarts the countdown; later pages just end
        // the load-more indicator.
        if (page == 1) {
            commons.clear();
            listView.setAdapter(adapter);
            bindSections(bean);
            // The countdown gets the new page's list, not commons, so it ticks the same entity
            // objects the adapter shows.
            startCountDown(pageCommons);
        } else {
            mRefreshLayout.endLoadingMore();
        }
        // A null or empty page appends nothing, and the check below then marks the list as having
        // no more data.
        if (!ListUtils.isEmpty(pageCommons)) {
            commons.addAll(pageCommons);
        }
        adapter.notifyDataSetChanged();

        // An empty page stops further load-more requests.
        if (pageCommons == null || pageCommons.size() == 0) {
            mRefreshLayout.setNoMoreData();
        }
        mRefreshLayout.endRefreshing();
    }
    /**
     * Rebuilds each header section from the response: a section is hidden when its data is null or
     * empty and shown otherwise, and each image tile routes its click through PageRouter with the
     * entity's jump type and URI.
     */
    private void bindSections(HomeListBean bean) {
        // banner
        final List<HomeListBean.BannerEntity> banner = bean.getBanner();
        if (ListUtils.isEmpty(banner)) {
            this.banner.setVisibility(View.GONE);
        } else {
            this.banner.setVisibility(View.VISIBLE);
            showBanners(banner);
        }
        // imageView
        final HomeListBean.ActivityBannerEntity bannerBean = bean.getActivityBanner();
        if (bannerBean == null) {
            this.bannerImg.setVisibility(View.GONE);
        } else {
            // With a non-null entity but an empty image URL the tile stays visible, with no image
            // or click handler set here.
            this.bannerImg.setVisibility(View.VISIBLE);

            String url = bannerBean.getImg();
            if (!TextUtils.isEmpty(url)) {
                this.bannerImg.setVisibility(View.VISIBLE);
                FrescoUtil.setAnimatedImage(bannerImg, url);
                this.bannerImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.onEvent(getActivity(), "huodong");
                        PageRouter.navigateByCode((Navigator) getActivity(), bannerBean.getJumpType(),
                                bannerBean.getJumpUri());
                    }
                });
            }
        }

        // 设置菜单
        showKingGrid(bean.getKing());

        // 设置快报
        List<PaperEntity> paper = bean.getPaper();
        // The news strip is hidden entirely when there are no items.
        if (!ListUtils.isEmpty(paper)) {
            fillNewsMarquee(paper);
            maquee.setVisibility(View.VISIBLE);
        } else {
            maquee.setVisibility(View.GONE);
        }


        // 新人
        final HomeListBean.NewUserEntity newuser = bean.getNewUser();
        // The new-user tile follows the same rule as the other image tiles.
        if (newuser == null) {
            this.newUserImg.setVisibility(View.GONE);
        } else {
            this.newUserImg.setVisibility(View.VISIBLE);
            String url = newuser.getImg();
            if (!TextUtils.isEmpty(url)) {
                FrescoUtil.setAnimatedImage(newUserImg, url);
                this.newUserImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.navigateByCode((Navigator) getActivity(), newuser.getJumpType(),
                                newuser.getJumpUri());
                    }
                });
            }
        }

        // cash
        final HomeListBean.CashEntity cash = bean.getCash();
        if (cash == null) {
            this.cashImg.setVisibility(View.GONE);
        } else {
            this.cashImg.setVisibility(View.VISIBLE);
            String url = cash.getImg();
            if (!TextUtils.isEmpty(url)) {
                this.cashImg.setVisibility(View.VISIBLE);
                FrescoUtil.setAnimatedImage(cashImg, url);
                this.cashImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.navigateByCode((Navigator) getActivity(), cash.getJumpType(),
                                cash.getJumpUri());
                    }
                });
            }
        }
        // Clears commons again before bindData appends the new page, so page 1 holds only the
        // fresh rows.
        commons.clear();
        mRefreshLayout.endRefreshing();
    }

    /**
     * Rebuilds the vertical news marquee: stops and empties it, adds one clickable row per item,
     * then restarts it.
     */
    private void fillNewsMarquee(final List<PaperEntity> papers) {
        mDirectionMarquee.stopScroll();
        mDirectionMarquee.removeAllViews();
        // direction is a static field, so this value is shared by every DirectionMarquee.
        DirectionMarquee.direction = 0;
        this.mDirectionMarquee.speed = 1;

        // A single item is duplicated in the caller's list, so the marquee always has at least two
        // rows; a second bind of the same list finds two items and adds no more.
        if (papers.size() == 1) {
            papers.add(1, papers.get(0));
        }
        for (int i = 0; i < papers.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_news_marquee,
                    null);
            TextView msg = (TextView) view.findViewById(R.id.news_msg);
            PaperEntity p = papers.get(i);
            msg.setText(p.getTitle());
            mDirectionMarquee.addView(view);
            // Captures the loop index so each row's click opens its own item.
            final int index = i;
            msg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.onEvent(getActivity(), "kuaibao");
                    PageRouter.navigateByCode((Navigator) getActivity(), papers.get(index).getJumpType(),
                            papers.get(index).getJumpUri());
                }
            });
        }
        mDirectionMarquee.start();
    }

    /**
     * Copies the banners into the list shared with the pager adapter and rebuilds one dot per
     * banner.
     */
    private void showBanners(List<BannerEntity> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        dotGroup.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            View v = new View(getContext());
            // Dots are 15 × 15 pixels, each after the first with a 10 px left margin; these are
            // raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            if (i != 0) {
                params.leftMargin = 10;
            }
            v.setLayoutParams(params);
            v.setBackgroundResource(R.drawable.advertise_dot_selector);
            dotGroup.addView(v);
        }
        bannerAdater.notifyDataSetChanged();
        // Jumps to index 10 on each rebind; the page listener takes the index modulo the banner
        // count to pick the dot.
        bannerPager.setCurrentItem(10);
    }

    /**
     * Each message moves the pager one item forward and queues the next one 3 seconds later, so
     * the loop runs until onDestroyView removes its messages.
     */
    private Handler timer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            timer.sendEmptyMessageDelayed(0, 3000);
        }
    };

    /**
     * Ten icons get a 5-column grid (two rows of five); any other count gets 4 columns. A new
     * adapter is built on each call.
     */
    private void showKingGrid(List<KingEntity> list) {
        if (!ListUtils.isEmpty(list)) {
            kingGridView.setVisibility(View.VISIBLE);
            kingGridAdapter = new KingGridAdapter(getActivity(), list);
            kingGridView.setAdapter(kingGridAdapter);
            if (list.size() == 10) {
                kingGridView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            } else {
                kingGridView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            }
            kingGridAdapter.notifyDataSetChanged();
        } else {
            kingGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLoadMore(BGARefreshLayout refreshLayout) {
        // The error callback lowers page again if this request fails.
        page++;
        loadHomeData();
        return true;
    }

    @Override
    protected BaseFragment getPageBase() {
        return this;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @ClickEvent(R.id.edittext_lin)
    public void search(View v) {
        AnalyticsHelper.onEvent(getActivity(), "sousuo");
        startPage(SearchFragment.class);
    }

    @ClickEvent(R.id.shopping_cart)
    public void shoppingcart(View v) {
        AnalyticsHelper.onEvent(getActivity(), "gouwuche");
        startPage(ShoppingCartFragment.class);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Another screen can set this flag to force a reload on return; it is read with a default
        // of false.
        if (RefreshFlagStore.loadRefreshFlag(HomeHtml5Fragment.class, false)) {
            onRefresh(mRefreshLayout);
        }
        //刷新购物车数量
        refreshCartCount();
        loadAdvertisement();
    }

    @BindView(id = R.id.commdity_num)
    private TextView cartCount;

    /**
     * Logged-in users get the count from the server; otherwise the local cart's amounts are
     * summed. The badge is hidden at 0 and capped at "99": local amounts 60 and 50 sum to 110 and
     * show "99".
     */
    private void refreshCartCount() {
        if (UserApiTasks.isLoggedIn()) {// 已登录
            ShoppingCartService.loadShoppingCartQuantity(this, new AbstractDataCallback<CommodityBean>() {
                @Override
                public void onSuccess(CommodityBean bean) {
                    int count = bean.getQuantity();
                    if (count == 0) {
                        cartCount.setVisibility(View.GONE);
                    } else {
                        cartCount.setVisibility(View.VISIBLE);
                        if (bean.getQuantity() > 99) {
                            cartCount.setText(99 + "");
                        } else {
                            cartCount.setText("" + bean.getQuantity());
                        }
                    }
                }

                @Override
                public boolean onError(ApiException e) {
                    // Errors leave the badge as it was.
                    return true;
                }
            });
        } else {
            // 加载数据
            List<ShoppingCartDataBen.SciDtoListEntity> list = CartStorage.loadCart();
            if (list.size() == 0) {
                cartCount.setVisibility(View.GONE);
            } else {
                cartCount.setVisibility(View.VISIBLE);
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    count += list.get(i).getAmount();
                }
                if (count > 99) {
                    cartCount.setText(99 + "");
                } else {
                    cartCount.setText("" + count);
                }
            }
        }
    }

    /**
     * Runs on every onResume, so the float ad and dialogs are re-evaluated each time the fragment
     * returns.
     */
    private void loadAdvertisement() {
        AdvertisementLoader.loadAdvertisement(this, new AbstractDataCallback<AdvertismentBean>() {
            @Override
            public void onSuccess(AdvertismentBean bean) {
                if (bean != null) {
                    // Kept for showAdv, which reads its campaign when the float ad is tapped.
                    advertisement = bean;
                    int showTab = bean.getShowTab();
                    ShowObjBean showObj = bean.getShowObj();
                    // showTab 0 drives the float ad and ad dialogs; any other value drives the
                    // raise-amount dialog.
                    if (showTab == 0) {
                        String imgUrl = bean.getCampaign() == null ? null : bean.getCampaign().getImg();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            floatAd.setVisibility(View.VISIBLE);
                            FrescoUtil.setAnimatedImage(floatAd, imgUrl);
                        } else {
                            floatAd.setVisibility(View.GONE);
                        }
                        Calendar calendar = Calendar.getInstance();
                        try {
                            int day = calendar.get(Calendar.DATE);
                            // Only the day of the month is compared, so the dialog runs on the
                            // first load whose day differs from the stored one.
                            if (advDay != day) {
                                List<AdvertismentBean.AdsBean> list = bean.getAds();
                                if (!ListUtils.isEmpty(list)) {
                                    AdvertisementDialog.showAdvertisement(getActivity(), list);
                                }
                                // The day is stored even when the ads list is empty, so the check
                                // runs only once per such day.
                                advDay = day;
                                PrefsHelper.commitInt(getActivity(), "ADV", advDay);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //立即显示广告展示图内容
                        AdvertismentBean.AdsBean adBean = bean.getIsShowMap();
                        // Unlike the daily dialog, this one is shown on every load where isShow is
                        // 1.
                        if (adBean != null) {
                            int isShow = adBean.getIsShow();
                            adBean.setPicShownType(1);
                            if (isShow == 1) {
                                List<AdvertismentBean.AdsBean> arrayList = new ArrayList<>();
                                arrayList.add(adBean);
                                AdvertisementDialog.showAdvertisement(getActivity(), arrayList);
                            }
                        }

                    } else {
                        // The dialog is built only when showTimes is 0.
                        if (showObj != null && showObj.getShowTimes() == 0) {
                            String amount = showObj.getAdjustAmount() + "";
                            final String gotoUrl = showObj.getGotoUrl();
                            String showMsg = showObj.getShowMsg();
                            showObj.getShowType();
                            showObj.getUserId();
                            String vcardLimit = showObj.getVcardLimit() + "";

                            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                            builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //确定做的操作
                                    dialog.dismiss();
                                    // A scheme and host are prefixed so CRequest.URLRequest can
                                    // split gotoUrl into key/value pairs; the actType and url keys
                                    // are read from the result.
                                    Map<String, String> urlMap = CRequest.URLRequest("yyfq://login?" + gotoUrl);
                                    String actType = urlMap.get("actType");
                                    String url = urlMap.get("url");

                                    try {
                                        // A missing actType or "0" means no navigation; a
                                        // non-numeric actType throws in Integer.valueOf and is
                                        // swallowed.
                                        if (!TextUtils.isEmpty(actType) && !"0".equals(actType)) {
                                            int type = Integer.valueOf(actType);
                                            PageRouter.navigateWithParams(HomeActivity.this, type, url, null);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            // The limit and amount are passed as strings built from the numeric
                            // fields.
                            builder.buildRaiseAmountDialog(HomeActivity.this, vcardLimit, amount, showMsg).show();
                        }
                    }
                }
            }
        });

    }

    @ClickEvent(R.id.float_ad)
    public void showAdv(View v) {
        // Wraps the campaign's URL and action type in a PushMessage and hands it to the push
        // handler, as if it had arrived as a push message.
        AdvertismentBean.CampaignBean bean = advertisement.getCampaign();
        if (bean != null) {
            PushMessage message = new PushMessage();
            message.setUrl(bean.getUrl());
            message.setActType(bean.getActionType());
            PushMessageHandler.handlePushMessageNoPopup((Navigator) getActivity(), message, 1);
        }
    }

    @ClickEvent(R.id.go_top)
    public void go_top(View view) {
        listView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        // Removes the pending banner message, which ends the self-rescheduling loop started in
        // initViews.
        timer.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown worker and drops any tick messages it already queued.
        stopCountDown();
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
