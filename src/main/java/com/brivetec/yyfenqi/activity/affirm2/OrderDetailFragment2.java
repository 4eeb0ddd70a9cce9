/*
 * Shows the details of one order. The order id comes from the host activity's intent and is
 * fetched through OrderService; on success showOrderDetails fills the bound views and caches ids,
 * prices and flags in fields. The click handlers read those cached fields to open the bill page,
 * the logistics page, the after-sale pages or a customer-service chat, so they only act on real
 * data once the fetch has finished. After-sale either opens the in-app flow directly or asks the
 * server for a page type that picks one of three third-party pages.
 */
package com.brivetec.yyfenqi.activity.affirm2;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.FormatUtil;
import com.renbera.util.ListUtils;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.aftersale.ChooseCommodityFragment;
import com.brivetec.yyfenqi.activity.aftersale.ChooseGetGoodStatusFragment;
import com.brivetec.yyfenqi.activity.aftersale.ThirdChooseCommodityFragment;
import com.brivetec.yyfenqi.activity.aftersale.ThirdPartyApplyServiceDetailFragment;
import com.brivetec.yyfenqi.activity.credit.BillDetailFragment;
import com.brivetec.yyfenqi.activity.orderdetails.adapter.AffirmOrderAdapter;
import com.brivetec.yyfenqi.base.AppKeys;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.RedPoinrMessageEvent;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyServiceJump;
import com.brivetec.yyfenqi.bean.meaasge.MessageCenterEvent;
import com.brivetec.yyfenqi.bean.orders.DeliveryItem;
import com.brivetec.yyfenqi.bean.orders.DeliveryListBean;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetails;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;
import com.brivetec.yyfenqi.bean.vcard.BillDetailBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.OrderService;
import com.brivetec.yyfenqi.service.VCardService;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情界面
 */
@LayoutId(R.layout.fragment_order_details_v2)
public class OrderDetailFragment2 extends BaseFragment {
    /**
     * Holds the order id from the server response, not the one from the intent, and stays null
     * until showOrderDetails runs, so the handlers that check it with TextUtils.isEmpty do nothing
     * before the load completes.
     */
    private String orderId;
    private int orderType;
    /**
     * This field and the next three are read only when kefu_layout builds the chat intent.
     */
    private String imageUrl;
    private String totalPriceText;
    private String commodityName;
    private String orderUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle("订单详情");
        initTitleBar();
        // The scrolling content stays hidden until a non-null detail response arrives, and
        // loadOrderDetails makes it visible then.
        overScrollView.setVisibility(View.GONE);
        String orderId = getActivity().getIntent().getStringExtra("ORDERID");
        // Built from the intent's id before any fetch, and later handed to the chat screen.
        orderUrl = "http://admin.mall.example/#order/detail?orderId=" + orderId;
        if (orderId != null) {
            loadOrderDetails(orderId);
        }
        // The adapter is bound to the outlines list itself; showOrderDetails refills that same
        // list in place and notifies the adapter, so the list object must not be replaced.
        adapter = new AffirmOrderAdapter(this);
        adapter.setData(outlines);
        listView.setAdapter(adapter);
        // Hidden by default; showOrderDetails shows it only for orders paid partly by virtual
        // card.
        billView.setVisibility(View.GONE);
    }


    private void loadOrderDetails(String orderId) {
        OrderService.loadFullOrderDetails(this, orderId, new AbstractDataCallback<FullOrderDetails>() {
            @Override
            public void onSuccess(FullOrderDetails fullOrderDetails) {
                // A null response leaves the whole page hidden and the cached fields unset.
                if (fullOrderDetails != null) {
                    overScrollView.setVisibility(View.VISIBLE);
                    showOrderDetails(fullOrderDetails);
                }
            }
        });
    }

    /**
     * Copies the response into the fields the click handlers use, then fills every bound view.
     * Only delivery, freight, pay tips and the card amount are null-checked here.
     */
    private void showOrderDetails(FullOrderDetails fullOrderDetails) {
        pid = fullOrderDetails.getPid();
        kefuLayout.setVisibility(View.VISIBLE);
        orderId = fullOrderDetails.getOrderId();
        orderType = fullOrderDetails.getOrderType();
        imageUrl = fullOrderDetails.getImageUrl();
        // The price is formatted by FormatUtil.formatMoney with a yen sign in front, and this text
        // is used only in the chat intent.
        totalPriceText = "¥" + FormatUtil.formatMoney(fullOrderDetails.getTotalPrice());
        commodityName = fullOrderDetails.getCommodityName();
        BigDecimal totalPrice = fullOrderDetails.getTotalPrice();
        long createTime = fullOrderDetails.getCreateTime();
        orderState = fullOrderDetails.getOrderState();
        BigDecimal freight = fullOrderDetails.getFreight();
        enableAfterSale = fullOrderDetails.isEnableAf();
        show = fullOrderDetails.isShow();
        int orderStatus = fullOrderDetails.getOrderStatus();

        DeliveryListBean delivery = fullOrderDetails.getDelivery();
        if (delivery != null) {
            List<DeliveryItem> infor = delivery.getInfor();
            if (!ListUtils.isEmpty(infor)) {
                // The last trace entry is shown as the current package status. The logistics page
                // reverses the same list to put this entry on top.
                String content = infor.get(infor.size() - 1).getContent();
                String msgTime = infor.get(infor.size() - 1).getMsgTime();
                packageStatusView.setText(content);
                packageStatusTimeView.setText(msgTime);
            }
        }

        String consignee = fullOrderDetails.getBuyerName();
        String mobile = fullOrderDetails.getMobile();
        String address = fullOrderDetails.getAddress();
        BigDecimal discount = fullOrderDetails.getDiscount();
        String aftersaleStep = fullOrderDetails.getAftersaleStep();
        BigDecimal refundAmount = fullOrderDetails.getRefundAmount();

        List<ShortOrdersDetailsV2> outlineList = fullOrderDetails.getOutlines();
        // Clears and refills the list shared with the adapter, then tells the adapter to redraw.
        outlines.clear();
        outlines.addAll(outlineList);
        adapter.notifyDataSetChanged();

        final String orderCode = fullOrderDetails.getOrderCode();
        // Cached so the logistics handler can pass it on.
        this.orderCode = orderCode;
        if (!TextUtils.isEmpty(orderCode)) {
            // A long press copies the order code to the clipboard. Returning false leaves the
            // event unconsumed.
            orderIdView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(orderCode); //将内容放入剪贴板
                    showToast("已复制到剪贴板中");
                    return false;
                }
            });
            orderIdView.setText("订单号：" + orderCode);
        }

        orderStatusView.setText(orderState);
        consigneeView.setText("收货人: " + consignee + "  " + mobile);
        addressView.setText(address);
        //如果运费为null或为0
        freightView.setText(freight == null || freight.compareTo(BigDecimal.ZERO) == 0 ? "免运费" : FormatUtil.formatMoneyYuan(freight));

        discountView.setText("-" + FormatUtil.formatMoneyYuan(discount));
        totalPriceView.setText(FormatUtil.formatMoneyYuan(totalPrice));
        // The show flag decides whether the button appears. Its label changes to the cancel text
        // only when orderStatus is 6 and the order is not custom express; otherwise it keeps the
        // layout's label. applyShouhou later reads this label to choose its log action.
        if (show) {
            applyAfterSaleView.setVisibility(View.VISIBLE);
            if (orderStatus == 6 && !fullOrderDetails.isCustomExpress()) {
                applyAfterSaleView.setText("取消订单");
            }
        } else {
            applyAfterSaleView.setVisibility(View.GONE);
        }
        String orderTime = FormatUtil.formatDateTimeSlash(new Date(createTime));
        orderTimeView.setText(orderTime);
        // The refund rows appear only when an after-sale step is present, and the refund amount is
        // formatted only in that case.
        if (TextUtils.isEmpty(aftersaleStep)) {
            refundGapView.setVisibility(View.GONE);
            refundView.setVisibility(View.GONE);
        } else {
            refundGapView.setVisibility(View.VISIBLE);
            refundView.setVisibility(View.VISIBLE);
            refundStatusView.setText("售后进度：" + aftersaleStep);
            refundAmountView.setText(FormatUtil.formatMoneyYuan(refundAmount));
        }

        String payVcardTip = fullOrderDetails.getPayVcardTip();
        String payCashTip = fullOrderDetails.getPayCashTip();

        // Both tips must be non-empty. They are joined with two spaces, so "A" and "B" give "A
        // B". Otherwise the view keeps the layout's visibility.
        if (!TextUtils.isEmpty(payCashTip) && !TextUtils.isEmpty(payVcardTip)) {
            payTipsView.setText(String.format("%s  %s", payVcardTip, payCashTip));
            payTipsView.setVisibility(View.VISIBLE);
        }

        //卡账单-判断使用虚拟卡支付，从而确定展示按钮
        BigDecimal payVcardAmt = fullOrderDetails.getPayVcardAmt();
        // compareTo is used here too, so an amount of 0.00 hides the bill entry just as null does.
        if (payVcardAmt != null && payVcardAmt.compareTo(BigDecimal.ZERO) != 0) {
            billView.setVisibility(View.VISIBLE);
        } else {
            billView.setVisibility(View.GONE);
        }

        //活动优惠金额
        String acitivityDiscount = fullOrderDetails.getAcitivityDiscount();
        activityAmountView.setText(acitivityDiscount);
    }


    @ClickEvent(R.id.zhangdan)
    public void zhangdan(View v) {
        // A non-empty pid replaces the order id for the bill lookup: with pid "P1" and order id
        // "O1", the request uses "P1".
        String orderId = this.orderId;
        if (!TextUtils.isEmpty(pid)) {
            orderId = pid;
        }
        VCardService.getBillDetail(this, orderId, new AbstractDataCallback<BillDetailBean>() {
            @Override
            public void onSuccess(BillDetailBean bean) {
                if (bean != null) {
                    Map<String, Serializable> args = new HashMap<>();
                    // The bill is passed as unsettled when it is not in out-bill status.
                    args.put("isUnsettledBill", !bean.getIsOutBillStatus());
                    args.put("billId", bean.getBillId());
                    args.put("isWangQiBill", true);
                    startPageWithParams(BillDetailFragment.class, args);
                }
            }
        });
    }

    @ClickEvent(R.id.order)
    public void wuliuView(View v) {
        // Before the detail has loaded, orderId is null and a tap does nothing.
        if (!TextUtils.isEmpty(orderId)) {
            AnalyticsHelper.onEvent(getActivity(), "myorders_button_logisticsinfo");
            Map<String, Serializable> args = new HashMap<>();
            args.put("orderId", orderId);
            args.put("orderCode", orderCode);
            startPageWithParams(OrderLogisticsFragment.class, args);
        }

    }


    @ClickEvent(R.id.apply_shouhou)
    public void applyShouhou(View v) {
        // With after-sale enabled, the in-app flow opens directly. Otherwise the third-party page
        // lookup runs, an analytics event is sent, and an action is logged according to the button
        // label set in showOrderDetails.
        if (enableAfterSale) {
            Map<String, Serializable> args = new HashMap<>();
            args.put("orderId", orderId);
            startPageWithParams(ChooseCommodityFragment.class, args);
        } else {
            // Without an id the lookup is skipped, but the analytics event and action logging
            // below still run.
            if (!TextUtils.isEmpty(orderId)) {
                requestThirdPartyJump(orderId);
            }
            AnalyticsHelper.onEvent(getActivity(), "orderdetails_button_contactservice");
            String applyText = applyAfterSaleView.getText().toString().trim();
            //取消订单
            if (applyText.equals("取消订单")) {
                ActionLogger.logAction((Navigator) getActivity(), "OrderDetail", "", "Cancel");
            } else if (applyText.equals("申请售后")) {
                ActionLogger.logAction((Navigator) getActivity(), "OrderDetail", "", "Aftersale");
            }
        }

    }

    @ClickEvent(R.id.kefu_layout)
    public void kefu_layout(View v) {
        // orderType + "" turns the int into a String for the log call.
        ActionLogger.logOrderAction(this, "OrderDetail", "conectKefuIm", orderId, orderType + "", orderState);
        // An event with the clear flag is posted on EventBus before the chat opens.
        MessageCenterEvent event = new MessageCenterEvent();
        event.setClearKufu(true);
        EventBus.getDefault().post(event);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All conversations are marked read and a red-dot event is posted before the chat
                // activity starts.
                ChatClient.getInstance().getChat().markAllConversationsAsRead();
                EventBus.getDefault().post(new RedPoinrMessageEvent(true));
                Bundle bundle = new Bundle();
                bundle.putInt(OrderDetailFragment2.KEY_IMG_SELECTED, 0);
                // The intent carries the cached order fields, which are still null if the detail
                // has not loaded.
                Intent intent = new IntentBuilder(getActivity())
                        .setTargetClass(BaseChatActivity.class)
                        .setServiceIMNumber(AppKeys.DefaultKeys.getFirstKey())
                        .setTitleName("示例客服")
                        .setIsOrder(true)
                        .setOrderId(orderId)
                        .setImageUrl(imageUrl)
                        .setTotalPrice(totalPriceText)
                        .setCommodityName(commodityName)
                        .setOrderUrl(orderUrl)
                        .setShowUserNick(true)
                        .setBundle(bundle)
                        .build();
                startActivity(intent);
            }
        });
    }


    /**
     * 请求第三方服务 跳转
     */
    private void requestThirdPartyJump(String orderId) {
        com.brivetec.yyfenqi.service.AfterSaleService.getServiceJump(this, orderId, new DataCallback<ThirdPartyServiceJump>(){
            @Override
            public void onSuccess(ThirdPartyServiceJump data) {
                openThirdPartyPage(data);
            }

            @Override
            public boolean onError(ApiException exception) {
                // Returns false and does nothing else, so a failed lookup opens no page.
                return false;
            }
        });

    }

    /**
     * Page types 1, 2 and 3 each open a different after-sale page with the cached order id. Null
     * data or any other type does nothing.
     */
    private void openThirdPartyPage(ThirdPartyServiceJump data) {
        if (data != null) {
            int pageType = data.getPageType();
            if (pageType == 1) {
                Map<String, Serializable> args = new HashMap<>();
                args.put("orderId", orderId);
                startPageWithParams(ThirdPartyApplyServiceDetailFragment.class, args);
            } else if (pageType == 2) {
                Map<String, Serializable> args = new HashMap<>();
                args.put("orderId", orderId);
                startPageWithParams(ThirdChooseCommodityFragment.class, args);
            } else if (pageType == 3) {
                Map<String, Serializable> args = new HashMap<>();
                args.put("orderId", orderId);
                startPageWithParams(ChooseGetGoodStatusFragment.class, args);
            }
        }
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "OrderDetailsFragmentV2";
    }

    private String pid;
    private String orderState;
    private String orderCode;
    private boolean enableAfterSale;
    private boolean show;//是否显示申请售后按钮
    private AffirmOrderAdapter adapter;
    /**
     * Bundle key under which kefu_layout passes the selected image index, 0, to the chat screen.
     */
    public static final String KEY_IMG_SELECTED = "img_selected";


    @BindView(R.id.order_id)
    private TextView orderIdView;
    @BindView(R.id.order_status)
    private TextView orderStatusView;
    @BindView(R.id.packge_status)
    private TextView packageStatusView;
    @BindView(R.id.packge_status_time)
    private TextView packageStatusTimeView;
    @BindView(R.id.shouhuoren)
    private TextView consigneeView;
    @BindView(R.id.address)
    private TextView addressView;
    @BindView(R.id.yunfei)
    private TextView freightView;
    @BindView(R.id.youhui_amount)
    private TextView discountView;
    @BindView(R.id.total_price)
    private TextView totalPriceView;
    @BindView(R.id.apply_shouhou)
    private TextView applyAfterSaleView;
    @BindView(R.id.kefu_layout)
    private LinearLayout kefuLayout;

    @BindView(R.id.order_time)
    private TextView orderTimeView;

    @BindView(R.id.tuihuo_gap)
    private View refundGapView;
    @BindView(R.id.tuihuo_view)
    private View refundView;
    @BindView(R.id.zhangdan)
    private View billView;
    @BindView(R.id.tuihuo_status)
    private TextView refundStatusView;
    @BindView(R.id.tuihuo_amont)
    private TextView refundAmountView;
    @BindView(R.id.overscrollview)
    private View overScrollView;

    @BindView(R.id.zhifu_tips)
    private TextView payTipsView;

    @BindView(R.id.listview)
    private ListView listView;

    @BindView(R.id.activity_gap)
    private View activityGapView;

    @BindView(R.id.activity_amount)
    private TextView activityAmountView;

    @BindView(R.id.activityView)
    private View activityView;


    /**
     * Backing list for the adapter, filled only by showOrderDetails.
     */
    private List<ShortOrdersDetailsV2> outlines = new ArrayList<>();


}
