/*
 * Carries the head data of one shop page as plain fields with accessors and no logic. partnerId
 * identifies the shop, and the other fields are only display texts and a flag.
 */
package com.brivetec.yyfenqi.bean.shop;

/**
 * Head of a shop page: name, logo, description and goods count.
 */
public class ShopDetailTopBean {
    private String partnerId;
    private String name;
    private String logoUrl;
    private String desc;
    /**
     * skuNumDesc is a String, so it is shown as it stands rather than counted.
     */
    private String skuNumDesc;
    /**
     * A primitive boolean, so it reads false whenever it was never set. Its getter is isHasHotSku.
     */
    private boolean hasHotSku;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSkuNumDesc() {
        return skuNumDesc;
    }

    public void setSkuNumDesc(String skuNumDesc) {
        this.skuNumDesc = skuNumDesc;
    }

    public boolean isHasHotSku() {
        return hasHotSku;
    }

    public void setHasHotSku(boolean hasHotSku) {
        this.hasHotSku = hasHotSku;
    }
}
