/*
 * Shows past store bills in a pull-to-refresh list that loads one page at a time.
 * onActivityCreated calls initViews, which wires the adapter and the refresh delegate and then
 * starts a refresh. The refresh and load-more callbacks set pageIndex and call loadHistory.
 * loadHistory fetches that page from VCardService, merges it into billList, notifies
 * HistoryBillAdapter and ends the matching indicator.
 */
package com.brivetec.yyfenqi.activity.credit.storebill;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.storebill.adapter.HistoryBillAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillDetailBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillHistoryBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.VCardService;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下消费 - 账单历史
 */
@LayoutId(R.layout.fragment_common_list)
public class StoreBillHistoryFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.list_data)
    private ListView listView;
    @BindView(R.id.emptyView)
    private View emptyView;
    @BindView(R.id.image)
    private ImageView iconView;
    @BindView(R.id.new_address)
    private Button addressButton;
    @BindView(R.id.text)
    private TextView hintText;

    private HistoryBillAdapter historyAdapter;
    private LinearLayout headerLayout;
    /**
     * Page last requested, starting at 1. Pull-down sets it to 1, load-more increments it before
     * the request, and a failed load-more decrements it again so the next attempt asks for the
     * same page.
     */
    private int pageIndex = 1;
    /**
     * Rows from every page loaded so far. The adapter is given this list once in initViews and is
     * only notified of changes afterwards.
     */
    private List<StoreBillDetailBean> billList = new ArrayList<StoreBillDetailBean>();

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageIndex = 1;
        loadHistory();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with pages 1 and 2 shown, pageIndex goes to 3; if that request fails, onError
        // brings it back to 2.
        pageIndex++;
        loadHistory();
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("历史账单");
        initTitleBar();
        initViews();

        // The shared list layout's empty state carries a button that this screen hides; only the
        // hint text and the icon are shown.
        addressButton.setVisibility(View.GONE);
        hintText.setText("暂无数据");
        iconView.setImageResource(R.drawable.icon_record);
    }

    @Override
    public void initViews() {
        historyAdapter = new HistoryBillAdapter(this);
        historyAdapter.setData(billList);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        headerLayout = new LinearLayout(getActivity());
        refreshLayout.setCustomHeaderView(headerLayout, true);

        listView.setAdapter(historyAdapter);
        // Triggers onBGARefreshLayoutBeginRefreshing and so the first loadHistory call. It comes
        // last because that path uses the adapter and delegate set up above.
        refreshLayout.beginRefreshing();
    }

    @ClickEvent(R.id.new_address)
    public void newAddress(View view) {

    }

    // 按页加载历史账单，第一页时清空已有数据
    private void loadHistory() {
        // The callbacks read pageIndex when the response arrives, so they act on the field's value
        // at that moment rather than on a copy taken at request time.
        VCardService.getStoreBillHistory(this, pageIndex, new DataCallback<StoreBillHistoryBean>() {
            @Override
            public void onSuccess(StoreBillHistoryBean data) {
                // A null response leaves billList unchanged; it only stops the refresh indicator
                // and turns off loading more.
                if (data != null) {
                    if (pageIndex == 1) {
                        // Clearing happens only after a successful page-1 response, so a failed
                        // refresh keeps the rows already shown.
                        billList.clear();
                    }
                    List<StoreBillDetailBean> dataList = data
                            .getHistoryBillList();
                    if (dataList != null) {
                        billList.addAll(dataList);
                    }
                    historyAdapter.notifyDataSetChanged();

                    if (pageIndex != 1) {
                        // A page shorter than Page.limit counts as the last one. If Page.limit
                        // were 10, a page of 7 rows takes the setNoMoreData() branch.
                        if (dataList != null && dataList.size() >= Page.limit) {
                            refreshLayout.endLoadingMore();
                        } else {
                            refreshLayout.setNoMoreData();
                        }
                    } else {
                        refreshLayout.endRefreshing();
                    }

                    // This also covers page 1: a short or null first page reaches setNoMoreData() here.
                    if (dataList == null || dataList.size() < Page.limit) {
                        refreshLayout.setNoMoreData();
                    }
                } else {
                    refreshLayout.endRefreshing();
                    refreshLayout.setNoMoreData();
                }

                // Set after every successful response, null data included; onError does not set
                // it.
                refreshLayout.setEmptyView(emptyView);
            }

            @Override
            public boolean onError(ApiException e) {
                // A failure past page 1 came from load-more, so the page is rolled back and the
                // load-more indicator stopped. A page-1 failure only ends the pull-down and leaves
                // billList as it was.
                if (pageIndex > 1) {
                    pageIndex--;
                    refreshLayout.endLoadingMore();
                } else {
                    refreshLayout.endRefreshing();
                }
                showToast(e.getErrorMessage());
                return true;
            }

        });
    }


    @Override
    public String getPageName() {
        return "StoreOrderListFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }
}
