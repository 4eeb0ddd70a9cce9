/*
 * Shows the current flash-sale session as a paged list with a countdown, and lets the user set or
 * clear per-commodity reminders. A refresh, a load-more or the end of the countdown calls
 * loadData. loadData reads the "current" session on page 1 and the top-level list on later pages,
 * and tags each commodity with the session status. Page 1 also checks whether the next session has
 * any commodities and broadcasts the result with the session title, so LimitFragment can hide the
 * second tab. The reminders map, shared with the adapter and with LimitNextFragment through
 * CacheStore, drives AlarmHelper alarms keyed by spike id.
 */
package com.brivetec.yyfenqi.activity.limitbuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.common.CommodityListEntity;
import com.brivetec.yyfenqi.bean.common.limitListBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.LimitTileMeBean;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.RemoteDataService;
import com.brivetec.yyfenqi.ui.CountdownView;
import com.brivetec.yyfenqi.util.AlarmHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 限时抢购-当前场
 */
@LayoutId(value = R.layout.limit_now_list_fragment)
public class LimitNowFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, CommodityListAdapter.ItemActionListener, CountdownView.CountdownEndListener {
    @BindView(value = R.id.limit_list)
    private ListView listView;

    @BindView(value = R.id.emptyView)
    private View emptyView;

    @BindView(value = R.id.limit_tip)
    private TextView tipText;

    @BindView(value = R.id.limit_time_textview)
    private TextView timeText;

    @BindView(value = R.id.limit_time_view)
    private CountdownView countdownView;

    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;

    /**
     * A 1-based page number: it is incremented before a load-more request and decremented again if
     * that request fails.
     */
    private int page = 1;
    private int status;
    /**
     * The countdown's end as wall-clock millis, set on page 1; reminder alarms are scheduled 60 s
     * before it.
     */
    private long endTime;
    public List<CommodityListEntity> commodities = new ArrayList<>();
    /**
     * Maps each row key (spike id plus sku id) to its spike id; the same instance is given to the
     * adapter.
     */
    public Map<String, String> reminders = new HashMap<String, String>();
    private CommodityListAdapter adapter;
    /**
     * The id of the current session from the last response, sent with later page requests and
     * reset to empty on refresh.
     */
    private String cursorId = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        LimitTileMeBean limitTileMe = CacheStore.getLimitTileMe();
        if (limitTileMe != null){
            Map<String, String> click = limitTileMe.getClick();
            // Reloads reminders saved by either session fragment so their rows appear as already
            // reminded.
            reminders.putAll(click);
        }
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The delegate is set before beginRefreshing so the refresh it starts reaches
        // onBGARefreshLayoutBeginRefreshing and loads page 1.
        refreshLayout.beginRefreshing();

        adapter = new CommodityListAdapter(commodities,reminders);
        adapter.setItemActionListener(this);
        listView.setAdapter(adapter);
        countdownView.setOnCountdownEndListener(this);
    }

    @Override
    public void onItemAction(int position, String key,CommodityListEntity commodity) {

        Boolean reminded = reminders.containsKey(key);

        String spikeId = commodity.getSpikeId();
        // The spike id is parsed to an int because it doubles as the alarm id passed to
        // AlarmHelper.
        int spikeIdInt = Integer.parseInt(spikeId);
        if (reminded){
            reminders.remove(key);
            // Counts the other reminders that still point at this spike id; the shared alarm is
            // cancelled only when that count is 0.
            int spikeIdCount = 0;
            //判断该促销中有几个商品想提醒
            Iterator<Map.Entry<String, String>> iterator = reminders.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String, String> entry = iterator.next();
                if(entry.getValue().equals(spikeId)){
                    spikeIdCount ++;
                }
            }
            //如果没有活动中的商品,删除该活动的alarm
            if (spikeIdCount == 0){
                AlarmHelper.cancelAlarm(getContext(), spikeIdInt);
            }
        }else {
            long currentTimeMillis = System.currentTimeMillis();
            // Only with more than one minute left is the reminder stored and the alarm set. For
            // example, endTime = now+120000 schedules it at now+60000, while 30 s left only shows
            // the toast.
            if (endTime-currentTimeMillis>60*1000){//距倒计时结束还有60秒以上
                reminders.put(key,spikeId);
                AlarmHelper.setAlarm(getContext(),endTime-60*1000,spikeIdInt);
            }else {
                showToast("活动马上开始,不要走开!");
            }
        }

        // Rebinds the rows, then saves the full map so both fragments restore the same reminders.
        adapter.notifyDataSetChanged();
        LimitTileMeBean limitTileMeBean = new LimitTileMeBean();
        limitTileMeBean.setClick(reminders);
        CacheStore.saveLimitTileMe(limitTileMeBean);
    }


    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }


    @Override
    public String getPageName() {
        return LimitNowFragment.class.getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCountdownEnd(CountdownView cv) {
        // When the countdown ends the session state has changed, so page 1 is reloaded with the
        // cursor cleared.
        cursorId = "";
        page = 1;
        loadData();
    }

    private void loadData() {
        RemoteDataService.getFlashSaleList(false, page, cursorId, this, new DataCallback<limitListBean>() {
            @Override
            public void onSuccess(final limitListBean data) {
                if (data != null) {
                    // The cursor comes from the current session on every successful page.
                    cursorId = data.getCurrent().getId();
                    limitListBean.CurrentEntity currentEntity = data.getCurrent();
                    if (page == 1) {//第一页数据加载
                        // Status 1 means the countdown runs to the start and status 2 to the end;
                        // any other status leaves the label unchanged.
                        status = data.getCurrent().getStatus();
                        if(status == 1){
                            timeText.setText("距开始");
                        }else if(status ==2){
                            timeText.setText("距结束");
                        }

                        commodities.clear();
                        //给每个商品设置活动状态

                        List<CommodityListEntity> commodityList = data.getCurrent().getCommodityList();
                        // A null list becomes empty, so the loop and addAll below run on an empty
                        // list and paging is ended.
                        if (commodityList == null) commodityList = new ArrayList<>();
                        for (int i = 0 ; i<commodityList.size();i++){
                            commodityList.get(i).setStatus(status);
                        }
                        // Fewer than Page.limit items marks the last page; with a limit of 10, a
                        // page of 3 stops load-more.
                        if (commodityList == null || commodityList.size() < Page.limit) {
                            refreshLayout.setNoMoreData();
                        }
                        commodities.addAll(commodityList);

                        String tip = currentEntity.getTip();
                        tipText.setText(tip);
                        long currentTimeMillis = System.currentTimeMillis();
                        long remainTime = currentEntity.getRemainTime();
                        countdownView.start(remainTime * 1000);
                        // remainTime is in seconds: 60 gives a 60000 ms countdown and endTime =
                        // now+60000.
                        endTime = currentTimeMillis + remainTime * 1000;
                        List<CommodityListEntity> nextCommodities = data.getNext().getCommodityList();
                        Intent titleIntent = new Intent();
                        titleIntent.setAction(LimitFragment.titleAction);
                        // "hasnext" is put only when the next session has no commodities, which
                        // makes LimitFragment hide the second tab.
                        if (nextCommodities.size() == 0) {
                            titleIntent.putExtra("hasnext", false);
                        }
                        titleIntent.putExtra("nowTitle", currentEntity.getTitle());
                        getActivity().sendBroadcast(titleIntent);
                    } else {
                        // Later pages read the top-level list, keep the status from page 1 and
                        // append after the items already shown.
                        List<CommodityListEntity> commodityList = data.getCommodityList();
                        if (commodityList == null) commodityList = new ArrayList<>();
                        for (int i = 0 ; i<commodityList.size();i++){
                            commodityList.get(i).setStatus(status);
                        }
                        if (commodityList == null || commodityList.size() < Page.limit) {
                            refreshLayout.setNoMoreData();
                        }
                        commodities.addAll(commodityList);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Runs after any success, including null data, so neither the refresh nor the
                // load-more spinner is left running.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();

                refreshLayout.setEmptyView(emptyView);
            }

            @Override
            public boolean onError(ApiException e) {
                // Undoes load-more's increment so the failed page is requested again next time.
                if (page > 1) page--;
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        cursorId = "";
        page = 1;
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Incremented before loading; onError rolls it back on failure.
        page++;
        loadData();
        return true;
    }
}
