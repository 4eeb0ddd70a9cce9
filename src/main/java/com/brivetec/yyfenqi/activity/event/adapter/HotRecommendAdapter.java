/*
 * Binds recommended SKUs to list rows showing an image, name, description, current price,
 * struck-through list price and a star rating. Rows are recycled through a HotRecommendHolder in
 * the view tag, so every field is reset on each bind. Tapping a row opens CommodityDetailFragment
 * with the SKU's commodity value as skuId and its spuId, then logs the tap under "hotRecommend"
 * with the position. The parent's context must be both an Activity and a Navigator.
 */
package com.brivetec.yyfenqi.activity.event.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

public class HotRecommendAdapter extends BaseAdapter {

    private List<SkusBean> skus;

    public HotRecommendAdapter(List<SkusBean> skus) {
        this.skus = skus;
    }

    @Override
    public int getCount() {
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the SKU.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HotRecommendHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.event_listview5_item, null);
            holder = new HotRecommendHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotRecommendHolder) convertView.getTag();
        }

        final SkusBean sku = skus.get(position);

        // A fixed size query is appended to the image URL before loading, the same suffix the
        // other SKU adapters use.
        ImageLoader.loadImage(parent.getContext(), sku.getImg() + "?imageView2/1/w/200/h/200", holder.image);
        holder.name.setText(sku.getName());
        holder.description.setText(sku.getDescription());
        holder.price.setText(FormatUtil.formatMoneyYuanOneDecimal(sku.getPrice()));
        // Strike-through is added to the paint's existing flags. It is reapplied on every bind.
        holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(sku.getMprice()));
        // The star value goes to the ratingbar view from the row layout; its step and maximum come
        // from that view, not from this code.
        holder.rating.setRating(sku.getStar());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Built per tap from the SKU captured at bind time; both identifiers go to the
                // detail screen under the keys skuId and spuId.
                Map<String, Serializable> map = new HashMap<String, Serializable>();
                map.put("skuId", sku.getCommodity());
                map.put("spuId", sku.getSpuId());
                UiHelper.startActivity((Activity) parent.getContext(), CommodityDetailFragment.class, map);

                ActionLogger.logAction((Navigator) parent.getContext(), "activity",
                        String.valueOf(position), "hotRecommend");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Looks up the seven row views once per inflated row; an id missing from event_listview5_item
     * leaves its field null.
     */
    public static class HotRecommendHolder {
        protected TextView name, oldPrice, description, price;
        protected ImageView image;
        protected LinearLayout container;
        protected RatingBar rating;

        public HotRecommendHolder(View view) {
            name = (TextView) view.findViewById(R.id.commdity_name);
            oldPrice = (TextView) view.findViewById(R.id.del_text);
            description = (TextView) view.findViewById(R.id.description_text);
            price = (TextView) view.findViewById(R.id.commdity_money);
            image = (ImageView) view.findViewById(R.id.commdity_img);
            container = (LinearLayout) view.findViewById(R.id.item_click);
            rating = (RatingBar) view.findViewById(R.id.ratingbar);
        }
    }

}
