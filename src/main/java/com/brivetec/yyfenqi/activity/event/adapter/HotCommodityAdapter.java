/*
 * Binds hot-selling SKUs to grid cells with a name, the current price, an optional struck-through
 * list price and an image, recycling each cell's HotCommodityHolder through the view tag. Tapping
 * a cell opens CommodityDetailFragment with the SKU's commodity value as skuId and its spuId, then
 * logs the tap with the position under "hotCommodity". The parent's context must be both an
 * Activity and a Navigator for the click casts.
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
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotCommodityAdapter extends BaseAdapter {

    private List<SkusBean> skus;

    public HotCommodityAdapter(List<SkusBean> skus) {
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
        HotCommodityHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.event_gridview2_item, null);
            holder = new HotCommodityHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotCommodityHolder) convertView.getTag();
        }

        final SkusBean sku = skus.get(position);

        holder.name.setText(sku.getName());
        holder.price.setText(FormatUtil.formatMoneyYuanOneDecimal(sku.getPrice()));
        // The list price is hidden only when it equals zero by compareTo, which ignores scale, so
        // 0 and 0.00 both blank the field while 199.0 is shown; a null price takes the display
        // branch and is passed to the formatter as is.
        if (sku.getMprice() == null || sku.getMprice().compareTo(BigDecimal.ZERO) != 0) {
            holder.oldPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(sku.getMprice()));
            // Strike-through is added to the paint's existing flags.
            holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Only the text is cleared; the strike-through flag added on an earlier bind is never
            // removed from a recycled view's paint, but it has nothing to draw while the text is
            // empty.
            holder.oldPrice.setText("");
        }
        ImageLoader.loadImage(parent.getContext(), sku.getImg() + "?imageView2/1/w/200/h/200", holder.image);
        // Replaced on each bind so a recycled cell opens the SKU it now shows, not the one it was
        // inflated for.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Map<String, Serializable> map = new HashMap<String, Serializable>();
                map.put("skuId", sku.getCommodity());
                map.put("spuId", sku.getSpuId());
                UiHelper.startActivity((Activity) parent.getContext(),
                        CommodityDetailFragment.class, map);

                ActionLogger.logAction((Navigator) parent.getContext(), "activity",
                        String.valueOf(position), "hotCommodity");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    public static class HotCommodityHolder {
        protected ImageView image;
        protected TextView name, price,oldPrice;
        protected LinearLayout container;

        public HotCommodityHolder(View view) {
            image = (ImageView) view.findViewById(R.id.item_img);
            name = (TextView) view.findViewById(R.id.item_content);
            price = (TextView) view.findViewById(R.id.item_money);
            oldPrice = (TextView) view.findViewById(R.id.price_old);
            container = (LinearLayout) view.findViewById(R.id.item_gridview);
        }
    }

}
