/*
 * Holds repayment detail for a loan: borrower name and ID number, receiving and repaying banks,
 * contract URL, per-period amount, principal, transaction number, loan time and a
 * CashLoanDataBean. It also carries the repayment list inherited from QueryLoanRepayListBaseBean.
 * Every getter here returns its field unchanged, so any of these Strings may be null; only the
 * inherited getRepayList substitutes an empty list.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import java.io.Serializable;

public class QueryLoanRepayDetailBean extends QueryLoanRepayListBaseBean implements Serializable {
    private String personName;// String    姓名
    private String personIdNum;// String    身份证号码
    private String receiveBank;// String    收款银行
    private String repayBank;// String    还款银行
    private String contactUrl;// String    合同地址
    private String contactPeriod;//  String    每期还款
    /**
     * The only non-String member besides the inherited list; it is returned as stored and is null
     * if never set.
     */
    private CashLoanDataBean cashLoadData;
    /**
     * The principal is a String, not a number, so arithmetic on it needs a parse first.
     */
    private String loanPrincipal;// String    本金 字符串
    private String contactNo;// String    交易流水
    private String loanTime;// String    出款时间

    /**
     * QueryLoanDetailBean wraps its same-named fields in StringUtils.nonNull, but this getter and
     * the others below return the raw value.
     */
    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonIdNum() {
        return personIdNum;
    }

    public void setPersonIdNum(String personIdNum) {
        this.personIdNum = personIdNum;
    }

    public String getReceiveBank() {
        return receiveBank;
    }

    public void setReceiveBank(String receiveBank) {
        this.receiveBank = receiveBank;
    }

    public String getRepayBank() {
        return repayBank;
    }

    public void setRepayBank(String repayBank) {
        this.repayBank = repayBank;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public String getContactPeriod() {
        return contactPeriod;
    }

    public void setContactPeriod(String contactPeriod) {
        this.contactPeriod = contactPeriod;
    }

    public CashLoanDataBean getCashLoadData() {
        return cashLoadData;
    }

    public void setCashLoadData(CashLoanDataBean cashLoadData) {
        this.cashLoadData = cashLoadData;
    }

    public String getLoanPrincipal() {
        return loanPrincipal;
    }

    public void setLoanPrincipal(String loanPrincipal) {
        this.loanPrincipal = loanPrincipal;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }
}
