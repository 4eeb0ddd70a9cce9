/*
 * Shows a paged list of account messages with load-more at the bottom. onActivityCreated sets up
 * the adapter and refresh layout, then requests page 1. Each load-more gesture moves page forward
 * and requests again, the callback appends results to the shared accounts list and notifies the
 * adapter, and a failed request moves page back. Pull-to-refresh does nothing, and the empty view
 * goes on the refresh layout once a response comes back null.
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
import com.brivetec.yyfenqi.activity.message.adapter.AccountMessageAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.AccountMessageBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.activity_account_message)
public class AccountMessageFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(value = R.id.account_list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(value = R.id.account_message_list)
    private ListView messageList;

    @BindView(value = R.id.emptyView_1)
    private View emptyView;

    @BindView(value = R.id.image)
    private ImageView emptyImage;

    @BindView(value = R.id.text)
    private TextView emptyText;

    private AccountMessageAdapter adapter;

    /**
     * The adapter is given this same list, so appending here and calling notifyDataSetChanged is
     * how new rows appear.
     */
    private List<AccountMessageBean.ListBean> accounts = new ArrayList<>();

    /**
     * The 1-based page to request next. It is changed only by load-more (up) and errors (down).
     */
    private int page = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("账户消息");
        setupTitleBar();
        // setupViews has to run before the first load, because the load callback uses adapter and
        // refreshLayout.
        setupViews();
        loadAccountMessages();
    }

    private void setupViews() {
        adapter = new AccountMessageAdapter(this);
        adapter.setData(accounts);
        messageList.setAdapter(adapter);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshHolder = new RefreshViewHolder(getActivity(), true, false);
        refreshLayout.setRefreshViewHolder(refreshHolder);
        emptyImage.setImageResource(R.drawable.empty_system_message_icon);
        emptyText.setText("还没有账户消息...");
    }

    private void loadAccountMessages() {
        // The page number is sent as a string with a fixed page size of "10". For example, after
        // two load-more gestures page is 3 and the request asks for page "3".
        UserApiTasks.fetchAccountMessage(this, "" + page, "10", new DataCallback<AccountMessageBean>() {
            @Override
            public void onSuccess(AccountMessageBean bean) {
                // A non-null bean is appended even when its list is empty, and that case does not
                // mark the end of data; only a null bean stops paging and shows the empty view.
                if (bean != null) {
                    accounts.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                    refreshLayout.endLoadingMore();
                } else {
                    refreshLayout.endLoadingMore();
                    refreshLayout.setNoMoreData();
                    refreshLayout.setEmptyView(emptyView);
                }
            }

            @Override
            public boolean onError(ApiException exception) {
                refreshLayout.endLoadingMore();
                // Undoes the increment from load-more so the next attempt asks for the same page
                // again. For example, page 2 fails, page goes back to 1, and the next load-more
                // requests 2 again. Page never drops below 1.
                if (page > 1) {
                    page--;
                }
                return false;
            }
        });
    }

    @ClickEvent(value = R.id.go_to_home_page)
    public void newAddress(View view) {
        openActivity(MainTabsActivity.class);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {}

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is moved forward before the request, and onError undoes it if the request
        // fails. Returning true keeps the refresh layout in its loading-more state until
        // endLoadingMore is called in the callback.
        page++;
        loadAccountMessages();
        return true;
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "AccountMessageFragment";
    }
}
