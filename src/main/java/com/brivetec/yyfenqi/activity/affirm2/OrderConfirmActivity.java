/*
 * Shows an order confirmation page built from the CreateOrderBean in the host activity's intent
 * extras, and takes the order from there to submission. bindOrder fills the views and sets the
 * fields the other methods share: orderId, addressId, outlines, totalPrice, displayTotal and the
 * wallet and cash split. verifyOrder asks OrderService for the coupon list and item stock states
 * for the current address; its mode 1 then goes on to submitOrder, which either confirms at once
 * or first asks for a pay password. Address and coupon choices come back through onActivityResult,
 * which resets or recomputes totals through refreshVerify and refreshDiscount. The buy button
 * reaches checkPayPasswordAndSubmit directly when payType is 2, and otherwise through
 * onPermissionsGranted after a READ_CONTACTS request.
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
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.orders.OrderVerifyBean;
import com.brivetec.yyfenqi.bean.orders.OrderVerifyItemBean;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;
import com.brivetec.yyfenqi.bean.user.AddressDetail;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionLogger;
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
 * Des:订单确认
 */
@LayoutId(R.layout.fragment_order_affirm_v2)
public class OrderConfirmActivity extends BaseFragment {

    /**
     * Backing list handed to goodsAdapter; refreshGoodsView clears and refills this same instance,
     * so the adapter keeps its reference and only needs notifyDataSetChanged.
     */
    private List<ShortOrdersDetailsV2> goodsList = new ArrayList<>();
    //收货人名字
    @BindView(R.id.shouhuoren)
    private TextView receiverNameText;
    //收货人地址
    @BindView(R.id.default_address)
    private TextView addressText;
    //条目中的商品数量
    @BindView(R.id.txt_good_num)
    private TextView goodNumText;
    //包含多个商品项的布局
    @BindView(R.id.scroll_hor)
    private View scrollHorView;
    //包含多个商品项的布局
    @BindView(R.id.many_good_orders)
    private LinearLayout goodsContainer;
    //运费
    @BindView(R.id.yunfei)
    private TextView freightText;
    //运营活动优惠
    @BindView(R.id.youhui_amount)
    private TextView youhuiAmountText;

    //总金额
    @BindView(R.id.total_price)
    private TextView totalPriceText;
    //账户余额标签
    @BindView(R.id.zhanghu_yue)
    private TextView balanceLabel;
    //账户余额
    @BindView(R.id.zhanghu_yue_tip)
    private TextView balanceTipText;
    //优惠券张数
    @BindView(R.id.coupon_num)
    private TextView couponNumText;
    //优惠额
    @BindView(R.id.discount)
    private TextView discountText;
    //最总金额
    @BindView(R.id.total_money)
    private TextView totalMoneyText;
    //显示商品列表
    @BindView(R.id.listview)
    private ListView goodsListView;
    //底部提示信息
    @BindView(R.id.zhifu_tips)
    private TextView zhifuTipsText;
    //优惠券布局
    @BindView(R.id.youhuijuan)
    private View youhuijuanView;
    /**
     * Hidden on creation, and shown by bindOrder only when the order carries a non-empty activity
     * discount text.
     */
    @BindView(R.id.activityView)
    private View activityView;
    /**
     * Gap shown only with the horizontal strip used for orders with more than one item.
     */
    @BindView(R.id.good_gap)
    private View goodGapView;
    /**
     * Shows the order's commodity sum, formatted in yuan.
     */
    @BindView(R.id.good_total_price)
    private TextView goodTotalPriceText;

    //地址id
    private String addressId;
    //订单id
    private String orderId;

    //商品列表
    private List<ShortOrdersDetailsV2> outlines;

    //传入的订单数据
    private CreateOrderBean createOrderBean;
    /**
     * Copied from the order in bindOrder; when true, a dialog offers to create a new receiving
     * address.
     */
    private boolean needNewAddr;
    /**
     * Total before any coupon; displayTotal is put back to this value when the address changes or
     * a coupon is rejected with code 456.
     */
    private BigDecimal totalPrice;
    /**
     * Keeps the guide from being posted more than once per fragment instance.
     */
    private boolean dialogShown;

    //实际扣款
    private BigDecimal displayTotal = BigDecimal.ZERO;
    /**
     * Created before bindOrder runs, because refreshGoodsView inside bindOrder may call
     * notifyDataSetChanged on it.
     */
    private AffirmOrderAdapter goodsAdapter;
    private AddressDetail addressDetail;
    /**
     * Taken from the order; 2 lets the buy button skip the contacts permission request.
     */
    private int payType;
    //有效优惠券
    private int validCouponCount = 0;
    //优惠券id
    private String couponId = COUPONID;

    /**
     * Coupon list from the latest verify response; it is also written into createOrderBean so the
     * coupon page opened later sees the same list.
     */
    private List<CreateOrderBean.CouponEntity.VoListEntity> couponVoList;

    /**
     * The extras must hold a CreateOrderBean under the key "CreateOrderBean", since its pay type
     * is read here before bindOrder runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("确认订单");
        initTitleBar();
        BaseActivity.setSuppressMessages(true);

        Bundle extras = getActivity().getIntent().getExtras();
        createOrderBean = (CreateOrderBean) extras.getSerializable("CreateOrderBean");
        // Both sections start hidden; bindOrder shows them from the coupon list and the activity
        // discount text.
        youhuijuanView.setVisibility(View.GONE);
        activityView.setVisibility(View.GONE);

        payType = createOrderBean.getPayType();

        //初始化listview
        goodsAdapter = new AffirmOrderAdapter(this);
        // The adapter shares goodsList, so filling that list later is enough to update the list
        // view.
        goodsAdapter.setData(goodsList);
        goodsListView.setAdapter(goodsAdapter);

        bindOrder(createOrderBean);
    }

    /**
     * Runs once the contacts permission asked for by the buy button is held: the password,
     * address and verify check. The guide is posted 500 ms later, and only once per instance.
     */
    @Override
    public void onPermissionsGranted() {
        // The password, address and verify checks run on each grant; only the guide is limited by
        // dialogShown.
        checkPayPasswordAndSubmit();
        if (!dialogShown) {
            dialogShown = true;
            // The Handler is created on the calling thread's looper, so the guide runs on that
            // thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.showGuide(OrderConfirmActivity.this);
                }
            }, 500);
        }

    }

    /**
     * Mode 0 only refreshes coupons, amounts and item states; mode 1 can lead to submitOrder. An
     * empty address id or "0" returns before any request, so neither mode reaches the server
     * without an address.
     */
    private void verifyOrder(final int verifyType /* 0:load, 1:verify */) {
        if (TextUtils.isEmpty(addressId) || addressId.equals("0")) {
            return;
        }

        OrderService.loadOrderVerify(this,orderId, addressId, new AbstractDataCallback<OrderVerifyBean>() {
            @Override
            public void onSuccess(OrderVerifyBean orderVerifyBean) {
                // A null response leaves every view and field unchanged, and in mode 1 nothing is
                // submitted.
                if (orderVerifyBean == null) return;

                // Writing the fresh list back into createOrderBean keeps the coupon page, which
                // receives this bean, in step with the server.
                couponVoList = orderVerifyBean.getCoupon().getVoList();
                createOrderBean.getCoupon().setVoList(couponVoList);

                //可使用的优惠券
                List<CreateOrderBean.CouponEntity.VoListEntity> voList = orderVerifyBean.getCoupon().getVoList();
                // Counted from zero each time; for three coupons whose isValid is true, false,
                // true, the label reads "2张可用".
                validCouponCount = 0;
                for (int i = 0; i < voList.size(); i++) {
                    boolean validCoupons = voList.get(i).isValid();
                    if (validCoupons) {
                        validCouponCount += 1;
                    }
                }

                couponNumText.setText(validCouponCount + "张可用");

                if (ListUtils.isEmpty(voList)) {
                    youhuijuanView.setVisibility(View.GONE);
                } else {
                    youhuijuanView.setVisibility(View.VISIBLE);
                }

                // displayTotal still holds any coupon-adjusted total from refreshDiscount, so the
                // amount shown is not reset here.
                totalPriceText.setText(FormatUtil.formatMoneyYuan(displayTotal));

                // In mode 0 the shown split is put back to vcardAmount and cashAmount, which only
                // bindOrder sets; a split shown by refreshDiscount is replaced, and vcardAmtValue
                // follows it.
                if (verifyType != 1) {
                    showPayAmounts(vcardAmount, cashAmount);
                    refreshTotalText();
                }

                List<OrderVerifyItemBean> skuList = orderVerifyBean.getSkuStates();

                // Every item is reset to state 1 first, so an item the server no longer flags
                // loses an earlier state 2 or 3.
                if (!ListUtils.isEmpty(outlines)) {
                    for (ShortOrdersDetailsV2 item : outlines) {
                        item.setState(1);
                    }
                }
                // A non-empty skuStates list means some items can't be bought. Each entry's state
                // is copied onto the outline with the same id, with empty ids skipped. The dialog
                // then counts the entries; "返回" finishes the host activity. In mode 1 this branch
                // also stops submission, because the mode 1 branch below is not reached.
                if (!ListUtils.isEmpty(skuList)) {
                    for (OrderVerifyItemBean item : skuList) {
                        String temp = item.getSkuId();
                        for (ShortOrdersDetailsV2 i : outlines) {
                            if (i.getId().equals(temp) && (!temp.equals(""))) {
                                i.setState(item.getState());
                            }
                        }
                    }

                    AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage("你有" + skuList.size() + "种商品无法购买");
                    builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // In mode 0 this dialog can also appear, for example after an address change.
                    builder.createConfirmDialog().show();

                } else if (verifyType == 1) {
                    // COUPONID is the empty string, so an empty couponId means no coupon is
                    // chosen. With at least one valid coupon and none chosen, the user is offered
                    // the coupon page first; otherwise the order goes straight to submitOrder.
                    if (validCouponCount > 0 && "".equals(couponId)) {//当可用优惠劵大于0并且没有选择优惠券
                        AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
                        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                        builder.setMessage("test");
                        builder.setPositiveButton("我要用券", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(null == createOrderBean){showMessage("数据异常"); return; }
                                Map<String, Serializable> params = new HashMap<String, Serializable>();
                                params.put("addressId", addressId);
                                params.put("CreateOrderBean", createOrderBean);
                                // The coupon page gets the address id and the bean holding the
                                // refreshed list; its choice returns through onActivityResult with
                                // result code 99.
                                BaseFragment.startPageWithParams(getBaseFragment(), CouponPayDialogV1.class, params);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("直接下单", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitOrder();
                                dialog.dismiss();
                            }
                        });
                        // The valid coupon count is passed to the dialog as text.
                        builder.buildCouponDialog(OrderConfirmActivity.this, validCouponCount + "").show();
                    } else {
                        submitOrder();
                    }
                }


                // Runs after either mode, even while a dialog is open, so the no-stock and
                // off-shelf labels show the states set above.
                refreshGoodsView();
            }
        });
    }

    /**
     * 重新请求后台返回总金额及可使用优惠券列表
     */
    private void refreshVerify() {
        // Mode 0: recomputes coupons, amounts and item states without submitting.
        verifyOrder(0);
    }

    /**
     * 赋值
     */
    private void bindOrder(CreateOrderBean order) {
        // A null order leaves orderId, addressId and outlines unset.
        if (order == null) return;
        orderId = order.getOrderId();

        // totalPrice and displayTotal start equal; only coupons change displayTotal afterwards.
        totalPrice = order.getTotalPrice();
        displayTotal = totalPrice;
        refreshTotalText();

        final BigDecimal price = order.getPrice();
        final BigDecimal freight = order.getFreight();// 运费
        String buyerName = order.getBuyerName();
        String buyerMobile = order.getMobile(); // 收货人手机号
        String address = order.getAddress();
        BigDecimal discount = order.getDiscount();  //优惠
        BigDecimal commoditySum = order.getCommoditySum();// 商品总额
        goodTotalPriceText.setText(FormatUtil.formatMoneyYuan(commoditySum));

        BigDecimal balance = order.getBalance();
        addressId = order.getAddressId();
        // outlines must be non-null here, since refreshGoodsView reads its size.
        outlines = order.getOutlines();

        refreshGoodsView();

        receiverNameText.setText(String.format("收货人: %s  %s", buyerName, buyerMobile));
        if (TextUtils.isEmpty(address)) {
            addressText.setText("马上设置收货地址");
        } else {
            addressText.setText(address);
        }

        freightText.setText(FormatUtil.formatMoneyYuan(freight));

        // The order must carry a coupon entity with a list; the count uses the same validity rule
        // as verifyOrder.
        List<CreateOrderBean.CouponEntity.VoListEntity> voList = order.getCoupon().getVoList();
        validCouponCount = 0;
        for (int i = 0; i < voList.size(); i++) {
            if (voList.get(i).isValid()) {
                validCouponCount += 1;
            }
        }
        couponNumText.setText(validCouponCount + "张可用");

        //控制赠品、运营活动
        String acitivityDiscount = order.getAcitivityDiscount();
        // The activity discount is shown as the raw text the order carries.
        if (TextUtils.isEmpty(acitivityDiscount)) {
            activityView.setVisibility(View.GONE);
        } else {
            activityView.setVisibility(View.VISIBLE);
            youhuiAmountText.setText(acitivityDiscount);
        }

        // 控制优惠券
        if (ListUtils.isEmpty(voList)) {
            youhuijuanView.setVisibility(View.GONE);
        } else {
            youhuijuanView.setVisibility(View.VISIBLE);
        }

        // Kept so that verifyOrder mode 0 can restore this split after coupon changes.
        vcardAmount = order.getVcardAmt();
        cashAmount = order.getCashAmt();

        showPayAmounts(order.getVcardAmt(), order.getCashAmt());

        int vCardStatus = order.getVcardStatus();//钱包状态
        String vCardTip = order.getVcardTip();//钱包提示

        // Balance is shown in grey by default; any wallet status other than 1 replaces the label
        // and shows the status tip in red.
        balanceLabel.setText("钱包余额: ¥");
        balanceTipText.setTextColor(Color.parseColor("#979797"));
        balanceTipText.setText(FormatUtil.formatMoney(balance));

        if (vCardStatus != 1) {
            balanceLabel.setText("钱包状态：");
            balanceTipText.setTextColor(Color.parseColor("#f55e5e"));
            balanceTipText.setText(vCardTip);
        }
        // totalMoneyText uses formatMoney while totalPriceText uses formatMoneyYuan, matching
        // refreshTotalText.
        totalMoneyText.setText(FormatUtil.formatMoney(displayTotal));

        //判断是否需要提示新建收货地址
        needNewAddr = order.isNeedNewAddr();
        // The new-address dialog opens the address list with both isFromConfirm and isFromDialog
        // set to true.
        if (needNewAddr) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage("你在浏览商品过程中选择了新地址，是否新建一个收货地址？");
            builder.setPositiveButton("新建地址", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("isFromConfirm", true);
                    params.put("isFromDialog", true);
                    BaseFragment.startPageWithParams(getActivityContext(), AddressListFragment.class, params);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.createConfirmDialog().show();
        }
    }

    /**
     * Split from bindOrder only; later coupon responses change the display but not these two
     * fields.
     */
    private BigDecimal vcardAmount = BigDecimal.ZERO;
    private BigDecimal cashAmount = BigDecimal.ZERO;
    /**
     * Wallet amount last passed to showPayAmounts; submitOrder reads it to decide whether a pay
     * password is needed.
     */
    private BigDecimal vcardAmtValue;

    /**
     * Besides the text, this records vcardAmt, so whichever caller ran last (bindOrder,
     * verifyOrder mode 0 or refreshDiscount) decides the password prompt.
     */
    private void showPayAmounts(BigDecimal vcardAmt, BigDecimal cashAmt) {
        vcardAmtValue = vcardAmt;
        String template = "额度支付:%s  现金支付:%s";
        zhifuTipsText.setText(String.format(template,
                FormatUtil.formatMoney(vcardAmtValue), FormatUtil.formatMoney(cashAmt)));
    }


    /**
     * All three views are hidden first, then one layout is chosen. More than one outline gives the
     * strip with thumbnails; one or zero gives the list view.
     */
    private void refreshGoodsView() {
        scrollHorView.setVisibility(View.GONE);
        goodsListView.setVisibility(View.GONE);
        goodGapView.setVisibility(View.GONE);

        // outlines must be non-null; bindOrder sets it before the first call.
        if (outlines.size() > 1) {
            scrollHorView.setVisibility(View.VISIBLE);
            goodGapView.setVisibility(View.VISIBLE);

            int num = 0;
            for (ShortOrdersDetailsV2 i : outlines) {
                int amount = i.getAmount();
                num += amount;
            }

            // Total quantity across items, not the item count; two items with amounts 2 and 3 give
            // "共5件".
            goodNumText.setText("共" + num + "件");
            // Cleared first because this runs again after every verify; without it, thumbnails
            // would pile up.
            goodsContainer.removeAllViews();
            for (int i = 0; i < outlines.size(); i++) {
                final String imagePath = outlines.get(i).getImagePath();
                View item = getActivity().getLayoutInflater().inflate(R.layout.item_orders_many_good_scrolll_for_affirm, null);
                ImageView iv = (ImageView) item.findViewById(R.id.image);
                View statusView = item.findViewById(R.id.statusView);
                TextView shoppingStatusView = (TextView) item.findViewById(R.id.shopping_status);

                // State 2 shows "无货" and 3 shows "已下架"; any other state, including the 1 set by
                // verifyOrder's reset, hides the overlay.
                int status = outlines.get(i).getState();
                if (status == 2) {
                    statusView.setVisibility(View.VISIBLE);
                    shoppingStatusView.setText("无货");
                } else if (status == 3) {
                    statusView.setVisibility(View.VISIBLE);
                    shoppingStatusView.setText("已下架");
                } else {
                    statusView.setVisibility(View.GONE);
                }


                // A fixed 200 by 200 sizing suffix is added to every image path before loading.
                Picasso.with(getContext())
                        .load(imagePath + "?imageView2/1/w/200/h/200")
                        .placeholder(R.drawable.image_loading)
                        .into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        Map<String, Serializable> params = new HashMap<String, Serializable>();
                        // outlines is copied into an ArrayList because the params map takes
                        // Serializable values and ArrayList is Serializable.
                        ArrayList<ShortOrdersDetailsV2> itemList = new ArrayList<>();
                        itemList.addAll(outlines);
                        params.put("listData", itemList);
                        startPageWithParams(AffirmCommodityListFragment.class, params);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                goodsContainer.addView(item);
            }

            // Tapping the strip outside a thumbnail opens the same full item list page.
            scrollHorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    ArrayList<ShortOrdersDetailsV2> itemList = new ArrayList<>();
                    itemList.addAll(outlines);
                    params.put("listData", itemList);
                    startPageWithParams(AffirmCommodityListFragment.class, params);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // Single-item path: goodsList is refilled in place so the shared adapter shows the
            // current outlines and their states.
            goodsListView.setVisibility(View.VISIBLE);
            goodsList.clear();
            goodsList.addAll(outlines);
            goodsAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 选择收货地址
     */
    @ClickEvent(R.id.zhanghu_yue_musk)
    public void affirm_sel_address(View view) {
        openAddressSelect();
    }

    /**
     * A result with code 200 and an AddressDetail extra is handled in onActivityResult.
     */
    private void openAddressSelect() {
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("isFromConfirm", true);
        startPageWithParams(this, AddressListFragment.class, params);
    }

    /**
     * Result 200 carries a new address, 99 carries a coupon choice, and 100 is read without
     * effect. For these codes, data must be non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            addressDetail = (AddressDetail) data.getSerializableExtra("AddressDetail");
            if (addressDetail != null) {
                addressId = addressDetail.getId();

                // Stores a refresh flag keyed by CommodityDetailFragment whenever the address
                // changes.
                RefreshFlagStore.saveRefreshFlag(CommodityDetailFragment.class, true);

                String acceptUserName = addressDetail.getAcceptUserName();
                String acceptMobile = addressDetail.getAcceptMobile();
                String street = addressDetail.getStreet();

                receiverNameText.setText(String.format("收货人: %s  %s", acceptUserName, acceptMobile));
                addressText.setText(street);

                // 地址改变之后更新金额
                displayTotal = totalPrice;
                // With displayTotal put back to totalPrice just before, the coupon chosen for the
                // old address is dropped (COUPONID, the empty string, means none) and the discount
                // label reset. The verify request then runs for the new address.
                couponId = COUPONID;
                discountText.setText("请选择");

                // 地址变化重新请求
                refreshVerify();
            }
        } else if (resultCode == 100) {
            boolean balanceStatus = data.getBooleanExtra("status", false);
        } else if (resultCode == 99) {//使用优惠券
            // The coupon page's chosen id; an empty id means no coupon and skips the server
            // recompute.
            couponId = data.getStringExtra("COUPONID");

            // Only a real coupon id triggers refreshDiscount, which updates displayTotal and the
            // split when the server answers.
            if (!couponId.equals(COUPONID)) {
                // 更新金额
                String title = couponId;
                refreshDiscount(couponId, orderId);
            }
            // PERSION must be a decimal index inside the coupon list; parseInt and get throw
            // otherwise.
            int persion = Integer.parseInt(data.getStringExtra("PERSION"));
            List<CreateOrderBean.CouponEntity.VoListEntity> voPersionList = createOrderBean.getCoupon().getVoList();

            for (int i = 0; i < voPersionList.size(); i++) {
                voPersionList.get(i).setSelected(false);
            }

            // All entries are cleared before this one is set, so exactly one coupon ends up marked
            // selected.
            voPersionList.get(persion).setSelected(true);
        }
    }


    /**
     * 立即支付
     */
    @ClickEvent(R.id.zhifu)
    public void buy_now(View args) {
        // Types other than 2 ask for READ_CONTACTS first and continue in onPermissionsGranted; the
        // action log below is written on either path, before any check.
        if (payType != 2) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS});
        } else {
            checkPayPasswordAndSubmit();
        }
        //点击 立即支付 计数
        ActionLogger.logAction(this, "confirmOrder", "", "ConfirmPayment");
    }

    /**
     * Three gates in order: a pay password must be set, then an address, then verifyOrder(1)
     * checks stock and coupons and may submit.
     */
    private void checkPayPasswordAndSubmit() {
        // CacheStore must hold a user; with no pay password set, the user is sent to
        // MessageSafetyFragment and nothing is submitted.
        String payPassword = CacheStore.getYYUser().getPaypassword();
        if (TextUtils.isEmpty(payPassword)) {
            showMessage("购买前请设置支付密码");
            startPage(MessageSafetyFragment.class);
            return;
        }
        // The same empty or "0" rule as verifyOrder, but here the user is told and can open the
        // address list.
        if (TextUtils.isEmpty(addressId) || addressId.equals("0")) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage("请先设置收货地址");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openAddressSelect();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.createConfirmDialog().show();
            return;
        }
        verifyOrder(1);
    }

    private void submitOrder() {
        // compareTo treats 0.00 as zero, which equals would not. With couponId "" and
        // vcardAmtValue 0.00, confirmOrder runs without a password; with a coupon or a wallet
        // amount such as 50, the password dialog opens.
        boolean noCoupon = TextUtils.isEmpty(couponId);
        boolean noBalanceAndVBill = vcardAmtValue == null || vcardAmtValue.compareTo(BigDecimal.ZERO) == 0;
        if ((noCoupon && noBalanceAndVBill)) {
            confirmOrder();
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage("test");
            builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            // The password dialog shows the wallet amount; the entered password goes to
            // confirmWithPassword together with the dialog's views.
            CustomDialog.Builder.showPayPasswordDialog(this, FormatUtil.formatMoney(vcardAmtValue), new CustomDialog.PayPasswordListener() {
                @Override
                public void onPasswordEntered(String password, CustomDialog dialog, TextView errorAnim, TextView passwordView) {
                    confirmWithPassword(password, dialog, errorAnim, passwordView);
                }
            });
        }
    }

    /**
     * Confirms with an empty password and session id, used only when no coupon is chosen and no
     * wallet amount is due.
     */
    private void confirmOrder() {
        String sessionId = "";
        String payPassword = "";
        OrderService.confirmOrder(this,orderId, addressId, payPassword, sessionId, couponId, new DataCallback<ConfirmOrderBean>() {
            @Override
            public void onSuccess(ConfirmOrderBean result) {
                if (result == null) return;
                // The server decides the next page: a cashier page when cash is still to pay,
                // otherwise the result page. Either way the host activity is finished.
                if (result.isToCashier()) {
                    Map<String, Serializable> commodityParams = new HashMap<String, Serializable>();
                    commodityParams.put("confirmOrderBean", result);
                    startPageWithParams(CommdityCashPay.class, commodityParams);
                    getActivity().finish();
                } else {
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("ConfirmOrderBean", result);
                    startPageWithParams(OrderConfirmResultFragment.class, params);
                    getActivity().finish();
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // Code 461 keeps the page open behind an error dialog; any other error finishes
                // the activity and opens the failure page with the server message.
                if (e.getCode() == 461) {
                    showErrorDialog(e.getErrorMessage());
                } else {
                    getActivity().finish();
                    String errorMessage1 = e.getErrorMessage();
                    Map<String, Serializable> params1 = new HashMap<String, Serializable>();
                    params1.put("MSG", errorMessage1);
                    startPageWithParams(VirtualCommodityBuyFailureFragment.class, params1);
                }

                return true;
            }
        });
    }

    /**
     * Confirming this dialog opens the order list with orderType 0; cancelling only closes it.
     */
    private void showErrorDialog(String message) {
        AnalyticsHelper.onEvent(getActivity(), "setting_button_logout");
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, Serializable> params = new HashMap<String, Serializable>();
                params.put("orderType", 0);
                startPageWithParams(OrderListFragment.class, params);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.createConfirmDialog().show();
    }

    /**
     * Same flow as confirmOrder, but the password is passed through CodecUtil.encrypt before
     * sending, and errors are handled against the open password dialog.
     */
    private void confirmWithPassword(String password, final CustomDialog dialog, final TextView errorAnim, final TextView passwordView) {
        String aesPassword = CodecUtil.encrypt(password);
        String sessionId = "";
        OrderService.confirmOrder(this,orderId, addressId, aesPassword, sessionId, couponId, new DataCallback<ConfirmOrderBean>() {
            @Override
            public void onSuccess(ConfirmOrderBean result) {
                if (result == null) return;
                // A null result returns before this line, leaving the password dialog open.
                dialog.dismiss();

                if (result.isToCashier()) {
                    Map<String, Serializable> commodityParams = new HashMap<String, Serializable>();
                    commodityParams.put("confirmOrderBean", result);
                    startPageWithParams(CommdityCashPay.class, commodityParams);
                    getActivity().finish();
                } else {
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("ConfirmOrderBean", result);
                    startPageWithParams(OrderConfirmResultFragment.class, params);
                    getActivity().finish();
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // Code 600 keeps the dialog open for a retry: the input is cleared and the server
                // message is shown with a shake animation.
                if (e.getCode() == 600) {
                    passwordView.setText("");
                    errorAnim.setText(e.getErrorMessage());
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                    errorAnim.startAnimation(shake);
                } else if (e.getCode() == 461) {
                    // Before the next page or dialog is shown, the password dialog is closed for
                    // 461 and for any other error.
                    if (dialog != null) dialog.dismiss();
                    showErrorDialog(e.getErrorMessage());
                } else {
                    if (dialog != null) dialog.dismiss();
                    getActivity().finish();
                    String errorMessage1 = e.getErrorMessage();
                    Map<String, Serializable> params1 = new HashMap<String, Serializable>();
                    params1.put("MSG", errorMessage1);
                    startPageWithParams(VirtualCommodityBuyFailureFragment.class, params1);
                }

                return true;
            }
        });
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "AffirmOrdersFragmentV2";
    }

    /**
     * 选择优惠券
     */
    @ClickEvent(R.id.youhuijuan)
    public void youhuijuan(View args) {
        // Opens the coupon page with the current address id and bean; the choice returns through
        // onActivityResult with result code 99.
        if(null == createOrderBean){showMessage("数据异常"); return; }
            Map<String, Serializable> params = new HashMap<String, Serializable>();
            params.put("addressId",addressId);
            params.put("CreateOrderBean", createOrderBean);
            BaseFragment.startPageWithParams(getBaseFragment(), CouponPayDialogV1.class, params);
    }

    //优惠券ID
    private static final String COUPONID = "";

    /**
     * 请求后台返回  实付 和 优惠金额
     *
     * @param couponInfo 优惠券id
     * @param orderId    订单id
     */
    private void refreshDiscount(String couponInfo, String orderId) {
        // Sends the coupon id and order id and gets back the total, discount and split for that
        // coupon.
        OrderService.loadOrderVerifyResult(this,couponInfo, orderId, new DataCallback<OrderVerifyBean>() {
            @Override
            public void onSuccess(OrderVerifyBean verify) {
                if (verify == null) return;

                // displayTotal becomes the coupon-adjusted total that later verify calls keep
                // showing, until an address change or a 456 error resets it.
                displayTotal = verify.getTotalPrice();
                discountText.setText("-¥ " + verify.getDiscount());

                BigDecimal vcardAmt = verify.getVcardAmt();//钱包需支付金额
                BigDecimal cashAmt = verify.getCashAmt();//现金需支付金额
                showPayAmounts(vcardAmt, cashAmt);
                refreshTotalText();
            }

            @Override
            public boolean onError(ApiException e) {
                showMessage(e.getErrorMessage());
                // Code 456 drops the coupon, restores totalPrice and re-runs verify in mode 0;
                // other errors only show the message and leave couponId set.
                if (e.getCode() == 456) {
                    displayTotal = totalPrice;
                    couponId = COUPONID;
                    discountText.setText("请选择");
                    refreshVerify();
                }
                return true;
            }
        });
    }

    /**
     * Both total views are driven by displayTotal, one formatted in yuan and one as plain money.
     */
    private void refreshTotalText() {
        totalPriceText.setText(FormatUtil.formatMoneyYuan(displayTotal));
        totalMoneyText.setText(FormatUtil.formatMoney(displayTotal));
    }

}
