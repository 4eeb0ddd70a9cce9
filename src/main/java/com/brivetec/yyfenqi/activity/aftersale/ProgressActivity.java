/*
 * Shows the progress timeline of one after-sale refund and the actions the server allows on it.
 * onActivityCreated reads the refund id, and setupList wires ThirdPartyProgressAdapter, a custom
 * header and the refresh layout. The first beginRefreshing call reaches
 * onBGARefreshLayoutBeginRefreshing, which fetches the data. Each response refills the shared
 * progressList, writes the header fields and uses optType to show a cancel button or an upload
 * area with a countdown. Cancelling goes through a confirmation dialog and closes the earlier
 * application pages, while onResume and the countdown end both start a fresh fetch.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetec.yyfenqi.ui.CountdownView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyProgressBean;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.RefreshFlagStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(R.layout.fragment_third_party_progress)
public class ProgressActivity extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Extra key under which ApplyResultActivity.checkProgress passes the refund id.
     */
    public static final String PROGRESS_ID_KEY = "progressId";

    @BindView(R.id.service_third_party_progress_refresh)
    private BGARefreshLayout refreshLayout;
    @BindView(R.id.service_third_party_progress_list_lv)
    private ListView listView;
    @BindView(R.id.service_cancel)
    private TextView cancelView;

    @BindView(R.id.service_progress_count_down)
    private CountdownView countDownView;
    @BindView(R.id.upload_good_info_layout)
    private RelativeLayout uploadGoodInfoLayout;
    @BindView(R.id.upload_info)
    private TextView uploadInfoView;

    /**
     * Header views are inflated in setupList and kept in fields so each refresh can rewrite them.
     */
    private TextView applyDateView;
    private TextView serviceNumView;
    private String progressId;

    private LinearLayout headerLayout;
    private TextView topPlaceholderView;
    private TextView statusView;

    private ThirdPartyProgressAdapter adapter;
    private List<ThirdPartyProgressBean.ProgressBean> progressList = new ArrayList<>();
    /**
     * Action code from the last response. 1 shows the cancel button, 2 shows the upload area, and
     * any other value hides both.
     */
    private int optType;
    /**
     * Server text for the cancel dialog. Null or empty falls back to the built-in question.
     */
    private String cancelNotice;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered so that other pages can close this one by its page name.
        ActivityStack.getInstance().addFragment(this);
        setTitleText("进度查询");
        FragmentActivity activity = getActivity();
        if(activity != null){
            Intent intent = activity.getIntent();
            if(intent != null){
                // progressId comes from the PROGRESS_ID_KEY extra. When it is missing,
                // onBGARefreshLayoutBeginRefreshing does nothing and the list stays empty.
                progressId = intent.getExtras().getString(PROGRESS_ID_KEY);
            }
        }
        initViews();
        setupList();
    }

    public void setupList() {
        adapter = new ThirdPartyProgressAdapter(this);
        // The adapter holds progressList itself. onBGARefreshLayoutBeginRefreshing clears and
        // refills that same list and then notifies, so the field must never be replaced with
        // another list.
        adapter.setData(progressList);
        refreshLayout.setDelegate(this);

        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        headerLayout = new LinearLayout(getActivity());
        // The header row is wrapped in a LinearLayout and given to the refresh layout as its
        // custom header, so it sits above the list rather than inside the adapter.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_third_progress_list, null);
        serviceNumView = (TextView) view.findViewById(R.id.service_num_tv);
        statusView = (TextView) view.findViewById(R.id.service_status_tv);
        applyDateView = (TextView) view.findViewById(R.id.apply_date_tv);
        topPlaceholderView = (TextView) view.findViewById(R.id.third_top_zhanwei);
        // Hidden until a response carries at least one progress entry. Nothing in this class hides
        // it again.
        topPlaceholderView.setVisibility(View.GONE);
        headerLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        refreshLayout.setCustomHeaderView(headerLayout, true);


        listView.setAdapter(adapter);
        // Starts the first fetch through the delegate set above.
        refreshLayout.beginRefreshing();
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ThirdPartyProgressFragment";
    }

    /**
     * Fetches progress for progressId and rebuilds the list, header and action area from the
     * response. A null response or an error ends the layout's loading state through endRefreshing().
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
            if(progressId != null) {
                AfterSaleService.getProgress(this, progressId, new DataCallback<ThirdPartyProgressBean>() {
                    @Override
                    public void onSuccess(ThirdPartyProgressBean progressBean) {
                        if(progressBean != null){
                            // The list is cleared before adding, so each refresh replaces the
                            // entries instead of appending. A response with no entries leaves the
                            // list empty.
                            progressList.clear();
                            List<ThirdPartyProgressBean.ProgressBean> progress = progressBean.getProgress();
                            if(!ListUtils.isEmpty(progress)){
                                progressList.addAll(progress);
                                topPlaceholderView.setVisibility(View.VISIBLE);
                            }

                            String applyDate = progressBean.getApplyDate();
                            if(!TextUtils.isEmpty(applyDate)){
                                applyDateView.setText("申请时间: " + applyDate);
                            }

                            long refundId = progressBean.getRefundId();
                            // The numeric refund id is always written: for example, 12345 shows as
                            // "服务单号: 12345". A missing applyDate or refundStatus keeps the
                            // previous text.
                            serviceNumView.setText("服务单号: " + refundId);

                            String refundStatus = progressBean.getRefundStatus();
                            if(!TextUtils.isEmpty(refundStatus)){
                                statusView.setText(refundStatus);
                            }

                            cancelNotice = progressBean.getCancelNotice();
                            // Notifies the adapter once the shared list is refilled, then ends the
                            // refreshing state before the action area is updated.
                            adapter.notifyDataSetChanged();
                            refreshLayout.endRefreshing();

                            optType = progressBean.getOptType();
                            if(optType == 1) {
                                cancelView.setVisibility(View.VISIBLE);
                            }else {
                                cancelView.setVisibility(View.GONE);
                            }

                            if(optType == 2) {
                                uploadGoodInfoLayout.setVisibility(View.VISIBLE);
                                String leftTimeStr = progressBean.getLeftTime();
                                if(!TextUtils.isEmpty(leftTimeStr)) {
                                    // leftTime arrives as seconds in a string and is turned into
                                    // milliseconds, so "90" becomes 90000. A non-numeric string
                                    // makes Long.valueOf throw NumberFormatException.
                                    long leftTime = Long.valueOf(leftTimeStr) * 1000;
                                    // A countdown is started only when it is longer than one
                                    // second. "1" gives exactly 1000, which leaves the upload area
                                    // shown with no running countdown.
                                    if(leftTime > 1000) {
                                        countDownView.start(leftTime);
                                        countDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                            @Override
                                            public void onEnd(CountdownView formatting) {
                                                // When time runs out, the upload area hides and beginRefreshing()
                                                // is called again, as in setupList and onResume.
                                                uploadGoodInfoLayout.setVisibility(View.GONE);
                                                refreshLayout.beginRefreshing();
                                            }
                                        });
                                    }
                                }
                            }else {
                                uploadGoodInfoLayout.setVisibility(View.GONE);
                            }

                        }else {
                            // A null body ends the refresh and tells the user there is no update
                            // yet. The old list and header stay as they were.
                            refreshLayout.endRefreshing();
                            showToast("暂无进度更新，请稍后再试~");
                        }
                    }

                    @Override
                    public boolean onError(ApiException error) {
                        // On error only the refreshing state ends, and the list and header keep
                        // their last values.
                        refreshLayout.endRefreshing();
                        return false;
                    }
                });
            }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Progress has no paging, so loading more is declined and nothing is fetched.
        return false;
    }


    @ClickEvent(R.id.service_cancel)
    public void cancel(final View view) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        if(!TextUtils.isEmpty(cancelNotice)) {
            builder.setMessage(cancelNotice);
        }else {
            builder.setMessage("确定取消售后申请么？");
        }
        builder.setPositiveButton("取消申请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // getActivity() is cast to Navigator, so the host activity must implement it or
                // the cast throws ClassCastException.
                AfterSaleService.cancelRefund((Navigator) getActivity(), progressId, new DataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Marks OrderListFragment for reload. onResume of this class checks the
                        // same flag.
                        RefreshFlagStore.saveRefreshFlag(OrderListFragment.class, true);
                        // Closes the earlier pages by page name. "ThirdPartyServiceApplyResult" is
                        // ApplyResultActivity's getPageName value.
                        ActivityStack.getInstance().finishFragment("ThirdPartyServiceApplyResult");
                        ActivityStack.getInstance().finishFragment("ThirdPartyApplyServiceDetail");
                        ActivityStack.getInstance().finishFragment("ThirdPartyServiceChooseGetGoodStatus");

                        showToast("取消成功");

                        getActivity().finish();
                    }

                    @Override
                    public boolean onError(ApiException exception) {
                        // A failed cancel keeps the page open. The dialog has already been
                        // dismissed by then.
                        return false;
                    }
                });

            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.createConfirmDialog().show();

    }

    @ClickEvent(R.id.upload_info)
    public void upload(View view) {
        Map<String, Serializable> data = new HashMap<>();
        // The id is passed under the literal key "serviceId", not PROGRESS_ID_KEY, so the input
        // page has to read it under that name.
        data.put("serviceId", progressId);
        startPageWithParams(LogisticsInfoInputFragment.class, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses OrderListFragment's refresh flag, defaulting to false. A successful cancel
        // elsewhere sets it, and that makes this page call beginRefreshing() again.
        boolean flag = RefreshFlagStore.loadRefreshFlag(OrderListFragment.class, false);
        if(flag) {
            refreshLayout.beginRefreshing();
        }
    }
}
