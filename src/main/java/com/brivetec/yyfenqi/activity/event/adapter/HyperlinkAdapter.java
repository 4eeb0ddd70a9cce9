/*
 * Binds link entries to image grid cells whose tap behaviour depends on each entry's jump type.
 * Cells are recycled through a HyperlinkHolder in the view tag, and an entry without an image URL
 * clears the cell's image. Type 1 opens the entry's URL; type 2 opens another EventActivity with
 * that same URL field as its templateId.
 */
package com.brivetec.yyfenqi.activity.event.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.event.EventActivity;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.event.HyperlinkTemplatesBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyperlinkAdapter extends BaseAdapter {

    private List<HyperlinkTemplatesBean.LinksEntity> links;

    public HyperlinkAdapter(List<HyperlinkTemplatesBean.LinksEntity> links) {
        this.links = links;
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the link entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HyperlinkHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.event_gridview7_item, null);
            holder = new HyperlinkHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HyperlinkHolder) convertView.getTag();
        }

        final HyperlinkTemplatesBean.LinksEntity link = links.get(position);

        // A null or empty image URL skips loading and clears the cell's image.
        if (!TextUtils.isEmpty(link.getImg())) {
            ImageLoader.loadImage(parent.getContext(), link.getImg(), holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Read at tap time from the entry captured at bind; any value other than 1 or 2
                // makes the tap do nothing beyond the trace calls. Only type 2 logs the tap,
                // position 0 being logged as "0".
                int jumpType = link.getJumpType();
                if (jumpType == 1) {
                    UiHelper.openUrl((Activity) parent.getContext(), link.getUrl());
                } else if (jumpType == 2) {
                    Map<String, Serializable> map = new HashMap<String, Serializable>();
                    // For type 2 the url field carries a template id rather than an address, and
                    // it reaches EventActivity under templateId.
                    map.put("templateId", link.getUrl());
                    UiHelper.startActivity((Activity) parent.getContext(), EventActivity.class, map);
                    ActionLogger.logAction((Navigator) parent.getContext(), "activity",
                            String.valueOf(position), "hyperlink");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public static class HyperlinkHolder {
        /**
         * Found once per inflated cell; stays null if event_gridview7_item lacks the id.
         */
        public ImageView image;

        public HyperlinkHolder(View view) {
            image = (ImageView) view.findViewById(R.id.item7_gridview_item_img);
        }
    }
}
