/*
 * Binds a list of flash-sale commodities to recycled limit_list_item rows. Each row shows the
 * name, the price, the original price struck through, an image, and one status control chosen from
 * the commodity's status and the reminders map. The list and the map belong to the hosting
 * fragment, which changes them and then calls notifyDataSetChanged; the adapter only reads them. A
 * tap on a row's action area goes to the ItemActionListener, and a tap on the rest of the row
 * opens CommodityDetailFragment.
 */
package com.brivetec.yyfenqi.activity.limitbuy;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.helper.UiHelper;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.bean.common.CommodityListEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityListAdapter extends BaseAdapter {
    /**
     * Stored by reference in the constructor: the fragments clear and append to this same list, so
     * getCount and getView see their changes after a notify.
     */
    List<CommodityListEntity> commodities;
    /**
     * Keys are the spike id plus sku id strings built in getView; only whether a key is present
     * matters here, and the values are never read.
     */
    Map<String,String> reminders;
    /**
     * Called from every row's action-area click handler, so setItemActionListener must run before
     * rows can be tapped.
     */
    private ItemActionListener itemActionListener;

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public CommodityListAdapter(List<CommodityListEntity> commodities,Map<String,String> reminders) {
        this.commodities = commodities;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        return commodities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the commodity; getView reads commodities directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // ViewHolder kept in its tag.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.limit_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final CommodityListEntity commodity = commodities.get(position);
        holder.titleText.setText(commodity.getCommodityName());
        holder.priceText.setText(FormatUtil.formatMoneyYuan(commodity.getPrice()));
        holder.oldPriceText.setText(FormatUtil.formatMoneyYuan(commodity.getCommodityPrice()));
        // ORs strike-through into the existing paint flags so the other flags are kept; repeating
        // it on a recycled row changes nothing.
        holder.oldPriceText.getPaint().setFlags(holder.oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        String commodityImg = commodity.getCommodityImg();
        if(!TextUtils.isEmpty(commodityImg)){
            // The suffix is appended to every non-empty image URL; with no URL the image view is
            // cleared.
            Picasso.with(ActivityStack.getApplication()).load(commodityImg+ "?imageView2/1/w/1000/h/1000").into(holder.imageView);
        } else {
            // Cancels any pending load aimed at this recycled view, so an earlier request for
            // another row cannot fill it later, then clears the old picture.
            Picasso.with(ActivityStack.getApplication()).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
        //活动id+商品skuId
        final String key = commodity.getSpikeId() + commodity.getSkuId();
        //初始化控件
        holder.remindLayout.setVisibility(View.GONE);
        // Every status control is hidden first because rows are recycled; the branch below then
        // shows at most one set, and a status other than 1, 2 or 3 leaves all of them hidden.
        holder.remindedLayout.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.redLayout.setVisibility(View.GONE);


        //根据活动状态设置按钮的显示
        int status = commodity.getStatus();
        // Status 1 shows one of the two reminder layouts, status 2 depends on stock, and status 3
        // shows the ended text.
        if (status == 1){
            // The key is plain string concatenation: spike id "12" and sku id "345" give "12345",
            // and its presence in reminders selects the already-reminded layout.
            Boolean reminded = reminders.containsKey(key);//判断活动提醒中中是否有该活动
            if (reminded){
                holder.remindedLayout.setVisibility(View.VISIBLE);
            }else {
                holder.remindLayout.setVisibility(View.VISIBLE);
            }
        }else if (status == 2){
            // A stock of zero or below shows statusText; any positive stock shows the red layout.
            if(commodity.getRealStock()<=0){
                holder.statusText.setVisibility(View.VISIBLE);
            }else {
                holder.redLayout.setVisibility(View.VISIBLE);
            }
        }else if (status == 3){
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("已结束");
        }


        // A new listener is attached on every bind so that it captures this row's position, key
        // and commodity, replacing the one left by the row's earlier use.
        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The listener decides what the tap does; the fragments toggle the reminder and
                // then call notifyDataSetChanged, which rebinds this row.
                itemActionListener.onItemAction(position,key,commodity);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Extras for the detail page; the "skuId" entry carries getCommodityId(), not
                // getSkuId().
                HashMap<String, Serializable> objects = new HashMap<String, Serializable>();
                objects.put("skuId", commodity.getCommodityId());
                objects.put("spuId", commodity.getSpuId());
                objects.put("appModule", commodity.getAppModule());
                objects.put("spikeId", commodity.getSpikeId());
                // Casts the list's context to Activity, so the list must be inflated with an
                // Activity context.
                UiHelper.startActivity((Activity) parent.getContext(), CommodityDetailFragment.class, objects);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return view;
    }

    /**
     * Holds the child views of one inflated row; it is built once per row and kept in the row's
     * tag.
     */
    public static class ViewHolder {
        protected TextView titleText;
        protected TextView priceText;
        protected TextView oldPriceText;
        protected ImageView imageView;
        protected LinearLayout remindedLayout;
        protected LinearLayout remindLayout;
        protected LinearLayout actionLayout;
        protected LinearLayout itemLayout;
        protected LinearLayout redLayout;
        protected TextView statusText;

        public ViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.limit_commodityName);
            priceText = (TextView) view.findViewById(R.id.limit_money);
            oldPriceText = (TextView) view.findViewById(R.id.limit_oldmoney);
            imageView = (ImageView) view.findViewById(R.id.limit_img);
            remindedLayout = (LinearLayout) view.findViewById(R.id.limit_item_btn_green_false);
            remindLayout = (LinearLayout) view.findViewById(R.id.limit_item_btn_green_ture);
            actionLayout = (LinearLayout) view.findViewById(R.id.limit_item_btn);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_click);
            redLayout = (LinearLayout)view.findViewById(R.id.limit_item_btn_red_ture);
            statusText = (TextView)view.findViewById(R.id.limit_item_btn_red_false);
        }
    }

    /**
     * Receives taps on a row's action area, together with the row's reminder key and commodity.
     */
    public interface ItemActionListener{
        void onItemAction(int position,String key,CommodityListEntity commodity);
    }
}
