/*
 * Holds one sale item's identifiers, display text and two prices as plain mutable state with no
 * checks or logic. Each getter returns exactly what its setter last stored, and a field never set
 * reads as null for the String and BigDecimal fields and 0 for realStock and status. Nothing links
 * the fields, so whoever fills the object must keep price and commodityPrice consistent.
 */
package com.brivetec.yyfenqi.bean.common;

import java.math.BigDecimal;

/**
 * One commodity of a limited-time sale; price is the sale price, commodityPrice the usual one.
 */
public class CommodityListEntity {
    /**
     * spikeId, commodityId, spuId and skuId are separate keys; no setter derives one from another,
     * so each must be set on its own.
     */
    private String spikeId;
    private String commodityId;
    private String spuId;
    private String skuId;
    private String appModule;
    private String commodityName;
    private String commodityImg;
    /**
     * BigDecimal keeps the sale and usual prices exact in decimal, so 0.10 stays 0.10 rather than
     * becoming a binary approximation; either may be null when unset.
     */
    private BigDecimal price;
    private BigDecimal commodityPrice;
    private int realStock;
    private int status;

    public String getSpikeId() {
        return spikeId;
    }

    public void setSpikeId(String spikeId) {
        this.spikeId = spikeId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getAppModule() {
        return appModule;
    }

    public void setAppModule(String appModule) {
        this.appModule = appModule;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityImg() {
        return commodityImg;
    }

    public void setCommodityImg(String commodityImg) {
        this.commodityImg = commodityImg;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(BigDecimal commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public int getRealStock() {
        return realStock;
    }

    public void setRealStock(int realStock) {
        this.realStock = realStock;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
