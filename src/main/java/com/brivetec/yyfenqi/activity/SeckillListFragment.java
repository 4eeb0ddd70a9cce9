/*
 * Shows one flash-sale session's products in a pull-to-refresh list with a countdown. initView
 * reads the "id" and "skuId" arguments set by newInstance and starts a refresh; the refresh and
 * load-more callbacks set the page number and call loadData. loadData appends products, restarts
 * the countdown and updates the status text. When the countdown ends, or a response carries a
 * token different from the stored one, the page calls its parent's refresh through
 * SeckillRefreshListener. skuId is sent until the first successful response and then cleared.
 */
package com.brivetec.yyfenqi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.SeckillBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.HomeCategoryService;
import com.brivetec.yyfenqi.ui.CountdownView;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.seckill_list_fragment)
public class SeckillListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, CountdownView.OnCountdownEndListener {

    @BindView(value = R.id.seckill_list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(value = R.id.seckill_list)
    private ListView listView;

    @BindView(value = R.id.count_down_layout)
    private CountdownView countdownView;

    @BindView(value = R.id.sec_kill_tip)
    private TextView tipText;

    @BindView(value = R.id.time_tip)
    private TextView timeTipText;

    private LinearLayout emptyView;
    private SeckillProductAdapter adapter;
    private String id;
    private List<SeckillBean.CurrentBean.CommoditiesBean> commodities;
    /**
     * The next page to request: refresh sets it to 1, load more increments it before the request,
     * and a failed load more decrements it back.
     */
    private int page = 1;

    /**
     * Set by the parent through setListener; it must be set before onEnd runs or a changed token
     * arrives, because both call it without a null check.
     */
    private SeckillRefreshListener listener;

    /**
     * Read once in initView from the "seckill_token" preference the parent wrote; later responses
     * are compared against this value.
     */
    private String token;
    private String skuId = "";

    private boolean loaded = false;

    @Override
    public void onEnd(CountdownView countdownView) {

        // Requires setListener to have been called. It pauses 100 ms, asks the parent to rebuild
        // all tabs, pauses 500 ms, then reloads this list from page 1. An interrupt skips the
        // remaining steps.
        try {
            Thread.sleep(100);

            listener.refresh();

            Thread.sleep(500);

            if (getArguments() != null) {
                id = getArguments().getString("id");
                skuId = getArguments().getString("skuId");
                if (!TextUtils.isEmpty(id)) {
                    page = 1;
                    loadData(id);
                }
            }


        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Implemented by the tab host, whose refresh rebuilds every session page.
     */
    public interface SeckillRefreshListener {
        void refresh();
    }

    public void setListener(SeckillRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        loadData(id);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true lets the refresh layout show its loading-more state; if the request
        // fails, onError rolls the page back, so a failed page 2 leaves page at 1.
        page++;
        loadData(id);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Packs the session id and sku id into the arguments, from which initView and onEnd read them.
     */
    public static SeckillListFragment newInstance(String id, String skuId) {
        SeckillListFragment fragment = new SeckillListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("skuId", skuId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // Reads the stored token into token before the list is built, so each page compares
        // responses against the value at its creation.
        token = PrefsHelper.getString(ActivityStack.getApplication(), "seckill_token", "");
        if (getArguments() != null) {
            id = getArguments().getString("id");
            skuId = getArguments().getString("skuId");
        }

        commodities = new ArrayList<>();
        // The delegate must be set before beginRefreshing below, which triggers
        // onBGARefreshLayoutBeginRefreshing and thereby the first loadData at page 1.
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        emptyView = new LinearLayout(getActivity());
        refreshLayout.setCustomHeaderView(emptyView, true);

        adapter = new SeckillProductAdapter(getActivity(), this);
        // The adapter holds this same list, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter.setData(commodities);
        listView.setAdapter(adapter);
        refreshLayout.beginRefreshing();
        countdownView.setOnCountdownEndListener(this);
    }

    private void loadData(String id) {
        // The argument may be missing or null, and the request always gets a string: skuId falls
        // back to "".
        if (TextUtils.isEmpty(skuId))
            skuId = "";

        HomeCategoryService.loadSeckill(this, id, skuId, "" + page, "10", false, new DataCallback<SeckillBean>() {

            @Override
            public void onSuccess(SeckillBean seckillBean) {
                if (seckillBean != null) {
                    // Page 1 replaces the list and every later page appends; each also ends its
                    // own refresh or load-more state.
                    if (page == 1) {
                        commodities.clear();
                        refreshLayout.endRefreshing();
                    } else {
                        refreshLayout.endLoadingMore();
                    }

                    // A non-empty token different from the stored one means the session set
                    // changed, so the parent rebuilds all tabs.
                    if (!TextUtils.isEmpty(seckillBean.getTab().getToken()) && !seckillBean.getTab().getToken().equals(token)) {
                        // 刷新
                        listener.refresh();
                    }

                    // An empty page marks the end, so further load more is not offered.
                    if (seckillBean.getCurrent().getCommodities().size() == 0) {
                        refreshLayout.setNoMoreData();
                    }

                    // The server sends seconds as a string and the countdown takes milliseconds:
                    // "90" starts a 90000 ms countdown. A non-numeric value throws
                    // NumberFormatException.
                    Long seconds = Long.parseLong(seckillBean.getCurrent().getSeconds());
                    countdownView.start(seconds * 1000);

                    // Labels the countdown by status: "1" gives 距开始 and anything else gives 距结束;
                    // the tip line shows the session comment.
                    timeTipText.setText(getStatusText(seckillBean.getCurrent().getStatus()));
                    tipText.setText(seckillBean.getCurrent().getComment());

                    commodities.addAll(seckillBean.getCurrent().getCommodities());
                    adapter.notifyDataSetChanged();
                    // Ends refreshing on every page of results, including load more.
                    refreshLayout.endRefreshing();

                    //从首页来限时的才会跳到具体某个商品
                    skuId = "";
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // Both loading states are ended; only a failed load more rolls page back, and the
                // error message is shown as a toast.
                refreshLayout.endRefreshing();
                if (page > 1) {
                    page--;
                    refreshLayout.endLoadingMore();
                }
                showToast(e.getErrorMessage());
                return true;
            }
        });
    }

    private String getStatusText(String status) {
        if (status.equals("1")) {
            return "距开始";
        } else {
            return "距结束";
        }
    }


    @Override
    protected BaseFragment getBaseFragment() {
        return SeckillListFragment.this;
    }

    @Override
    public String getTagName() {
        return SeckillListFragment.class.getSimpleName();
    }
}
