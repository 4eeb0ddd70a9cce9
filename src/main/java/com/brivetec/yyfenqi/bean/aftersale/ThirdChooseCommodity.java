/*
 * Lists, for one third-party order, its id, time and state text, plus each commodity's SKU id,
 * name, picture, count and refund flag. Unlike ChooseCommodity, both the order id and the SKU id
 * are Strings, and no class here is Serializable. Values pass through getters and setters
 * unchanged.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.util.List;

/**
 * The commodities of a third-party order that a refund can be asked for.
 */
public class ThirdChooseCommodity {
    private String orderId;
    private String orderTime;
    private String state;
    /**
     * commodityDtoList is null until set. Its nested type shares the simple name
     * CommodityDtoListBean with a class inside ThirdPartyApplyDetailBean, so imports must pick the
     * right outer class.
     */
    private List<CommodityDtoListBean> commodityDtoList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<CommodityDtoListBean> getCommodityDtoList() {
        return commodityDtoList;
    }

    public void setCommodityDtoList(List<CommodityDtoListBean> commodityDtoList) {
        this.commodityDtoList = commodityDtoList;
    }

    /**
     * One commodity; refundFlag says whether a refund can be asked for it.
     */
    public static class CommodityDtoListBean {
        /**
         * skuId is a String here but a long in ChooseCommodity.SkusBean, so ids must be converted
         * when moved between the two.
         */
        private String skuId;
        private String skuName;
        private String img;
        /**
         * amount reads 0 when unset.
         */
        private int amount;
        /**
         * refundFlag is a primitive boolean, so a commodity whose data lacks it reads false, the
         * same as one that cannot be refunded.
         */
        private boolean refundFlag;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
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

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public boolean isRefundFlag() {
            return refundFlag;
        }

        public void setRefundFlag(boolean refundFlag) {
            this.refundFlag = refundFlag;
        }
    }
}
