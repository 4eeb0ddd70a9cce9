/*
 * Binds each CommodityListBean row of the search results list to its name, price, thumbnail and
 * optional promotion icon, and opens the commodity detail page when the row is tapped. The host
 * fragment supplies the activity for image loading and is the target of navigation. A tap logs an
 * action, saves the tapped position under "SEARCH_HEADER_POSITION", and passes the position,
 * skuId, spuId and a search-origin marker to CommodityDetailFragment.
 */
package com.brivetec.yyfenqi.activity.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.vcard.CommodityListBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CommodityAdapter2 extends BaseListAdapter<CommodityListBean> {

    /**
     * Used for the activity context while binding and for startFragment on tap; the constructor
     * already calls host.getActivity(), so the host must be attached to an activity by then.
     */
    public BaseFragment host;

    public CommodityAdapter2(BaseFragment host, int layout_id) {
        super(host.getActivity(), layout_id);
        this.host = host;
    }

    @Override
    protected void bindItem(ViewHolderHelper myViewHolder, final int position, final CommodityListBean bean) {

        TextView name = (TextView) myViewHolder.getView(R.id.commdity_name);
        TextView money = (TextView) myViewHolder.getView(R.id.commdity_money);
        ImageView img = (ImageView) myViewHolder.getView(R.id.commdity_img);
        ImageView imgTop = (ImageView) myViewHolder.getView(R.id.top_huodong_img);

        // An empty name clears the text view.
        if (!TextUtils.isEmpty(bean.getName())) {
            name.setText(bean.getName());
        } else {
            name.setText("");
        }
        // The price is shown as "¥ " followed by FormatUtil.formatMoney of the bean's price.
        money.setText("¥ " + FormatUtil.formatMoney(bean.getPrice()));
        // The same fixed query suffix is appended to every image path, so getImagePath must return
        // a path without its own query string.
        ImageLoader.loadImage(host.getActivity(), bean.getImagePath() + "?imageView2/1/w/200/h/200", img);

        final String iconUrl = bean.getPromIconAdr();
        if (!TextUtils.isEmpty(iconUrl)){
            Picasso.with(host.getActivity())
                    .load(iconUrl)
                    .into(imgTop);
            imgTop.setVisibility(View.VISIBLE);
        }else{
            imgTop.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this call's final position and bean,
        // so a tap always refers to the row as it was last bound.
        myViewHolder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
            /*
            如果是搜索页面商品 增加字段
             */
                ActionLogger.logAction((Navigator) context, "search", position + "", "search-list");
                PrefsHelper.commitString(host.getActivity(), "SEARCH_HEADER_POSITION", position + "");

                Map<String , Serializable> map = new HashMap<>();
                // "ISSEARCH" carries the row position as a string, not a flag.
                map.put("ISSEARCH",position+"");
                map.put("skuId",bean.getId());
                map.put("spuId",bean.getSpuId());
                map.put(CommodityDetailFragment.ACCESS_FROM_KEY, CommodityDetailFragment.ACCESS_FROM_SEARCH_KEY);
                host.startFragment(CommodityDetailFragment.class, map);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
