/*
 * Shows a paged list of welfare notices in a BGARefreshLayout that loads more pages on demand.
 * pageIndex is the state shared by the load-more callbacks and loadWelfareNotices: callers
 * increment it before a request, the error path rolls it back, and each successful page is
 * appended to welfareList, which backs the adapter. The list is never cleared, so pages
 * accumulate, and pull-to-refresh does nothing.
 */
package com.brivetec.yyfenqi.activity.demo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.message.adapter.WelfareNoticeAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.WelfareNoticeBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.a_test_layout)
public class WelfareNoticeFragment extends BaseFragment implements BGARefreshLayout.BGAAdapterAutoRefreshingListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(value = R.id.welfare_list_layout)
    private BGARefreshLayout refreshLayout;
    @BindView(value = R.id.welfare_notice_list)
    private AutoRefreshingListView noticeList;
    @BindView(value = R.id.emptyView_1)
    private View emptyView;
    @BindView(value = R.id.image)
    private ImageView imageView;
    @BindView(value = R.id.text)
    private TextView textView;

    private WelfareNoticeAdapter adapter;
    /**
     * Backs the adapter and only grows: new pages are appended and nothing removes entries.
     */
    private List<WelfareNoticeBean.ListBean> welfareList = new ArrayList<>();
    /**
     * Page number counted from 1; it starts at 1, so the first load from onActivityCreated fetches
     * page 1.
     */
    private int pageIndex = 1;

    @Override
    public String getTagName() {
        return "WelfareNoticeFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("有用福利");
        initTitleBar();
        initViews();
        loadWelfareNotices();
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    public void initViews() {
        adapter = new WelfareNoticeAdapter(this);
        adapter.setData(welfareList);

        noticeList.setAdapter(adapter);
        refreshLayout.setDelegate(this);
        refreshLayout.setBGAAdapterAutoRefreshingListener(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true, false);

        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        imageView.setImageResource(R.drawable.empty_yyzk_message_icon);
        textView.setText("一大笔有用福利马上就到...");
    }

    private void loadWelfareNotices() {
        // Page number and page size are sent as strings; each request asks for 10 items of page
        // pageIndex.
        UserApiTasks.fetchWelfareNotice(this, pageIndex + "", "10", new DataCallback<WelfareNoticeBean>() {
            @Override
            public void onSuccess(WelfareNoticeBean data) {
                // A non-null response appends its list and redraws; a null response is taken as
                // the end of the data, so loading more stops and the empty view is set on the
                // refresh layout.
                if (data != null) {
                    welfareList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    refreshLayout.endLoadingMore();
                } else {
                    refreshLayout.endLoadingMore();
                    refreshLayout.setNoMoreData();
                    refreshLayout.setEmptyView(emptyView);
                }
            }

            @Override
            public boolean onError(ApiException error) {
                // Undoes the increment made before the request, but never goes below 1: a failure
                // on page 3 leaves pageIndex at 2, so the next load-more asks for page 3 again,
                // while a failed first load stays on page 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.endLoadingMore();
                return false;
            }
        });
    }

    @ClickEvent(value = R.id.new_address)
    public void newAddress(View view) {
        openPage(MainTabsActivity.class);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // pageIndex advances before the request and is rolled back on error.
        pageIndex++;
        loadWelfareNotices();
        return false;
    }

    /**
     * Empty, so a pull-to-refresh neither reloads page 1 nor clears the list.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
    }

    @Override
    public void onAutoLoadMore() {
        // Does the same as onBGARefreshLayoutBeginLoadingMore: advances the page and loads it.
        pageIndex++;
        loadWelfareNotices();
        Log.e("我被调起了","success=========");
    }
}
