/*
 * Lists the user's cash-loan bills in a pull-to-refresh list. initView attaches the adapter to the
 * shared cashLoanList and starts a refresh, which reaches loadCashLoanList through the refresh
 * delegate callback. On success the list contents are replaced, the empty view is set, the list
 * redraws and the refresh ends. On error the refresh ends and the server's message is shown as a
 * toast. Loading more is turned off, and the empty view and the history entry act as buttons that
 * close the page or open the full cash-in list.
 */
package com.brivetec.yyfenqi.activity.credit.bill;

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
import com.brivetec.yyfenqi.activity.cashloan.CashInListFragment;
import com.brivetec.yyfenqi.activity.credit.cashloan.adapter.StoreBillAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanListDataBean;
import com.brivetec.yyfenqi.bean.vcard.storebill.StoreBillToBePayListBean;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.VCardService;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: <p> 用来显示现金贷账单。
 */


@LayoutId(R.layout.fragment_list_for_store_index)
public class StoreOrderIndexFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.list_data)
    private ListView listView;
    @BindView(R.id.emptyView)
    private View emptyView;//空页面提示语
    @BindView(R.id.all_cash_his)
    private View cashHisView;//全部取现记录入口

    // 适配器
    private StoreBillAdapter adapter;
    private LinearLayout headerView;
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every pull, including the first one started in initView, reloads the whole list.
        loadCashLoanList();
    }

    /**
     * Handed to the adapter through setData and refilled in place, so notifyDataSetChanged shows
     * the new bills.
     */
    private List<CashLoanDataBean> cashLoanList = new ArrayList<>();
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false refuses load-more, so the whole list always comes from one request.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the all-cash-history entry visible before the list is set up.
        cashHisView.setVisibility(View.VISIBLE);
        initView();
    }

    @Override
    public void initView() {
        adapter = new StoreBillAdapter(this);
        adapter.setData(cashLoanList);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        headerView = new LinearLayout(getActivity());
        refreshLayout.setCustomHeaderView(headerView, true);
        listView.setAdapter(adapter);
        // Starting the refresh here fires onBGARefreshLayoutBeginRefreshing, which performs the
        // first load, so there is no separate direct call.
        refreshLayout.beginRefreshing();
    }

    private void loadCashLoanList() {
        // The type is sent as a string built from the int 3.
        CashLoanService.getLoanBillList(this, 3 + "", new DataCallback<CashLoanListDataBean>() {
            @Override
            public void onSuccess(CashLoanListDataBean dataBeen) {
                // A null response keeps the previous bills. In both cases the empty view, the
                // redraw and the end of the refresh still run, so the spinner always stops.
                if (dataBeen != null) {
                    cashLoanList.clear();
                    List<CashLoanDataBean> cashLoanBillList = dataBeen.getCashLoanBillList();
                    cashLoanList.addAll(cashLoanBillList);
                }
                // The empty view is attached only once a response has arrived.
                refreshLayout.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
                refreshLayout.endRefreshing();
            }

            @Override
            public boolean onError(ApiException exception) {
                // The refresh is ended on failure too; otherwise the header would keep showing as
                // loading.
                refreshLayout.endRefreshing();
                showToast(exception.getErrorMessage());
                return true;
            }
        });
    }

    @ClickEvent(R.id.emptyView)
    public void newAddress(View view) {
        getActivity().finish();
    }

    @ClickEvent(R.id.all_cash_his)
    public void all_cash_his(View view){
        // Opens the full cash-in history page.
        startPage(CashInListFragment.class);
    }

    // 网络请求 获取待付款订单接口
    private void loadStoreBills() {
        VCardService.getStoreBillToBePayList(this, new DataCallback<StoreBillToBePayListBean>() {
            @Override
            public void onSuccess(StoreBillToBePayListBean storeBillBeen) {
            }

            @Override
            public boolean onError(ApiException exception) {
                refreshLayout.endRefreshing();
                showToast(exception.getErrorMessage());
                return true;
            }
        });
    }

    @Override
    public String getPageName() {
        return "StoreOrderIndexFragment";
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }
}
