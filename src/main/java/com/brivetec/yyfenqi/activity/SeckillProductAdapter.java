/*
 * Binds each flash-sale product row with its image, name, price, struck-through original price and
 * a status-styled button. Both the button and the whole row open CommodityDetailFragment through
 * the owning list fragment, passing skuId, spuId and a flash-sale source flag. Listeners are set
 * on every bind, so a recycled row always opens the item it currently shows.
 */
package com.brivetec.yyfenqi.activity;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.bean.SeckillBean;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;

public class SeckillProductAdapter extends BaseListAdapter<SeckillBean.CurrentBean.CommoditiesBean> {

    private Context context;
    private SeckillListFragment listFragment;

    public SeckillProductAdapter(Context context, SeckillListFragment listFragment) {
        super(context, R.layout.seckill_product_item);
        this.listFragment = listFragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, final SeckillBean.CurrentBean.CommoditiesBean item) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.sec_kill_image);
        FrescoUtil.setAnimatedImage(draweeView, item.getImage());
        holder.setText(R.id.sec_kill_title, item.getName());

        holder.getTextView(R.id.sec_kill_price).setText("¥" + item.getPrice());

        // Prices arrive as strings and are compared as floats; the old price is hidden, keeping
        // its space, when the sale price is not lower. For example, 99 against 129 shows a struck
        // "¥129". A non-numeric price throws NumberFormatException.
        if (Float.parseFloat(item.getPrice()) >= Float.parseFloat(item.getOrgPrice())) {
            holder.getTextView(R.id.sec_kill_old_price).setVisibility(View.INVISIBLE);
        } else {
            holder.getTextView(R.id.sec_kill_old_price).setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("¥" + item.getOrgPrice());
            // The strikethrough covers the whole string, including the ¥ sign.
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTextView(R.id.sec_kill_old_price).setText(spannableString);
        }

        // Status "2" gets the active button background; every other status gets the gray one.
        if (item.getStatus().equals("2")) {
            holder.getTextView(R.id.sec_kill_bnt).setBackgroundResource(R.drawable.button_sec_kill);
        } else {
            holder.getTextView(R.id.sec_kill_bnt).setBackgroundResource(R.drawable.button_gray_seckill);
        }

        holder.getTextView(R.id.sec_kill_bnt).setText(getButtonText(item));
        holder.getTextView(R.id.sec_kill_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onProductClick(item);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.getView(R.id.seckill_product_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onProductClick(item);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Navigation goes through the list fragment's startPageWithParams.
     */
    private void onProductClick(SeckillBean.CurrentBean.CommoditiesBean item) {
        HashMap<String, Serializable> map = new HashMap<>();
        map.put("skuId", item.getSkuId());
        map.put("spuId", item.getSpuId());
        // The access-from flag tells CommodityDetailFragment the page was opened from a flash
        // sale.
        map.put(CommodityDetailFragment.ACCESS_FROM_KEY, CommodityDetailFragment.ACCESS_FROM_FLASH_SALE_KEY);
        listFragment.startPageWithParams(CommodityDetailFragment.class, map);
    }

    /**
     * Maps an item status to its button label: "1" gives 即将开始, "2" gives 立即秒杀, and any other value
     * gives 已抢光; a null status throws a NullPointerException.
     */
    private String getButtonText(SeckillBean.CurrentBean.CommoditiesBean item) {
        String status = item.getStatus();
        if (status.equals("1")) {
            return "即将开始";
        } else if (status.equals("2")) {
            return "立即秒杀";
        } else {
            return "已抢光";
        }
    }
}
