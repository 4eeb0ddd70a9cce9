/*
 * Holds the card home-screen state: credit totals, the card-opening status code, repayment and
 * bill flags, a loss-report flag and card identifiers. Fields are declared between their
 * accessors. Only getToPayMsg and getAvailableCredit substitute defaults for null, so the other
 * reference getters can return null. Unlike the other beans shown, this class is not Serializable.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.math.BigDecimal;

public class CreditHomeBean {


    private String noticeMsg;

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    private int hasToRepayAmount;        // 1无待还 2 有待还金额

    private int hasVcardBillAmount;        //1无账单  2有账单

    private String gotoUrl;

    /**
     * Returns the raw code. Per the field comment, 1 means nothing to repay and 2 means an amount
     * is due; the unset default 0 matches neither.
     */
    public int getHasToRepayAmount() {
        return hasToRepayAmount;
    }

    public void setHasToRepayAmount(int hasToRepayAmount) {
        this.hasToRepayAmount = hasToRepayAmount;
    }

    /**
     * Returns the raw code. The unset default 0 is neither the no-bill code 1 nor the has-bill
     * code 2.
     */
    public int getHasVcardBillAmount() {
        return hasVcardBillAmount;
    }

    public void setHasVcardBillAmount(int hasVcardBillAmount) {
        this.hasVcardBillAmount = hasVcardBillAmount;
    }

    private BigDecimal totalCreditLimit;

    public BigDecimal getTotalCreditLimit() {
        return totalCreditLimit;
    }

    public void setTotalCreditLimit(BigDecimal totalCreditLimit) {
        this.totalCreditLimit = totalCreditLimit;
    }

    /**
     * May return null, because unlike getAvailableCredit there is no zero default.
     */
    public BigDecimal getUsedCredit() {
        return usedCredit;
    }

    public void setUsedCredit(BigDecimal usedCredit) {
        this.usedCredit = usedCredit;
    }

    private BigDecimal usedCredit;

    private int status;    //开卡状态 0 激活失败 1 未激活 3未开卡  4开卡失败  5 已开卡  2 开卡中

    private String  toPayMsg;//待还金额消息

    private BigDecimal availableCredit;//可用额度

    private int reportLost;//是否挂失  1 挂失 0 正常

    private String statusDesc;//开卡状态描述

    private String  chnId;//卡号

    private String  bankCardSeq;//卡小号

    private String  bizId;//业务ID

    private String  token;//令牌

    /**
     * The status codes are not in lifecycle order: 2 (opening in progress) sits between 1 (not
     * activated) and 3 (not opened). Range checks like status > 1 therefore do not follow the
     * opening flow.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToPayMsg() {
        return toPayMsg==null?"":toPayMsg;
    }

    public void setToPayMsg(String toPayMsg) {
        this.toPayMsg = toPayMsg;
    }

    /**
     * A missing amount reads as BigDecimal.ZERO, so add or compareTo need no null check. A real
     * zero, however, cannot be told apart from an absent value.
     */
    public BigDecimal getAvailableCredit() {
        return availableCredit==null? BigDecimal.ZERO:availableCredit;
    }

    public void setAvailableCredit(BigDecimal availableCredit) {
        this.availableCredit = availableCredit;
    }

    /**
     * Despite the is prefix, returns the int code (1 reported lost, 0 normal) rather than a
     * boolean, so test it against 1.
     */
    public int isReportLost() {
        return reportLost;
    }

    public void setReportLost(int reportLost) {
        this.reportLost = reportLost;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getChnId() {
        return chnId;
    }

    public void setChnId(String chnId) {
        this.chnId = chnId;
    }

    public String getBankCardSeq() {
        return bankCardSeq;
    }

    public void setBankCardSeq(String bankCardSeq) {
        this.bankCardSeq = bankCardSeq;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
