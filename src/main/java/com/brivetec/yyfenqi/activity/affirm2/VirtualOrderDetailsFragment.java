/*
 * Shows the details of one order opened from the order list. On activity creation it reads the
 * order id and summary fields from the host activity's intent and requests the order through
 * OrderService. On a non-null result it fills in the status, code, time, price, attribute rows,
 * paid amount and after-sale button. The order id read in loadOrderDetails is reused by two click
 * handlers: the after-sale click, which opens the train-ticket return page, and the contact click,
 * which also sends the image, price, name and order link to the chat screen. Both clicks therefore
 * rely on loadOrderDetails having already run from onActivityCreated.
 */
package com.brivetec.yyfenqi.activity.affirm2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.FormatUtil;
import com.renbera.ui.view.OverScrollView;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.aftersale.ApplyBackTrainTicketFragment;
import com.brivetec.yyfenqi.base.AppKeys;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.RedPoinrMessageEvent;
import com.brivetec.yyfenqi.bean.meaasge.MessageCenterEvent;
import com.brivetec.yyfenqi.bean.orders.FullOrderDetailsForTrain;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.OrderService;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(value = R.layout.order_train_details) // 注解
public class VirtualOrderDetailsFragment extends BaseFragment {
    @BindView(value = R.id.overscrollview)
    private OverScrollView scrollView;
    @BindView(value = R.id.orderState)
    private TextView orderStateText;
    @BindView(value = R.id.orderCode)
    private TextView orderCodeText;
    @BindView(value = R.id.createTime)
    private TextView createTimeText;
    @BindView(value = R.id.truth_pay_quota)
    private TextView payQuotaText;
    @BindView(value = R.id.truth_pay_tv)
    private TextView payAmountText;
    @BindView(value = R.id.price)
    private TextView priceText;
    @BindView(value = R.id.amountTitle)
    private TextView amountTitleText;
    @BindView(value = R.id.apply_return_train)
    private TextView applyReturnText;
    @BindView(value = R.id.view_content)
    private LinearLayout attrContainer;

    /**
     * Order summary values are copied from the intent extras in loadOrderDetails and forwarded to
     * the chat screen by callUs. They stay null until loadOrderDetails runs.
     */
    private String orderId;
    private String imageUrl;
    private String totalPrice;
    private String commodityName;
    private String orderUrl;





    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("订单详情");
        initViews();
        // The request starts right after the title is set. The scroll view is only made visible
        // once a non-null order comes back.
        loadOrderDetails();

    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    /**
     * 加载购买商品详情
     */
    private void loadOrderDetails() {
        // The extra keys are the same ones MyOrdersAdapter.openOrderTarget puts in its params when
        // it opens this fragment; TotalPrice arrives there as an already formatted string.
        orderId = getActivity().getIntent().getStringExtra("ORDERID");
        imageUrl = getActivity().getIntent().getStringExtra("ImageUrl");
        totalPrice = getActivity().getIntent().getStringExtra("TotalPrice");
        commodityName = getActivity().getIntent().getStringExtra("CommodityName");

        // The order link is a fixed prefix with the order id appended; a null orderId produces the
        // text "null" at the end.
        orderUrl = "http://admin.mall.example/#order/detail?orderId="+orderId;
        // Only the first line of a multi-line name is kept, e.g. "Card A\n100" becomes "Card A".
        // The isEmpty check keeps indexOf from running on a null name.
        if (!TextUtils.isEmpty(commodityName) && commodityName.indexOf("\n") != -1) {
            commodityName = commodityName.split("\n")[0].toString();
        }
        OrderService.loadTrainOrderDetails(this, orderId, new DataCallback<FullOrderDetailsForTrain>() {
            @Override
            public void onSuccess(FullOrderDetailsForTrain data) {
                // A null result skips both steps, so the scroll view is not made visible and no
                // field is filled.
                if (data != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    showOrderDetails(data);
                }
            }

            @Override
            public boolean onError(ApiException ex) {
                // Errors change nothing on screen here.
                return false;
            }
        });
    }

    /**
     * 显示商品详细信息
     */
    private void showOrderDetails(FullOrderDetailsForTrain orderDetails) {
        orderCodeText.setText(orderDetails.getOrderCode());
        orderStateText.setText(orderDetails.getOrderState());
        createTimeText.setText(orderDetails.getCreateTime());
        priceText.setText(FormatUtil.formatMoney(orderDetails.getTotalPrice()) + "元");

        List<FullOrderDetailsForTrain.AttrsEntity> list = orderDetails.getAttrs();
        // Existing attribute rows are cleared first, so a second call does not duplicate them; a
        // null list leaves the container empty.
        attrContainer.removeAllViews();
        if(list != null){
            for(int i = 0; i < list.size(); i++){
                // Each attribute becomes one inflated row holding its label and its value.
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_virtual_commodity_details, null);
                ((TextView) view.findViewById(R.id.item_keyname)).setText(list.get(i).getLabel());
                ((TextView) view.findViewById(R.id.item_valuename)).setText(list.get(i).getValue());
                attrContainer.addView(view);
            }
        }

        BigDecimal payCashAmt = orderDetails.getPayCashAmt();
        BigDecimal payVcardAmt = orderDetails.getPayVcardAmt();
        BigDecimal totalPrice = orderDetails.getTotalPrice();

        // The amounts become strings so they can be both parsed for the sign test and shown
        // unformatted. The null checks keep Double.valueOf away from a null string.
        String cash = payCashAmt != null ? payCashAmt.toString() : null;
        String vcard = payVcardAmt != null ? payVcardAmt.toString() : null;

        //实付现金：
        if (payCashAmt != null && Double.valueOf(cash) > 0) {
            // Cash takes priority over credit. For example, cash 0 with credit 50.00 shows the
            // credit label and "50.00元". If both are zero or null, the formatted total is shown
            // under the credit label.
            payQuotaText.setText("实付现金：");
            payAmountText.setText(cash + "元");
        } else if (payVcardAmt != null && Double.valueOf(vcard) > 0) {
            payQuotaText.setText("实付额度：");
            payAmountText.setText(vcard + "元");
        } else {
            payQuotaText.setText("实付额度：");
            payAmountText.setText(FormatUtil.formatMoney(totalPrice) + "元");
        }

        priceText.setText(FormatUtil.formatMoney(totalPrice) + "元");
        // The after-sale entry is shown and enabled only when the flag equals 1; any other value
        // hides and disables it.
        if (orderDetails.getShowAftersale() == 1) {
            applyReturnText.setVisibility(View.VISIBLE);
            applyReturnText.setEnabled(true);
        } else {
            applyReturnText.setVisibility(View.GONE);
            applyReturnText.setEnabled(false);
        }

    }

    /**
     * 申请售后
     */
    @ClickEvent(value = R.id.apply_return_train)
    public void applyTrain(View view) {
        // Only the order id is passed on, so this is null if loadOrderDetails has not run.
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("orderId", orderId);
        openPage(ApplyBackTrainTicketFragment.class, params);
    }


    @ClickEvent(value = R.id.call_us)
    private void callUs(View v) {
        // Posts an event with the clear flag set, then on the UI thread marks every chat
        // conversation as read, posts a red-dot event and opens the chat activity with this
        // order's summary.
        MessageCenterEvent event = new MessageCenterEvent();
        event.setClearKufu(true);
        EventBus.getDefault().post(event);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatClient.getInstance().getChat().markAllConversationsAsRead();
                EventBus.getDefault().post(new RedPoinrMessageEvent(true));

                Bundle bundle = new Bundle();
                // The bundle attached to the chat intent carries 0 under IMG_SELECTED.
                bundle.putInt(IMG_SELECTED, 0);
                Intent intent = new IntentBuilder(getActivity())
                        .setTargetClass(BaseChatActivity.class)
                        .setServiceIMNumber(AppKeys.DefaultKeys.getFirstKey())
                        .setTitleName("示例客服")
                        .setIsOrder(true)
                        .setOrderId(orderId)
                        .setImageUrl(imageUrl)
                        .setTotalPrice(totalPrice)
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
     * Key for the int put into the chat intent's bundle in callUs.
     */
    public static final String IMG_SELECTED = "img_selected";

    @Override
    public String getFragmentTag() {
        return "VirtualCommodityDetailsFragment";
    }
}
