package com.brivetec.yyfenqi.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.brivetec.yyfenqi.bean.orders.FullOrderDetails;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.OrderService;

/**
 * Pay result page of a cash payment for an order (CommdityCashPay opens it on Alipay's "9000").
 * Besides what its extras say, it asks the server for the order ("orderId") and shows the order's
 * state as the server now reports it.
 */
public class CashPayCallBackFragment extends WecharCallBackFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        OrderService.loadFullOrderDetails(this, orderId, new AbstractDataCallback<FullOrderDetails>() {
            @Override
            public void onSuccess(FullOrderDetails order) {
                if (order != null && !TextUtils.isEmpty(order.getOrderState()) && getView() != null) {
                    detailText.setText(describe() + "\n订单状态：" + order.getOrderState());
                }
            }
        });
    }
}
