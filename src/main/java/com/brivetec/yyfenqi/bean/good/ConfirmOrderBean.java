/*
 * Serializable order-confirmation data: pay type, total, cash and vcard amounts, order type, a
 * cashier flag, display texts, and buyer and order ids. The constructor gives toCashier and
 * payVcardAmt defined starting values, while totalAmt and payCashAmt stay null until set. Getters
 * for the display strings and ids return an empty string in place of null, so screens can show
 * them directly; getOrderType does not and may return null.
 */
package com.brivetec.yyfenqi.bean.good;

import java.io.Serializable;
import java.math.BigDecimal;

public class ConfirmOrderBean implements Serializable {
    //支付方式
    private int payType;
    private BigDecimal totalAmt;
    private BigDecimal payCashAmt;
    private BigDecimal payVcardAmt;

    private String orderType;
    //收银台描述
    private String payDesc;
    private boolean toCashier;

    private String payTitle;
    private String stmt;

    private String buyerId;
    private String orderId;


    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public BigDecimal getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(BigDecimal totalAmt) {
        this.totalAmt = totalAmt;
    }

    /**
     * payVcardAmt starts at BigDecimal.ZERO so arithmetic on it works before any setter runs;
     * assigning false to toCashier only repeats the boolean default.
     */
    public ConfirmOrderBean(){
        toCashier = false;
        payVcardAmt=BigDecimal.ZERO;
    }

    public BigDecimal getPayVcardAmt() {
        return payVcardAmt;
    }

    public void setPayVcardAmt(BigDecimal payVcardAmt) {
        this.payVcardAmt = payVcardAmt;
    }

    public String getPayDesc() {
        // The same null-to-empty rule is used by getPayTitle, getStmt, getBuyerId and getOrderId.
        return payDesc==null?"":payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public boolean isToCashier() {
        return toCashier;
    }

    public void setToCashier(boolean toCashier) {
        this.toCashier = toCashier;
    }

    public BigDecimal getPayCashAmt() {
        return payCashAmt;
    }

    public void setPayCashAmt(BigDecimal payCashAmt) {
        this.payCashAmt = payCashAmt;
    }

    public String getPayTitle() {
        return payTitle==null?"":payTitle;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public String getStmt() {
        return stmt==null?"":stmt;
    }

    public void setStmt(String stmt) {
        this.stmt = stmt;
    }

    public String getBuyerId() {
        return buyerId==null?"":buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getOrderId() {
        return orderId==null?"":orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
