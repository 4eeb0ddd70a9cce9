/*
 * Fills one ShortOrdersDetailsV2 per row of the order-confirmation list into
 * item_affirm_order_common. Each row gets a stock-status badge, price, name, quantity, a
 * thumbnail, the joined attribute text and an optional cash tip. The fragment supplies the
 * activity for the layout and the context for image loading.
 */
package com.brivetec.yyfenqi.activity.orderdetails.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;

import java.math.BigDecimal;

public class AffirmOrderAdapter extends BaseListAdapter<ShortOrdersDetailsV2> {
    /**
     * Supplies the context passed to ImageLoader for each row's thumbnail.
     */
    BaseFragment fragment;

    public AffirmOrderAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_affirm_order_common);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, ShortOrdersDetailsV2 item) {
        ImageView image = holder.getView(R.id.image);
        TextView goodname = holder.getView(R.id.goodname);
        TextView shuxing = holder.getView(R.id.good_property);
        TextView good_price = holder.getView(R.id.good_price);
        TextView amount = holder.getView(R.id.amount);

        TextView goodsTip = holder.getView(R.id.commodity_yellow_text);


        View statusView = holder.getView(R.id.statusView);
        TextView shoppingStatus = holder.getView(R.id.shopping_status);

        int state = item.getState();

        // State 2 shows "无货" and state 3 shows "已下架"; any other state hides the badge. Every
        // branch sets the visibility explicitly, so the row does not depend on its earlier state.
        if (state == 2) {
            statusView.setVisibility(View.VISIBLE);
            shoppingStatus.setText("无货");
        } else if (state == 3) {
            statusView.setVisibility(View.VISIBLE);
            shoppingStatus.setText("已下架");
        } else {
            statusView.setVisibility(View.GONE);
        }
        BigDecimal price = item.getPrice();
        String name = item.getCommodityName();
        String attr = item.getCommodityOutline();
        String imagePath = item.getImagePath();
        // Appending "" turns the amount into text, so an amount of 2 shows as "X2".
        String amountText = item.getAmount() + "";
        good_price.setText(FormatUtil.formatMoneyYuan(price));
        goodname.setText(name);
        amount.setText("X" + amountText);
        // The image path always gets the fixed size query string appended before loading.
        ImageLoader.loadImage(fragment.getContext(), imagePath + "?imageView2/1/w/200/h/200", image);
        // The attribute text is cleared first so that an empty or null outline leaves nothing from
        // before.
        shuxing.setText("");

        if (!TextUtils.isEmpty(attr)) {
            // The comma-separated pieces are joined with no separator, e.g. "Red,XL" is shown as
            // "RedXL".
            String[] split = attr.split(",");
            String strAttr = "";
            for (int i = 0; i < split.length; i++) {
                strAttr = strAttr + split[i];
            }
            shuxing.setText(strAttr);
        }
        String cashTip = item.getCashTip();
        // The yellow tip view is shown only when a cash tip is present and hidden otherwise.
        if (TextUtils.isEmpty(cashTip)) {
            goodsTip.setVisibility(View.GONE);
        } else {
            goodsTip.setVisibility(View.VISIBLE);
            goodsTip.setText(cashTip);
        }

    }


}
