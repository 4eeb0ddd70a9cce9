/*
 * Groups the order fields attached to a log entry. It has no logic, and each field stays null
 * until its setter runs.
 */
package com.brivetec.yyfenqi.bean.logs;

import java.io.Serializable;

/**
 * Extra data of an order click log entry. Held by LogsBneas, so Serializable.
 */
public class OrderExtBean implements Serializable {
    /**
     * Every field added to this class must also be Serializable, or serializing the log entry that
     * holds this object throws NotSerializableException.
     */
    private String orderId;
    private String orderType;
    private String orderStatus;
    private String imageUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
