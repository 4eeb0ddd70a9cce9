/*
 * Binds a list of brand entries to image-only grid cells. getView reuses a recycled cell's
 * BrandHolder from the view tag, so findViewById runs only when a cell is first inflated, then
 * loads the entry's image with a fixed size query appended to its URL. Tapping the image opens the
 * entry's URL and logs the tap under its position. The parent's context must be both an Activity
 * and a Navigator, since the click handler casts it to each.
 */
package com.brivetec.yyfenqi.activity.event.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.event.BrandTemplatesBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class BrandAdapter extends BaseAdapter {

    private List<BrandTemplatesBean.BrandsEntity> brands;

    public BrandAdapter(List<BrandTemplatesBean.BrandsEntity> brands) {
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the brand entry; code that needs the entry must index the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        BrandHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.event_gridview3_item, null);
            holder = new BrandHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrandHolder) convertView.getTag();
        }

        final BrandTemplatesBean.BrandsEntity brand = brands.get(position);

        ImageLoader.loadImage(parent.getContext(), brand.getImg() + "?imageView2/1/w/200/h/200", holder.image);
        // A fresh listener is set on every bind and captures this call's position and entry, so a
        // recycled cell acts on the item it now shows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UiHelper.openUrl((Activity) parent.getContext(), brand.getUrl());
                ActionLogger.logAction((Navigator) parent.getContext(), "activity",
                        String.valueOf(position), "brand");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    public static class BrandHolder {
        protected ImageView image;

        public BrandHolder(View view) {
            image = (ImageView) view.findViewById(R.id.item_img);
        }
    }

}
