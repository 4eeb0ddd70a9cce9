/*
 * Binds a list of home cells to grid tiles in a RecyclerView, one tile per item with no extra
 * positions. Each tile shows the title and an animated image. When the item has a jump target, its
 * layout gets a click listener that sends a click report, logs an action and routes with the
 * jump's type and URI. The tab name given through setTabName and the context captured while
 * creating holders are read when the click happens, not when the tile is bound.
 */
package com.brivetec.yyfenqi.activity.home.adapter2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.home.ItemCellDetailBean;
import com.brivetec.yyfenqi.bean.home.JumpBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.util.ClickReporter;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class GridItemAdapter extends RecyclerView.Adapter {

    private List<ItemCellDetailBean> items;
    private Navigator activity;
    /**
     * Taken from the parent in onCreateViewHolder, so it is only set once a holder exists; click
     * handlers read it for the report and for string resources.
     */
    private Context context;
    private String tabName;
    /**
     * Fixed layout number attached to every click report and log entry from this adapter.
     */
    private int layoutType = 2; //布局编号

    /**
     * The activity must implement Navigator, because it is cast here and later used for logging
     * and routing.
     */
    public GridItemAdapter(Activity activity, List<ItemCellDetailBean> items) {
        this.items = items;
        this.activity = (Navigator) activity;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.homeitem_gridview_item, parent, false);
        return new GridViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GridViewHolder mHolder = (GridViewHolder)holder;
        final ItemCellDetailBean bean = items.get(position);
        mHolder.titleView.setText(bean.getTitle());

        String img = bean.getImg();
        if (!TextUtils.isEmpty(img)) {
            FrescoUtil.setAnimatedImage(mHolder.image, img + ImageUrlHelper.getUrlSuffixByType(2));
        } else {
            // Clearing the image when there is no URL stops a reused holder from showing the
            // previous item's picture.
            mHolder.image.setImageURI((Uri) null);
        }
        final JumpBean jump = bean.getJump();
        if (jump != null) {
            // The position captured at bind time is used unchanged by both the report and the
            // action log.
            mHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    XClickStrBean clickBean = new XClickStrBean();
                    clickBean.setTabName(tabName);
                    clickBean.setLayoutType(layoutType);
                    clickBean.setPosition(position);
                    clickBean.setType(ClickReporter.contentKey);
                    ClickReporter.reportClick(context, clickBean);
                    ActionLogger.logAction(activity,
                            "home",
                            String.valueOf(position),
                            String.format(context.getResources().getString(R.string.new_home_event_calculate), tabName, layoutType, ClickReporter.contentKey));
                    PageRouter.navigateByCode(activity, jump.getJumpType(), jump.getJumpUri());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // Clearing the listener keeps a reused holder from opening the previous item's target.
            mHolder.itemLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private SimpleDraweeView image;
        private LinearLayout itemLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.text);
            image = (SimpleDraweeView)itemView.findViewById(R.id.home_8_gridview);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.gridview8_item);
        }
    }
}
