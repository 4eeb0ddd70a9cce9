/*
 * Models a bill summary: id, status code and description, amounts, date strings, display messages
 * and an optional hot tip held in the nested HotTipEntity. BillDetailBean extends it and overrides
 * the to-repay accessors. Null handling varies by getter: totalAmount falls back to ZERO, and the
 * unsettled-bill, period and last-repay-day descriptions fall back to "". The tip's message also
 * falls back to "", while the remaining getters return null when unset.
 */
package com.brivetec.yyfenqi.bean.vcard;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class lastBillBean implements Serializable {

    private HotTipEntity hotTip;
    private String billId;
    private int status; // 账单状态 0:待出账，1:已出账，2:已清账，3:已关闭
    private String statusDesc; // 订单状态描述不同状态，返回不同的状态文案, 0:待出账，1:已出账，2:已清账，3:已关闭
    private String repayLastDayLabel;
    private BigDecimal billAmount; // 账单总额：截止该账单出账时的总额等于待还金额老用户：结息前等于贷中总额，结息后贷中总额完成减免部分的还款。新用户：等于当期新用户核予的总额。
    private BigDecimal totalAmount; // 账单合计金额
    private BigDecimal toRepayAmount; // 待还金额
    private String repayMonthMsg;//应还月份消息

    private String msg;    //状态文案和时间描述
    private String billDate; // 账单日
    private String lastRepayDate; // 最后还款日
    private String unsettledBillMsg; // 未出账单描述
    private String billStartAndEndDesc;   //账单周期描述
    private String lastRepayDayDesc;  //最后还款日描述

    /**
     * Uses TextUtils.isEmpty, so both null and "" come back as "", which matches a plain null
     * check in effect. It does need the Android framework class at runtime.
     */
    public String getUnsettledBillMsg() {
        return TextUtils.isEmpty(unsettledBillMsg)?"":unsettledBillMsg;
    }

    public void setUnsettledBillMsg(String unsettledBillMsg) {
        this.unsettledBillMsg = unsettledBillMsg;
    }

    public HotTipEntity getHotTip() {
        return hotTip;
    }

    public void setHotTip(HotTipEntity hotTip) {
        this.hotTip = hotTip;
    }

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
     * A null total reads as BigDecimal.ZERO, so expressions like getTotalAmount().add(x) cannot
     * hit null. billAmount and toRepayAmount have no such default.
     */
    public BigDecimal getTotalAmount() {
        return totalAmount==null? BigDecimal.ZERO:totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * BillDetailBean overrides this pair and stores the value in its own field. Setter calls on
     * that subclass therefore leave this class's toRepayAmount unset.
     */
    public BigDecimal getToRepayAmount() {
        return toRepayAmount;
    }

    public void setToRepayAmount(BigDecimal toRepayAmount) {
        this.toRepayAmount = toRepayAmount;
    }

    public String getRepayMonthMsg() {
        return repayMonthMsg;
    }

    public void setRepayMonthMsg(String repayMonthMsg) {
        this.repayMonthMsg = repayMonthMsg;
    }

    public BigDecimal getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(BigDecimal billAmount) {
        this.billAmount = billAmount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getLastRepayDate() {
        return lastRepayDate;
    }

    public void setLastRepayDate(String lastRepayDate) {
        this.lastRepayDate = lastRepayDate;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    /**
     * An unset status defaults to 0, the same code as pending billing, so absence cannot be told
     * apart from that state.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getRepayLastDayLabel() {
        return repayLastDayLabel;
    }

    public void setRepayLastDayLabel(String repayLastDayLabel) {
        this.repayLastDayLabel = repayLastDayLabel;
    }

    /**
     * Nested tip holding a message and a title. Only getMsg turns null into "", so getTitle may
     * return null. Being static, it can be created and serialized without an enclosing
     * lastBillBean.
     */
    public static class HotTipEntity implements Serializable {
        public String getMsg() {
            return msg==null?"":msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String msg;
        private String title;
    }
}
