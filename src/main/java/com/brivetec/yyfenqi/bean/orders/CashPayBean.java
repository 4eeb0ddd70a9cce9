package com.brivetec.yyfenqi.bean.orders;

/**
 * Reply of a cash payment request: pay number, order id and the pay-channel parameters.
 */
public class CashPayBean {
    private String payNo;
    private String orderId;
    private WeiChartPayBean params4pay;

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public WeiChartPayBean getParams4pay() {
        return params4pay;
    }

    public void setParams4pay(WeiChartPayBean params4pay) {
        this.params4pay = params4pay;
    }
}
