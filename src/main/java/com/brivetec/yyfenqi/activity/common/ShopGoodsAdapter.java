/*
 * Binds shop goods to a RecyclerView with one item layout, reading from either the "all" list or
 * the "hot" list depending on the list type fixed at construction. Callers hand over lists through
 * the setters; getItemCount and onBindViewHolder both switch on the same type, so an instance
 * reads only one list. Each bound row shows image, name, price and an optional struck-through
 * original price, and a tap opens CommodityDetailFragment through the hosting activity's Navigator
 * with the item's skuId and spuId, then logs the action with the row position.
 */
package com.brivetec.yyfenqi.activity.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.helper.UiHelper;
import com.renbera.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.shop.ShopAllBean;
import com.brivetec.yyfenqi.bean.shop.ShopHotBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both lists start empty so getItemCount returns 0 before any setter is called; the setters
     * replace the reference rather than copying the list.
     */
    private List<ShopHotBean.VoListBean> hotList = new ArrayList();
    private List<ShopAllBean.VoListBean> allList = new ArrayList();

    private Navigator pageNavigator;
    /**
     * Compared against ShopDetailItemFragment.TYPE_ALL and TYPE_HOT; any other value yields an
     * adapter with no items.
     */
    private int listType;

    public ShopGoodsAdapter(Activity context,int listType) {
        // The cast throws ClassCastException if the activity does not implement Navigator, so only
        // Navigator activities can host this adapter.
        this.pageNavigator = (Navigator) context;
        this.listType = listType;
    }

    /**
     * No notify call is made here, so the caller has to refresh the adapter after setting a list.
     */
    public void setHotList(List<ShopHotBean.VoListBean> list) {
        this.hotList = list;
    }

    public void setAllList(List<ShopAllBean.VoListBean> list) {
        this.allList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, since getItemViewType is not overridden and
        // both lists share one row design.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_good_item_layout, parent, false);

        return new GoodViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        GoodViewHolder holder = (GoodViewHolder)holder1;
        if (listType == ShopDetailItemFragment.TYPE_ALL) {
            final ShopAllBean.VoListBean bean = allList.get(position);
            if (bean != null) {
                String imgUrl = bean.getImage();
                if (!TextUtils.isEmpty(imgUrl)) {
                    FrescoUtil.displayImage(holder.image, imgUrl + ImageUrlHelper.getUrlSuffixByType(8));
                }
                holder.nameView.setText(bean.getName());
                String newPriceText =  FormatUtil.formatMoneyYuan(bean.getPrice());
                holder.priceView.setText(newPriceText);
                // The old price view is set back to VISIBLE in the other branch because a recycled
                // holder may have been hidden by an earlier row without an original price.
                BigDecimal oldPriceBd = bean.getOrgPrice();
                if(oldPriceBd==null) {
                    holder.oldPriceView.setVisibility(View.GONE);
                }
                else{
                    holder.oldPriceView.setVisibility(View.VISIBLE);
                    String oldPriceText =  FormatUtil.formatMoneyYuan(oldPriceBd);
                    holder.oldPriceView.setText(UiHelper.strikeThrough(oldPriceText));
                }

                final String skuId = bean.getSkuId();
                final String spuId = bean.getSpuId();
                // The listener is set only when both ids are non-empty; the else branch clears it
                // so a recycled row cannot open the detail page of a previously bound item.
                if(!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(spuId)) {
                        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The NBSEventTraceEngine enter and exit calls bracket the whole
                                // click handler, including navigation and logging.
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                Map<String, Serializable> map = new HashMap<String, Serializable>();
                                map.put("skuId", skuId);
                                map.put("spuId", spuId);
                                // After navigating, the bind-time position is logged as a string,
                                // e.g. the third row logs "2"; the "shopsku" tag separates this
                                // list from "shophotsku" in the hot branch.
                                pageNavigator.startPageWithParams(CommodityDetailFragment.class, map);

                                //埋点
                                ActionLogger.logAction(pageNavigator,"shop",String.valueOf(position),"shopsku");
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                } else {
                        holder.itemLayout.setOnClickListener(null);
                }

            }
        }else if (listType == ShopDetailItemFragment.TYPE_HOT) {
            // Same binding as the all branch, differing only in the bean type and the logging tag.
            final ShopHotBean.VoListBean  bean = hotList.get(position);
            if (bean != null) {
                String imgUrl = bean.getImage();
                if (!TextUtils.isEmpty(imgUrl)) {
                    FrescoUtil.displayImage(holder.image, imgUrl + ImageUrlHelper.getUrlSuffixByType(8));
                }

                holder.nameView.setText(bean.getName());
                String newPriceText =  FormatUtil.formatMoneyYuan(bean.getPrice());
                holder.priceView.setText(newPriceText);
                BigDecimal oldPriceBd = bean.getOrgPrice();
                if(oldPriceBd==null) {
                    holder.oldPriceView.setVisibility(View.GONE);
                }
                else{
                    holder.oldPriceView.setVisibility(View.VISIBLE);
                    String oldPriceText =  FormatUtil.formatMoneyYuan(oldPriceBd);
                    holder.oldPriceView.setText(UiHelper.strikeThrough(oldPriceText));
                }
                final String skuId = bean.getSkuId();
                final String spuId = bean.getSpuId();
                if(!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(spuId)) {
                        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                Map<String, Serializable> map = new HashMap<String, Serializable>();
                                map.put("skuId", skuId);
                                map.put("spuId", spuId);
                                pageNavigator.startPageWithParams(CommodityDetailFragment.class, map);

                                //埋点
                                ActionLogger.logAction(pageNavigator,"shop",String.valueOf(position),"shophotsku");
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                } else {
                        holder.itemLayout.setOnClickListener(null);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // Mirrors the branch in onBindViewHolder so the count matches the list that binding reads.
        if (listType == ShopDetailItemFragment.TYPE_ALL) {
            return allList.size();
        }else if (listType == ShopDetailItemFragment.TYPE_HOT) {
            return hotList.size();
        }
        return 0;
    }

    /**
     * Caches the row's child views once per inflated layout so binding avoids repeated
     * findViewById lookups; itemLayout is the clickable container.
     */
    private class GoodViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public TextView nameView;
        public TextView priceView;
        public TextView oldPriceView;
        public LinearLayout itemLayout;

        public GoodViewHolder(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.shop_good_img);
            nameView = (TextView) itemView.findViewById(R.id.shop_good_name);
            priceView = (TextView) itemView.findViewById(R.id.shop_good_new_price);
            oldPriceView = (TextView) itemView.findViewById(R.id.shop_good_old_price);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.shop_good_item_layout);
        }

    }
}
