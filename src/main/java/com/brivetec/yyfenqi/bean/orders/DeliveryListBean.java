package com.brivetec.yyfenqi.bean.orders;

import java.util.List;

/**
 * Tracking of an order's parcel: company, state, waybill and steps.
 */
public class DeliveryListBean {
    private String exCompanyName;
    private String expressState;
    private String orderCode;
    private List<DeliveryItem> infor;

    public String getExCompanyName() {
        return exCompanyName;
    }

    public void setExCompanyName(String exCompanyName) {
        this.exCompanyName = exCompanyName;
    }

    public String getExpressState() {
        return expressState;
    }

    public void setExpressState(String expressState) {
        this.expressState = expressState;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public List<DeliveryItem> getInfor() {
        return infor;
    }

    public void setInfor(List<DeliveryItem> infor) {
        this.infor = infor;
    }
}
