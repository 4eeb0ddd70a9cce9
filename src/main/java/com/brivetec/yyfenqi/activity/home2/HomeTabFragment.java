/*
 * Shows one home-page tab as a pull-to-refresh, paged list of modules and keeps a countdown
 * running for the time-limited ones. onActivityCreated reads the tab from its arguments, builds
 * the list, and for the first tab renders cached data at once. Refresh and load-more callbacks set
 * pageIndex and call loadData, whose result goes to renderTabData. A background CountdownTask
 * shares the items list with the main thread under a lock. Once a second it ticks each rush end
 * time down and posts to a Handler that asks the adapter to redraw its countdowns.
 */
package com.brivetec.yyfenqi.activity.home2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.list.refreshlayout.WrapRecyclerView;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.bean.home.HomeTabListBeanV2;
import com.brivetec.yyfenqi.bean.home.ItemHeader;
import com.brivetec.yyfenqi.bean.home.ItemListDetailBean;
import com.brivetec.yyfenqi.bean.home.TabsBean;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.HomeCategoryService;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.newhomev2_tab_item)
public class HomeTabFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    private static final String KEY_TAG = "ARG_TAG";
    private static final String KEY_TAG_INDEX = "ARG_TAG_INDEX";

    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(value = R.id.home_list)
    private WrapRecyclerView recyclerView;
    @BindView(value = R.id.go_top)
    private ImageView goTopView;

    private HomeAdapter adapter;
    /**
     * Shared with the countdown thread; every clear, add and scan takes a lock on this list.
     */
    private List<ItemListDetailBean> items = new ArrayList<>();
    private int tabId;
    private String tabName;
    /**
     * Page to request next; 1 means the list is rebuilt from scratch.
     */
    private int pageIndex = 1;
    private HomeTabListBeanV2 tabListBean;
    private int tabIndex;
    private CountdownTask countdownTask;
    /**
     * Sum of vertical scroll deltas in pixels, used to decide when the back-to-top button shows.
     */
    private int scrolledDistance = 0;

    /**
     * Passes the tab through the arguments Bundle, which the fragment reads back in
     * onActivityCreated.
     */
    public static HomeTabFragment newInstance(HomeTabListBeanV2 tabListBean, int tabIndex) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TAG, tabListBean);
        args.putInt(KEY_TAG_INDEX, tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabListBean = (HomeTabListBeanV2) getArguments().getSerializable(KEY_TAG);
        tabIndex = getArguments().getInt(KEY_TAG_INDEX);
        if (tabListBean != null) {
            // tabIndex picks the entry in the tab group; without a bean, tabId stays 0 and tabName
            // null.
            tabId = tabListBean.getTabGroup().get(tabIndex).getTabId();
            tabName = tabListBean.getTabGroup().get(tabIndex).getTabName();
        }
        // Views and adapter must exist before any render, so the cached render below runs after
        // this.
        setupViews();
        if (tabIndex == 0) {
            // Only the first tab shows cached data while its network load runs.
            HomeTabListBeanV2 tabListBean = CacheStore.getHomeTabV2();
            if (tabListBean != null) {
                try {
                    renderTabData(tabListBean, true);//直接取缓存的第一页数据
                } catch (Exception e) {
                    // Any failure while rendering the cache clears the stored home data by saving
                    // null.
                    CacheStore.saveHomeData((HomeListBean) null);
                }
            }
        }
    }

    public void setupViews() {
        recyclerView.setItemViewCacheSize(5);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // The delegate is set before beginRefreshing so the layout's refresh callbacks reach this
        // fragment.
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.beginRefreshing();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter((Navigator) getActivity(), items);
        adapter.setTabName(tabName);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive scrolling down and negative scrolling up, so the sum tracks
                // distance from the top; past 1000 px the back-to-top button shows.
                scrolledDistance += dy;
                if (scrolledDistance > 1000) {
                    goTopView.setVisibility(View.VISIBLE);
                } else {
                    goTopView.setVisibility(View.GONE);
                }

            }
        });
    }

    @ClickEvent(value = {R.id.go_top})
    public void go_top(View v) {
        recyclerView.scrollToPosition(0);
        // Resets the running sum because the list is back at the top.
        scrolledDistance = 0;
        goTopView.setVisibility(View.GONE);
    }

    /**
     * Stops the previous task before starting a new thread. The old thread sees its flag before
     * its next one-second pass.
     */
    private void startCountdown() {
        if (countdownTask != null) {
            countdownTask.stop();
        }
        countdownTask = new CountdownTask();
        new Thread(countdownTask).start();
    }

    // 下拉刷新：从第一页重新加载
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Back to the first page, so renderTabData clears the list and restarts the countdown.
        pageIndex = 1;
        loadData();
    }

    public void loadData() {
        HomeCategoryService.loadHomeTab(this, pageIndex, tabId, new DataCallback<HomeTabListBeanV2>() {
            @Override
            public void onSuccess(HomeTabListBeanV2 tabListBean) {
                if (tabListBean != null) {
                    renderTabData(tabListBean, false);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // Steps back the increment made by load-more, so the same page is requested next
                // time; page 1 stays 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    private void renderTabData(HomeTabListBeanV2 tabListBean, boolean fromCache) {
        String bgColor = tabListBean.getTabData().getBgColor();
        // Only values starting with "#" go to Color.parseColor, which throws on other formats.
        if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#")) {
            recyclerView.setBackgroundColor(Color.parseColor(bgColor));
        }
        List<ItemListDetailBean> data = tabListBean.getTabData().getModules();

        //重新渲染整个recyclerView
        if (pageIndex == 1) {
            // The lock keeps the countdown thread from scanning while the list empties.
            synchronized (items) {
                items.clear();
            }
            // Old countdowns are cleared and the adapter set again, so page 1 is rebuilt from
            // scratch.
            adapter.clearCountdowns();
            recyclerView.setAdapter(adapter);//重新setAdapter
            // Cached data starts no countdown; the network result that follows starts it.
            if (!fromCache) {
                startCountdown(); // 准备倒计时
            }
        } else {//重新渲染加载更多的部分
            refreshLayout.endLoadingMore();
        }

        if (!ListUtils.isEmpty(data)) {
            synchronized (items) {
                items.addAll(data);
            }
        }
        adapter.notifyDataSetChanged();
        // An empty or missing page marks the list as having no more data.
        if (data == null || data.size() == 0) {
            refreshLayout.setNoMoreData();
        }
        refreshLayout.endRefreshing();
    }

    // 上拉加载下一页
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Increments before the request; onError steps it back if the request fails.
        pageIndex++;
        loadData();
        return true;
    }

    class CountdownTask implements Runnable {

        /**
         * volatile so that stop(), called from the main thread, is seen by the countdown thread
         * without locking.
         */
        volatile boolean stopped;

        @Override
        public void run() {
            while (!stopped) {
                try {
                    // Sleeps before each pass, so the first tick comes one second after start.
                    Thread.sleep(1000);
                    synchronized (items) {
                    // Checked again after the sleep, so a task stopped during it leaves the list
                    // untouched.
                    if (stopped) {
                        return;
                    }
                    for (int i = 0; i < items.size(); i++) {
                        ItemListDetailBean item = items.get(i);
                        if (item == null) {
                            // A null entry ends the whole thread, not just this pass; so does a
                            // countdown module without a header below.
                            return;
                        }
                        int layoutType = item.getLayoutType();
                        ItemHeader header = item.getHeader();
                        // Only layout types 6, 7 and 16 get a countdown.
                        if (layoutType == 6 || layoutType == 7 || layoutType == 16) {
                            if (header == null) {
                                return;
                            }
                            // rushEnd is in milliseconds and clamped at zero; 90061000 ms gives 1
                            // day, 1 hour, 1 minute and 1 second, shown as "01 天 01 时 01 分 01 秒".
                            long time = Math.max(0, header.getRushEnd());
                            long days = (time / (1000 * 60 * 60 * 24));
                            long hours = ((time - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
                            long minutes = ((time - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60));
                            long seconds = ((time - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000);
                            String timeStr = "";
                            String dayStr = days < 10 ? "0" + days : days + "";
                            String hourStr = hours < 10 ? "0" + hours : hours + "";
                            String minuteStr = minutes < 10 ? "0" + minutes : minutes + "";
                            String secondStr = seconds < 10 ? "0" + seconds : seconds + "";
                            timeStr += dayStr + " 天 ";
                            timeStr += hourStr + " 时 ";
                            timeStr += minuteStr + " 分 ";
                            timeStr += secondStr + " 秒";
                            header.setRushEndTime(timeStr + "");
                            // Takes one second off the remaining time, never below zero, for the
                            // next pass.
                            header.setRushEnd(Math.max(0, time - 1000));
                            // One message goes out for each countdown module on every pass, so
                            // three such modules give three adapter updates a second.
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                    }
                } catch (InterruptedException e) {
                    // Both catches print the trace and the loop keeps going until stopped is set.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void stop() {
            stopped = true;
        }

    }

    /**
     * Runs adapter updates on the handler's thread rather than the countdown thread; what 1 is the
     * only code handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.updateCountdowns();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "NewHomeItem";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stopping the task ends it at its next check, and removing queued messages keeps
        // updateCountdowns from running after the fragment is destroyed.
        if (countdownTask != null) {
            countdownTask.stop();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
