/*
 * Each setter puts its argument into one Intent as an extra under a fixed key, and build returns
 * that same Intent object, so setters called after build still change it.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the hyphenate customer-service UI kit, which no registry serves here: builds the
 * Intent that opens the chat screen, with the service number, title and order details as extras.
 */
public class IntentBuilder {
    public static final String EXTRA_TITLE_NAME = "titleName";

    private final Context context;
    private final Intent intent = new Intent();

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> targetClass) {
        intent.setClass(context, targetClass);
        return this;
    }

    public IntentBuilder setServiceIMNumber(String serviceImNumber) {
        intent.putExtra("serviceIMNumber", serviceImNumber);
        return this;
    }

    public IntentBuilder setTitleName(String titleName) {
        intent.putExtra(EXTRA_TITLE_NAME, titleName);
        return this;
    }

    public IntentBuilder setIsOrder(boolean isOrder) {
        intent.putExtra("isOrder", isOrder);
        return this;
    }

    public IntentBuilder setOrderId(String orderId) {
        intent.putExtra("orderId", orderId);
        return this;
    }

    public IntentBuilder setImageUrl(String imageUrl) {
        intent.putExtra("imageUrl", imageUrl);
        return this;
    }

    public IntentBuilder setTotalPrice(String totalPrice) {
        intent.putExtra("totalPrice", totalPrice);
        return this;
    }

    public IntentBuilder setCommodityName(String commodityName) {
        intent.putExtra("commodityName", commodityName);
        return this;
    }

    public IntentBuilder setOrderUrl(String orderUrl) {
        intent.putExtra("orderUrl", orderUrl);
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        intent.putExtra("showUserNick", showUserNick);
        return this;
    }

    public IntentBuilder setBundle(Bundle bundle) {
        intent.putExtra("bundle", bundle);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
