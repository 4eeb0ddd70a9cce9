/*
 * Holds one instalment bill of a store order. It carries order data, period numbers, repayment
 * amounts and dates, and the overdue state, all set and read through plain accessors. Amounts are
 * BigDecimal and must be compared with compareTo. The two state fields are primitive ints that
 * default to 0, and every String or BigDecimal stays null until set.
 */
package com.brivetec.yyfenqi.bean.vcard.storebill;

import java.math.BigDecimal;

/**
 * One instalment bill of a store order.
 */
public class StoreBillDetailBean {
    private String billId;
    private String goodDesc;
    private String purchaseTime;
    /**
     * BigDecimal amounts: for example, 300.00 and 300 give 0 from compareTo but are not equal
     * under equals.
     */
    private BigDecimal orderAmount;
    /**
     * currentPeriod and totalPeriods are Strings, so a "3 of 12" progress check needs
     * Integer.parseInt first, which throws on null or non-digit text.
     */
    private String currentPeriod;
    private String totalPeriods;
    private BigDecimal repayAmount;
    /**
     * repayAmountPerPeriod is stored next to repayAmount rather than computed from it, so the two
     * are read as separate values.
     */
    private BigDecimal repayAmountPerPeriod;
    private String repayDay;
    private String repayTime;
    private String repayInfo;
    /**
     * repayNow and overDue are primitive ints that read 0 when absent, so 0 and a missing value
     * look the same.
     */
    private int repayNow;
    private int overDue;
    private String overdueMsg;
    /**
     * Null when never set, so display code must handle null before formatting.
     */
    private BigDecimal penalty;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getGoodDesc() {
        return goodDesc;
    }

    public void setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public String getTotalPeriods() {
        return totalPeriods;
    }

    public void setTotalPeriods(String totalPeriods) {
        this.totalPeriods = totalPeriods;
    }

    public BigDecimal getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(BigDecimal repayAmount) {
        this.repayAmount = repayAmount;
    }

    public BigDecimal getRepayAmountPerPeriod() {
        return repayAmountPerPeriod;
    }

    public void setRepayAmountPerPeriod(BigDecimal repayAmountPerPeriod) {
        this.repayAmountPerPeriod = repayAmountPerPeriod;
    }

    public String getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(String repayDay) {
        this.repayDay = repayDay;
    }

    public String getRepayTime() {
        return repayTime;
    }

    public void setRepayTime(String repayTime) {
        this.repayTime = repayTime;
    }

    public String getRepayInfo() {
        return repayInfo;
    }

    public void setRepayInfo(String repayInfo) {
        this.repayInfo = repayInfo;
    }

    public int getRepayNow() {
        return repayNow;
    }

    public void setRepayNow(int repayNow) {
        this.repayNow = repayNow;
    }

    public int getOverDue() {
        return overDue;
    }

    public void setOverDue(int overDue) {
        this.overDue = overDue;
    }

    public String getOverdueMsg() {
        return overdueMsg;
    }

    public void setOverdueMsg(String overdueMsg) {
        this.overdueMsg = overdueMsg;
    }

    public BigDecimal getPenalty() {
        return penalty;
    }

    public void setPenalty(BigDecimal penalty) {
        this.penalty = penalty;
    }
}
