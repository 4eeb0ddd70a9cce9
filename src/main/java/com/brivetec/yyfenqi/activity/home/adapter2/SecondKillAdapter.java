/*
 * Fills a RecyclerView with product cards. When at least three items are set, it adds one extra
 * trailing position that shows a "more" entry instead of a product. setItems stores the list and
 * caches its size. bindItem compares that size against the position to pick the more entry, and
 * getItemCount uses it to decide whether the extra position exists. Creation and binding are
 * delegated to the public inflateViewHolder and bindItem. Each card click reports and logs before
 * routing through the page router when the item has a jump.
 */
package com.brivetec.yyfenqi.activity.home.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.ui.helper.UiHelper;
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

import java.util.List;

public class SecondKillAdapter extends RecyclerView.Adapter {

    private List<ItemCellDetailBean> items;
    /**
     * Application context of the activity passed to the constructor, used for reports and string
     * resources.
     */
    private Context context;
    private Navigator activity;
    /**
     * Size of the list as it was when setItems ran.
     */
    private int itemCount;
    private String tabName;
    
    /**
     * Fixed layout number attached to this adapter's reports and log entries.
     */
    private int layoutType = 17;//该布局编号

    public SecondKillAdapter(Activity activity) {
        // The activity must implement Navigator because of this cast.
        this.activity = (Navigator) activity;
        context = activity.getApplicationContext();
    }
    
    public void setItems(List<ItemCellDetailBean> items) {
        this.items = items;
        // Caching the size here is what makes position itemCount the more entry in bindItem.
        itemCount = items.size();
    }
    
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Public so the same item layout and holder can be built outside onCreateViewHolder.
     */
    public SecondKillViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_v2_17_second_kill_item, parent, false);
        return new SecondKillViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SecondKillViewHolder)holder, position);
    }

    /**
     * Public for the same reason as inflateViewHolder. Both branches that bind content set the
     * visibility of both layouts, so a reused holder switches cleanly between a product card and
     * the more entry.
     */
    public void bindItem(SecondKillViewHolder holder, final int position) {
        // the extra last position shows the "more" entry
        if (itemCount == position) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The more entry routes with code 2 and a fixed list URI. It then logs with
                    // the title key and an empty position, and sends no click report.
                    PageRouter.navigateByCode(activity, 2, "yyfq://seckillingList?");
                    ActionLogger.logAction(
                            activity,
                            "home",
                            "",
                            String.format(context.getResources().getString(R.string.new_home_event_calculate), tabName, layoutType, ClickReporter.titleKey));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            final ItemCellDetailBean bean = items.get(position);
            if (bean != null) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.moreLayout.setVisibility(View.GONE);
                final String img = bean.getImg();
                if (!TextUtils.isEmpty(img)) {
                    FrescoUtil.setImageUri(holder.image, img + ImageUrlHelper.getUrlSuffixByType(16));
                } else {
                    // Passing null clears an image left over from an earlier binding of this
                    // holder.
                    FrescoUtil.setImageUri(holder.image, null);
                }
                holder.nameView.setText(bean.getName());
                holder.priceView.setText(FormatUtil.formatMoneyYuanOneDecimal(bean.getPrice()));
                String oldPriceStr = FormatUtil.formatMoneyYuanOneDecimal(bean.getOldPrice());
                holder.oldPriceView.setText(UiHelper.strikeThrough(oldPriceStr));

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Unlike the grid and banner adapters, the click is reported and logged
                        // even when the item has no jump; only the routing below depends on it.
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
                        JumpBean jumpBean = bean.getJump();
                        if (jumpBean != null){
                            PageRouter.navigateByCode(activity, jumpBean.getJumpType(), jumpBean.getJumpUri());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // With itemCount 5 this gives 6 positions, the last being the more entry. With 2 items
        // there are just 2 positions and no more entry. A null list gives 0.
        return items == null ? 0 : (itemCount >= 3 ? items.size() + 1 : items.size());
    }

    class SecondKillViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        RelativeLayout moreLayout;
        SimpleDraweeView image;
        TextView nameView;
        TextView priceView;
        TextView oldPriceView;

        public SecondKillViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.commodity_item_layout);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.more_layout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.new_home_second_kill_iv);
            nameView = (TextView) itemView.findViewById(R.id.new_home_second_kill_name);
            priceView = (TextView) itemView.findViewById(R.id.new_home_second_kill_new_price);
            oldPriceView = (TextView) itemView.findViewById(R.id.new_home_second_kill_old_price);
        }
    }
}
