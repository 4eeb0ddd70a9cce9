/*
 * Holds the order kind and the return kind as text, plus the buyer's name, mobile and address. All
 * five are plain Strings, set and read back unchanged. No getter replaces null, so a field that
 * was never set reads as null.
 */
package com.brivetec.yyfenqi.bean.aftersale;

/**
 * The order an after-sale request is for, with the buyer's contact data.
 */
public class OrderInfo {
    private String orderType;
    /**
     * returnType, like orderType, is not checked against any value here.
     */
    private String returnType;
    private String buyerName;
    private String buyerMobile;
    private String buyerAddress;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerMobile() {
        return buyerMobile;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }

    public String getBuyerAddress() {
        return buyerAddress;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }
}
