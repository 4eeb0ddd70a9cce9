/*
 * Carries an order's code and time together with the SKUs of that order that an after-sale request
 * can be chosen from. Only the nested SkusBean implements Serializable, so a single chosen SKU can
 * go through Java serialization while the outer class cannot. Fields are held exactly as set, and
 * none gets a default.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.io.Serializable;
import java.util.List;

/**
 * The commodities of an order that an after-sale request can be made for.
 */
public class ChooseCommodity {
    private String orderCode;
    private String orderTime;
    /**
     * skus stays null, not empty, when it is never set, and getSkus returns it as is. Callers must
     * check it before iterating.
     */
    private List<SkusBean> skus;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    public void setSkus(List<SkusBean> skus) {
        this.skus = skus;
    }

    /**
     * One commodity; availableType says which requests it allows.
     */
    public static class SkusBean implements Serializable {
        /**
         * skuId is a long here, while ThirdChooseCommodity keeps its skuId as a String. Moving an
         * id between the two needs parsing or formatting.
         */
        private long skuId;
        private String skuName;
        private String img;
        /**
         * price is an int, unlike the BigDecimal prices of the third-party beans, so it holds no
         * fractional part. Like amount, it reads 0 when unset.
         */
        private int price;
        private int amount;
        /**
         * availableType is free text. This class checks no value against a known set, so a null or
         * unknown type passes through unchanged.
         */
        private String availableType;

        public long getSkuId() {
            return skuId;
        }

        public void setSkuId(long skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getAvailableType() {
            return availableType;
        }

        public void setAvailableType(String availableType) {
            this.availableType = availableType;
        }
    }
}
