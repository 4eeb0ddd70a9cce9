/*
 * Shows the progress history of one after-sale service order, identified by the afsId string read
 * from the hosting activity's intent. initViews builds a header with the service number and
 * request time, attaches ProgressInfoAdapter to progressList and starts a refresh. The refresh
 * callback loads the whole history in one request, reverses it and replaces the list contents.
 * Load-more is refused, so the history is never paged.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.agreement.DateUtils;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.aftersale.ProgressListBean;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.DataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@LayoutId(value = R.layout.fragment_progress_list)
public class ProgressListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(value = R.id.list_layout)
    private BGARefreshLayout refreshLayout;

    @BindView(value = R.id.list_data)
    private ListView listView;

    /**
     * Header text view that is updated with the formatted request time after each successful load.
     */
    private TextView requestTimeView;

    private ProgressInfoAdapter adapter;

    private LinearLayout headerLayout;

    // 服务单号
    private String afsId;

    /**
     * Header spacer that stays hidden until a load returns at least one progress entry.
     */
    private TextView topPlaceholderView;

    private List<ProgressListBean.ProgressBean> progressList = new ArrayList<>();// 进度详情列表

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("进度查询");
        // Read before initViews because the header shows it; the page expects an "afsId" string in
        // its intent extras, and if the extras are null this call throws.
        afsId = getActivity().getIntent().getExtras().getString("afsId");
        initTitleBar();
        initViews();
    }

    // 下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        AfterSaleService.loadProgressList(this, afsId, new DataCallback<ProgressListBean>() {
            @Override
            public void onSuccess(ProgressListBean progressListBean) {
                if (progressListBean != null) {
                    // The list is cleared only when a body arrives; a null body keeps the previous
                    // entries on screen and shows a toast instead.
                    progressList.clear();
                    List<ProgressListBean.ProgressBean> progress = progressListBean.getProgress();
                    if (!ListUtils.isEmpty(progress)) {
                        // Reverses the returned list in place before copying it, so the entry that
                        // came last becomes row 0, which the adapter draws with the current-state
                        // icon; a response of a, b, c is shown as c, b, a.
                        Collections.reverse(progress);
                        progressList.addAll(progress);

                        topPlaceholderView.setVisibility(View.VISIBLE);
                    }

                    String time = DateUtils.formatDateTime(progressListBean.getRequestTime());

                    requestTimeView.setText("申请时间: "+time);
                    adapter.notifyDataSetChanged();
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endRefreshing();
                    Toast.makeText(getContext(),"暂无进度更新，请稍后再试~", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onError(ApiException error) {
                refreshLayout.endRefreshing();
                return false;
            }
        });
    }

    // 上拉加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false refuses the load-more, because the refresh already loads the whole
        // history.
        return false;
    }

    @Override
    public void initViews() {
        adapter = new ProgressInfoAdapter(this);
        adapter.setData(progressList);
        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        headerLayout = new LinearLayout(getActivity());
        // Inflated without a parent and then added to headerLayout with match-parent width and
        // wrap-content height, which become its layout params.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_progress_list, null);
        TextView textView1 = (TextView) headerView.findViewById(R.id.textview_1);
        requestTimeView = (TextView) headerView.findViewById(R.id.textview_2);

        textView1.setText("服务单号: "+afsId);
        requestTimeView.setText("申请时间: ");
        topPlaceholderView = (TextView) headerView.findViewById(R.id.top_zhanwei);
        topPlaceholderView.setVisibility(View.GONE);
        headerLayout.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        refreshLayout.setCustomHeaderView(headerLayout, true);
        listView.setAdapter(adapter);
        // Triggers the first load through onBGARefreshLayoutBeginRefreshing.
        refreshLayout.beginRefreshing();
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ProgressListFragment";
    }
}
