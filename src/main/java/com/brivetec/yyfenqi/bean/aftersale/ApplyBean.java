/*
 * Carries an after-sale application between pages and implements Serializable for that; its fields
 * are Strings and ints, which serialize as is. count and intType default to 0 when not set.
 * filePaths is a single String, so several paths would have to be joined into it and split out
 * again.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.io.Serializable;

/**
 * An after-sale application as the apply page hands it to the submit page.
 */
public class ApplyBean implements Serializable {
    private String orderId;
    private String skuId;
    private int count;
    private int intType;
    private String description;
    private String filePaths;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIntType() {
        return intType;
    }

    public void setIntType(int intType) {
        this.intType = intType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }
}
