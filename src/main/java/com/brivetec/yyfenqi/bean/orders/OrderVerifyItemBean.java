package com.brivetec.yyfenqi.bean.orders;

/**
 * Whether one SKU of an order can be bought (state).
 */
public class OrderVerifyItemBean {
    private String skuId;
    private int state;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
