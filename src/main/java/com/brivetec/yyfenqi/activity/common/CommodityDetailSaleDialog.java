/*
 * Dialog listing a commodity's promotional activities, with a dismiss button. The constructor
 * finds the list and button in the dialog view and wires their listeners. setActivities stores the
 * list and shows the dialog, and onStart hands the stored list to the adapter each time the dialog
 * starts, so new data replaces the old on the next show. Tapping an activity item or the dismiss
 * icon closes the dialog.
 */
package com.brivetec.yyfenqi.activity.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;
import com.brivetec.yyfenqi.ui.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情优惠详情dialog
 */
@NBSInstrumented
public class CommodityDetailSaleDialog extends BaseDialog implements View.OnClickListener {
    //视图
    private View rootView;
    private ImageView dismissButton;
    private ListView saleListView;
    private Activity activity;

    /**
     * Created in initViews only when the dialog view exists; bindListeners then uses it and the
     * dismiss button directly.
     */
    private MarketActivityAdapter adapter;

    //优惠活动列表
    private List<NewCommodityBean.MarketActivityBean> activityList = new ArrayList<>();

    public CommodityDetailSaleDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        // initViews has to run before bindListeners, which uses the views and adapter it creates.
        initViews();
        bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter is rebound here rather than in setActivities, so the list assigned just
        // before show() is the one the dialog displays.
        if (saleListView != null && adapter != null) {
            adapter.setMarketActivities(activityList);
            saleListView.setAdapter(adapter);
        }
    }

    public void initViews() {
        rootView = this.getDialogView();
        if (rootView != null) {
            this.saleListView = (ListView) rootView.findViewById(R.id.commodity_detail_sale_lv);
            this.dismissButton = (ImageView) rootView.findViewById(R.id.commodity_detail_sale_dialog_dismiss);
            adapter = new MarketActivityAdapter(activity);
        }
    }

    private void bindListeners() {
        dismissButton.setOnClickListener(this);
        // Any item click reported by the adapter closes the dialog.
        adapter.setClickListener(new MarketActivityAdapter.MarketActivityClickListener() {
            @Override
            public void onItemClick() {
                CommodityDetailSaleDialog.this.dismiss();
            }
        });
    }

    public void setActivities(List<NewCommodityBean.MarketActivityBean> data) {
        // Assigning the list and then calling show() triggers onStart, which pushes the list into
        // the adapter.
        activityList = data;
        show();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the dismiss icon is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.commodity_detail_sale_dialog_dismiss:
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
