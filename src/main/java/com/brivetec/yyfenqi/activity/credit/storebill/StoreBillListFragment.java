/*
 * Lists the store bills waiting to be paid in a pull-to-refresh list. initData builds
 * CurrentBillAdapter over the shared bills list, makes this fragment the refresh delegate and
 * starts a refresh. That refresh calls loadBillList, whose success callback replaces the contents
 * of bills in place, attaches the empty view, notifies the adapter and ends the refresh. Load-more
 * is declined, so the whole list comes from one request.
 */
package com.brivetec.yyfenqi.activity.credit.storebill;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.storebill.adapter.CurrentBillAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillDetailBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillToBePayListBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.VCardService;

import java.util.ArrayList;
import java.util.List;

/**
 * 超市当前账单
 */
@LayoutId(R.layout.fragment_list_for_store_index)
public class StoreBillListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Its delegate is this fragment, so pull gestures come back as the two callbacks below.
     */
    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.list_data)
    private ListView listView;
    @BindView(R.id.emptyView)
    private View emptyView;

    private CurrentBillAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * The adapter receives this same instance, so it must be changed in place with clear and
     * addAll, never replaced.
     */
    private List<StoreBillDetailBean> bills = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        adapter = new CurrentBillAdapter(this);
        // setData is given the list before any data arrives; later changes become visible through
        // notifyDataSetChanged.
        adapter.setData(bills);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        emptyLayout = new LinearLayout(getActivity());
        refreshLayout.setCustomHeaderView(emptyLayout, true);
        listView.setAdapter(adapter);
        // Starting the refresh triggers onBGARefreshLayoutBeginRefreshing, which performs the
        // first load.
        refreshLayout.beginRefreshing();
    }

    @ClickEvent(R.id.empty_text)
    public void newAddress(View view) {
        // Tapping the empty-state text closes the host activity.
        getActivity().finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadBillList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so no paging request is ever made.
        return false;
    }

    private void loadBillList(){
        VCardService.getStoreBillToBePayList(this, new DataCallback<StoreBillToBePayListBean>() {
            @Override
            public void onSuccess(StoreBillToBePayListBean data) {
                if (data != null) {
                    // The list is cleared only when data is non-null, so a null result keeps the
                    // rows already shown.
                    bills.clear();
                    List<StoreBillDetailBean> billList = data.getBillList();//已购列表
                    if (billList != null) {
                        bills.addAll(billList);
                    }
                }
                // The empty view is attached only in the success callback, not while the first
                // request is pending.
                refreshLayout.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
                refreshLayout.endRefreshing();
            }

            @Override
            public boolean onError(ApiException e) {
                // On error the refresh indicator stops and any rows from an earlier load stay in
                // place.
                refreshLayout.endRefreshing();
                showToast(e.getErrorMessage());
                return true;
            }

        });
    }

    @Override
    public String getPageName() {
        return "StoreOrderIndexFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }
}
