/*
 * Bundles the data for one payment: identifiers, pay type and source codes, signing strings, a
 * numeric timestamp, a text amount and a cash-loan bean. It can hold another instance of itself in
 * params4pay, and CashPayBean holds one the same way. Readers must therefore know which level of
 * the nesting carries the fields they need. Nothing is validated or computed here. Because the
 * class is Serializable, every non-null field, including bean and any nested params4pay, must
 * serialize as well.
 */
package com.brivetec.yyfenqi.bean.orders;

import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;

import java.io.Serializable;

/**
 * Payment data: the order/pay numbers, the WeChat/Alipay signing fields (for pay types 2 and 3 they
 * sit in params4pay) and what the app stores with it before paying (payfrom, amount, bean, ...).
 * Cached as JSON and passed between pages, so Serializable.
 */
public class WeiChartPayBean implements Serializable {
    private String order;
    private String orderId;
    private String orderType;
    private String payNo;
    /**
     * payType and payfrom are ints that stay 0 when unset; their codes are not defined in this
     * class.
     */
    private int payType;
    private int payfrom;
    private String stmt;
    /**
     * This class does not copy fields between levels. Values set on the inner object are only
     * visible through getParams4pay, and the inner object's own params4pay is just another field.
     */
    private WeiChartPayBean params4pay;
    private String prepaydata;
    private String partnerid;
    private String packagename;
    private String noncestr;
    /**
     * The only numeric signing field, stored as a long and 0 when unset, while the others are
     * Strings that stay null.
     */
    private long timestamp;
    private String sign;
    /**
     * A String rather than a BigDecimal, so any arithmetic needs parsing, and a malformed value
     * only fails at that point.
     */
    private String amount;
    private String type;
    private String billId;
    /**
     * Serializing this payment succeeds only if CashLoanDataBean is Serializable whenever bean is
     * non-null.
     */
    private CashLoanDataBean bean;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayfrom() {
        return payfrom;
    }

    public void setPayfrom(int payfrom) {
        this.payfrom = payfrom;
    }

    public String getStmt() {
        return stmt;
    }

    public void setStmt(String stmt) {
        this.stmt = stmt;
    }

    public WeiChartPayBean getParams4pay() {
        return params4pay;
    }

    public void setParams4pay(WeiChartPayBean params4pay) {
        this.params4pay = params4pay;
    }

    public String getPrepaydata() {
        return prepaydata;
    }

    public void setPrepaydata(String prepaydata) {
        this.prepaydata = prepaydata;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public CashLoanDataBean getBean() {
        return bean;
    }

    public void setBean(CashLoanDataBean bean) {
        this.bean = bean;
    }
}
