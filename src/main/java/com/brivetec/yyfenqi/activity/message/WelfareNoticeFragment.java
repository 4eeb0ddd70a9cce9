/*
 * Lists welfare and activity notices page by page, growing only through pull-up loading and
 * falling back to a placeholder when a fetch returns nothing. After the title and views are set
 * up, page 1 is requested. Each load-more raises the page number and requests again. The request
 * callback adds the items to the shared list and refreshes the adapter, or stops paging on a null
 * response. A failed request lowers the page number again, so a retry asks for the same page.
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
import com.brivetec.yyfenqi.activity.message.adapter.WelfareNoticeAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.WelfareNoticeBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.activity_welfare_notice)
public class WelfareNoticeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.welfare_list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(R.id.welfare_notice_list)
    private ListView listView;
    @BindView(R.id.emptyView_1)
    private View emptyView;
    @BindView(R.id.image)
    private ImageView imageView;
    @BindView(R.id.text)
    private TextView textView;

    private WelfareNoticeAdapter adapter;
    private List<WelfareNoticeBean.ListBean> dataList = new ArrayList<>();
    /**
     * One-based page index, sent as a string together with the fixed page size "10".
     */
    private int page = 1;

    /**
     * No pull-down refresh behaviour: items already loaded stay and are never re-fetched.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    // Fetches the next page
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incrementing before the call makes the request target the next page. onError reverses
        // this on failure, so the page number always names the last page that loaded or is
        // loading.
        page++;
        loadNotices();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("有用福利");
        initTitleBar();
        initViews();
        // Must follow initViews, because the callback touches the adapter and refreshLayout that
        // initViews creates and configures.
        loadNotices();
    }

    public void initViews() {
        adapter = new WelfareNoticeAdapter(this);
        adapter.setData(dataList);
        listView.setAdapter(adapter);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), true,
                false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Sets this page's own placeholder image and text, which are used once the empty view is
        // installed.
        imageView.setImageResource(R.drawable.empty_yyzk_message_icon);
        textView.setText("一大笔有用福利马上就到...");
    }

    private void loadNotices() {
        UserApiTasks.fetchWelfareNotice(this, "" + page, "10", new DataCallback<WelfareNoticeBean>() {
            @Override
            public void onSuccess(WelfareNoticeBean data) {
                // On a non-null result its list is appended and the adapter is notified before the
                // footer closes. On a null result paging is switched off and the placeholder
                // becomes the empty view.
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
                // Guarding at 1 keeps the counter one-based. For example, a failed page 4 drops it
                // to 3, so the next pull requests 4 once more.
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
        return "WelfareNoticeFragment";
    }

}
