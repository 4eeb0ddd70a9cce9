/*
 * Binds limited-time sale products into RecyclerView rows showing image, name, sale count, current
 * price and struck-through old price. After setItems and setTabName, onBindViewHolder fills a
 * TimeLimitHolder from each ItemCellDetailBean, and both the buy button and the whole row call
 * onItemClick. onItemClick reports the tap to ClickReporter with tab, layout type and position. It
 * then logs the same action through ActionLogger and routes to the bean's jump target when one
 * exists.
 */
package com.brivetec.yyfenqi.activity.home.adapter2;

import android.app.Activity;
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

import java.util.List;

public class TimeLimitAdapter extends RecyclerView.Adapter {

    /**
     * Layout code sent in every click report and log entry from this adapter; the image URL suffix
     * is chosen with the same value 16.
     */
    private int layoutType = 16;//布局类型
    /**
     * Must be set before the list is attached, since getItemCount reads its size directly.
     */
    private List<ItemCellDetailBean> items;
    private Navigator activity;
    private Context appContext;
    private String tabName;

    /**
     * The activity must be a Navigator, or the cast throws ClassCastException; the application
     * context serves resources and click reports.
     */
    public TimeLimitAdapter(Activity activity) {
        this.activity = (Navigator) activity;
        appContext = activity.getApplicationContext();
    }

    public void setItems(List<ItemCellDetailBean> items) {
        this.items = items;
    }
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Public so it can build the same holder outside onCreateViewHolder; the row is inflated
     * without attaching, leaving the RecyclerView to add it.
     */
    public TimeLimitHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_v2_16_time_limit_item,
                parent, false);
        return new TimeLimitHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        TimeLimitHolder itemHolder = (TimeLimitHolder) holder;
        final ItemCellDetailBean bean = items.get(position);
        // A null bean returns early, so the recycled holder keeps whatever an earlier row bound
        // into it.
        if (bean == null) {
            return;
        }
        String img = bean.getImg();
        // An empty image URL skips loading and likewise leaves the holder's earlier image in
        // place.
        if (!TextUtils.isEmpty(img)) {
            FrescoUtil.setImageUri(itemHolder.imageView, img + ImageUrlHelper
                    .getUrlSuffixByType(16));
        }
        itemHolder.nameView.setText(bean.getName());
        String saleNum = bean.getSaleNum();
        // The sale count shows only when present and not the string "0"; "12" is shown, while "0"
        // or empty sets GONE so the view takes no space.
        if (!TextUtils.isEmpty(saleNum)&&!saleNum.equals("0")) {
            itemHolder.saleNumView.setVisibility(View.VISIBLE);
            itemHolder.saleNumView.setText(saleNum);
        } else {
            itemHolder.saleNumView.setVisibility(View.GONE);
        }
        // Prices go through FormatUtil to one decimal place in yuan.
        itemHolder.priceView.setText(FormatUtil.formatMoneyYuanOneDecimal(bean
                .getPrice()));
        // The strike-through flag is added to the paint's existing flags.
        itemHolder.oldPriceView.getPaint().setFlags(itemHolder.oldPriceView.getPaint().getFlags() | Paint
                .STRIKE_THRU_TEXT_FLAG);
        itemHolder.oldPriceView.setText(FormatUtil.formatMoneyYuanOneDecimal(bean
                .getOldPrice()));
        // The button and the row share one handler, so a tap on either is reported and routed the
        // same way.
        itemHolder.buyNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onItemClick(bean,position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onItemClick(bean,position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Reports and logs before navigating, so the tap is recorded even when the jump opens another
     * screen; a missing jump leaves only the report and the log entry.
     */
    private void onItemClick(ItemCellDetailBean item, int position) {
        final JumpBean jump = item.getJump();
        XClickStrBean xClickBean = new XClickStrBean();
        xClickBean.setTabName(tabName);
        xClickBean.setLayoutType(layoutType);
        xClickBean.setPosition(position);
        xClickBean.setType(ClickReporter.contentKey);
        ClickReporter.reportClick(appContext, xClickBean);
        // The log message fills the string resource with tab name, layout type and content key, in
        // that order.
        ActionLogger.logAction(activity, "home", String.valueOf(position),
                String.format(appContext.getResources().getString(R.string.new_home_event_calculate),
                        tabName, layoutType, ClickReporter.contentKey));
        if (jump != null) {
            PageRouter.navigateByCode(activity, jump.getJumpType(),
                    jump.getJumpUri());
        }
    }

    /**
     * Holder looks up the row's views by id once at creation, so binding does no lookups.
     */
    public class TimeLimitHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView imageView;
        private TextView saleNumView;
        private TextView nameView;
        private TextView priceView;
        private TextView oldPriceView;
        private TextView buyNowView;
        private LinearLayout itemLayout;

        public TimeLimitHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.new_home_16_img);
            saleNumView = (TextView) view.findViewById(R.id.new_home_16_sale_num);
            nameView = (TextView) view.findViewById(R.id.new_home_16_name);
            priceView = (TextView) view.findViewById(R.id.new_home_16_new_price);
            oldPriceView = (TextView) view.findViewById(R.id.new_home_16_old_price);
            buyNowView = (TextView) view.findViewById(R.id.new_home_16_buy_now);
            itemLayout = (LinearLayout) view.findViewById(R.id.new_home_16_item_layout);
        }

    }

}
