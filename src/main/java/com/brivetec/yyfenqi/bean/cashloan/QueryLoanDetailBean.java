/*
 * Carries the detail of one loan record: borrower and bank fields, timing, status and label
 * values, and a breakdown of amounts due. It sits on top of the repayment list inherited from
 * QueryLoanRepayListBaseBean, whose getter never returns null. The getters fall into two groups.
 * The String getters from getCancelTime onward pass their field through StringUtils.nonNull. The
 * getters near the top (fee, label, time, contract URL and day fields) and all int getters return
 * the raw field, so those Strings can come back null. Int fields read 0 when never set.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;

/**
 * The repayList field lives in the base class and this class keeps no copy of it, so setRepayList
 * and getRepayList act on the base field.
 */
public class QueryLoanDetailBean extends QueryLoanRepayListBaseBean implements Serializable {

    private String personName;//	String	姓名
    private String personIdNum;//	String	身份证号码
    private String receiveBank;//	String	收款银行
    private String repayBank;//	String	还款银行
    /**
     * Stored as an int code rather than a boolean, so whatever number is set is kept unchanged. 0
     * is also what an unset field reads as.
     */
    private int overdue;//	int	是否逾期
    private String contactUrl;// String    合同地址
    private String loanTime;// String    出款时间
    private String repayDay;// String    还款时间
    private String contactId;// String    合同编号
    /**
     * Numeric code that goes with statusDesc below. The int reads 0 if never set, while statusDesc
     * is read through StringUtils.nonNull.
     */
    private int status;// int    状态
    private String statusDesc;// String    状态描述说明
    /**
     * The count and the per-period amount are Strings, not numbers. Any arithmetic on them needs a
     * parse first and must handle text that does not parse.
     */
    private String installmentCount;// String    期数
    private String contactPeriod;// String    每期还款
    private String contactNo;// String    交易流水
    private String labelText;//标签内容
    private String withDrawAmount;//	提现金额
    private String cancelTime;//	String	取消时间
    private String repayTipMsg;//          还款提示信息

    /**
     * Int code that goes with labelText. Unlike the String fields it cannot be null, and it reads
     * 0 when absent.
     */
    private int labelType;// int 标签类型
    private String leftTopMsg;// 左上角提示信息
    private String loanDays;// 贷款天数
    private String loanFeeCharge;
    private String loanFee;

    /**
     * repayFee and repayFeeCharge are separate fields. getRepayFee goes through
     * StringUtils.nonNull, while getRepayFeeCharge returns the raw value.
     */
    private String repayFee;// String    一次性手续费 字符串
    private String repayFeeCharge;

    private String repayPrincipal;// String    应还本金 字符串
    private String repayInterest;// String    应还利息 字符串

    private  String repayService;//应还服务费
    private String repayPenalty;// String    逾期罚金 字符串

    /**
     * Raw getter that may return null, unlike getRepayFee.
     */
    public String getRepayFeeCharge() {
        return repayFeeCharge;
    }

    public void setRepayFeeCharge(String repayFeeCharge) {
        this.repayFeeCharge = repayFeeCharge;
    }

    /**
     * Raw getter, like getLoanFeeCharge; both may return null.
     */
    public String getLoanFee() {
        return loanFee;
    }

    public void setLoanFee(String loanFee) {
        this.loanFee = loanFee;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    /**
     * Returns the raw field, so code that shows it as text must expect null when it was never set.
     */
    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLeftTopMsg() {
        return leftTopMsg;
    }

    public void setLeftTopMsg(String leftTopMsg) {
        this.leftTopMsg = leftTopMsg;
    }

    public String getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(String repayDay) {
        this.repayDay = repayDay;
    }

    public String getLoanDays() {
        return loanDays;
    }

    public void setLoanDays(String loanDays) {
        this.loanDays = loanDays;
    }

    public String getLoanFeeCharge() {
        return loanFeeCharge;
    }

    public void setLoanFeeCharge(String loanFeeCharge) {
        this.loanFeeCharge = loanFeeCharge;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    /**
     * From here on, each String getter wraps its field in StringUtils.nonNull. These getters and
     * the raw getters above can therefore behave differently for the same missing value.
     */
    public String getCancelTime() {
        return StringUtils.nonNull(cancelTime);
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getRepayTipMsg() {
        return StringUtils.nonNull(repayTipMsg);
    }

    public void setRepayTipMsg(String repayTipMsg) {
        this.repayTipMsg = repayTipMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return StringUtils.nonNull(statusDesc);
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getWithDrawAmount() {
        return StringUtils.nonNull(withDrawAmount);
    }

    public void setWithDrawAmount(String withDrawAmount) {
        this.withDrawAmount = withDrawAmount;
    }

    public String getInstallmentCount() {
        return StringUtils.nonNull(installmentCount);
    }

    public void setInstallmentCount(String installmentCount) {
        this.installmentCount = installmentCount;
    }

    public String getContactId() {
        return StringUtils.nonNull(contactId);
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactPeriod() {
        return StringUtils.nonNull(contactPeriod);
    }

    public void setContactPeriod(String contactPeriod) {
        this.contactPeriod = contactPeriod;
    }

    public String getContactNo() {
        return StringUtils.nonNull(contactNo);
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    /**
     * The amount getters (principal, fee, interest, service, penalty) all read through
     * StringUtils.nonNull. They are independent fields, and nothing here sums them or checks them
     * against each other.
     */
    public String getRepayPrincipal() {
        return StringUtils.nonNull(repayPrincipal);
    }

    public void setRepayPrincipal(String repayPrincipal) {
        this.repayPrincipal = repayPrincipal;
    }

    public String getRepayFee() {
        return StringUtils.nonNull(repayFee);
    }

    public void setRepayFee(String repayFee) {
        this.repayFee = repayFee;
    }

    public String getRepayInterest() {
        return StringUtils.nonNull(repayInterest);
    }

    public void setRepayInterest(String repayInterest) {
        this.repayInterest = repayInterest;
    }

    public String getRepayService() {
        return StringUtils.nonNull(repayService);
    }

    public void setRepayService(String repayService) {
        this.repayService = repayService;
    }

    public String getRepayPenalty() {
        return StringUtils.nonNull(repayPenalty);
    }

    public void setRepayPenalty(String repayPenalty) {
        this.repayPenalty = repayPenalty;
    }

    /**
     * The personal and bank fields also read through StringUtils.nonNull, like the amount getters
     * above.
     */
    public String getPersonName() {
        return StringUtils.nonNull(personName);
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonIdNum() {
        return StringUtils.nonNull(personIdNum);
    }

    public void setPersonIdNum(String personIdNum) {
        this.personIdNum = personIdNum;
    }

    public String getReceiveBank() {
        return StringUtils.nonNull(receiveBank);
    }

    public void setReceiveBank(String receiveBank) {
        this.receiveBank = receiveBank;
    }

    public String getRepayBank() {
        return StringUtils.nonNull(repayBank);
    }

    public void setRepayBank(String repayBank) {
        this.repayBank = repayBank;
    }


    private class RepayList {
    }

}
