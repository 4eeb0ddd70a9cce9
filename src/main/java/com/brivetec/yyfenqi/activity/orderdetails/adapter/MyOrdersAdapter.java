/*
 * Fills one FullOrderDetails per row of the user's order list and sends taps to the matching
 * detail page. bindItem fills in the date, status, name, prices, freight, totals and tips, and
 * picks either a single-item view or a horizontal strip of thumbnails. It also shows a pay button
 * or a share button depending on order status and type. Both the row and the thumbnail strip call
 * openOrderTarget, which chooses the detail fragment from orderType and orderStatus and passes the
 * extra keys that page reads.
 */
package com.brivetec.yyfenqi.activity.orderdetails.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.renbera.util.ListUtils;
import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.affirm2.OrderDetailFragment;
import com.brivetec.yyfenqi.activity.affirm2.OrderDetailFragment2;
import com.brivetec.yyfenqi.activity.affirm2.VirtualOrderDetailsFragment;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityDetailsFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetails;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;
import com.brivetec.yyfenqi.service.AgreementService;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrdersAdapter extends BaseListAdapter<FullOrderDetails> {

    /**
     * Used for inflating views, as the Picasso context and to call openPage when a detail or
     * payment page is opened.
     */
    BaseFragment fragment;

    public MyOrdersAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_my_orders);
        this.fragment = fragment;
    }


    @Override
    protected void bindItem(ViewHolderHelper holder, int position, FullOrderDetails item) {
        HorizontalScrollView scrollView = holder.getView(R.id.scroll_hor);
        LinearLayout container = holder.getView(R.id.many_good_orders);
        View singleGoodDetails = holder.getView(R.id.linear_single);
        // These values are final because the click listeners below capture them.
        final String orderId = item.getOrderId();
        BigDecimal totalPrice = item.getTotalPrice();
        BigDecimal price = item.getPrice();
        final int commodityAmount = item.getCommodityAmount();
        final int orderType = item.getOrderType();
        long createTime = item.getCreateTime();
        String orderState = item.getOrderState();
        String imageUrl = item.getImageUrl();
        BigDecimal freight = item.getFreight();
        String commodityName = item.getCommodityName();
        String commodityAttr = item.getCommodityAttr();
        final int orderStatus = item.getOrderStatus();
        // The attribute line is hidden first and shown only for non-empty text; its
        // comma-separated pieces are concatenated with no separator.
        holder.setVisibility(R.id.shuxing, View.GONE);
        if (!TextUtils.isEmpty(commodityAttr)) {
            String[] attrs = commodityAttr.split(",");
            holder.setVisibility(R.id.shuxing, View.VISIBLE);
            String result = "";
            for (int i = 0; i < attrs.length; i++) {
                result += attrs[i];
            }
            holder.setText(R.id.shuxing, result);
        }
        List<ShortOrdersDetailsV2> outlines = item.getOutlines();
        // Both views are hidden, then one is chosen. More than one outline shows the strip with
        // one thumbnail per outline, e.g. 3 outlines give 3 thumbnails. One outline or an empty
        // list shows the single-item view.
        scrollView.setVisibility(View.GONE);
        singleGoodDetails.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(outlines)) {
            if (outlines.size() > 1) {
                scrollView.setVisibility(View.VISIBLE);
                // The strip is cleared before refilling, so binding the row again does not pile up
                // thumbnails.
                container.removeAllViews();
                for (int i = 0; i < outlines.size(); i++) {
                    String imagePath = outlines.get(i).getImagePath();
                    View inflate = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_orders_many_good_scrolll, null);
                    ImageView image = (ImageView) inflate.findViewById(R.id.image);
                    // The placeholder is shown until Picasso finishes loading the sized image.
                    Picasso.with(fragment.getContext()).load(imagePath + "?imageView2/1/w/200/h/200").placeholder(R.drawable.image_loading).into(image);
                    container.addView(inflate);

                }
            } else {
                singleGoodDetails.setVisibility(View.VISIBLE);
            }
        } else {
            singleGoodDetails.setVisibility(View.VISIBLE);
        }
        boolean deliveryInfor = item.isDeliveryInfor();//是否显示物流


        // createTime is handed to Date, which reads it as milliseconds since the epoch.
        holder.setText(R.id.date, FormatUtil.formatDateTimeSlash(new Date(createTime)));
        holder.setText(R.id.status, orderState);
        holder.setText(R.id.goodname, commodityName);
        // The price and count are separated by spaces, e.g. the formatted price followed by "
        // ×2".
        holder.setText(R.id.numberAndPrice, FormatUtil.formatMoneyYuan(price) + "      ×" + commodityAmount);
        holder.setText(R.id.yunfei, "运费：" + FormatUtil.formatMoneyYuan(freight));
        holder.setText(R.id.total_price, "总计：" + FormatUtil.formatMoneyYuan(totalPrice));
        holder.setText(R.id.totalPrice, FormatUtil.formatMoneyYuan(totalPrice) + "元");

        ImageView image = holder.getView(R.id.image);
        Picasso.with(fragment.getContext()).load(imageUrl + "?imageView2/1/w/200/h/200").placeholder(R.drawable.image_loading).into(image);

        // The row and the thumbnail strip open the same detail page, so a tap on the strip still
        // navigates.
        holder.getView(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderTarget(orderType, item, orderStatus);
            }
        });

        holder.getView(R.id.many_good_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderTarget(orderType, item, orderStatus);

            }
        });
        String cmark = item.getCmark();
        // A non-empty cmark is loaded directly as the image address; an empty one hides the image.
        if (TextUtils.isEmpty(cmark)) {
            holder.getView(R.id.item_img).setVisibility(View.GONE);
        } else {
            ImageView item_img = holder.getView(R.id.item_img);
            Picasso.with(fragment.getContext()).load(cmark).into(item_img);
            item_img.setVisibility(View.VISIBLE);
        }


        final ConfirmOrderBean checkoutCounterData = item.getCheckoutCounterData();
        String totalPriceTip = item.getTotalPriceTip();
        String payVcardTip = item.getPayVcardTip();
        String payCashTip = item.getPayCashTip();

        TextView totalPriceTipT = holder.getView(R.id.totalPriceTip);
        TextView payVcardTipT = holder.getView(R.id.payVcardTip);
        TextView payCashTipT = holder.getView(R.id.payCashTip);
        TextView shifu_title = holder.getView(R.id.shifu_title);
        final TextView goToPay = holder.getView(R.id.cashpay);
        TextView goToPayMiaosha = holder.getView(R.id.go_h5);

        // Every tip and both action buttons are hidden first; each tip is shown only if its text
        // is non-empty.
        totalPriceTipT.setVisibility(View.GONE);
        payVcardTipT.setVisibility(View.GONE);
        payCashTipT.setVisibility(View.GONE);
        goToPay.setVisibility(View.GONE);
        goToPayMiaosha.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(totalPriceTip)) {
            totalPriceTipT.setVisibility(View.VISIBLE);
            totalPriceTipT.setText(totalPriceTip);
        }
        if (!TextUtils.isEmpty(payVcardTip)) {
            payVcardTipT.setVisibility(View.VISIBLE);
            payVcardTipT.setText(payVcardTip);
        }
        if (!TextUtils.isEmpty(payCashTip)) {
            payCashTipT.setVisibility(View.VISIBLE);
            payCashTipT.setText(payCashTip);
        }

        // Status 3 shows the pay button, and tapping it opens CommdityCashPay with the checkout
        // bean. A null bean makes the tap do nothing, and for any other status the reset above
        // keeps the button hidden.
        if (orderStatus == 3) {
            goToPay.setVisibility(View.VISIBLE);
            goToPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkoutCounterData != null) {
                        Map<String, Serializable> params = new HashMap<String, Serializable>();
                        params.put("confirmOrderBean", checkoutCounterData);
                        fragment.openPage(CommdityCashPay.class, params);
                    }

                }
            });

        }
        // Types 15 and 999 show the share button unless the status is 3 or 5; tapping it calls
        // openTuanJoinShare with this order id and false.
        if (orderType == 15 || orderType == 999) {
            if (orderStatus != 3 && orderStatus != 5) {
                goToPayMiaosha.setVisibility(View.VISIBLE);
                goToPayMiaosha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AgreementService.openTuanJoinShare(fragment, orderId, false);
                    }
                });
            }
        }

        // The label defaults to "实付金额" and switches to "需付金额" only for statuses 3 and 5.
        shifu_title.setText("实付金额");
        if (orderStatus == 3 || orderStatus == 5) {
            shifu_title.setText("需付金额");
        }

    }

    /**
     * Types 10 and 11 always open VirtualOrderDetailsFragment. Otherwise, for status 3 or 5, types
     * 999 and 1 open VirtualCommodityDetailsFragment and every other type opens
     * OrderDetailFragment. For any other status, types 1 and 999 open
     * VirtualCommodityDetailsFragment, types 0 and 15 open OrderDetailFragment2, and other types
     * open nothing. For example, type 15 goes to OrderDetailFragment with status 5 and to
     * OrderDetailFragment2 with status 2.
     */
    private void openOrderTarget(int orderType, FullOrderDetails item, int orderStatus) {
        if (orderType == 10 || orderType == 11) {
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("ORDERID", item.getOrderId());
            params.put("ImageUrl", item.getImageUrl());
            // TotalPrice is sent as a formatted string, which matches the getStringExtra read in
            // VirtualOrderDetailsFragment.
            params.put("TotalPrice", FormatUtil.formatMoneyYuan(item.getTotalPrice()));
            params.put("CommodityName", item.getCommodityName());
            fragment.openPage(VirtualOrderDetailsFragment.class, params);
        } else {
            if (orderStatus == 3 || orderStatus == 5) {
                if (orderType == 999 || orderType == 1) {
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("ORDERID", item.getOrderId());
                    params.put("ImageUrl", item.getImageUrl());
                    params.put("TotalPrice", FormatUtil.formatMoneyYuan(item.getTotalPrice()));
                    params.put("CommodityName", item.getCommodityName());
                    fragment.openPage(VirtualCommodityDetailsFragment.class, params);
                } else {

                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    // This target alone receives the lowercase key "orderId" instead of "ORDERID"
                    // and gets no other extras.
                    params.put("orderId", item.getOrderId());
                    fragment.openPage(OrderDetailFragment.class, params);
                }
            } else {
                if (orderType == 1 || orderType == 999) {
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("ORDERID", item.getOrderId());
                    params.put("ImageUrl", item.getImageUrl());
                    params.put("TotalPrice", FormatUtil.formatMoneyYuan(item.getTotalPrice()));
                    params.put("CommodityName", item.getCommodityName());
                    fragment.openPage(VirtualCommodityDetailsFragment.class, params);
                } else {
                    if (orderType == 0 || orderType == 15) {
                        Map<String, Serializable> params = new HashMap<String, Serializable>();
                        params.put("ORDERID", item.getOrderId());
                        params.put("ImageUrl", item.getImageUrl());
                        params.put("TotalPrice", FormatUtil.formatMoneyYuan(item.getTotalPrice()));
                        params.put("CommodityName", item.getCommodityName());
                        fragment.openPage(OrderDetailFragment2.class, params);
                    }
                }
            }
        }
    }
}
