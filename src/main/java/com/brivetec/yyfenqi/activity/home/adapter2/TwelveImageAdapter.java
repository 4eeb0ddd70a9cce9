/*
 * Binds a list of image cells for the home screen, two to a row, each a fixed-proportion image
 * that reports a tap and navigates. onBindViewHolder computes each image's size from the screen
 * width and loads the URL with the suffix for layout 12 through FrescoUtil. It then sets a click
 * listener that reports tab, layout type and position to ClickReporter and ActionLogger before
 * routing the item's jump through PageRouter. setItems and setTabName must run before the list is
 * shown.
 */
package com.brivetec.yyfenqi.activity.home.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.home.ItemCellDetailBean;
import com.brivetec.yyfenqi.bean.home.JumpBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.ui.DisplayUtil;
import com.brivetec.yyfenqi.util.ClickReporter;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class TwelveImageAdapter extends RecyclerView.Adapter {

    /**
     * Layout code sent with every click report and log entry here, and used to pick the image URL
     * suffix.
     */
    private int layoutType = 12;//布局类型
    private List<ItemCellDetailBean> items;
    private Navigator activity;
    private Context appContext;
    private String tabName;

    /**
     * The activity must be a Navigator; the application context is read through the cast
     * reference.
     */
    public TwelveImageAdapter(Activity activity) {
        this.activity = (Navigator) activity;
        appContext = this.activity.getApplicationContext();
    }

    public void setItems(List<ItemCellDetailBean> items) {
        this.items = items;
    }
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_v2_12_img_item,
                parent, false);
        return new Image12Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Image12Holder itemHolder = (Image12Holder) holder;
        final ItemCellDetailBean item = items.get(position);
        String img = item.getImg();
        // An empty image URL clears the image controller and the listener, so a recycled cell
        // shows nothing and ignores taps.
        if(TextUtils.isEmpty(img)){
            itemHolder.imageView.setController(null);
            itemHolder.imageView.setOnClickListener(null);
            return;
        }
        int width = DisplayUtil.getScreenWidth(appContext);
        ViewGroup.LayoutParams params = itemHolder.imageView.getLayoutParams();
        // Half of the screen width minus a 27 dp gap; a 1080 px screen with the gap at 81 px gives
        // (1080 - 81) / 2 = 499.
        width = (width - DisplayUtil.dpToPx(appContext, 27)) / 2;
        params.width = width;
        // The fixed 166:212 proportion makes the cell taller than wide; 499 * 212 / 166 = 637
        // after integer division.
        int height = computeHeight(width, 166, 212);
        params.height = height;
        itemHolder.imageView.setLayoutParams(params);
        FrescoUtil.setImageUri(itemHolder.imageView, img + ImageUrlHelper.getUrlSuffixByType(12));
        final JumpBean jump = item.getJump();
        itemHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                XClickStrBean xClickBean = new XClickStrBean();
                xClickBean.setTabName(tabName);
                xClickBean.setLayoutType(layoutType);
                xClickBean.setPosition(position);
                xClickBean.setType(ClickReporter.contentKey);
                ClickReporter.reportClick(appContext, xClickBean);
                ActionLogger.logAction(activity, "home", String.valueOf(position),
                        String.format(appContext.getResources().getString(R.string.new_home_event_calculate),
                                tabName, layoutType, ClickReporter.contentKey));
                // Without a jump target the tap is still reported and logged, but nothing opens.
                if (jump != null) {
                    PageRouter.navigateByCode(activity, jump.getJumpType(),
                            jump.getJumpUri());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private int computeHeight(int width,int fromWidth,int fromHeight){
        // Multiplies first so integer division drops only the final fraction.
        return width*fromHeight/fromWidth;
    }

    /**
     * Holder keeps the single SimpleDraweeView of the inflated cell.
     */
    public class Image12Holder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;

        public Image12Holder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.new_home_12_img_sv);
        }

    }

}
