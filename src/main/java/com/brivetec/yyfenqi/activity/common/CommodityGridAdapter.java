/*
 * Fills grid cells with recommended SKUs from the items list. getView inflates or reuses a cell,
 * caches its child views in a ViewHolder, and binds the image, name and formatted price. Tapping a
 * cell saves a statistics string under a fixed preference key, logs an analytics event and opens
 * CommodityDetailFragment with the SKU and SPU ids, marked as reached from a recommendation.
 */
package com.brivetec.yyfenqi.activity.common;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.helper.UiHelper;
import com.renbera.util.FormatUtil;
import com.renbera.util.PrefsHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CommodityGridAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount calls size on it; getView indexes it directly by
     * position.
     */
    public ArrayList<NewCommodityBean.RecSkusBean> items;
    public FragmentActivity activity;
    /**
     * pageIndex and sourceTag are used only to build the click statistics string, where pageIndex
     * is treated as zero-based and written plus one.
     */
    private int pageIndex;
    private String sourceTag;

    public CommodityGridAdapter(FragmentActivity activity,
                                ArrayList<NewCommodityBean.RecSkusBean> items, int pageIndex, String sourceTag) {
        super();
        this.items = items;
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.sourceTag = sourceTag;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the bean, so code that needs the bean has to read
        // items itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        ViewHolder holder;
        // A ViewHolder is built only when a cell is first inflated and is kept in the view's tag,
        // so a recycled cell skips the findViewById lookups.
        if (view == null) {
            view = View.inflate(group.getContext(), R.layout.commditygridview_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final NewCommodityBean.RecSkusBean bean = items.get(position);
        // A null entry leaves the cell untouched, so a recycled cell keeps the image, text and
        // click listener it last showed.
        if (null != bean) {
            // A fixed query suffix is appended to whatever path the bean holds.
            FrescoUtil.setImageUri(holder.imageView, bean.getImagePath() + "?imageView2/1/w/200/h/200");
            holder.nameText.setText(bean.getName());
            holder.priceText.setText(FormatUtil.formatMoneyYuan(bean.getPrice()));
            // The listener is replaced on every bind so that a recycled cell reports the bean and
            // position it shows now.
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // 点击事件统计，保存下来
                    String statWord = String.format("MallDetail_Android?skuCur=%s&skuRec=%s&page=%s&index=%s",
                            sourceTag, bean.getSkuId(), (pageIndex + 1) + "", (position + 1) + "");
                    // Page and index are both made one-based: with sourceTag "X", pageIndex 0 and
                    // position 4 the string ends in "skuCur=X&skuRec=<skuId>&page=1&index=5".
                    PrefsHelper.commitString(activity, "MALL_STASTICS", statWord);
                    AnalyticsHelper.onEvent(activity, "clickrecommendedproduct");

                    HashMap<String, Serializable> params = new HashMap<>();
                    params.put("skuId", bean.getSkuId());
                    params.put("spuId", bean.getSpuId());
                    // This extra tells the detail screen that it was opened from a recommendation.
                    params.put(CommodityDetailFragment.ACCESS_FROM_KEY, CommodityDetailFragment.ACCESS_FROM_RECOMMEND_KEY);
                    UiHelper.startActivity(activity, CommodityDetailFragment.class, params);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return view;
    }

    public static class ViewHolder {
        protected SimpleDraweeView imageView;
        protected TextView priceText;
        protected TextView nameText;
        protected LinearLayout itemContainer;

        public ViewHolder(View view) {
            // Each child view is looked up by id once, when the cell is inflated.
            imageView = (SimpleDraweeView) view.findViewById(R.id.item_img);
            priceText = (TextView) view.findViewById(R.id.item_money);
            nameText = (TextView) view.findViewById(R.id.item_content);
            nameText = (TextView) view.findViewById(R.id.item_content);
            itemContainer = (LinearLayout) view.findViewById(R.id.item_gridview);
        }
    }

}
