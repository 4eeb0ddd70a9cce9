/*
 * Lists amount-adjustment records in pages of ten from OrderService.loadRaiseAmount, collecting
 * them in the records list. The page field drives every request: a refresh resets it and replaces
 * the list, a load-more advances it and appends, and a failed load-more steps it back. onResume
 * starts a new refresh when RefreshFlagStore reports the flag for this class.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.credit.adapter.RaiseAmountRecordAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.RaiseAmountBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.OrderService;
import com.brivetec.yyfenqi.service.RefreshFlagStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A paged list of amount-adjustment records. This class acts as the refresh layout's delegate
 * through onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore below.
 */
@LayoutId(value = R.layout.fragment_anount_record)
public class RaiseAmountRecordFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(value = R.id.amount_list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(value = R.id.amount_list_data)
    private ListView listview;

    @BindView(value = R.id.amount_emptyView)
    private View emptyView;

    @BindView(value = R.id.emptyview_button)
    private View emptyButtonView;
    @BindView(value = R.id.image)
    private ImageView image;
    @BindView(value = R.id.text)
    private TextView text;
    @BindView(value = R.id.emptyview_button)
    private Button emptyButton;
    private RaiseAmountRecordAdapter mAdapter;

    /**
     * Page numbers start at 1. onBGARefreshLayoutBeginRefreshing resets the page to 1, and
     * onBGARefreshLayoutBeginLoadingMore advances it before loading.
     */
    private int page = 1;
    private List<RaiseAmountBean.RecordDetailsBean> records = new ArrayList<>();
    private LinearLayout listHeaderView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("调额记录");
        initToolbar();
        initViews();
        emptyButtonView.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        mAdapter = new RaiseAmountRecordAdapter(this);

        // The adapter is handed this list and notified after each change to it.
        mAdapter.setData(records);

        this.refreshLayout.setDelegate(this);

        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true);

        this.refreshLayout.setRefreshViewHolder(refreshViewHolder);

        listHeaderView = new LinearLayout(getActivity());
        this.refreshLayout.setCustomHeaderView(listHeaderView, true);

        listview.setAdapter(mAdapter);

        // Starting a refresh here calls back onBGARefreshLayoutBeginRefreshing, which sets page 1
        // and issues the first request.
        this.refreshLayout.beginRefreshing();

        text.setText(R.string.no_raise_amount);
        emptyButton.setVisibility(View.GONE);
    }


    private void loadRecords() {
        // The page number is sent as a string with a fixed size of "10". For page 1 the list is
        // cleared before new rows are added, so a refresh replaces the rows rather than
        // duplicating them.
        OrderService.loadRaiseAmount(this, page + "", "10", new DataCallback<RaiseAmountBean>() {
            @Override
            public void onSuccess(RaiseAmountBean bean) {
                if (bean != null) {
                    if (page == 1) {
                        records.clear();
                        mAdapter.notifyDataSetChanged();
                        refreshLayout.endRefreshing();
                    } else {
                        refreshLayout.endLoadingMore();
                    }
                   List<RaiseAmountBean.RecordDetailsBean> recordDetails = bean.getRecordDetails();
                    if (!ListUtils.isEmpty(recordDetails)) {

                        records.addAll(recordDetails);
                        mAdapter.notifyDataSetChanged();
                        // A page shorter than Page.limit marks the end of data so load-more stops;
                        // if that limit were 10, a page of 7 records would set no-more-data.
                        if (recordDetails == null || recordDetails.size() < Page.limit) {
                            refreshLayout.setNoMoreData();
                        }
                        refreshLayout.endRefreshing();
                    } else {
                        // An empty or null result shows the empty view, on later pages as well as
                        // on the first.
                        refreshLayout.setEmptyView(emptyView);
                    }
                } else {
                    refreshLayout.setEmptyView(emptyView);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // A failed first page only stops the spinner; a failed later page undoes the
                // increment so the next load-more asks for the same page. Example: loading page 3
                // fails, page drops back to 2, and the retry requests 3 again.
                if (page == 1) {
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                    page -= 1;
                }
                return false;
            }

        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        loadRecords();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page += 1;
        loadRecords();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored flag defaults to false, so without it returning to the page keeps the current
        // list.
        if (RefreshFlagStore.loadRefreshFlag(RaiseAmountRecordFragment.class,false)) {
            refreshLayout.beginRefreshing();
        }
    }

    public boolean pickRandom() {
        Random rand = new Random();
        return rand.nextBoolean();
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "RaiseAmountRecordFragment";
    }
}
