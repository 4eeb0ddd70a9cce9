/*
 * Shows a pull-to-refresh list of repayment records handed over by the launching activity, under
 * the "title" extra or a default title. The records come from the "queryLoanRepayListBaseBean"
 * extra and are given to RepayHistoryAdapter once, in setupList. A refresh only resets pageIndex
 * and ends at once, so no records are fetched here and loading more is declined.
 */
package com.brivetec.yyfenqi.activity.cashloan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.cashloan.adapter.RepayHistoryAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayItemBean;
import com.brivetec.yyfenqi.bean.cashloan.QueryLoanRepayListBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 还款记录列表界面
 *
 * @see BaseFragment
 */
@LayoutId(value = R.layout.common_fresh_list_fragment)
public class RepayHistoryListFragment extends BaseFragment implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(value = R.id.list_data)
    private ListView listView;
    @BindView(value = R.id.emptyView)
    private View emptyView;

    private RepayHistoryAdapter adapter;

    /**
     * Reset to 1 on every refresh.
     */
    private int pageIndex = 1;

    /**
     * Starts empty so the adapter still gets a list when the bean extra is absent.
     */
    private List<QueryLoanRepayItemBean> repayItems = new ArrayList<>();
    private QueryLoanRepayListBaseBean repayListBean;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // getExtras() is used without a null check, so the launching Intent must carry extras.
        String title = getActivity().getIntent().getExtras().getString("title");

        if (TextUtils.isEmpty(title)) {
            setTitle("还款记录");
        } else {
            setTitle(title);
        }

        repayListBean = (QueryLoanRepayListBaseBean) getActivity().getIntent().getExtras().getSerializable("queryLoanRepayListBaseBean");

        if (repayListBean != null) {
            repayItems = repayListBean.getRepayList();
        }

        initTitleBar();
        setupList();
    }



    public void setupList() {
        adapter = new RepayHistoryAdapter(this);
        adapter.setData(repayItems);

        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        listView.setAdapter(adapter);

        // Starts the refresh, which the delegate below ends at once without loading data.
        refreshLayout.beginRefreshing();

        listView.setOnItemClickListener(this);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageIndex = 1;
        endRefresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines loading more.
        return false;
    }

    private void endRefresh() {
        refreshLayout.endRefreshing();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public String getFragmentName() {
        return "RepayHistoryListFragment";
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }
}
