/*
 * Shows the upcoming flash-sale session as a paged list with a countdown, and lets the user set or
 * clear a reminder for each commodity. A refresh, a load-more or the end of the countdown calls
 * loadData. loadData reads the "next" session on page 1 and the top-level commodity list on later
 * pages, and tags each commodity with the session status. The reminders map is shared with the
 * adapter and saved through CacheStore after every toggle. An AlarmHelper alarm keyed by spike id
 * fires 60 seconds before endTime.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 限时抢购-下一场
 */
@LayoutId(value = R.layout.limit_now_list_fragment)
public class LimitNextFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, CommodityListAdapter.ItemActionListener, CountdownView.CountdownEndListener {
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
     * A 1-based page number: load-more increments it before the request, and a failed request
     * steps it back.
     */
    private int page = 1;
    /**
     * Taken from the session on page 1 and stamped onto the commodities of later pages too.
     */
    private int status;
    /**
     * The wall-clock millis at which the countdown ends, computed on page 1; reminder alarms are
     * placed one minute before it.
     */
    private long endTime;
    public List<CommodityListEntity> commodities = new ArrayList<>();
    /**
     * Maps each row key (spike id plus sku id) to its spike id; the adapter gets this same
     * instance, so changes show after notifyDataSetChanged.
     */
    public Map<String, String> reminders = new HashMap<String, String>();
    private CommodityListAdapter adapter;
    /**
     * The id of the session from the last successful response, sent with the next request; a
     * refresh resets it to empty.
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
            // Restores reminders saved earlier so rows show their reminded state; LimitNowFragment
            // reads and writes the same cache entry.
            reminders.putAll(click);
        }
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The delegate is set first so the refresh started here reaches
        // onBGARefreshLayoutBeginRefreshing, which loads page 1.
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
        // The spike id must parse as an int because it also serves as the alarm's id.
        int spikeIdInt = Integer.parseInt(spikeId);
        if (reminded){
            reminders.remove(key);
            // One alarm serves every reminded commodity of a spike, so it is cancelled only after
            // the last reminder for that spike id is removed.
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
            // A reminder is added only if more than 60000 ms remain. For example, with endTime at
            // now+300000 the alarm is set for now+240000, while with 45 s left only the toast
            // shows and nothing is stored.
            if (endTime-currentTimeMillis>60*1000){//距倒计时结束还有60秒以上
                reminders.put(key,spikeId);
                AlarmHelper.setAlarm(getContext(),endTime-60*1000,spikeIdInt);
            }else {
                showToast("活动马上开始,不要走开!");
            }
        }

        // Rebinds the rows so the reminder buttons change, then saves the whole map, replacing the
        // cached entry.
        adapter.notifyDataSetChanged();
        LimitTileMeBean limitTileMeBean = new LimitTileMeBean();
        limitTileMeBean.setClick(reminders);
        CacheStore.saveLimitTileMe(limitTileMeBean);
    }



    /**
     * Formats millis with the given SimpleDateFormat pattern in the default locale and time zone.
     */
    public static String formatTime(String pattern, long millis) {
        DateFormat df = new SimpleDateFormat(pattern);
        return df.format(new Date(millis + 0));
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }


    @Override
    public String getPageName() {
        return LimitNextFragment.class.getSimpleName();
    }

    @Override
    public void onCountdownEnd(CountdownView cv) {
        // The session has changed state, so the list is reloaded from page 1 with the cursor
        // cleared.
        cursorId = "";
        page = 1;
        loadData();
    }

    private void loadData() {
        RemoteDataService.getFlashSaleList(false, page, cursorId, this, new DataCallback<limitListBean>() {
            @Override
            public void onSuccess(final limitListBean data) {
                if (data != null) {
                    // The cursor is taken from the "next" session on every page, not only the
                    // first.
                    cursorId = data.getNext().getId();
                    limitListBean.NextEntity nextCurrent = data.getNext();
                    if (page == 1) {//第一页数据加载
                        // Status 1 labels the countdown as time until start and status 2 as time
                        // until end; any other status leaves the label unchanged.
                        status = data.getNext().getStatus();
                        if(status == 1){
                            timeText.setText("距开始");
                        }else if(status ==2){
                            timeText.setText("距结束");
                        }

                        commodities.clear();
                        //给每个商品设置活动状态

                        List<CommodityListEntity> commodityList = data.getNext().getCommodityList();
                        for (int i = 0 ; commodityList != null && i<commodityList.size();i++){
                            commodityList.get(i).setStatus(status);
                        }
                        // A page shorter than Page.limit ends paging: with a limit of 10, a page
                        // of 7 items disables further load-more.
                        if (commodityList == null || commodityList.size() < Page.limit) {
                            refreshLayout.setNoMoreData();
                        }
                        if (commodityList != null) {
                            commodities.addAll(commodityList);
                        }

                        String tip = nextCurrent.getTip();
                        tipText.setText(tip);
                        long currentTimeMillis = System.currentTimeMillis();
                        long remainTime = nextCurrent.getRemainTime();
                        countdownView.start(remainTime * 1000);
                        // remainTime is in seconds, so 300 starts a 300000 ms countdown and sets
                        // endTime to now+300000.
                        endTime = currentTimeMillis + remainTime * 1000;
                        Intent titleIntent = new Intent();
                        titleIntent.setAction(LimitFragment.titleAction);
                        // Sends only nextTitle, so LimitFragment changes only the second tab.
                        titleIntent.putExtra("nextTitle", nextCurrent.getTitle());
                        getActivity().sendBroadcast(titleIntent);
                    } else {
                        // Later pages read the top-level commodity list, not the one inside the
                        // next session, and append it.
                        List<CommodityListEntity> commodityList = data.getCommodityList();
                        for (int i = 0 ; commodityList != null && i<commodityList.size();i++){
                            commodityList.get(i).setStatus(status);
                        }
                        if (commodityList != null) {
                            commodities.addAll(commodityList);
                        }
                        if (commodityList == null || commodityList.size() < Page.limit) {
                            refreshLayout.setNoMoreData();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Both spinners are stopped on success whether or not data was null, because the
                // same callback serves refresh and load-more.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();

                refreshLayout.setEmptyView(emptyView);
            }

            @Override
            public boolean onError(ApiException e) {
                // Undoes the increment made by load-more, so the next attempt asks for the same
                // page again; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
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
        // Increments before loading; onError steps the page back if the request fails.
        page++;
        loadData();
        return true;
    }
}
