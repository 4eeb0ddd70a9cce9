/*
 * Serializable data for the repayment prompt: type, guide text, overdue value and shopping-cart
 * quantity as a string.
 */
package com.brivetec.yyfenqi.bean.user;

import java.io.Serializable;

/**
 * 还款弹框
 */
public class RepayGuideBean implements Serializable {

    private int type;
    private String guideTip;
    private int isOverdue;
    private String shoppingCartquantity;

    public String getShoppingCartquantity() {
        return shoppingCartquantity;
    }

    public void setShoppingCartquantity(String shoppingCartquantity) {
        this.shoppingCartquantity = shoppingCartquantity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGuideTip() {
        // Null guide text comes back as an empty string, so it can be shown directly. The other
        // getters return their fields unchanged, with ints reading zero when unset.
        return guideTip == null ? "" : guideTip;
    }

    public void setGuideTip(String guideTip) {
        this.guideTip = guideTip;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(int isOverdue) {
        this.isOverdue = isOverdue;
    }
}
