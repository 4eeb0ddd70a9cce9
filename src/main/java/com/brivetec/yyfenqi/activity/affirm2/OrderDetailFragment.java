/*
 * Loads one order by the orderId in the intent extras and fills a detail page with its status,
 * buyer, goods, freight, discounts, totals and payment tips. loadOrderDetails fetches a
 * FullOrderDetails, and showOrderDetails renders it, starts a countdown and keeps the checkout
 * data for payment. Orders with more than one outline get a row of thumbnails, while a single
 * outline is shown through the adapter's shared orders list. When the countdown ends, the order
 * list is flagged for refresh and the details are loaded again, so showOrderDetails can run more
 * than once on the same views. Cancel closes the page after a successful request, and pay closes
 * it after opening the cash-pay page.
 */
package com.brivetec.yyfenqi.activity.affirm2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.orderdetails.adapter.AffirmOrderAdapter;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetails;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;
import com.brivetec.yyfenqi.bean.vcard.BillDetailBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.OrderService;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.VCardService;
import com.brivetec.yyfenqi.ui.CountdownView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
@LayoutId(value = R.layout.order_detail)
public class OrderDetailFragment extends BaseFragment implements CountdownView.CountdownEndListener {

    @BindView(value = R.id.order_status)
    private TextView statusText; //订单状态
    @BindView(value = R.id.shouhuoren)
    private TextView receiverText; //收货人信息

    @BindView(value = R.id.default_address)
    private TextView addressText;
    @BindView(value = R.id.listview)
    private ListView goodsList;
    @BindView(value = R.id.scroll_hor)
    private LinearLayout horizontalScroll;
    @BindView(value = R.id.many_good_orders)
    private LinearLayout manyGoodOrdersLayout;
    @BindView(value = R.id.txt_good_num)
    private TextView goodNumText;   //共X件
    @BindView(value = R.id.yunfei)
    private TextView freightText; //运费信息
    @BindView(value = R.id.youhui_amount)
    private TextView discountText;  //优惠信息
    @BindView(value = R.id.total_price)
    private TextView totalPriceText;
    @BindView(value = R.id.total_price_tip)
    private TextView totalPriceTipText;

    @BindView(value = R.id.action_id)
    private LinearLayout actionLayout;
    @BindView(value = R.id.pay_edu)
    private TextView payVcardText;
    @BindView(value = R.id.pay_cash)
    private TextView payCashText;
    @BindView(value = R.id.activity_amount)
    private TextView activityDiscountText;

    @BindView(value = R.id.time_view)
    private CountdownView countdownView;

    /**
     * Read once from the intent; an empty value makes loadOrderDetails finish the activity.
     */
    private String orderId;
    /**
     * Outlines from the latest load; thumbnail clicks copy this list at the moment of the click.
     */
    private List<ShortOrdersDetailsV2> outlines;
    /**
     * Checkout data from the latest load; it stays null until details arrive, and until then the
     * pay button does nothing.
     */
    private ConfirmOrderBean checkoutBean;


    private AffirmOrderAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called; it is never replaced.
     */
    private List<ShortOrdersDetailsV2> orders = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("订单详情");
        initTitleBar();

        Bundle bundle = getActivity().getIntent().getExtras();
        orderId = (String) bundle.getSerializable("orderId");
        // The action bar, thumbnail row and list start hidden; showOrderDetails reveals the ones
        // the loaded order needs.
        actionLayout.setVisibility(View.GONE);
        horizontalScroll.setVisibility(View.GONE);
        goodsList.setVisibility(View.GONE);
        adapter = new AffirmOrderAdapter(this);
        adapter.setData(orders);
        goodsList.setAdapter(adapter);

        countdownView.setOnCountdownEndListener(this);
        loadOrderDetails(orderId);
    }

    private void loadOrderDetails(String orderId) {
        // An empty or null id closes the page without a request; a null result from the service is
        // ignored and leaves the views as they were.
        if(TextUtils.isEmpty(orderId)) {
            getActivity().finish();
            return ;
        }
        OrderService.loadFullOrderDetails(this, orderId, new AbstractDataCallback<FullOrderDetails>() {
            @Override
            public void onSuccess(FullOrderDetails details) {
                if(details != null) {
                    showOrderDetails(details);
                }
            }
        });
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "OrderDetailFragment";
    }

    private void showOrderDetails(FullOrderDetails data) {
        int status = data.getOrderStatus();
        String statusStr = data.getOrderState();
        checkoutBean = data.getCheckoutCounterData();

        long countDown = data.getCountDown();
        // The countdown value is multiplied by 1000 before it is started, e.g. 900 becomes 900000.
        countdownView.start(countDown * 1000);
        BigDecimal calcPrice = data.getTotalPrice();
        BigDecimal baoyouPrice = data.getFreight();
        String shouhuoren = data.getBuyerName() ;
        String phone = data.getMobile();
        String address = data.getAddress();
        BigDecimal discountPrice = data.getDiscount() ;
        String totalPriceTip = data.getTotalPriceTip();
        String cashTip = data.getPayCashTip();
        String vcardTip = data.getPayVcardTip();

        statusText.setText(statusStr);
        // Only status 3 shows the action layout; every other status hides it, also when a reload
        // changes the status.
        switch (status) {
            case 3: {
                actionLayout.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                actionLayout.setVisibility(View.GONE);
                break;
            }
        }
        outlines = data.getOutlines();

        // With several outlines the piece count is the sum of their amounts, e.g. amounts 1 and 3
        // give a count of 4.
        if (outlines.size() > 1) {
            horizontalScroll.setVisibility(View.VISIBLE);
            int count = 0;
            for (ShortOrdersDetailsV2 item : outlines) {
                count += item.getAmount();
            }

            goodNumText.setText("共" + count + "件");

            // Clearing first matters because a countdown reload renders again; without it the
            // thumbnails would be added a second time.
            manyGoodOrdersLayout.removeAllViews();
            for (int i = 0; i < outlines.size(); i++) {
                String imagePath = outlines.get(i).getImagePath();
                View OrderView = getActivity().getLayoutInflater().inflate(R.layout.item_orders_many_good_scrolll_for_affirm, null);
                ImageView good_img = (ImageView) OrderView.findViewById(R.id.image);

                View statusView = OrderView.findViewById(R.id.statusView); //商品详情图片的蒙层
                TextView statusTextView = (TextView) OrderView.findViewById(R.id.shopping_status); //商品详情图片的蒙层文字
                int state = outlines.get(i).getState();
                // State 2 and state 3 each show the overlay with their own text; any other state
                // hides it.
                if (state == 2) {
                    statusView.setVisibility(View.VISIBLE);
                    statusTextView.setText("无货");
                } else if (state == 3) {
                    statusView.setVisibility(View.VISIBLE);
                    statusTextView.setText("已下架");
                } else {
                    statusView.setVisibility(View.GONE);
                }
                // A fixed resize query is appended to each image path before Picasso loads it,
                // with a placeholder shown meanwhile.
                Picasso.with(getContext()).load(imagePath+"?imageView2/1/w/200/h/200").placeholder(R.drawable.image_loading).into(good_img);
                good_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Serializable> params = new HashMap<String, Serializable>();
                        // The outlines are copied into an ArrayList because the parameter map
                        // holds Serializable values and List is only an interface.
                        ArrayList<ShortOrdersDetailsV2> mArray = new ArrayList<ShortOrdersDetailsV2>();
                        mArray.addAll(outlines);
                        params.put("listData", mArray);
                        startPageWithParams(AffirmCommodityListFragment.class,params);
                    }
                });
                manyGoodOrdersLayout.addView(OrderView);

            }

        } else {
            // With zero or one outline, the list is shown and the shared orders list is swapped
            // for the outlines.
            goodsList.setVisibility(View.VISIBLE);
            orders.clear();
            orders.addAll(outlines);
            adapter.notifyDataSetChanged();
        }

        receiverText.setText("收货人: " + shouhuoren + "  " + phone);
        addressText.setText(address);

        // compareTo is used so a zero of any scale, such as 0.00, counts as free freight, as does
        // a null value; equals would treat 0 and 0.00 as different.
        freightText.setText(baoyouPrice == null ||
                baoyouPrice.compareTo(BigDecimal.ZERO) == 0
                        ? "免运费" : FormatUtil.formatMoneyYuan(baoyouPrice));
        discountText.setText("-" + FormatUtil.formatMoneyYuan(discountPrice));
        // Both branches format the same total; the tip text is only set when present, so an
        // earlier tip stays on screen otherwise.
        if(!TextUtils.isEmpty(totalPriceTip)) {
            totalPriceText.setText(FormatUtil.formatMoneyYuan(calcPrice));
            totalPriceTipText.setText(totalPriceTip);
        } else {
            totalPriceText.setText(FormatUtil.formatMoneyYuan(calcPrice));
        }

        // Empty payment tips leave the layout's existing text in place rather than clearing it.
        if(!TextUtils.isEmpty(vcardTip)) {
            payVcardText.setText(vcardTip);
        }
        if(!TextUtils.isEmpty(cashTip)) {
            payCashText.setText(cashTip);
        }

        activityDiscountText.setText(data.getAcitivityDiscount());
    }

    //取消订单的点击事件
    @ClickEvent(value = R.id.canle_order_btn)
    public void cancleOrder(View v) {
        // The activity is cast to Navigator here and in the cancel request, so the host activity
        // must implement it.
        ActionLogger.logAction((Navigator)getActivity(),"orderDetail","","cancerorder");
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());

        String message = "订单取消后不能恢复，是否取消？";
        builder.setMessage(message);
        String positiveText = "取消订单";
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The cancel request carries a BillDetailBean with only the order id set; on
                // success the order list is flagged to refresh before this page closes.
                BillDetailBean billDetailBean = new BillDetailBean();
                billDetailBean.setOrderId(orderId);
                VCardService.cancelOrder((Navigator) getActivity(), billDetailBean, new AbstractDataCallback<BillDetailBean>() {
                    @Override
                    public void onSuccess(BillDetailBean billDetail) {
                        RefreshFlagStore.saveRefreshFlag(OrderListFragment.class,true);
                        getActivity().finish();
                    }
                });
            }
        });

        String negativeText = "再想想";
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.createConfirmDialog().show();
    }

    //支付按钮的点击事件  立即付款 --> 支付
    @ClickEvent(value = R.id.btn_submit)
    public void pay_now(View v) {
        ActionLogger.logAction((Navigator)getActivity(),"orderDetail","","order-payment");
        // Before the first load checkoutBean is null and the tap does nothing; otherwise the
        // checkout data goes to CommdityCashPay and this page closes.
        if(checkoutBean != null) {
            Map<String, Serializable> params = new HashMap<>();
            params.put("confirmOrderBean",checkoutBean);
            startPageWithParams(CommdityCashPay.class,params);
            getActivity().finish();
        }
    }

    /**
     * The reload calls showOrderDetails again, which restarts the countdown with the newly fetched
     * value.
     */
    @Override
    public void onCountdownEnd(CountdownView view) {

        //重新获取订单详情
        RefreshFlagStore.saveRefreshFlag(OrderListFragment.class,true);
        loadOrderDetails(orderId);
    }
}
