/*
 * Wraps the list of goods shown for a shop. The outer class only carries voList, and each entry
 * keeps its ids, texts and two prices. Its nested VoListBean has the same fields as the one in
 * ShopHotBean but is a separate type, so the two lists cannot be passed for each other.
 */
package com.brivetec.yyfenqi.bean.shop;

import java.math.BigDecimal;
import java.util.List;

/**
 * All goods of a shop.
 */
public class ShopAllBean {
    /**
     * Stays null until set, so callers must check for null as well as for an empty list before
     * iterating.
     */
    private List<VoListBean> voList;

    public List<VoListBean> getVoList() {
        return voList;
    }

    public void setVoList(List<VoListBean> voList) {
        this.voList = voList;
    }

    /**
     * One good of the shop.
     */
    public static class VoListBean {
        private String skuId;
        private String spuId;
        private String name;
        private String image;
        /**
         * price and orgPrice are BigDecimal, so compare them with compareTo, not equals. For
         * example, 9.9 and 9.90 give equals false, because the scale differs, but compareTo 0.
         */
        private BigDecimal price;
        private BigDecimal orgPrice;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public BigDecimal getOrgPrice() {
            return orgPrice;
        }

        public void setOrgPrice(BigDecimal orgPrice) {
            this.orgPrice = orgPrice;
        }
    }
}
