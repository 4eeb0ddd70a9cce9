/*
 * Binds each commodity to a row with name, price, thumbnail and an optional promotion badge, and
 * opens the commodity detail page when the row is tapped. The caller passes in the layout, so the
 * same binding serves any layout that has these view ids. Before navigating, the tapped position
 * is saved in shared preferences under SEARCH_HEADER_POSITION. The detail fragment is also told
 * that the visit came from a list.
 */
package com.brivetec.yyfenqi.activity.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.bean.vcard.CommodityListBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 商品列表adapter
 */
public class CommodityListAdapter extends BaseListAdapter<CommodityListBean> {

    /**
     * Hosting fragment; it provides the context for image loading and preferences and performs the
     * navigation.
     */
    public BaseFragment fragment;

    public CommodityListAdapter(BaseFragment fragment, int layout_res) {
        super(fragment.getActivity(), layout_res);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, final int position, final CommodityListBean item) {
        TextView commdity_name = (TextView) holder.getView(R.id.commdity_name);
        TextView commdity_money = (TextView) holder.getView(R.id.commdity_money);
        ImageView commdity_img = (ImageView) holder.getView(R.id.commdity_img);
        ImageView top_huodong_img = (ImageView) holder.getView(R.id.top_huodong_img);

        // An empty or null name is written as empty text so a recycled row never shows the
        // previous item's name.
        if (!TextUtils.isEmpty(item.getName())) {
            commdity_name.setText(item.getName());
        } else {
            commdity_name.setText("");
        }
        commdity_money.setText("¥ " + FormatUtil.formatMoney(item.getPrice()));
        // A fixed suffix requesting a 200 by 200 image is appended to the path; for example, a
        // path p becomes p?imageView2/1/w/200/h/200.
        ImageLoader.loadImage(fragment.getActivity(), item.getImagePath() + "?imageView2/1/w/200/h/200", commdity_img);
        String promIconAdr = item.getPromIconAdr();
        // The badge is loaded and shown only when a promotion icon address exists. Otherwise it is
        // hidden, which also hides any badge left over from a recycled row.
        if (!TextUtils.isEmpty(promIconAdr)) {
            Picasso.with(fragment.getActivity()).load(promIconAdr).into(top_huodong_img);
            top_huodong_img.setVisibility(View.VISIBLE);
        } else {
            top_huodong_img.setVisibility(View.GONE);
        }
        holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The position is stored as a string; for example, tapping the fourth row stores
                // 3.
                PrefsHelper.commitString(fragment.getActivity(),"SEARCH_HEADER_POSITION",position+"");
                HashMap<String, Serializable> map = new HashMap<>();
                map.put("skuId", item.getId());
                map.put("spuId",item.getSpuId());
                // Marks where the visit came from, using the detail fragment's own key and value
                // constants.
                map.put(CommodityDetailFragment.ACCESS_FROM_KEY, CommodityDetailFragment.ACCESS_FROM_LIST_KEY);
                fragment.startFragment(CommodityDetailFragment.class, map);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
