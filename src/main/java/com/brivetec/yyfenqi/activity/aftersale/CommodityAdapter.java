/*
 * Binds each SKU of an order to a row with its image, name, quantity and a button. Tapping the
 * button either opens ApplyFragment with the order id and that SKU, or shows a toast when the SKU
 * has no available after-sale type. ChooseCommodityFragment creates the adapter with an empty list
 * and swaps in loaded data through setSkus.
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
import android.widget.Toast;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.bean.aftersale.ChooseCommodity;
import com.brivetec.yyfenqi.bean.aftersale.ChooseCommodity.SkusBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityAdapter extends BaseAdapter {


    /**
     * Must be an Activity, because the row button casts it to one to start ApplyFragment.
     */
    private Context context;
    private List<SkusBean> skus;
    private String orderId;


    public CommodityAdapter(Context context, List<SkusBean> skus, String orderId) {
        this.context = context;
        this.skus = skus;
        this.orderId = orderId;
    }

    /**
     * Replaces the whole list and redraws; the previous list is not modified.
     */
    public void setSkus(List<ChooseCommodity.SkusBean> skus) {
        this.skus = skus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count comes straight from skus, so the list passed in must not be null.
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommodityViewHolder holder;
        // Standard holder reuse: a new row is inflated only when no recycled view is offered, and
        // its holder is stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_commodity, null);
            holder = new CommodityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommodityViewHolder) convertView.getTag();
        }
        final SkusBean sku = skus.get(position);
        String img = sku.getImg();
        String skuName = sku.getSkuName();
        int amount = sku.getAmount();
        final String availableType = sku.getAvailableType();
        // A recycled row is cleared when the SKU has no image, so it does not keep the previous
        // row's picture.
        if (!TextUtils.isEmpty(img)) {
            ImageLoader.loadImage(context, img + "?imageView2/1/w/200/h/200", holder.imageView);
        } else {
            holder.imageView.setImageDrawable(null);
        }
        holder.nameView.setText(skuName);
        holder.amountView.setText("数量：X" + amount);
        // A new listener is set on each bind and captures this position's SKU, so a recycled row
        // never opens the SKU it showed before.
        holder.stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty availableType means the toast is shown and the apply screen is never
                // opened.
                if (TextUtils.isEmpty(availableType)) {
                    Toast.makeText(context, "商品已提交售后或不支持售后", Toast.LENGTH_SHORT).show();
                } else {
                    // These keys are the ones ApplyFragment reads from its intent extras.
                    Map<String, Serializable> map = new HashMap<String, Serializable>();
                    map.put("orderId", orderId);
                    map.put("skuBean", sku);
                    UiHelper.startActivity((Activity) context, ApplyFragment.class, map);

                }

            }
        });
        return convertView;
    }

    /**
     * Caches the four row views found once per inflated layout.
     */
    class CommodityViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView amountView;
        private Button stateButton;

        public CommodityViewHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.image);
            nameView = (TextView) v.findViewById(R.id.goodname);
            amountView = (TextView) v.findViewById(R.id.amount);
            stateButton = (Button) v.findViewById(R.id.state_id);

        }
    }
}
