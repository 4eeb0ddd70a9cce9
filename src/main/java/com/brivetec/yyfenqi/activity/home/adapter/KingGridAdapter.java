/*
 * Fills a RecyclerView grid with category entries, each showing a title and an icon loaded through
 * FrescoUtil.setAnimatedImage. Tapping a cell saves a click record tagged "home.cateIcon" with a
 * 1-based index, fires an analytics event and routes by the entry's jump type and URI. The
 * activity passed in must implement Navigator, because it is cast to Navigator for navigation.
 */
package com.brivetec.yyfenqi.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.brivetec.yyfenqi.bean.XclickBean;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class KingGridAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference: later changes by the caller appear after a refresh. A null list makes
     * getItemCount throw.
     */
    List<HomeListBean.KingEntity> items;
    Activity activity;
    Context context;

    public KingGridAdapter(Activity activity,List<HomeListBean.KingEntity> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten each time a holder is created, with the parent's context.
        context = parent.getContext();
        // Inflated against the parent without attaching it, so the root uses the parent's layout
        // params while the RecyclerView attaches the view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homeitem_gridview_item, parent, false);
        return new KingGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        KingGridViewHolder kingGridViewHolder = (KingGridViewHolder) holder;
        final HomeListBean.KingEntity entity = items.get(position);
        kingGridViewHolder.titleText.setText(entity.getTitle());
        String imgUrl = entity.getImg();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Loaded through setAnimatedImage, so the icon may be an animated image. Nothing is
            // loaded when the URL is empty.
            FrescoUtil.setAnimatedImage(kingGridViewHolder.iconImage,imgUrl);
        }
        kingGridViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                XclickBean bean = new XclickBean();
                bean.setSrc("home.cateIcon");
                // The third cell (position 2) is saved as index "3", and the analytics event below
                // gets suffix 3.
                bean.setIndex(position + 1 + "");
                CacheStore.saveXclick(bean);
                AnalyticsHelper.onEvent(activity,"daohang"+(position+1));
                // Throws ClassCastException if the activity does not implement Navigator.
                PageRouter.navigateByCode((Navigator) activity,entity.getJumpType(),entity.getJumpUri());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the title, icon and click target for each created cell.
     */
    private class KingGridViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private SimpleDraweeView iconImage;
        private LinearLayout itemLayout;

        public KingGridViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.text);
            iconImage = (SimpleDraweeView) itemView.findViewById(R.id.home_8_gridview);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.gridview8_item);
        }
    }
}
