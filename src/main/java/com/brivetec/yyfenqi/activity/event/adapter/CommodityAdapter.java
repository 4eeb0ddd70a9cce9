/*
 * Binds product SKUs to grid cells that show an image, a name, a struck-through list price and the
 * current price, both prices formatted by FormatUtil. Cells are recycled through a CommodityHolder
 * stored as the view tag. Tapping a cell opens CommodityDetailFragment through
 * UiHelper.startActivity, passing the SKU's commodity value as skuId and its spuId, then logs the
 * tap with the position. The parent's context must be both an Activity and a Navigator for the
 * click casts to succeed.
 */
package com.brivetec.yyfenqi.activity.event.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.event.SkusBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityAdapter extends BaseAdapter {

    private List<SkusBean> skus;

    public CommodityAdapter(List<SkusBean> skus) {
        this.skus = skus;
    }

    @Override
    public int getCount() {
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SKU; the SKU is reachable only through the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CommodityHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.event_gridview4_item, null);
            holder = new CommodityHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommodityHolder) convertView.getTag();
        }

        final SkusBean sku = skus.get(position);

        ImageLoader.loadImage(parent.getContext(), sku.getImg() + "?imageView2/1/w/200/h/200", holder.image);
        holder.name.setText(sku.getName());
        // Applied on every bind. Strike-through is added to the paint's existing flags.
        holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(sku.getMprice()));
        holder.newPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(sku.getPrice()));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Built on each tap from the SKU captured at bind time, so a cell reused for
                // another position sends that position's identifiers; values must be Serializable
                // to fit this map.
                Map<String, Serializable> map = new HashMap<String, Serializable>();
                map.put("skuId", sku.getCommodity());
                map.put("spuId", sku.getSpuId());
                UiHelper.startActivity((Activity) parent.getContext(), CommodityDetailFragment.class, map);

                // Logged after startActivity returns; the position string, for example "4" for the
                // fifth cell, identifies the tapped cell, and "commodity" names this adapter.
                ActionLogger.logAction((Navigator) parent.getContext(), "activity",
                        String.valueOf(position), "commodity");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Holds the five views looked up once per inflated cell; an id missing from
     * event_gridview4_item leaves its field null.
     */
    public static class CommodityHolder {
        protected TextView oldPrice, newPrice, name;
        protected ImageView image;
        protected LinearLayout container;

        public CommodityHolder(View view) {
            oldPrice = (TextView) view.findViewById(R.id.price_old);
            newPrice = (TextView) view.findViewById(R.id.price_new);
            name = (TextView) view.findViewById(R.id.item_content);
            image = (ImageView) view.findViewById(R.id.item_img);
            container = (LinearLayout) view.findViewById(R.id.item_gridview);
        }
    }

}
