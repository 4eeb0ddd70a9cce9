/*
 * Binds the after-sale commodity rows of one order: an image, the name, the quantity and an apply
 * button. The button opens the service application detail for that row's SKU. The list is swapped
 * through updateCommodities once the owning fragment has loaded it. The order id is fixed at
 * construction and shared by every row's button.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.bean.aftersale.ThirdChooseCommodity;
import com.renbera.ui.helper.UiHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityListAdapter extends BaseAdapter {

    private List<ThirdChooseCommodity.CommodityDtoListBean> commodities;
    private Context context;
    private String orderId;

    /**
     * The list is stored by reference, so the caller and the adapter share it. The context is
     * later cast to Activity when a button is clicked, so it must be an Activity.
     */
    public CommodityListAdapter(Context context, List<ThirdChooseCommodity.CommodityDtoListBean> commodities, String orderId) {
        this.context = context;
        this.commodities = commodities;
        this.orderId = orderId;
    }

    /**
     * Replaces the whole list reference rather than merging, then asks the list view to redraw
     * every visible row.
     */
    public void updateCommodities(List<ThirdChooseCommodity.CommodityDtoListBean> commodities) {
        this.commodities = commodities;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return commodities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled: a new row is inflated only when convertView is null, and the holder
        // saved in the tag avoids repeated findViewById calls.
        CommodityViewHolder holder = null;
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.third_party_service_list_item, null);
            holder = new CommodityViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (CommodityViewHolder) convertView.getTag();
        }
        ThirdChooseCommodity.CommodityDtoListBean commodityDtoList = commodities.get(position);
        if (commodityDtoList==null) {
            return null;
        }
        String img = commodityDtoList.getImg(); // 链接
        String name = commodityDtoList.getSkuName(); //商品名称
        int amount = commodityDtoList.getAmount();  //商品数量
        final String skuId = commodityDtoList.getSkuId(); // skuID
        boolean refundFlag = commodityDtoList.isRefundFlag(); // 售后申请标识
        if (!TextUtils.isEmpty(img)) {
            // Resize parameters are appended to the stored image URL before loading, so the row
            // requests a small version of the image.
            String imagePath = img + "?imageView2/1/w/200/h/200";
            ImageLoader.loadImage(context, imagePath, holder.imageView);
        } else {
            // A recycled row may still hold the previous item's picture, so the image is cleared
            // when this item has none.
            holder.imageView.setImageDrawable(null);
        }
        holder.nameView.setText(name);
        holder.amountView.setText("数量：X" + amount);
        // The apply button is enabled with dark text only when the item's refund flag is set;
        // otherwise it is disabled and gray, so the click below cannot fire.
        if (refundFlag) {
            holder.applyButton.setEnabled(true);
            holder.applyButton.setTextColor(context.getResources().getColor(R.color.black_4));
        }else {
            holder.applyButton.setEnabled(false);
            holder.applyButton.setTextColor(context.getResources().getColor(R.color.gray8));
        }
        // A new listener is set on every bind, so a recycled button always carries the skuId of
        // the row now shown, not of the row it was first inflated for.
        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Map<String, Serializable> orderInfoMap = new HashMap<>();
               orderInfoMap.put("orderId", orderId);
               orderInfoMap.put("skuId",skuId);
               // The order id and SKU are passed as "orderId" and "skuId", so the detail screen
               // can tell which item the request is for.
               UiHelper.startActivity((Activity) context, ThirdPartyApplyServiceDetailFragment.class, orderInfoMap);
            }
        });
        return convertView;
    }

    class CommodityViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView amountView;
        private Button applyButton;

        public CommodityViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.commodity_iv);
            nameView = (TextView) convertView.findViewById(R.id.commodity_name);
            amountView = (TextView) convertView.findViewById(R.id.commodity_amount);
            applyButton = (Button) convertView.findViewById(R.id.apply_service);
        }
    }
}
