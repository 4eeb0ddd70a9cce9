/*
 * Carries a commodity id and a spike id passed from an H5 page to native code; both getters return
 * "" when the field is null, so callers never receive null.
 */
package com.brivetec.yyfenqi.bean.common;

/**
 * 从H5到本地的Bean
 */
public class FastBuyH5ToAndroidBean {
    /**
     * 商品id
     */
    private String commodityId;
    /**
     * 秒杀id
     */
    private String spikeId;

    public String getCommodityId() {
        return commodityId == null ? "" : commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getSpikeId() {
        return spikeId == null ? "" : spikeId;
    }

    public void setSpikeId(String spikeId) {
        this.spikeId = spikeId;
    }
}
