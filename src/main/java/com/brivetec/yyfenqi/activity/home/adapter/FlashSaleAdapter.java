/*
 * Binds home-page flash-sale entries to RecyclerView rows. Each row shows an image, sales count,
 * name, current price and struck-through old price, plus a buy button whose background and
 * clickability follow the entry's isRob flag. The enabled buy button and the whole row both call
 * trackRushBuy with the bound position and then route through PageRouter with the entry's jump
 * type and URI. Analytics events therefore fire only for the first six positions. The activity
 * must implement Navigator, since both click paths cast it.
 */
package com.brivetec.yyfenqi.activity.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 首页限时抢购adapter
 */
public class FlashSaleAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<HomeListBean.CommonsEntity.ContentEntity> items;

    public FlashSaleAdapter(Activity activity, List<HomeListBean.CommonsEntity.ContentEntity> items) {
        this.items = items;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }


    /**
     * The view type i is ignored, so every row inflates the same flash-sale layout without
     * attaching it, leaving that to RecyclerView.
     */
    public FlashSaleViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homeactivity_item_xianshi_item, viewGroup, false);
        return new FlashSaleViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        FlashSaleViewHolder holder = (FlashSaleViewHolder) viewHolder;
        // Final so the listeners read this entry's jump type and URI when tapped.
        final HomeListBean.CommonsEntity.ContentEntity content = items.get(pos);
        if (!TextUtils.isEmpty(content.getImg())) {
            FrescoUtil.setImageUri(holder.image, content.getImg());
        } else {
            FrescoUtil.setImageUri(holder.image, null);
        }
        //是否可以抢
        if (content.getIsRob() == 0) {
            holder.buyButton.setBackgroundResource(R.drawable.button_gray_1);
            holder.buyButton.setOnClickListener(null);
            holder.buyButton.setClickable(false);
        } else {
            // Setting a listener also makes the button clickable again, undoing the disabled state
            // a recycled holder may carry.
            holder.buyButton.setBackgroundResource(R.drawable.button_red_sel);
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    trackRushBuy(pos);
                    PageRouter.navigateByCode((Navigator) activity, content.getJumpType(), content.getJumpUri());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // The row container is clickable whatever isRob is, so a disabled buy button still leaves
        // the item reachable by tapping the row, which tracks and routes the same way.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                trackRushBuy(pos);
                PageRouter.navigateByCode((Navigator) activity, content.getJumpType(), content.getJumpUri());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The raw sale amount is concatenated, e.g. 12 gives "已售 12 件".
        holder.saleAmount.setText("已售 " + content.getSaleAmount() + " 件");
        holder.name.setText(content.getName());
        holder.nowPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(content.getPrice()));
        // The old price is always set and shown here, with no null check or hiding as in the
        // commodity adapters.
        holder.oldPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(content.getOldPrice()));
        // Strike-through is added to the paint's existing flags.
        holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Maps positions 0 to 5 to events qianggou1 to qianggou6, e.g. pos 2 sends qianggou3. Any
     * other position sends nothing.
     */
    private void trackRushBuy(int pos) {
        if (pos == 0) {
            AnalyticsHelper.onEvent(activity, "qianggou1");
        } else if (pos == 1) {
            AnalyticsHelper.onEvent(activity, "qianggou2");
        } else if (pos == 2) {
            AnalyticsHelper.onEvent(activity, "qianggou3");
        } else if (pos == 3) {
            AnalyticsHelper.onEvent(activity, "qianggou4");
        } else if (pos == 4) {
            AnalyticsHelper.onEvent(activity, "qianggou5");
        } else if (pos == 5) {
            AnalyticsHelper.onEvent(activity, "qianggou6");
        }
    }


    @Override
    public int getItemCount() {
        // Throws if the constructor received a null list.
        return items.size();
    }

    public class FlashSaleViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView name;
        public TextView nowPrice;
        public TextView oldPrice;
        public TextView buyButton;
        public LinearLayout itemLayout;
        public TextView saleAmount;

        public FlashSaleViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.qianggou_img);
            name = (TextView) itemView.findViewById(R.id.qianggou_name);
            nowPrice = (TextView) itemView.findViewById(R.id.qianggou_pice_now);
            oldPrice = (TextView) itemView.findViewById(R.id.qianggou_pice_old);
            buyButton = (TextView) itemView.findViewById(R.id.qianggou_buynow);
            saleAmount = (TextView) itemView.findViewById(R.id.saleAmount);
            // itemLayout is the row container that receives the tracking click listener.
            itemLayout = (LinearLayout) itemView.findViewById(R.id.commdity_item);
        }
    }
}
