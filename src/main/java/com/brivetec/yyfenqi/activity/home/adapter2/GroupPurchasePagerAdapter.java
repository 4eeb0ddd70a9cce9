/*
 * Feeds a pager of group-purchase cards, one page per item with no looping. Pages are inflated
 * once and keep a holder in their tag; destroyItem queues them and instantiateItem reuses them.
 * Every page binds the shared header through HomeHeaderBinder with a single click bean built
 * lazily. It then fills up to three images from a comma-separated image field, optional campaign
 * and label images, the sold count, the name and the prices. The join button and the card body
 * both call openJump, which reports, logs and routes only when the item carries a jump. setItems
 * has to be called before the pager asks for its count, since getCount reads the list directly.
 */
package com.brivetec.yyfenqi.activity.home.adapter2;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.home3.HomeBaseViewHolder;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.home.ItemCellDetailBean;
import com.brivetec.yyfenqi.bean.home.ItemHeader;
import com.brivetec.yyfenqi.bean.home.JumpBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.util.ClickReporter;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.HomeHeaderBinder;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;
import java.util.List;

/**
 * 首页团购的viewPager
 */
public class GroupPurchasePagerAdapter extends PagerAdapter {

    private List<ItemCellDetailBean> items;
    /**
     * Views released by destroyItem, reused front first by instantiateItem.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    private Navigator activity;
    private ItemHeader header;
    private String tabName;
    /**
     * Built once, the first time a page is created while a header is set, and shared by every
     * page's header binding. It carries the tab name as it was at that moment and no position.
     */
    private XClickStrBean clickBean;
    /**
     * Fixed layout number used in this adapter's click reports and log entries.
     */
    private int layoutType = 4; //布局编号

    public GroupPurchasePagerAdapter(Navigator activity) {
        this.activity = activity;
    }

    public void setItems(List<ItemCellDetailBean> items) {
        this.items = items;
    }

    public void setHeader(ItemHeader header) {
        this.header = header;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView;
        GroupPurchaseViewHolder holder;
        if (recycledViews.size() == 0) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.new_home_v2_4_group_purchase_item, container, false);
            holder = new GroupPurchaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            convertView = recycledViews.removeFirst();
            holder = (GroupPurchaseViewHolder)convertView.getTag();
        }
        // With no header set, header binding is skipped for the page.
        if (header != null) {
            if (clickBean == null) {
                clickBean = new XClickStrBean();
                clickBean.setTabName(tabName);
                clickBean.setLayoutType(layoutType);
                clickBean.setType(ClickReporter.contentKey);
            }
            HomeHeaderBinder.bindHeader(activity, holder, header, true, clickBean);
        }
        final ItemCellDetailBean bean = items.get(position);
        if (bean != null) {
            String imgs = bean.getImg();
            // The image field holds several URLs joined by commas. For "a,b", len is 2, so the
            // first two views are filled and the third is left untouched.
            String[] images = imgs.split(",");
            int len = images.length;
            if (!TextUtils.isEmpty(images[0])) {
                // The first image uses a different URL suffix type than the second and third,
                // which share one.
                FrescoUtil.setImageUri(holder.image1, images[0] + ImageUrlHelper.getUrlSuffixByType(41));
            }
            if (len > 1 && !TextUtils.isEmpty(images[1])) {
                FrescoUtil.setImageUri(holder.image2, images[1] + ImageUrlHelper.getUrlSuffixByType(42));
            }
            if (len > 2 && !TextUtils.isEmpty(images[2])) {
                FrescoUtil.setImageUri(holder.image3, images[2] + ImageUrlHelper.getUrlSuffixByType(42));
            }
            String campaignAttImg = bean.getCampaignAttrImg();
            // Hiding first and showing only when there is a URL resets views reused from other
            // pages; the label image below follows the same pattern.
            holder.campaignAttrImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(campaignAttImg)) {
                holder.campaignAttrImage.setVisibility(View.VISIBLE);
                FrescoUtil.setImageUri(holder.campaignAttrImage, campaignAttImg + ImageUrlHelper.getUrlSuffixByType(43));
            }
            
            String labelIcon = bean.getLabel();
            holder.labelImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(labelIcon)) {
                holder.labelImage.setVisibility(View.VISIBLE);
                FrescoUtil.setImageUri(holder.labelImage, labelIcon + ImageUrlHelper.getUrlSuffixByType(17));
            }

            holder.headLayout.setBackgroundResource(R.drawable.radius_top_wit_bg);
            String saledNum = bean.getSaleNum();
            holder.saledNumView.setVisibility(View.GONE);
            // The sold count is shown only when the text parses to a number above zero, so "0"
            // keeps it hidden.
            if (!TextUtils.isEmpty(saledNum)) {
                int num = Integer.parseInt(saledNum);
                if (num > 0) {
                    holder.saledNumView.setVisibility(View.VISIBLE);
                    holder.saledNumView.setText("已售"+num+"件");
                }
            }
            holder.nameView.setText(bean.getName());
            holder.campaignAttrView.setText(bean.getCampaignAttr());
            // Strike-through is added to the paint's existing flags.
            holder.oldPriceView.getPaint().setFlags(holder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The new price text is the item's price title, a colon, then the formatted price.
            holder.newPriceView.setText(bean.getPriceTitle()+":"+FormatUtil.formatMoneyYuanOneDecimal(bean.getPrice()));
            holder.oldPriceView.setText(FormatUtil.formatMoneyYuanOneDecimal(bean.getOldPrice()));
            holder.joinButton.setText(bean.getButtonTitle());

            // Button and card body share one handler, so tapping either reports and navigates the
            // same way.
            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openJump(bean, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openJump(bean, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        container.addView(convertView);
        return convertView;
    }

    @Override
    public int getCount() {
        // Reads the list given through setItems.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The detached view is queued so the next instantiateItem reuses it instead of inflating.
        View view = (View)object;
        container.removeView(view);
        recycledViews.add(view);
    }
    
    /**
     * Handles taps on a card. Without a jump nothing happens. Otherwise a fresh click bean holding
     * this page's position is reported, an action is logged with the same position, and the page
     * router opens the jump's type and URI. The host's application context supplies both the
     * report context and the format string.
     */
    private void openJump(ItemCellDetailBean bean, int position) {
        JumpBean jump = bean.getJump();
        if (jump != null) {
            Context context = activity.getApplicationContext();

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
        }
    }

    /**
     * Extends the shared home holder type so it can be passed to the header binder alongside these
     * card-specific views.
     */
    private class GroupPurchaseViewHolder extends HomeBaseViewHolder {
        private SimpleDraweeView image1;
        private SimpleDraweeView image2;
        private SimpleDraweeView image3;
        private SimpleDraweeView labelImage;
        private TextView saledNumView;
        private TextView nameView;
        private TextView campaignAttrView;
        private SimpleDraweeView campaignAttrImage;
        private TextView newPriceView;
        private TextView oldPriceView;
        private TextView joinButton;
        private RelativeLayout itemLayout;

        public GroupPurchaseViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }
        
        /**
         * Looks up every card view once per inflated page; the pager later reaches these
         * references through the view tag.
         */
        private void bindViews(View itemView) {
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.group_purchase_4_item_layout);
            image1 = (SimpleDraweeView) itemView.findViewById(R.id.group_purchase_single_img1);
            image2 = (SimpleDraweeView) itemView.findViewById(R.id.group_purchase_single_img2);
            image3 = (SimpleDraweeView) itemView.findViewById(R.id.group_purchase_single_img3);
            campaignAttrImage = (SimpleDraweeView) itemView.findViewById(R.id.group_purchase_single_campaign_attr_img);
            labelImage =  (SimpleDraweeView) itemView.findViewById(R.id.group_purchase_4_label_img);
            
            saledNumView = (TextView) itemView.findViewById(R.id.group_purchase_single_saled_num);
            nameView = (TextView) itemView.findViewById(R.id.group_purchase_single_name);
            campaignAttrView = (TextView) itemView.findViewById(R.id.group_purchase_single_campaign_attr_tv);
            newPriceView = (TextView) itemView.findViewById(R.id.group_purchase_single_new_price);
            oldPriceView = (TextView) itemView.findViewById(R.id.group_purchase_single_old_price);
            joinButton = (TextView) itemView.findViewById(R.id.group_purchase_single_join);
        }
    }
}
