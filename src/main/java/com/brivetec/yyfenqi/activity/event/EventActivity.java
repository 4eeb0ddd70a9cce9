/*
 * Shows an event page as a pull-to-refresh list whose rows are drawn by EventListAdapter from the
 * shared events list. onActivityCreated reads the "templateId" extra and calls initViews, which
 * makes this fragment the refresh delegate and starts a refresh. The refresh runs loadEvent, which
 * fetches an EventBean through EventService, sets the title and list background, and replaces the
 * contents of events. A local broadcast receiver swaps one coupon inside a coupon row and redraws
 * the list. The receiver is registered in initViews and onStart, and unregistered in onStop.
 */
package com.brivetec.yyfenqi.activity.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.event.CouponTemplatesBean;
import com.brivetec.yyfenqi.bean.event.EventBaseBean;
import com.brivetec.yyfenqi.bean.event.EventBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.EventService;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动会场
 *
 */
@LayoutId(value = R.layout.eventavtivity_list)
public class EventActivity extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(value = R.id.event_list)
    private ListView eventList;
    @BindView(value = R.id.go_top)
    private ImageView goTopButton;
    /**
     * Replaced in onActivityCreated by the intent's "templateId" extra, which is null when the
     * extra is absent, and sent with every refresh request.
     */
    private String templateId = "";
    private EventListAdapter adapter;
    /**
     * The same list object is handed to EventListAdapter, so loadEvent and the receiver change it
     * in place and then call notifyDataSetChanged instead of installing a new list.
     */
    public List<EventBaseBean> events = new ArrayList<EventBaseBean>();
    /**
     * Built once in initViews; onStart and onStop register and unregister this one instance.
     */
    private MyBroadcastReceiverGetCoupon receiver;
    /**
     * Broadcasts sent through this app's LocalBroadcastManager must carry this action to reach
     * MyBroadcastReceiverGetCoupon.
     */
    public static String couponReceiverAction = "com.brivetec.yyfq.MyBroadcastReceiver.BoradCastTag_getCouPon";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("活动会场");
        // Read before initViews, because the refresh started there sends templateId with its
        // request.
        templateId = getActivity().getIntent().getStringExtra("templateId");
        initPage();
        initViews();
    }

    public void initViews() {
        receiver = new MyBroadcastReceiverGetCoupon();
        IntentFilter filter = new IntentFilter();
        filter.addAction(couponReceiverAction);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder =
                new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Through the delegate set above, starting the refresh reaches
        // onBGARefreshLayoutBeginRefreshing and so loadEvent.
        refreshLayout.beginRefreshing();
        adapter = new EventListAdapter(events);
        eventList.setAdapter(adapter);
        // Inflated with no parent and added as a footer below the last event row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.eventavtivity_list_footerview, null, false);
        eventList.addFooterView(view );
        eventList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // firstVisibleItem is 0 while the first row is still at least partly on screen, so
                // the go-top button only appears once the list has scrolled past it.
                if (firstVisibleItem==0){
                    goTopButton.setVisibility(View.GONE);
                }else {
                    goTopButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadEvent() {
        EventService.getEvent(this, templateId, new DataCallback<EventBean>() {
            @Override
            public void onSuccess(EventBean bean) {
                // A null bean leaves title, background and rows unchanged, but the refresh
                // indicator is still stopped below.
                if (bean != null) {
                    String title = bean.getTitle();
                    setTitleText(title);
                    String bgcolor = bean.getBgcolor();
                    // An empty colour keeps the current background; a value like "#FF0000" goes
                    // through Color.parseColor.
                    if (!TextUtils.isEmpty(bgcolor)){
                        try {
                            eventList.setBackgroundColor(Color.parseColor(bgcolor));
                        } catch (IllegalArgumentException e) {
                            // A colour that does not parse leaves the list's own background.
                        }
                    }
                    List<EventBaseBean> allData = bean.getAllData();
                    // Clearing before addAll makes a refresh replace the rows rather than append
                    // to them.
                    events.clear();
                    events.addAll(allData);
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.endRefreshing();
            }

            @Override
            public boolean onError(ApiException exp) {
                // Errors also end the refresh, so the indicator does not keep spinning after a
                // failed request.
                refreshLayout.endRefreshing();
                return true;
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadEvent();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // No further data is requested here; the page is loaded whole by loadEvent.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Any exception from unregistering is caught and ignored.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(couponReceiverAction);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
    }

    @ClickEvent(value = R.id.go_top)
    public void go_top(View view){
        // Scrolls back to row 0, after which the scroll listener hides this button again.
        eventList.smoothScrollToPosition(0);
    }
    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "EventActivity";
    }

    /**
     * Reads "GETCOUPON", "LISTITEM" and "GRIDITEM" from the broadcast and returns early on any
     * mismatch. For example, LISTITEM 2 and GRIDITEM 1 replace the second coupon of events[2], but
     * only if that row is a CouponTemplatesBean.
     */
    public class MyBroadcastReceiverGetCoupon extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Object extra;
            try {
                // A failure while reading the serialized extra drops the broadcast.
                extra = intent.getSerializableExtra("GETCOUPON");
            } catch (RuntimeException e) {
                return;
            }
            // instanceof is also false for a missing (null) extra.
            if (!(extra instanceof CouponTemplatesBean.CouponsEntity)) {
                return;
            }
            CouponTemplatesBean.CouponsEntity entity = (CouponTemplatesBean.CouponsEntity) extra;
            // Both positions default to 0 when absent, which targets the first row and its first
            // coupon.
            int listItemPosition = intent.getIntExtra("LISTITEM",0);
            int gridItemPosition = intent.getIntExtra("GRIDITEM",0);
            if (listItemPosition < 0 || listItemPosition >= events.size()) {
                return;
            }
            EventBaseBean item = events.get(listItemPosition);
            if (!(item instanceof CouponTemplatesBean)) {
                return;
            }
            CouponTemplatesBean couponTemplatesBean = (CouponTemplatesBean) item;
            List<CouponTemplatesBean.CouponsEntity> coupons = couponTemplatesBean.getCoupons();
            if (coupons == null || gridItemPosition < 0 || gridItemPosition >= coupons.size()) {
                return;
            }
            // Changes the bean's own coupon list; the next getView builds a new CouponAdapter from
            // that list, so the replacement shows after the redraw.
            coupons.set(gridItemPosition, entity);//替换原来的entity
            adapter.notifyDataSetChanged();
        }
    }
}
