/*
 * Holds the withdrawal and card-opening screen data: status, credit limit, amounts stored as
 * strings, order identifiers, activity banner links, tip text and a nested novice-activity object.
 * Many string getters substitute a default for null: "0.00" for the two amounts and "" for most
 * display text. Status, the messages, the identifiers and creditLimit are returned as stored.
 * Fields are declared throughout the class, often after their accessors.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.io.Serializable;
import java.math.BigDecimal;

public class OpenCardBean implements Serializable {

    private String status;

    private String overDueMsg;//逾期消息

    private String payMsg;
    public String getOverDueMsg() {
        return overDueMsg;
    }

    public void setOverDueMsg(String overDueMsg) {
        this.overDueMsg = overDueMsg;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public void setPayMsg(String payMsg) {
        this.payMsg = payMsg;
    }

    /**
     * The amount is kept as text, and a missing value reads as "0.00". The result is ready for
     * display but must be parsed, for example with new BigDecimal, before any arithmetic.
     */
    public String getAvailAmount() {
        return availAmount==null?"0.00":availAmount;
    }

    public void setAvailAmount(String availAmount) {
        this.availAmount = availAmount;
    }

    /**
     * Same rule as getAvailAmount: null becomes "0.00", so an absent amount and a true zero look
     * the same.
     */
    public String getRepayAmount() {
        return repayAmount==null?"0.00":repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getSourceBizId() {
        return sourceBizId;
    }

    public void setSourceBizId(String sourceBizId) {
        this.sourceBizId = sourceBizId;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    /**
     * Unlike the string amounts, the limit is a BigDecimal with no null default, so callers must
     * handle null.
     */
    public BigDecimal getCreditLimit() {

        return creditLimit;
    }

    public void setCreditLimit(BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    private int canReloan;// 是否可以展示复借入口，0 不可以，1 可以

    /**
     * Returns the raw flag: 1 shows the reloan entry, and 0, also the unset default, hides it.
     */
    public int getCanReloan() {
        return canReloan;
    }

    public void setCanReloan(int canReloan) {
        this.canReloan = canReloan;
    }

    //活动
    private String activityPicUrl;

    private String activitySkipUrl;

    public String getActivityPicUrl() {
        return activityPicUrl==null?"":activityPicUrl;
    }

    public void setActivityPicUrl(String activityPicUrl) {
        this.activityPicUrl = activityPicUrl;
    }

    public String getActivitySkipUrl() {
        return activitySkipUrl==null?"":activitySkipUrl;
    }

    public void setActivitySkipUrl(String activitySkipUrl) {
        this.activitySkipUrl = activitySkipUrl;
    }

    /**
     * 信用卡分期订单id
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The order type is a String, not an int, and null becomes "". Compare it with "1" or "2"
     * using equals; an absent type matches neither.
     */
    public String getOrderType() {
        return orderType==null?"":orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * 订单类型 1-正常订单，2-同现金订单
     */
    private String orderType;

    /**
     * 提现页面额度下方提示文字
     */
    private String openCardTip;

    /**
     * 提现页面提示点击跳转链接
     */
    private String openCardTipUrl;

    public String getOpenCardTip() {
        return openCardTip==null?"":openCardTip;
    }

    public void setOpenCardTip(String openCardTip) {
        this.openCardTip = openCardTip;
    }

    public String getOpenCardTipUrl() {
        return openCardTipUrl==null?"":openCardTipUrl;
    }

    public void setOpenCardTipUrl(String openCardTipUrl) {
        this.openCardTipUrl = openCardTipUrl;
    }

    private NoviceActivity noviceActivity;

    /**
     * Returns null when no novice activity was set, because this getter adds no default.
     */
    public NoviceActivity getNoviceActivity() {
        return noviceActivity;
    }

    public void setNoviceActivity(NoviceActivity noviceActivity) {
        this.noviceActivity = noviceActivity;
    }

    //1.老用户2.新用户
    private int type;

    /**
     * 0 when unset, which is neither 1 (existing user) nor 2 (new user).
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String documents;

    public String getDocuments() {
        return documents==null?"":documents;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    private String billDate;//账单日

    public String getBillDate() {
        return billDate==null?"":billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    private String msg2;

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    /**
     * Status is a String here, while the other beans shown use int status codes, so compare it
     * with equals rather than ==.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    private String msg1;

    private String lastRepayDate;//最后还款日

    public String getLastRepayDate() {
        return lastRepayDate==null?"":lastRepayDate;
    }

    public void setLastRepayDate(String lastRepayDate) {
        this.lastRepayDate = lastRepayDate;
    }

    /**
     * The only BigDecimal amount in this class; the repay and available amounts are strings.
     */
    private BigDecimal creditLimit;//额度


    private String  serviceNo;

    private String  sourceBizId;

    private String contractNo;//合同号

    private String repayAmount;//待偿金额

    private String  availAmount;
}
