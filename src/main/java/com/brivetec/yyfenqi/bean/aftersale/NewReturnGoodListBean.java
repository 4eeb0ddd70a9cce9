/*
 * Models one row of the return list: the request id, a status text and a progress text, the
 * request time, the total price, a third-party flag and the commodities. Each commodity is a
 * CommodityListBean with a name, subtitle, picture and count. Getters return fields unchanged, so
 * unset objects read as null and unset primitives as 0 or false.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.math.BigDecimal;
import java.util.List;

/**
 * One return request of the return list; requestTime is in milliseconds.
 */
public class NewReturnGoodListBean {
    private long afsId;
    private String statusText;
    private String progress;
    private long requestTime;
    /**
     * price is a BigDecimal, so compare values with compareTo rather than equals. For example, 1.0
     * and 1.00 are unequal under equals but compareTo gives 0.
     */
    private BigDecimal price;
    /**
     * As a primitive boolean, thirdParty reads false whenever it is never set. A missing flag
     * therefore looks the same as an order that is not third-party.
     */
    private boolean thirdParty;
    /**
     * commodityList is null until set, and no getter swaps in an empty list.
     */
    private List<CommodityListBean> commodityList;

    public long getAfsId() {
        return afsId;
    }

    public void setAfsId(long afsId) {
        this.afsId = afsId;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    public List<CommodityListBean> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<CommodityListBean> commodityList) {
        this.commodityList = commodityList;
    }

    /**
     * One commodity of the request.
     */
    public static class CommodityListBean {
        private String commodityName;
        private String subTitle;
        private String img;
        /**
         * amount is a primitive int, so an unset count reads 0 rather than null.
         */
        private int amount;

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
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
    }
}
