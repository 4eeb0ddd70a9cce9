/*
 * Runs the confirm-order screen for a direct purchase from the CreateOrderBean in the host
 * activity's intent. bindOrder fills the address, goods, freight, coupon, wallet and payment-split
 * views, and sets the shared fields that the later steps read. The buy button leads to
 * submitOrder, then a server check in verifyOrder(1), then an optional coupon prompt, then
 * placeOrderDirect. That either confirms at once or asks for the pay password and calls
 * submitWithPassword. Address and coupon pickers report back through onActivityResult, which
 * re-verifies or applies the coupon. On success the screen moves on to the cashier or result
 * fragment and finishes.
 */
package com.brivetec.yyfenqi.activity.affirm2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.CodecUtil;
import com.renbera.util.FormatUtil;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.orderdetails.adapter.AffirmOrderAdapter;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.activity.coupon.CouponPayDialogV1;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyFailureFragment;
import com.brivetec.yyfenqi.activity.user.AddressListFragment;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.orders.OrderVerifyBean;
import com.brivetec.yyfenqi.bean.orders.OrderVerifyItemBean;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;
import com.brivetec.yyfenqi.bean.user.AddressDetail;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.OrderService;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.util.a.ActivityHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 立即购买下单页面,(包括秒杀)
 */
@LayoutId(value = R.layout.fragment_order_affirm_flash_buy)
public class AffirmOrdersFragment extends BaseFragment {
    @BindView(value = R.id.shouhuoren)
    private TextView receiverName;
    @BindView(value = R.id.default_address)
    private TextView addressText;
    @BindView(value = R.id.txt_good_num)
    private TextView goodsCountText;
    @BindView(value = R.id.scroll_hor)
    private View horizontalScroll;
    @BindView(value = R.id.many_good_orders)
    private LinearLayout goodsContainer;
    @BindView(value = R.id.yunfei)
    private TextView freightText;
    @BindView(value = R.id.youhui_amount)
    private TextView discountAmountText;
    @BindView(value = R.id.total_price)
    private TextView totalPriceText;
    @BindView(value = R.id.zhanghu_yue)
    private TextView walletBalanceText;
    @BindView(value = R.id.zhanghu_yue_tip)
    private TextView walletTipText;
    @BindView(value = R.id.coupon_num)
    private TextView couponCountText;
    @BindView(value = R.id.discount)
    private TextView discountText;
    @BindView(value = R.id.total_money)
    private TextView totalMoneyText;
    @BindView(value = R.id.listview)
    private ListView goodsListView;
    @BindView(value = R.id.zhifu_tips)
    private TextView payTipsText;

    /**
     * Backing list of the single-item ListView adapter; refreshGoodsView refills it from
     * orderItems only when there is at most one item.
     */
    private List<ShortOrdersDetailsV2> goodsList = new ArrayList<>();
    private AffirmOrderAdapter adapter;
    /**
     * Order data read from the intent; verifyOrder replaces its coupon list, and the coupon result
     * path changes the selected flags of that list's entries.
     */
    private CreateOrderBean createOrderBean;
    /**
     * Goods of the order, set by bindOrder; the states of these same objects are rewritten by
     * verifyOrder, and refreshGoodsView reads them without a null check, so bindOrder must run
     * before any redraw.
     */
    private List<ShortOrdersDetailsV2> orderItems;

    /**
     * Compared with 2 in buy_now to decide whether a runtime permission request comes before
     * submitting.
     */
    private int payType;
    /**
     * Amount paid from credit, set only through showPaymentAmounts; when it is null or zero and no
     * coupon is chosen, the order is confirmed without a pay password.
     */
    private BigDecimal creditPayAmount;
    /**
     * Total currently shown to the user: starts as totalPrice, is replaced by the server total
     * when a coupon is applied, and falls back to totalPrice when the address changes or a coupon
     * is rejected.
     */
    private BigDecimal payableTotal = BigDecimal.ZERO;
    /**
     * Chosen coupon id; an empty string means no coupon, and the value is sent with every confirm
     * request.
     */
    private String selectedCouponId = "";
    private String orderId;
    /**
     * Delivery address id; empty or "0" counts as no address, which makes verifyOrder return early
     * and submitOrder ask for an address.
     */
    private String addressId;

    // 选定的收货地址
    private AddressDetail selectedAddress;
    private boolean needNewAddress;
    /**
     * Count of entries whose isValid() is true, recounted from scratch in bindOrder and
     * verifyOrder; it drives the "N张可用" label and the use-a-coupon prompt on submit.
     */
    private int validCouponCount = 0;
    private List<CreateOrderBean.CouponEntity.VoListEntity> couponList;
    /**
     * Original order total kept so that payableTotal can be restored after a coupon is dropped.
     */
    private BigDecimal totalPrice;
    /**
     * Credit/cash split loaded by bindOrder; verifyOrder(0) shows these again, and applyCoupon
     * does not update them.
     */
    private BigDecimal walletAmount = BigDecimal.ZERO;
    private BigDecimal cashAmount = BigDecimal.ZERO;

    /**
     * Requires the intent extras to hold a serializable "CreateOrderBean". The adapter is attached
     * to goodsList before bindOrder, because bindOrder's call to refreshGoodsView may notify that
     * adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("确认订单");
        initTitleBar();
        createOrderBean = (CreateOrderBean) getActivity().getIntent().getExtras().getSerializable("CreateOrderBean");
        payType = createOrderBean.getPayType();
        adapter = new AffirmOrderAdapter(this);
        adapter.setData(goodsList);
        goodsListView.setAdapter(adapter);
        bindOrder(createOrderBean);
    }

    /**
     * Called once the permission asked for in buy_now is granted: the submission goes ahead at
     * once, and the helper callback runs about 500 ms later on the main thread's handler.
     */
    @Override
    public void onPermissionsGranted() {
        submitOrder();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHelper.afterPermissionGranted(AffirmOrdersFragment.this);
            }
        }, 500);
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "AffirmOrdersFragmentV2";
    }

    /**
     * Asks the server to check the order for the current address. An operation of 1 means a submit
     * and anything else a refresh. Nothing happens without a valid address, and a null result is
     * ignored. The coupon list is replaced both in the field and in createOrderBean, so the coupon
     * picker later gets the fresh list. A refresh also restores the bind-time payment split and
     * totals. Only a submit with no blocked goods can go on to place the order.
     */
    private void verifyOrder(final int operation) {
        if (TextUtils.isEmpty(addressId) || addressId.equals("0")) {
            return;
        }

        OrderService.loadOrderVerify(this, orderId, addressId, new AbstractDataCallback<OrderVerifyBean>() {
            @Override
            public void onSuccess(final OrderVerifyBean result) {
                if (result == null) {
                    return;
                }
                couponList = result.getCoupon().getVoList();
                createOrderBean.getCoupon().setVoList(couponList);
                List<CreateOrderBean.CouponEntity.VoListEntity> voList = result
                        .getCoupon().getVoList();
                validCouponCount = 0;
                for (int i = 0; i < voList.size(); i++) {
                    if (voList.get(i).isValid()) {
                        validCouponCount++;
                    }
                }
                couponCountText.setText(validCouponCount + "张可用");

                // The amount label is refreshed from payableTotal for both operations, before the
                // refresh-only branch.
                totalPriceText.setText(FormatUtil
                        .formatMoneyYuan(payableTotal));
                if (operation != 1) {
                    showPaymentAmounts(walletAmount, cashAmount);
                    refreshTotals();
                }
                List<OrderVerifyItemBean> verifyInfos = result.getSkuStates();
                if (!ListUtils.isEmpty(orderItems)) {
                    // Every item is set back to state 1 first, so goods that the server no longer
                    // reports lose an earlier out-of-stock or delisted mark.
                    for (Iterator<ShortOrdersDetailsV2> iterator = orderItems.iterator(); iterator.hasNext(); ) {
                        ShortOrdersDetailsV2 item = iterator.next();
                        // 先全部重置为默认状态
                        item.setState(1);
                    }
                }
                // A non-empty skuStates list means some goods cannot be bought. Matching items
                // take the reported state, and submission stops behind a dialog. For example, two
                // entries give "你有2种商品无法购买", even if no item matches.
                if (!ListUtils.isEmpty(verifyInfos)) {
                    for (OrderVerifyItemBean item : verifyInfos) {
                        String id = item.getSkuId();
                        for (ShortOrdersDetailsV2 good : orderItems) {
                            if (good.getId().equals(id)) {
                                // Entries with an empty SKU id never change an item's state.
                                if (!id.equals("")) {
                                    good.setState(item.getState());
                                }
                            }
                        }
                    }
                    final int size = verifyInfos.size();
                    AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
                    CustomDialog.Builder builder = new CustomDialog.Builder(
                            getActivity());
                    builder.setMessage("你有" + size + "种商品无法购买");
                    // "返回" finishes the whole activity; "取消" only closes the dialog and keeps the
                    // blocked goods marked on screen.
                    builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            getActivity().finish();
                        }
                    });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.createConfirmDialog().show();
                } else {
                    // Only a submit can place the order here; a refresh ends after the views are
                    // updated.
                    if (operation == 1) {
                        // The prompt appears only when at least one valid coupon exists and none
                        // is chosen; otherwise the order is placed directly.
                        if (validCouponCount > 0
                                && "".equals(selectedCouponId)) {// 提交动作时，如果有可用优惠券，则提示使用
                            AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                    getActivity());
                            builder.setMessage("test");
                            // Opens the coupon picker with the same parameters as youhuijuan; its
                            // choice comes back through onActivityResult with result code 99.
                            builder.setPositiveButton("我要用券", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (createOrderBean == null) {
                                        showToast("数据异常");
                                    } else {
                                        Map<String, Serializable> params = new HashMap<>();
                                        params.put("addressId", addressId);
                                        params.put("CreateOrderBean", createOrderBean);
                                        startFragmentForResult(getBaseFragment(), CouponPayDialogV1.class,
                                                params);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            // "直接下单" skips the coupon and carries on with placeOrderDirect, which
                            // may still ask for a password if credit is used.
                            builder.setNegativeButton("直接下单", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    placeOrderDirect();
                                    dialog.dismiss();
                                }
                            });
                            builder.buildCouponDialog(AffirmOrdersFragment.this, validCouponCount + "").show();
                        } else {
                            placeOrderDirect();
                        }
                    }
                }
                // Redraws the goods in every successful non-null case, so the state labels set
                // above become visible.
                refreshGoodsView();
            }
        });
    }

    /**
     * Refresh-only verification, used after an address change or a rejected coupon, to reload
     * coupons and the payment split without placing an order.
     */
    private void reloadVerify() {
        verifyOrder(0);
    }

    /**
     * Fills every view from the order and stores the fields the later steps need; a null order
     * leaves the screen unbound. payableTotal is set from totalPrice before refreshTotals runs,
     * and orderItems is set before refreshGoodsView runs, since both read those fields.
     */
    private void bindOrder(CreateOrderBean order) {
        if (order == null) {
            return;
        }
        orderId = order.getOrderId();
        totalPrice = order.getTotalPrice();
        payableTotal = totalPrice;
        refreshTotals();
        order.getPrice();
        BigDecimal freight = order.getFreight();
        String buyerName = order.getBuyerName();
        String phoneNumber = order.getMobile();
        String address = order.getAddress();
        BigDecimal discount = order.getDiscount();
        BigDecimal balance = order.getBalance();
        addressId = order.getAddressId();
        orderItems = order.getOutlines();
        refreshGoodsView();
        // The receiver line is set even when no address exists, so the name and phone text may
        // still show while the address label asks the user to set one.
        receiverName.setText(String.format("收货人: %s  %s", buyerName, phoneNumber));
        if (TextUtils.isEmpty(address)) {
            addressText.setText("马上设置收货地址");
        } else {
            addressText.setText(address);
        }
        freightText.setText(FormatUtil.formatMoneyYuan(freight));
        discountAmountText.setText("-" + FormatUtil.formatMoneyYuan(discount));

        List<CreateOrderBean.CouponEntity.VoListEntity> voList = order
                .getCoupon().getVoList();
        validCouponCount = 0;
        // Counts valid coupons the same way verifyOrder does. For example, three entries with two
        // valid give "2张可用".
        for (int i = 0; i < voList.size(); i++) {
            if (voList.get(i).isValid()) {
                validCouponCount++;
            }
        }
        couponCountText.setText(validCouponCount + "张可用");
        // The split is stored as well as shown, so that verifyOrder(0) can put it back later.
        walletAmount = order.getVcardAmt();
        cashAmount = order.getCashAmt();
        showPaymentAmounts(order.getVcardAmt(), order.getCashAmt());

        int vcardStatus = order.getVcardStatus();
        String vcardTip = order.getVcardTip();
        // 钱包余额状态
        walletBalanceText.setText("钱包余额: ¥");
        walletTipText.setTextColor(Color.parseColor("#979797"));
        walletTipText.setText(FormatUtil.formatMoney(balance));
        if (vcardStatus != 1) {
            walletBalanceText.setText("钱包状态：");
            walletTipText.setTextColor(Color.parseColor("#f55e5e"));
            walletTipText.setText(vcardTip);
        }
        totalMoneyText.setText(FormatUtil.formatMoney(payableTotal));
        // 是否需要确认地址的提示窗口
        needNewAddress = order.isNeedNewAddr();
        // When the order says a new address was picked while browsing, the user is offered the
        // address list, opened with isFromDialog set. The chosen address returns through the
        // result code 200 path.
        if (needNewAddress) {
            CustomDialog.Builder builder = new CustomDialog.Builder(
                    getActivity());
            builder.setMessage("你在浏览商品过程中选择了新地址，是否新建一个收货地址？");
            builder.setPositiveButton("新建地址", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    Map<String, Serializable> map = new HashMap<>();
                    map.put("isFromConfirm", true);
                    map.put("isFromDialog", true);
                    startFragmentForResult(getCurrentFragment(), AddressListFragment.class, map);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.createConfirmDialog().show();
        }
    }

    /**
     * The first amount becomes creditPayAmount, which decides whether a pay password is needed and
     * is the figure shown in the password dialog; the second amount is only displayed.
     */
    private void showPaymentAmounts(BigDecimal b1, BigDecimal b2) {
        creditPayAmount = b1;
        payTipsText.setText(String.format("额度支付:%s  现金支付:%s", FormatUtil.formatMoney(creditPayAmount),
                FormatUtil.formatMoney(b2)));
    }


    /**
     * Uses a horizontal thumbnail strip when there is more than one item, and the plain list
     * otherwise, including for an empty list. Both views are hidden first, so only one is visible
     * after each call. The strip's container is cleared before inflating, so repeated calls after
     * verification do not duplicate thumbnails.
     */
    private void refreshGoodsView() {
        horizontalScroll.setVisibility(View.GONE);
        goodsListView.setVisibility(View.GONE);
        if (orderItems.size() > 1) {
            horizontalScroll.setVisibility(View.VISIBLE);
            int num = 0;
            // The count is the sum of quantities, not of items. For example, items with amounts 2
            // and 3 show "共5件".
            for (ShortOrdersDetailsV2 good : orderItems) {
                int amount = good.getAmount();
                num = num + amount;
            }
            goodsCountText.setText("共" + num + "件");
            goodsContainer.removeAllViews();
            for (int i = 0; i < orderItems.size(); i++) {
                String url = orderItems.get(i).getImagePath();
                View v = getActivity().getLayoutInflater().inflate(R.layout.item_orders_many_good_scrolll_for_affirm, null);
                ImageView iv = (ImageView) v.findViewById(R.id.image);
                View statusView = v.findViewById(R.id.statusView);
                TextView statusText = (TextView) v.findViewById(R.id.shopping_status);
                int orderItemState = orderItems.get(i).getState();
                // 无货 下架
                if (orderItemState == 2) {
                    statusView.setVisibility(View.VISIBLE);
                    statusText.setText("无货");
                } else if (orderItemState == 3) {
                    statusView.setVisibility(View.VISIBLE);
                    statusText.setText("已下架");
                } else {
                    statusView.setVisibility(View.GONE);
                }
                // A fixed query suffix is added to each image path, and a loading placeholder is
                // shown until the image arrives.
                Picasso.with(getContext()).load(url + "?imageView2/1/w/200/h/200").placeholder(R
                        .drawable.image_loading).into(iv);
                // Tapping any thumbnail, or the strip itself, opens the commodity list screen with
                // a copy of all order items, not only the tapped one.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        Map<String, Serializable> map = new HashMap<>();
                        ArrayList<Serializable> list = new ArrayList<>();
                        list.addAll(orderItems);
                        map.put("listData", list);
                        startFragment(AffirmCommodityListFragment.class, map);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                goodsContainer.addView(v);
            }
            horizontalScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Map<String, Serializable> map = new HashMap<>();
                    ArrayList<Serializable> list = new ArrayList<Serializable>();
                    list.addAll(orderItems);
                    map.put("listData", list);
                    startFragment(AffirmCommodityListFragment.class, map);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // With at most one item the ListView shows goodsList, refilled here because the
            // adapter was given that list object once.
            goodsListView.setVisibility(View.VISIBLE);

            goodsList.clear();
            goodsList.addAll(orderItems);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @ClickEvent(value = R.id.affirm_sel_address)
    public void affirm_sel_address(View view) {
        // 跳转至地址管理
        openAddressSelect();
    }

    /**
     * Opens the address list in confirm mode; the chosen address comes back to onActivityResult
     * with result code 200 and an "AddressDetail" extra.
     */
    private void openAddressSelect() {
        HashMap<String, Serializable> map = new HashMap<>();
        map.put("isFromConfirm", true);
        startFragmentForResult(this, AddressListFragment.class, map);
    }

    /**
     * Result codes come from the screens this fragment starts. Code 200 brings a new address, and
     * code 99 brings a coupon choice. Code 100 only reads its extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            selectedAddress = (AddressDetail) data
                    .getSerializableExtra("AddressDetail");
            // A new address drops any chosen coupon and restores the original total before
            // reloadVerify. The coupon list and payment split are then reloaded from the server
            // for this address id. The product detail screen is also flagged to refresh.
            if (selectedAddress != null) {
                addressId = selectedAddress.getId();
                RefreshFlagStore.saveRefreshFlag(CommodityDetailFragment.class, true);
                String buyerName = selectedAddress.getAcceptUserName();
                String phoneNumber = selectedAddress.getAcceptMobile();
                String address = selectedAddress.getStreet();
                receiverName.setText(String.format("收货人: %s  %s", buyerName, phoneNumber));
                addressText.setText(address);
                // 清空选择的优惠券
                payableTotal = totalPrice;
                selectedCouponId = "";
                discountText.setText("请选择代金券");
                reloadVerify();
            }
        } else if (resultCode == 100) {
            data.getBooleanExtra("status", false);
        } else if (resultCode == 99) {
            // Requires a "COUPONID" extra; an empty id clears the coupon choice without asking the
            // server.
            selectedCouponId = data.getStringExtra("COUPONID");
            if (!selectedCouponId.equals("")) {
                String couponId = selectedCouponId;
                applyCoupon(couponId, orderId);
            }
            // "PERSION" must be a decimal index into the coupon list: every entry is unselected,
            // then only that one is selected. For example, "2" marks the third entry.
            int index = Integer.parseInt(data.getStringExtra("PERSION"));
            List<CreateOrderBean.CouponEntity.VoListEntity> voList2 = createOrderBean.getCoupon().getVoList();
            for (int i = 0; i < voList2.size(); i++) {
                voList2.get(i).setSelected(false);
            }
            voList2.get(index).setSelected(true);
        }
    }

    /**
     * A payType other than 2 first requests READ_CONTACTS, and onPermissionsGranted continues the
     * submission; payType 2 submits at once.
     */
    @ClickEvent(value = R.id.buy_now)
    public void buy_now(View v) {
        if (payType != 2) {
            requestRuntimePermissions(new String[]{Manifest.permission.READ_CONTACTS});
        } else {
            submitOrder();
        }
    }

    /**
     * The cached user must have a pay password, or the user is sent to the security screen. A
     * valid address is needed next, and the dialog's confirm button opens the address picker. Only
     * then does verifyOrder(1) run, and the order is placed from its callback.
     */
    private void submitOrder() {
        if (TextUtils.isEmpty(CacheStore.getYYUser().getPaypassword())) {
            showToast("购买前请设置支付密码");
            startFragment(MessageSafetyFragment.class);
        } else {
            if (TextUtils.isEmpty(addressId) || addressId.equals("0")) {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        getActivity());
                builder.setMessage("请先设置收货地址");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        openAddressSelect();
                    }
                });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.createConfirmDialog().show();
            } else {
                verifyOrder(1);
            }
        }
    }

    /**
     * Confirms without a password only when no coupon is chosen and creditPayAmount is null or
     * zero. Any other case shows the pay password dialog with the credit amount, and the entered
     * password goes to submitWithPassword.
     */
    private void placeOrderDirect() {
        boolean withoutCoupon = TextUtils.isEmpty(selectedCouponId);
        boolean withoutBalance = creditPayAmount == null
                || creditPayAmount.compareTo(BigDecimal.ZERO) == 0;
        if (withoutCoupon && withoutBalance) {
            confirmOrderRequest();
        } else {
            CustomDialog.Builder dialog = new CustomDialog.Builder(
                    getActivity());
            dialog.setMessage("test");
            dialog.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.dismiss();
                }
            });
            CustomDialog.Builder.showPayPasswordDialog(this,
                    FormatUtil.formatMoney(creditPayAmount),
                    new CustomDialog.PayPasswordListener() {
                        @Override
                        public void onPasswordEntered(String pwd, CustomDialog dialog, TextView tv, TextView etPassword) {
                            submitWithPassword(pwd, dialog, tv, etPassword);
                        }
                    });
        }
    }

    /**
     * Confirms the order with empty password and fourth-argument strings, plus the chosen coupon
     * id. A null success result does nothing. Otherwise the isToCashier flag picks the next
     * screen, and each destination gets the result under its own key with different casing. The
     * activity is finished in both cases.
     */
    private void confirmOrderRequest() {
        OrderService.confirmOrder(this, orderId, addressId, "", "",
                selectedCouponId, new DataCallback<ConfirmOrderBean>() {
                    @Override
                    public void onSuccess(ConfirmOrderBean result) {
                        if (result != null) {
                            if (result.isToCashier()) {// 走收银台
                                Map<String, Serializable> map = new HashMap<>();
                                map.put("confirmOrderBean", result);
                                startFragment(CommdityCashPay.class, map);
                                getActivity().finish();
                            } else {
                                Map<String, Serializable> map = new HashMap<>();
                                map.put("ConfirmOrderBean", result);
                                startFragment(OrderConfirmResultFragment.class, map);
                                getActivity().finish();
                            }
                        }
                    }

                    // Code 461 keeps the page and shows the error dialog. Every other code
                    // finishes the activity and opens the failure page with the server message.
                    // Both branches return true.
                    @Override
                    public boolean onError(ApiException error) {
                        if (error.getCode() == 461) {
                            showErrorDialog(error.getErrorMessage());
                        } else {
                            getActivity().finish();
                            String msg = error.getErrorMessage();
                            Map<String, Serializable> params = new HashMap<>();
                            params.put("MSG", msg);
                            startFragment(VirtualCommodityBuyFailureFragment.class, params);
                        }
                        return true;
                    }
                });
    }

    /**
     * Shows the server message. The confirm button opens the order list with orderType 0 and does
     * not finish this activity; cancel only closes the dialog.
     */
    private void showErrorDialog(String errorMessage) {
        AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
        CustomDialog.Builder builder = new CustomDialog.Builder(
                getActivity());
        builder.setMessage(errorMessage);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                Map<String, Serializable> map = new HashMap<>();
                map.put("orderType", 0);
                startFragment(OrderListFragment.class, map);

            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.createConfirmDialog().show();
    }

    /**
     * Sends the password after CodecUtil.encode, with the same order, address and coupon as
     * confirmOrderRequest. On success the password dialog is closed before moving on.
     */
    private void submitWithPassword(final String pwd,
                                    final CustomDialog dialog, final TextView tv,
                                    final TextView etPassword) {
        OrderService.confirmOrder(this, orderId, addressId,
                CodecUtil.encode(pwd), "", selectedCouponId,
                new DataCallback<ConfirmOrderBean>() {
                    @Override
                    public void onSuccess(ConfirmOrderBean result) {
                        if (result != null) {
                            dialog.dismiss();
                            if (result.isToCashier()) {// 走收银台
                                Map<String, Serializable> map = new HashMap<>();
                                map.put("confirmOrderBean", result);
                                startFragment(CommdityCashPay.class, map);
                                getActivity().finish();
                            } else {
                                Map<String, Serializable> map = new HashMap<>();
                                map.put("ConfirmOrderBean", result);
                                startFragment(OrderConfirmResultFragment.class, map);
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public boolean onError(ApiException error) {
                        // Code 600 keeps the password dialog open, clears the input, and shows the
                        // message with a shake so the user can retry. Code 461 closes the dialog
                        // and shows the error dialog. Any other code closes everything and opens
                        // the failure page.
                        int code = error.getCode();
                        if (code == 600) {
                            etPassword.setText("");
                            tv.setText(error.getErrorMessage());
                            Animation shake = AnimationUtils.loadAnimation(
                                    getContext(), R.anim.shake);
                            tv.startAnimation(shake);
                        } else if (code == 461) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            showErrorDialog(error.getErrorMessage());
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            getActivity().finish();
                            String msg = error.getErrorMessage();
                            Map<String, Serializable> params = new HashMap<>();
                            params.put("MSG", msg);
                            startFragment(VirtualCommodityBuyFailureFragment.class, params);
                        }
                        return true;
                    }
                });
    }

    /**
     * Opens the coupon picker with the current address id and the whole order bean; the choice
     * returns through onActivityResult with result code 99.
     */
    @ClickEvent(value = R.id.youhuijuan)
    public void youhuijuan(View v) {// 选择优惠券
        if (createOrderBean == null) {
            showToast("数据异常");
        } else {
            Map<String, Serializable> map = new HashMap<>();
            map.put("addressId", addressId);
            map.put("CreateOrderBean", createOrderBean);
            startFragmentForResult(getBaseFragment(), CouponPayDialogV1.class, map);
        }
    }

    /**
     * Asks the server for totals with this coupon. On success the displayed total, discount and
     * payment split all take the server values, so creditPayAmount now reflects the coupon.
     */
    private void applyCoupon(String couponid, String orderid) {
        OrderService.loadOrderVerifyResult(AffirmOrdersFragment.this,
                couponid, orderid, new DataCallback<OrderVerifyBean>() {
                    @Override
                    public void onSuccess(OrderVerifyBean result) {
                        if (result != null) {
                            payableTotal = result.getTotalPrice();
                            discountText.setText("-¥ "
                                    + result.getDiscount());

                            BigDecimal b1 = result.getVcardAmt();
                            BigDecimal b2 = result.getCashAmt();
                            showPaymentAmounts(b1, b2);
                            refreshTotals();
                        }
                    }

                    // Every error shows a toast. Code 456 also clears the coupon, restores the
                    // original total and reloads verification; other codes keep the coupon id.
                    @Override
                    public boolean onError(ApiException error) {
                        showToast(error.getErrorMessage());
                        if (error.getCode() == 456) {
                            payableTotal = totalPrice;
                            selectedCouponId = "";
                            discountText.setText("请选择代金券");
                            reloadVerify();
                        }
                        return true;
                    }
                });
    }

    /**
     * Writes the same payableTotal to both amount labels, one through formatMoneyYuan and one
     * through formatMoney.
     */
    private void refreshTotals() {
        totalPriceText.setText(FormatUtil.formatMoneyYuan(payableTotal));
        totalMoneyText.setText(FormatUtil
                .formatMoney(payableTotal));
    }

}
