package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK, which no registry serves here. No payment can be made through it:
 * pay answers at once with the result string of an unpaid, cancelled payment (status 6001).
 */
public class PayTask {
    private static final String NOT_PAID = "resultStatus={6001};memo={支付宝支付不可用，未付款};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return NOT_PAID;
    }
}
