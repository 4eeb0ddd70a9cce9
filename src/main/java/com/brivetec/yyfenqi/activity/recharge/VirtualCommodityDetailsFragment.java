/*
 * Shows the details of one virtual-goods order. It reads the order id and chat display data from
 * intent extras, fetches the full details through OrderService, and binds state, code, time,
 * amounts and one row per attribute. Orders with status 3 show the cancel and pay actions; all
 * other orders show the contact-support button. The server's countdown drives onCountdownEnd,
 * which raises the order-list refresh flag and reloads the details. checkoutData, stored during
 * binding, is what pay_now forwards to the cash payment page.
 */
package com.brivetec.yyfenqi.activity.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.FormatUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.base.AppKeys;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.RedPoinrMessageEvent;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.meaasge.MessageCenterEvent;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetails;
import com.brivetec.yyfenqi.bean.vcard.BillDetailBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.OrderService;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.VCardService;
import com.brivetec.yyfenqi.ui.CountdownView;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(value = R.layout.virtual_commodity_details)
public class VirtualCommodityDetailsFragment extends BaseFragment implements CountdownView.CountdownEndListener {

    @BindView(value = R.id.orderState)
    private TextView stateView;
    @BindView(value = R.id.orderCode)
    private TextView codeView;
    @BindView(value = R.id.createTime)
    private TextView timeView;
    @BindView(value = R.id.totalPrice)
    private TextView totalPriceView;

    @BindView(value = R.id.youhui_amount)
    private TextView discountView;
    @BindView(value = R.id.price)
    private TextView priceView;

    @BindView(value = R.id.amountTitle)
    private TextView amountTitleView;

    @BindView(value = R.id.action_id)
    private View actionView;
    @BindView(value = R.id.call_us)
    private View callUsView;
    @BindView(value = R.id.time_view)
    private CountdownView countdownView;
    @BindView(value = R.id.view_content)
    private LinearLayout contentLayout;

    /**
     * Read from the "ORDERID" extra. It is used for loading and cancelling the order, for building
     * orderUrl, and for the support chat.
     */
    private String orderId;
    private String imageUrl;
    private String totalPriceText;
    private String commodityName;
    private String orderUrl;
    /**
     * orderType and orderState are copied from the latest successful load and are used only in the
     * support-action log. Before any load, orderType is 0 and orderState is null.
     */
    private int orderType;
    private String orderState;
    /**
     * The checkout payload from the latest details load. It stays null until a load succeeds, and
     * while it is null, pay_now does nothing.
     */
    private ConfirmOrderBean checkoutData;
    public static final String IMG_SELECTED_KEY = "img_selected";


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle("订单详情");
        // Both the action area and the support button start hidden, so neither can be tapped
        // before bindOrderDetails decides which one to show.
        actionView.setVisibility(View.GONE);
        initTitleBar();
        loadArguments();
        countdownView.setOnCountdownEndListener(this);

        callUsView.setVisibility(View.GONE);
    }

    private void loadArguments() {
        orderId = getActivity().getIntent().getStringExtra("ORDERID");
        imageUrl = getActivity().getIntent().getStringExtra("ImageUrl");
        totalPriceText = getActivity().getIntent().getStringExtra("TotalPrice");
        commodityName = getActivity().getIntent().getStringExtra("CommodityName");
        // Builds the order link for the support chat by appending orderId. If the extra is
        // missing, the text "null" is appended.
        orderUrl = "http://admin.shop.example/#rechargecard/order/detail?orderId=" + orderId;
        com.logging.core.Logger.debug(totalPriceText);
        loadOrderDetails();
    }

    private void loadOrderDetails() {
        // A null result or an error leaves the fields and views from any earlier load unchanged.
        OrderService.loadFullOrderDetails(this, orderId, new DataCallback<FullOrderDetails>() {
            @Override
            public void onSuccess(FullOrderDetails data) {

                if(data != null){
                    orderType = data.getOrderType();
                    orderState = data.getOrderState();
                    bindOrderDetails(data);
                }

            }
            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    private void bindOrderDetails(FullOrderDetails data) {
        checkoutData = data.getCheckoutCounterData();
        codeView.setText(data.getOrderCode());
        stateView.setText(data.getOrderState());
        long createTime = data.getCreateTime();
        // createTime is treated as epoch milliseconds, because java.util.Date takes milliseconds.
        String timeText = FormatUtil.formatDateTimeSlash(new Date(createTime));
        timeView.setText(timeText);

        discountView.setText(FormatUtil.formatMoney(data.getDiscount())+"元");
        priceView.setText(FormatUtil.formatMoney(data.getPrice())+"元");


        //虚拟商品信息：
        List<FullOrderDetails.AttrsEntity> attrs = data.getAttrs();
        // The attribute rows are cleared before rebuilding, so a reload (for example after the
        // countdown ends) does not stack duplicate rows.
        contentLayout.removeAllViews();
        if (null != attrs) {
            for (int i = 0; i < attrs.size(); i++) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View virtual = inflater.inflate(R.layout.item_virtual_commodity_details, null);
                TextView labelView = (TextView) virtual
                        .findViewById(R.id.item_keyname);
                labelView.setText(attrs.get(i).getLabel() + ":");
                TextView valueView = (TextView) virtual
                        .findViewById(R.id.item_valuename);
                valueView.setText(attrs.get(i).getValue());
                contentLayout.addView(virtual);
            }
        }

        BigDecimal payCashAmount = data.getPayCashAmt();
        BigDecimal payCredit = data.getPayVcardAmt();
        // compareTo == 1 means strictly greater than zero, and cash takes priority. For example,
        // cash 20 shows "20元" under 实付现金; cash 0 with credit 50 shows "50元" under 实付额度. If both
        // are null or zero, the total price is shown under 实付额度.
        if (null != payCashAmount && payCashAmount.compareTo(BigDecimal.ZERO) == 1) {
            totalPriceView.setText(FormatUtil.formatMoney(payCashAmount)+"元");

            amountTitleView.setText("实付现金");
        } else if (null != payCredit && payCredit.compareTo(BigDecimal.ZERO) == 1) {
            totalPriceView.setText(FormatUtil.formatMoney(payCredit)+"元");

            amountTitleView.setText("实付额度");
        } else {
            totalPriceView.setText(FormatUtil.formatMoney(data.getTotalPrice())+"元");
            amountTitleView.setText("实付额度");
        }

        // Status 3 shows the cancel and pay actions. Any other status shows only the
        // contact-support button.
        if (data.getOrderStatus() == 3) { //待支付
            callUsView.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);
        } else {
            callUsView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.GONE);
        }

        long countDown = data.getCountDown();
        // The server gives countDown in seconds and CountdownView takes milliseconds, so 900
        // becomes 900000.
        countdownView.start(countDown * 1000);

    }

    @ClickEvent(value = R.id.cancel_order)
    public void cancleOrder(View v) {

        // 创建自定义对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        // Confirming sends a BillDetailBean that carries only orderId to VCardService.cancelOrder.
        // On success it raises the order-list refresh flag and closes the page.
        builder.setMessage("订单取消后不能恢复，是否取消？");
        builder.setPositiveButton("取消订单",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BillDetailBean billDetailBean = new BillDetailBean();
                        billDetailBean.setOrderId(orderId);
                        // The hosting activity must implement Navigator, otherwise this cast
                        // throws ClassCastException.
                        VCardService.cancelOrder(
                                (Navigator) getActivity(), billDetailBean,
                                new AbstractDataCallback<BillDetailBean>() {
                                    @Override
                                    public void onSuccess(BillDetailBean data) {
                                        RefreshFlagStore.saveRefreshFlag(OrderListFragment.class, true);
                                        getActivity().finish();
                                    }
                                });
                    }
                });
        builder.setNegativeButton("再想想",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.createConfirmDialog().show();

    }

    @ClickEvent(value = R.id.pay_now)
    public void pay_now(View v) {
        // Does nothing until a details load has stored a checkout payload. The payment page
        // receives it under "confirmOrderBean", the same key VirtualCommodityDialogs uses.
        if(null != checkoutData){
            Map<String, Serializable> f = new HashMap<>();
            f.put("confirmOrderBean", checkoutData);
            startPageWithParams(CommdityCashPay.class,f);
            getActivity().finish();

        }
    }

    @ClickEvent(value = R.id.call_us)
    private void call_us(View v) {
        // orderType is turned into text by concatenation, so it logs "0" before any load has
        // succeeded.
        ActionLogger.logOrderAction(this, "OrderDetail",
                "conectKefuIm", orderId, orderType + "", orderState);
        // 客服的红点消除掉
        MessageCenterEvent messageCenterEvent = new MessageCenterEvent();
        // Posts an event asking listeners to clear the support red dot before the chat opens.
        messageCenterEvent.setClearKufu(true);
        EventBus.getDefault().post(messageCenterEvent);
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Marks all chat conversations as read and posts a RedPoinrMessageEvent. The chat
                // intent then receives the order id, image, price, name and orderUrl, which
                // loadArguments collected from the extras.
                ChatClient.getInstance().getChat().markAllConversationsAsRead();
                EventBus.getDefault().post(new RedPoinrMessageEvent(true));
                Bundle bundle = new Bundle();
                bundle.putInt(IMG_SELECTED_KEY, 0);
                String IMNumber = AppKeys.DefaultKeys.getFirstKey();
                Intent intent = new IntentBuilder(getActivity())
                        .setTargetClass(BaseChatActivity.class)
                        .setServiceIMNumber(IMNumber)
                        .setTitleName("在线客服")
                        .setIsOrder(true).setOrderId(orderId)
                        .setImageUrl(imageUrl)
                        .setTotalPrice(totalPriceText)
                        .setCommodityName(commodityName)
                        .setOrderUrl(orderUrl)
                        .setShowUserNick(true).setBundle(bundle)
                        .build();
                startActivity(intent);
            }
        });

    }

    @Override
    public void onCountdownEnd(CountdownView cv) {
        // When the countdown ends, the refresh flag is raised and the details are fetched again,
        // so the page shows the server's current state and action buttons.
        RefreshFlagStore.saveRefreshFlag(OrderListFragment.class, true);
        loadOrderDetails();
    }

    @Override
    public String getPageName() {
        return "VirtualCommodityDetailsFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }
}
