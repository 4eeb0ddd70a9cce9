/*
 * Shows a paged list of system notices that grows only through load-more, using the shared message
 * adapter and an empty placeholder with its own image and text. Startup sets the title and views,
 * then fetches page 1. Each pull-up raises the page counter and fetches again. The fetch callback
 * appends the items and closes the footer, or on a null response ends paging. On a failed fetch it
 * rolls the counter back, so the state the callbacks share stays one page number, one growing list
 * and the refresh layout.
 */
package com.brivetec.yyfenqi.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.message.adapter.SystemMessageAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.SystemMessageBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.activity_system_message)
public class SystemMessageFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.system_list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(R.id.system_message_list)
    private ListView listView;
    @BindView(R.id.emptyView_1)
    private View emptyView;
    @BindView(R.id.image)
    private ImageView imageView;
    @BindView(R.id.text)
    private TextView textView;

    private SystemMessageAdapter adapter;
    private List<SystemMessageBean.ListBean> dataList = new ArrayList<>();
    /**
     * One-based page counter, sent as a string with a fixed size of "10". It advances only in
     * load-more and retreats only in onError.
     */
    private int page = 1;

    /**
     * Pull-down refresh is left empty, so existing items are never reloaded or cleared.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    // Fetches the next page
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advance first so the fetch asks for the following page. If the fetch fails, onError
        // undoes the step, and the next pull retries that same page rather than skipping it.
        page++;
        loadMessages();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("系统通知");
        initTitleBar();
        // Views and the adapter must be set up before the first fetch, because its callback calls
        // the adapter and refreshLayout.
        initViews();
        loadMessages();
    }

    public void initViews() {
        adapter = new SystemMessageAdapter(this);
        adapter.setData(dataList);
        listView.setAdapter(adapter);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true,
                false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Unlike the order helper, this page supplies its own placeholder image as well as its own
        // text.
        imageView.setImageResource(R.drawable.empty_system_message_icon);
        textView.setText("还没有系统消息...");
    }

    private void loadMessages() {
        UserApiTasks.fetchSystemMessage(this, "" + page, "10", new DataCallback<SystemMessageBean>() {
            @Override
            public void onSuccess(SystemMessageBean data) {
                // A non-null result has its list appended after the items already shown and is
                // announced to the adapter. A null result ends paging for good and installs the
                // placeholder as the empty view.
                if (data != null) {
                    dataList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    refreshLayout.endLoadingMore();
                } else {
                    refreshLayout.endLoadingMore();
                    refreshLayout.setNoMoreData();
                    refreshLayout.setEmptyView(emptyView);
                }
            }


            @Override
            public boolean onError(ApiException e) {
                // Rolls back only above page 1. Example: page 2 fails, the counter returns to 1
                // and the next pull requests 2 again, while a failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.endLoadingMore();
                return false;
            }
        });
    }

    @ClickEvent(R.id.new_address_bnt)
    public void newAddress(View v) {
        openPage(MainTabsActivity.class);
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        // The string this page reports as its name, returned exactly as written.
        return "SystemMessageFragemnt";
    }

}
