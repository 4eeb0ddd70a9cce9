/*
 * Renders group-purchase items in a RecyclerView. Each cell shows a main image, optional campaign
 * and label badges, the sold count, the name, a struck-through old price and the current price. A
 * tap on either the price text or the whole cell goes to one handler, which reports the click with
 * the tab name, layout type and position, logs an action and then navigates by the item's jump
 * data. setItems only stores the list reference and does not call notifyDataSetChanged, so callers
 * must refresh the adapter themselves after changing the data.
 */
package com.brivetec.yyfenqi.activity.home.adapter;

import android.content.Context;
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
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.home.ItemCellDetailBean;
import com.brivetec.yyfenqi.bean.home.JumpBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.util.ClickReporter;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class GroupPurchaseAdapter extends RecyclerView.Adapter{
    /**
     * Starts as an empty list so getItemCount returns 0 before setItems is called.
     */
    private List<ItemCellDetailBean> items = new ArrayList<>();
    private Navigator host;
    /**
     * Sent with every click report and also formatted into the action-log string.
     */
    private int layoutType = 5; // 点击统计上报的布局类型
    /**
     * Stays null until setTabName is called, and it is reported as is.
     */
    private String tabName;

    public GroupPurchaseAdapter(Navigator host) {
        this.host = host;
    }

    public void setItems(List<ItemCellDetailBean> items) {
        this.items = items;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_v2_5_group_purchase_item, null);
        return new GroupPurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast is safe here because onCreateViewHolder only ever creates
        // GroupPurchaseViewHolder instances.
        final GroupPurchaseViewHolder groupPurchaseHolder = (GroupPurchaseViewHolder) holder;
        // A null list or a null entry leaves the recycled holder showing whatever it was last
        // bound to.
        if (items == null) {
            return;
        }
        final ItemCellDetailBean item = items.get(position);
        if(item == null) {
            return;
        }

        String imgUrl = item.getImg();
        if (!TextUtils.isEmpty(imgUrl)) {
            FrescoUtil.setImageUri(groupPurchaseHolder.image, imgUrl + ImageUrlHelper.getUrlSuffixByType(5));
        }

        String campaignAttrImgUrl = item.getCampaignAttrImg();
        // Holders are recycled, so the badge is hidden first. Otherwise a badge from a previously
        // bound item would stay visible when this item has none.
        groupPurchaseHolder.campaignImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(campaignAttrImgUrl)) {
            groupPurchaseHolder.campaignImage.setVisibility(View.VISIBLE);
            FrescoUtil.setImageUri(groupPurchaseHolder.campaignImage, campaignAttrImgUrl + ImageUrlHelper.getUrlSuffixByType(43));
        }

        String labelImgUrl = item.getLabel();
        // Same reset-then-show pattern as the campaign badge, for the same recycling reason.
        groupPurchaseHolder.labelImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(labelImgUrl)) {
            groupPurchaseHolder.labelImage.setVisibility(View.VISIBLE);
            FrescoUtil.setImageUri(groupPurchaseHolder.labelImage, labelImgUrl + ImageUrlHelper.getUrlSuffixByType(17));
        }

        // A sale count of 12 renders as "已售12件".
        groupPurchaseHolder.saledNumText.setText("已售" + item.getSaleNum() + "件");
        groupPurchaseHolder.nameText.setText(item.getName());
        groupPurchaseHolder.campaignAttrText.setText(item.getCampaignAttr());

        // ORs the strike-through flag into the existing paint flags, so other flags survive and
        // binding the same view again changes nothing.
        groupPurchaseHolder.oldPriceText.getPaint().setFlags(groupPurchaseHolder.oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        groupPurchaseHolder.oldPriceText.setText(FormatUtil.formatMoneyYuanOneDecimal(item.getOldPrice()));
        // The label joins the button title and the formatted price with a colon.
        groupPurchaseHolder.priceText.setText(item.getButtonTitle() + ":" + FormatUtil.formatMoneyYuanOneDecimal(item.getPrice()));
        // Both listeners capture the item and the position at bind time and share one handler, so
        // the price text and the whole cell behave identically.
        groupPurchaseHolder.priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                handleItemClick(item, position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        groupPurchaseHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                handleItemClick(item, position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * When the item has no jump data, nothing happens at all: no report, no log and no navigation.
     * Otherwise the order is fixed: click report, then action log, then navigation.
     */
    private void handleItemClick(ItemCellDetailBean item, int adapterPosition) {
        JumpBean jumpBean = item.getJump();
        Context appContext = host.getApplicationContext();
        if (jumpBean != null) {
            XClickStrBean xClickStrBean = new XClickStrBean();
            xClickStrBean.setTabName(tabName);
            xClickStrBean.setLayoutType(layoutType);
            xClickStrBean.setPosition(adapterPosition);
            // Marks the reported click as a content click using ClickReporter.contentKey.
            xClickStrBean.setType(ClickReporter.contentKey);
            ClickReporter.reportClick(appContext, xClickStrBean);
            // The string resource is formatted with tabName, layoutType and contentKey, in that
            // order, so its placeholders must match those three arguments.
            ActionLogger.logAction(host, "home", String.valueOf(adapterPosition), String.format(appContext.getResources().getString(R.string.new_home_event_calculate), tabName, layoutType, ClickReporter.contentKey));
            PageRouter.navigateByCode(host, item.getJump().getJumpType(), item.getJump().getJumpUri());
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no findViewById
     * calls.
     */
    private class GroupPurchaseViewHolder extends RecyclerView.ViewHolder {
        // 主图
        private SimpleDraweeView image;
        // 营销角标
        private SimpleDraweeView campaignImage;
        // 自定角标
        private SimpleDraweeView labelImage;
        // 已售件数文本
        private TextView saledNumText;
        // 商品名称
        private TextView nameText;
        // 营销属性文本
        private TextView campaignAttrText;
        // 价格
        private TextView priceText;
        // 原价
        private TextView oldPriceText;
        // item
        private LinearLayout itemLayout;

        public GroupPurchaseViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView)itemView.findViewById(R.id.group_purchase_double_img);
            campaignImage = (SimpleDraweeView) itemView.findViewById(R.id.group_purchase_double_campaign_attr_img);
            labelImage = (SimpleDraweeView) itemView.findViewById(R.id.group_purchase_double_label_img);
            saledNumText = (TextView)itemView.findViewById(R.id.group_purchase_double_saled_num);
            nameText = (TextView)itemView.findViewById(R.id.group_purchase_double_name);
            campaignAttrText = (TextView)itemView.findViewById(R.id.group_purchase_double_campaign_attr_tv);
            priceText = (TextView)itemView.findViewById(R.id.group_purchase_double_price);
            oldPriceText = (TextView)itemView.findViewById(R.id.group_purchase_double_old_price);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.new_home_5_item_layout);
        }
    }
}
