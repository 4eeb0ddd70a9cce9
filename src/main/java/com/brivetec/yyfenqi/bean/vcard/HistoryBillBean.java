/*
 * Represents one entry in a bill history list: id, status code with its description, billing
 * period, total amount and display strings. Only the two date-description getters replace null
 * with an empty string; every other getter returns its field as stored.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.io.Serializable;
import java.math.BigDecimal;

public class HistoryBillBean implements Serializable {

    private String billId;
    private int status; // 订单状态 0:待出账，1:已出账，2:已清账，3:已关闭，4:待还款，5:已还款，6:逾期还款
    private String statusDesc; // 订单状态描述不同状态，返回不同的状态文案, 0:待出账，1:已出账，2:已清账，3:已关闭4:待还款，5:已还款，6:逾期还款
    private String billingPeriod; // 账期，账单属于哪一期
    private BigDecimal billAmount; // 账单总额：截止该账单出账时的总额等于待还金额老用户：结息前等于贷中总额，结息后贷中总额完成减免部分的还款。新用户：等于当期新用户核予的总额。
    private String msg;    //状态文案和时间描述
    private String billStartAndEndDesc;   //账单周期描述
    private String lastRepayDayDesc;  //最后还款日描述

    /**
     * Null becomes "", so the result can be shown or concatenated without a null check.
     */
    public String getBillStartAndEndDesc() {
        return billStartAndEndDesc==null?"":billStartAndEndDesc;
    }

    public void setBillStartAndEndDesc(String billStartAndEndDesc) {
        this.billStartAndEndDesc = billStartAndEndDesc;
    }

    public String getLastRepayDayDesc() {
        return lastRepayDayDesc==null?"":lastRepayDayDesc;
    }

    public void setLastRepayDayDesc(String lastRepayDayDesc) {
        this.lastRepayDayDesc = lastRepayDayDesc;
    }

    /**
     * May return null, unlike the two description getters above.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BigDecimal getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(BigDecimal billAmount) {
        this.billAmount = billAmount;
    }



    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    /**
     * Codes here run from 0 to 6, wider than the 0 to 3 documented in lastBillBean. Code that maps
     * status for both beans must therefore also cover 4 to 6.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
