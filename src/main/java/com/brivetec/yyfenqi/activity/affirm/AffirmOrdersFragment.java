/*
 * Runs the order-confirmation screen. It takes a CreateOrderBean from the launching intent, shows
 * the receiver, goods, freight, coupons, wallet state and the credit/cash split, then submits the
 * order. totalPrice and the original vcard/cash amounts act as a baseline, while payableTotal,
 * usedVcardAmount and couponId follow the current coupon choice and are reset when the address
 * changes. The buy button runs checkBeforePay, then verifyAndPay(1), then confirmPay, which
 * submits directly or through a payment-password dialog. onActivityResult takes the results from
 * the address and coupon pages and updates the shared fields; applyCoupon and verifyOrder ask the
 * server to recompute the amounts.
 */
package com.brivetec.yyfenqi.activity.affirm;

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
import com.brivetec.yyfenqi.activity.affirm2.AffirmCommodityListFragment;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.activity.coupon.CouponPayDialogV1;
import com.brivetec.yyfenqi.activity.orderdetails.adapter.AffirmOrderAdapter;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyFailureFragment;
import com.brivetec.yyfenqi.activity.user.AddressListFragment;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.orders.OrderVerifyBean;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;
import com.brivetec.yyfenqi.bean.user.AddressDetail;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AgreementService;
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
import java.util.List;
import java.util.Map;

/**
 * 订单确认页面
 */
@LayoutId(value = R.layout.groupon_found_order)
public class AffirmOrdersFragment extends com.brivetec.yyfenqi.base.BaseFragment {
    /**
     * Backing list of goodsAdapter. refreshGoodsList refills it in place when the order has at
     * most one item, so the adapter always keeps this same list instance.
     */
    private List<ShortOrdersDetailsV2> itemList = new ArrayList<>();
    /**
     * Order total as first received from the bean; it is copied back into payableTotal whenever
     * the discount is reset.
     */
    private BigDecimal totalPrice;
    /**
     * Copied from the bean. buy_now goes on to checkBeforePay only when this equals 2.
     */
    private int payType;
    private String addressId;
    private AddressDetail address;
    @BindView(id = R.id.shouhuoren)
    private TextView receiverText;
    @BindView(id = R.id.default_address)
    private TextView addressText;
    @BindView(id = R.id.txt_good_num)
    private TextView goodNumText;
    @BindView(id = R.id.scroll_hor)
    private View scrollView;
    @BindView(id = R.id.many_good_orders)
    private LinearLayout goodsContainer;
    @BindView(id = R.id.yunfei)
    private TextView freightText;
    @BindView(id = R.id.heji_amount)
    private TextView totalAmountText;
    @BindView(id = R.id.total_price)
    private TextView totalPriceText;
    @BindView(id = R.id.zhanghu_yue)
    private TextView balanceText;
    @BindView(id = R.id.zhanghu_yue_tip)
    private TextView balanceTipText;
    @BindView(id = R.id.coupon_num)
    private TextView couponCountText;
    /**
     * Amount payable after any coupon; refreshTotals writes it to the three total views.
     */
    private BigDecimal payableTotal = BigDecimal.ZERO;
    @BindView(id = R.id.discount)
    private TextView discountText;
    @BindView(id = R.id.total_money)
    private TextView totalMoneyText;
    //是否需要新建收货地址
    private boolean needNewAddress;
    @BindView(id = R.id.listview)
    private ListView listView;
    private AffirmOrderAdapter goodsAdapter;
    @BindView(id = R.id.zhifu_tips)
    private TextView payTipText;
    @BindView(id = R.id.good_total_price)
    private TextView goodsTotalText;
    /**
     * Coupon entries shared with orderBean's coupon entity. They are re-read from the bean in
     * onActivityResult and replaced after each server verification.
     */
    private List<CreateOrderBean.CouponEntity.VoListEntity> couponList;
    @BindView(id = R.id.youhuijuan)
    private View couponView;
    @BindView(id = R.id.good_gap)
    private View goodGapView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("确认订单");

        initViews();
        BaseActivity.setSuppressMessages(true);
        // The launching intent must carry a CreateOrderBean under this key. The field is set here,
        // before showOrder runs, and the coupon handlers read it later.
        orderBean = (CreateOrderBean) getActivity().getIntent().getExtras().getSerializable("CreateOrderBean");
        couponView.setVisibility(View.GONE);
        payType = orderBean.getPayType();
        // The adapter must exist before showOrder, because showOrder calls refreshGoodsList and
        // its single-item branch notifies goodsAdapter.
        goodsAdapter = new AffirmOrderAdapter(this);
        goodsAdapter.setData(itemList);
        listView.setAdapter(goodsAdapter);
        showOrder(orderBean);
    }

    private boolean guideShown;

    @Override
    public void onShow() {
        if (!guideShown) {
            guideShown = true;
            // The guide dialog appears once per fragment instance, 500 ms after the page is first
            // shown. The pay check runs only from the buy button.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.showGuideDialog(AffirmOrdersFragment.this);
                }
            }, 500);

        }
    }

    /**
     * Number of entries in couponList whose isValid() is true; it is recounted before each use.
     */
    private int validCouponCount = 0;
    /**
     * An empty string means no coupon is selected; confirmPay and the coupon prompt in
     * verifyAndPay both test for it.
     */
    private String couponId = "";
    /**
     * Mode 1 runs the pre-payment coupon check; any other mode asks the server to re-verify the
     * order. Both give up silently when no address is set ("" or "0"), so a caller that needs a
     * prompt checks the address first. In mode 1, if some coupons are valid and none is chosen, a
     * dialog offers the coupon page or direct payment; otherwise confirmPay runs at once. Example:
     * three entries, two valid, couponId "" gives a dialog labelled "2".
     */
    private void verifyAndPay(int mode) {
        //检查是否有收货地址
        if (TextUtils.isEmpty(addressId) || addressId.equals("0")) {
            return;
        }
        if (mode == 1) {
            validCouponCount = 0;
            for (int i = 0; i < couponList.size(); i++) {
                if (couponList.get(i).isValid()) {
                    validCouponCount++;
                }
            }

            if (validCouponCount > 0 && "".equals(couponId)) {
                AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage("test");
                builder.setPositiveButton("我要用券", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (orderBean == null) {
                            showMessage("数据异常");
                            return;
                        }
                        HashMap<String, Serializable> hashMap = new HashMap<>();
                        hashMap.put("addressId", addressId);
                        hashMap.put("CreateOrderBean", orderBean);
                        startPageWithParams(getFragment(), CouponPayDialogV1.class, hashMap);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("直接下单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmPay();
                        dialog.dismiss();
                    }
                });

                builder.buildCouponDialog(this, validCouponCount + "").show();
            } else {
                confirmPay();
            }
            // The goods strip or list is rebuilt after either branch, so item states shown on
            // screen stay in step.
            refreshGoodsList();
        } else {
            // Fetches a fresh verification for this order and address. The callback writes the new
            // coupon list into both this field and orderBean, so later reads from orderBean see
            // the same entries.
            OrderService.loadOrderVerify(this, orderId, addressId, new AbstractDataCallback<OrderVerifyBean>() {
                @Override
                public void onSuccess(OrderVerifyBean orderVerifyBean) {
                    if (orderVerifyBean != null) {
                        couponList = orderVerifyBean.getCoupon().getVoList();
                        orderBean.getCoupon().setVoList(couponList);
                        List<CreateOrderBean.CouponEntity.VoListEntity> voList = orderVerifyBean.getCoupon().getVoList();
                        validCouponCount = 0;
                        for (int i = 0; i < voList.size(); i++) {
                            if (voList.get(i).isValid()) {
                                validCouponCount++;
                            }
                        }

                        couponCountText.setText(validCouponCount + "张可用");
                        totalPriceText.setText(FormatUtil.formatMoneyYuan(payableTotal));
                        // After re-verification the discount is dropped: the payable total returns
                        // to totalPrice, the discount label resets and the original credit/cash
                        // split is shown again.
                        if (mode != 1) {
                            payableTotal = totalPrice;
                            discountText.setText("请选择");
                            showPayAmounts(vcardAmount, cashAmount);
                            refreshTotals();
                        }
                        // Each item's state is set to 1, so the "无货" and "已下架" overlays that
                        // refreshGoodsList draws for states 2 and 3 are gone after the rebuild
                        // below.
                        if (!ListUtils.isEmpty(orderItems)) {
                            for (ShortOrdersDetailsV2 item : orderItems) {
                                item.setState(1);
                            }
                        }

                        if (mode == 1) {
                            //检查是否有优惠券
                            if (validCouponCount > 0 && "".equals(couponId)) {
                                AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
                                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                builder.setMessage("test");
                                builder.setPositiveButton("我要用券", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (orderBean == null) {
                                            showMessage("数据异常");
                                            return;
                                        }
                                        HashMap<String, Serializable> hashMap = new HashMap<>();
                                        hashMap.put("addressId", addressId);
                                        hashMap.put("CreateOrderBean", orderBean);
                                        startPageWithParams(getFragment(), CouponPayDialogV1.class, hashMap);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("直接下单", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        confirmPay();
                                        dialog.dismiss();
                                    }
                                });

                                builder.buildCouponDialog(AffirmOrdersFragment.this, validCouponCount + "").show();
                            } else {
                                confirmPay();
                            }
                        }
                        refreshGoodsList();
                    }
                }


            });

        }
    }


    /**
     * Re-verifies the order with the server and resets the coupon-dependent amounts. applyCoupon
     * calls it after clearing a rejected coupon.
     */
    private void verifyOrder() {
        verifyAndPay(0);
    }

    private String orderId;
    /**
     * Original credit and cash split from the bean; showPayAmounts receives these again whenever
     * the discount is reset.
     */
    private BigDecimal vcardAmount = BigDecimal.ZERO;
    private BigDecimal cashAmount = BigDecimal.ZERO;
    /**
     * Copies the bean's values into fields and views and does nothing for null. The parameter
     * hides the orderBean field, and the only caller passes that same object.
     */
    private void showOrder(CreateOrderBean orderBean) {
        if (orderBean != null) {
            orderId = orderBean.getOrderId();
            totalPrice = orderBean.getTotalPrice();
            // The payable total starts equal to the bean's total until a coupon is applied.
            payableTotal = totalPrice;
            refreshTotals();

            BigDecimal price = orderBean.getPrice();
            BigDecimal freight = orderBean.getFreight();
            String buyerName = orderBean.getBuyerName();
            String mobile = orderBean.getMobile();
            String address = orderBean.getAddress();
            BigDecimal discount = orderBean.getDiscount();
            BigDecimal commoditySum = orderBean.getCommoditySum();
            BigDecimal balance = orderBean.getBalance();
            addressId = orderBean.getAddressId();
            orderItems = orderBean.getOutlines();
            refreshGoodsList();
            //默认地址
            receiverText.setText(String.format("收货人: %s  %s", buyerName, mobile));
            if (TextUtils.isEmpty(address)) {
                addressText.setText("马上设置收货地址");
            } else {
                addressText.setText(address);
            }

            freightText.setText(FormatUtil.formatMoneyYuan(freight));

            goodsTotalText.setText(FormatUtil.formatMoneyYuan(commoditySum));
            totalAmountText.setText(FormatUtil.formatMoneyYuan(payableTotal));

            // The coupon list and valid count come from the bean. The coupon row is hidden only
            // when the list is empty, so it shows even when no entry is valid.
            couponList = orderBean.getCoupon().getVoList();
            validCouponCount = 0;
            for (int i = 0; i < couponList.size(); i++) {
                if (couponList.get(i).isValid()) {
                    validCouponCount++;
                }
            }
            couponCountText.setText(validCouponCount + "张可用");
            //没有优惠券,就不能显示button
            if (ListUtils.isEmpty(couponList)) {
                couponView.setVisibility(View.GONE);
            } else {
                couponView.setVisibility(View.VISIBLE);
            }

            // Kept as the baseline split. showPayAmounts also makes this credit amount the current
            // usedVcardAmount.
            vcardAmount = orderBean.getVcardAmt();
            cashAmount = orderBean.getCashAmt();
            showPayAmounts(orderBean.getVcardAmt(), orderBean.getCashAmt());
            int vcardStatus = orderBean.getVcardStatus();
            String vcardTip = orderBean.getVcardTip();
            // A wallet status of 1 keeps the grey balance line. Any other status replaces the
            // label and shows the bean's tip text in red.
            balanceText.setText("钱包余额: ¥");
            balanceTipText.setTextColor(Color.parseColor("#979797"));
            balanceTipText.setText(FormatUtil.formatMoney(balance));
            if (vcardStatus != 1) {
                balanceText.setText("钱包状态：");
                balanceTipText.setTextColor(Color.parseColor("#f55e5e"));
                balanceTipText.setText(vcardTip);
            }


            totalMoneyText.setText(FormatUtil.formatMoney(payableTotal));
            needNewAddress = orderBean.isNeedNewAddr();
            // When the bean asks for a new address, a dialog offers the address list, passing
            // flags that mark the call as coming from this screen and from this dialog.
            if (needNewAddress) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage("你在浏览商品过程中选择了新地址，是否新建一个收货地址？");
                builder.setPositiveButton("新建地址", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Serializable> hashMap = new HashMap<String, Serializable>();
                        hashMap.put("isFromConfirm", true);
                        hashMap.put("isFromDialog", true);
                        startPageWithParams(getHostContext(), AddressListFragment.class, hashMap);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                CustomDialog customDialog = builder.createConfirmDialog();
                customDialog.show();
            }
        }
    }

    /**
     * Credit part of the split currently shown. It stays null until showPayAmounts first runs, and
     * confirmPay treats null as zero.
     */
    private BigDecimal usedVcardAmount;
    /**
     * Stores the credit amount that confirmPay checks to decide whether a payment password is
     * needed, and shows it on the tip line next to the cash amount.
     */
    private void showPayAmounts(BigDecimal vcardAmount, BigDecimal cashAmount) {
        usedVcardAmount = vcardAmount;
        payTipText.setText(String.format("额度支付:%s  现金支付:%s", FormatUtil.formatMoney(usedVcardAmount), FormatUtil.formatMoney(cashAmount)));
    }

    /**
     * All three views are hidden first so that only one layout shows. More than one item uses the
     * horizontal thumbnail strip; zero or one item uses the list view. Example: two items with
     * amounts 2 and 3 give "共5件".
     */
    private void refreshGoodsList() {
        scrollView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        goodGapView.setVisibility(View.GONE);
        if (orderItems.size() > 1) {
            scrollView.setVisibility(View.VISIBLE);
            goodGapView.setVisibility(View.VISIBLE);
            int commodityCount = 0;
            for (ShortOrdersDetailsV2 order : orderItems) {
                commodityCount += order.getAmount();
            }
            goodNumText.setText("共" + commodityCount + "件");
            // Old thumbnails are removed before new ones are inflated, so repeated calls do not
            // stack duplicates.
            goodsContainer.removeAllViews();
            for (int i = 0; i < orderItems.size(); i++) {
                final String imgUrl = orderItems.get(i).getImagePath();
                View goodsItemView = getActivity().getLayoutInflater().inflate(R.layout.item_orders_many_good_scrolll_for_affirm, null);
                ImageView img = (ImageView) goodsItemView.findViewById(R.id.image);
                View statusView = goodsItemView.findViewById(R.id.statusView);
                TextView shoppingStatus = (TextView) goodsItemView.findViewById(R.id.shopping_status);
                int state = orderItems.get(i).getState();//商品状态，缺货=2,下架=3
                if (state == 2) {
                    statusView.setVisibility(View.VISIBLE);
                    shoppingStatus.setText("无货");
                } else if (state == 3) {
                    statusView.setVisibility(View.VISIBLE);
                    shoppingStatus.setText("已下架");
                } else {
                    statusView.setVisibility(View.GONE);
                }
                // A fixed resize suffix is appended to each image URL, and the placeholder shows
                // until Picasso finishes loading.
                Picasso.with(getContext()).load(imgUrl + "?imageView2/1/w/200/h/200")
                        .placeholder(R.drawable.image_loading)
                        .into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        HashMap<String, Serializable> objectObjectHashMap = new HashMap<>();
                        // A new ArrayList copy of orderItems is handed to the list page as a
                        // Serializable value, separate from the field.
                        ArrayList arrayList = new ArrayList<>();
                        arrayList.addAll(orderItems);
                        objectObjectHashMap.put("listData", arrayList);
                        startPageWithParams(AffirmCommodityListFragment.class, objectObjectHashMap);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                goodsContainer.addView(goodsItemView);
            }

            scrollView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    HashMap<String, Serializable> objectObjectHashMap = new HashMap<>();
                    ArrayList arrayList = new ArrayList<>();
                    arrayList.addAll(orderItems);
                    objectObjectHashMap.put("listData", arrayList);
                    startPageWithParams(AffirmCommodityListFragment.class, objectObjectHashMap);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            listView.setVisibility(View.VISIBLE);
            // Clearing and refilling the adapter's own list, then notifying, keeps the list view
            // in step with orderItems.
            itemList.clear();
            itemList.addAll(orderItems);
            goodsAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @ClickEvent(id = R.id.affirm_sel_address)
    public void affirm_sel_address(View view) {
        openAddressSelect();
    }


    /**
     * Opens the address list flagged as coming from confirmation. onActivityResult reads an
     * AddressDetail extra when the result code is 200.
     */
    private void openAddressSelect() {
        HashMap<String, Serializable> objectObjectHashMap1 = new HashMap<>();
        objectObjectHashMap1.put("isFromConfirm", true);
        startPageWithParams(this, AddressListFragment.class, objectObjectHashMap1);
    }

    /**
     * Order items from the bean. refreshGoodsList reads them, and server re-verification rewrites
     * each item's state.
     */
    private List<ShortOrdersDetailsV2> orderItems;
    private CreateOrderBean orderBean;

    /**
     * Dispatches on resultCode only; requestCode is never checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new address resets the discount: couponId is cleared, the payable total returns to
        // totalPrice and the original credit/cash split is shown, so any coupon must be picked
        // again. The commodity-detail page is also flagged for refresh.
        if (resultCode == 200) {
            address = (AddressDetail) data.getSerializableExtra("AddressDetail");
            if (address != null) {
                addressId = address.getId();
                //标记商品详情页面需要刷新
                RefreshFlagStore.saveRefreshFlag(CommodityDetailFragment.class, true);
                String acceptUserName = address.getAcceptUserName();
                String acceptMobile = address.getAcceptMobile();
                String street = address.getStreet();
                receiverText.setText(String.format("收货人: %s  %s", acceptUserName, acceptMobile));
                addressText.setText(street);
                //重置折扣
                payableTotal = this.totalPrice;
                couponId = "";
                discountText.setText("请选择");
                showPayAmounts(vcardAmount, cashAmount);
                refreshTotals();
            }
        } else if (resultCode == 100) {
            data.getBooleanExtra("status", false);
        } else if (resultCode == 99) {
            // Result code 99 carries a coupon id and a position. A non-empty id is priced on the
            // server through applyCoupon. Then every entry's selection is cleared and only the
            // entry at that position is selected.
            couponId = data.getStringExtra("COUPONID");
            if (!couponId.equals("")) {
                applyCoupon(couponId, orderId);
            }

            // Integer.parseInt throws if the PERSION extra is null or not a number, and get throws
            // if the index falls outside the list.
            int position = Integer.parseInt(data.getStringExtra("PERSION"));
            couponList = orderBean.getCoupon().getVoList();
            for (int i = 0; i < couponList.size(); i++) {
                couponList.get(i).setSelected(false);
            }
            couponList.get(position).setSelected(true);
        }
    }

    @ClickEvent(id = R.id.buy_now)
    public void buy_now(View view) {
        //支付的事情
        if (payType != 2) {
            // Any payType other than 2 asks for the contacts permission and does not go on to
            // checkBeforePay from here.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS});
        } else {
            //接着走付款的流程
            checkBeforePay();
        }

    }

    /**
     * Checks run in order. A payment password must be set, otherwise the safety page opens. Then
     * an address must exist, otherwise a dialog offers the address list. Only when both pass does
     * verifyAndPay(1) run.
     */
    private void checkBeforePay() {
        if (TextUtils.isEmpty(CacheStore.getYYUser().getPaypassword())) {
            showMessage("购买前请设置支付密码");
            startPage(MessageSafetyFragment.class);
        } else {
            //检查是否有收货地址
            if (TextUtils.isEmpty(addressId) || addressId.equals("0")) {
                CustomDialog.Builder singleCallBack = new CustomDialog.Builder(getActivity());
                singleCallBack.setMessage("请先设置收货地址");
                singleCallBack.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openAddressSelect();
                    }
                });
                singleCallBack.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                CustomDialog customDialog = singleCallBack.createConfirmDialog();
                customDialog.show();
            } else {
                //检查是否有优惠券
                verifyAndPay(1);
            }
        }
    }

    @ClickEvent(id = R.id.point_out)
    public void point_out(View view) {
        AgreementService.openAgreementPage(this, 11);

    }

    /**
     * 确认支付
     */
    private void confirmPay() {
        // With no coupon and no credit amount, the order is submitted without a password; a
        // selected coupon or a nonzero credit amount opens the password dialog showing the credit
        // amount. Example: couponId "" and usedVcardAmount 0 go straight to submitConfirmOrder,
        // while the same amount with a coupon selected asks for the password.
        boolean noCoupon = TextUtils.isEmpty(couponId);
        boolean noVcardPay = usedVcardAmount == null || (usedVcardAmount.compareTo(BigDecimal.ZERO) == 0);
        if (noCoupon && noVcardPay) {
            submitConfirmOrder();
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage("test");
            builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The entered password is passed on with the dialog and its two text views, so
            // payWithPassword can clear them, show an error or dismiss the dialog.
            CustomDialog.Builder.showPayPasswordDialog(this, FormatUtil.formatMoney(usedVcardAmount), new CustomDialog.PayPasswordListener() {
                @Override
                public void onPasswordEntered(String password, CustomDialog dialog, TextView passwordError, TextView passwordView) {
                    payWithPassword(password, dialog, passwordError, passwordView);
                }
            });
        }

    }

    /**
     * 确认订单(无需密码的订单)
     */
    private void submitConfirmOrder() {
        // Submits with both password arguments empty and the current coupon id. On success,
        // isToCashier opens the cash pay page; otherwise a success message and the share page
        // follow. Either way the activity finishes. A null result changes nothing.
        OrderService.confirmOrder(this, orderId, addressId, "", "", couponId, new DataCallback<ConfirmOrderBean>() {
            @Override
            public void onSuccess(ConfirmOrderBean confirmOrderBean) {
                if (confirmOrderBean != null) {
                    if (confirmOrderBean.isToCashier()) {
                        Map<String, Serializable> payMap = new HashMap<String, Serializable>();
                        payMap.put("confirmOrderBean", confirmOrderBean);
                        startPageWithParams(CommdityCashPay.class, payMap);
                        // The activity is finished after the next page starts, so this screen is
                        // not left behind it.
                        getActivity().finish();
                    } else {
                        showMessage("购买成功");
                        AgreementService.openTuanJoinShare(AffirmOrdersFragment.this, confirmOrderBean.getOrderId(), true);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // Code 461 keeps this page open and shows a dialog that can lead to the order
                // list. Any other code finishes the activity and opens the failure page with the
                // server message. Every branch returns true.
                if (e.getCode() == 461) {
                    showErrorDialog(e.getErrorMessage());
                } else {
                    getActivity().finish();

                    String strMsg = e.getErrorMessage();
                    Map<String, Serializable> msgMap = new HashMap<String, Serializable>();
                    msgMap.put("MSG", strMsg);
                    startPageWithParams(VirtualCommodityBuyFailureFragment.class, msgMap);
                }
                return true;
            }
        });
    }

    /**
     * 显示错误信息
     */
    private void showErrorDialog(String msg) {
        // Shows the given message. Confirming opens the order list with orderType 0; cancelling
        // only closes the dialog.
        AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, Serializable> hashs = new HashMap<String, Serializable>();
                hashs.put("orderType", 0);
                startPageWithParams(OrderListFragment.class, hashs);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog customDialog = builder.createConfirmDialog();
        customDialog.show();
    }

    /**
     * 密码支付（需输入密码的订单）
     */
    private void payWithPassword(String password, final CustomDialog dialog, final TextView passwordError, final TextView passwordView) {
        // Same submission as submitConfirmOrder, except the password is first passed through
        // CodecUtil.encode. The password dialog is dismissed on a non-null success and on errors
        // other than 600.
        OrderService.confirmOrder(this, orderId, addressId, CodecUtil.encode(password), "", couponId, new DataCallback<ConfirmOrderBean>() {
            @Override
            public void onSuccess(ConfirmOrderBean confirmOrderBean) {
                if (confirmOrderBean != null) {
                    dialog.dismiss();
                    if (confirmOrderBean.isToCashier()) {
                        Map<String, Serializable> payMap = new HashMap<String, Serializable>();
                        payMap.put("confirmOrderBean", confirmOrderBean);
                        startPageWithParams(CommdityCashPay.class, payMap);
                        getActivity().finish();
                    } else {
                        showMessage("购买成功");
                        AgreementService.openTuanJoinShare(AffirmOrdersFragment.this, confirmOrderBean.getOrderId(), true);
                        getActivity().finish();
                    }

                }
            }

            @Override
            public boolean onError(ApiException e) {
                // Code 600 keeps the dialog open for another try: the typed password is cleared
                // and the error text shakes. Code 461 closes it and shows the error dialog. Other
                // codes close it, finish the activity and open the failure page.
                if (e.getCode() == 600) {
                    passwordView.setText("");
                    passwordError.setText(e.getErrorMessage());
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    passwordError.startAnimation(shake);
                } else if (e.getCode() == 461) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showErrorDialog(e.getErrorMessage());
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    getActivity().finish();

                    String strMsg = e.getErrorMessage();
                    Map<String, Serializable> msgMap = new HashMap<String, Serializable>();
                    msgMap.put("MSG", strMsg);
                    startPageWithParams(VirtualCommodityBuyFailureFragment.class, msgMap);
                }
                return true;
            }
        });

    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "AffirmOrdersFragmentV2";
    }


    /**
     * Opens the coupon page with the address id and the whole order bean. Without a bean it shows
     * an error message instead.
     */
    @ClickEvent(id = R.id.youhuijuan)
    public void youhuijuan(View v) {
        if (orderBean == null) {
            showMessage("数据异常");
            return;
        }
        HashMap<String, Serializable> hashMap = new HashMap<>();
        hashMap.put("addressId", addressId);
        hashMap.put("CreateOrderBean", orderBean);
        startPageWithParams(getFragment(), CouponPayDialogV1.class, hashMap);
    }

    //调用接口获取支付详情
    private void applyCoupon(String couponId, String orderId) {

        // Prices the order with the given coupon. On success, the server's total, discount and
        // credit/cash split replace the current values. Every error shows its message; code 456
        // also clears couponId and calls verifyOrder, which reloads coupons and resets the totals.
        OrderService.loadOrderVerifyResult(this, couponId, orderId, new DataCallback<OrderVerifyBean>() {
            @Override
            public void onSuccess(OrderVerifyBean orderVerifyBean) {
                if (orderVerifyBean != null) {
                    payableTotal = orderVerifyBean.getTotalPrice();
                    discountText.setText("-¥ " + orderVerifyBean.getDiscount());
                    BigDecimal vcardAmt = orderVerifyBean.getVcardAmt();
                    BigDecimal cashAmt = orderVerifyBean.getCashAmt();
                    showPayAmounts(vcardAmt, cashAmt);
                    refreshTotals();
                }
            }

            @Override
            public boolean onError(ApiException e) {
                showMessage(e.getErrorMessage());
                if (e.getCode() == 456) {
                    //优惠券问题,要重新计算一下
                    AffirmOrdersFragment.this.couponId = "";
                    verifyOrder();
                }
                return true;
            }
        });
    }

    /**
     * Writes payableTotal to the three total views, the first with the yuan formatter and the
     * other two with the plain money formatter.
     */
    private void refreshTotals() {
        totalPriceText.setText(FormatUtil.formatMoneyYuan(payableTotal));
        totalMoneyText.setText(FormatUtil.formatMoney(payableTotal));
        totalAmountText.setText(FormatUtil.formatMoney(payableTotal));
    }
}
