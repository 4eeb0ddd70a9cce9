/*
 * Models the refund form of a third-party order: a notice text, a freight text, the refund amount,
 * a count limit, the commodities block and the refund-kind buttons. Each button carries an int key
 * with separate available and focus flags. The commodities block nests its own
 * CommodityDtoListBean, which has the same simple name as the class in ThirdChooseCommodity, so
 * references must name the outer class. All of it is plain holder state, and no method checks one
 * field against another.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.math.BigDecimal;
import java.util.List;

/**
 * The refund form of a third-party order: the commodities, the refund kinds offered and the amount.
 */
public class ThirdPartyApplyDetailBean {
    /**
     * notice and freight are texts, with freight kept as a String rather than a number, and both
     * are returned unchanged, null included.
     */
    private String notice;
    private String freight;
    /**
     * refundAmount is a BigDecimal that is null until set. Compare it with compareTo, since equals
     * also compares scale.
     */
    private BigDecimal refundAmount;
    /**
     * maxCount is a primitive int that reads 0 when never set. No count chosen elsewhere is
     * checked against it by this class.
     */
    private int maxCount;
    private OrderCommodityListDtoBean orderCommodityListDto;
    /**
     * refundButtonDtoList is null until set and is returned as given, so its order is the order
     * the data supplies.
     */
    private List<RefundButtonDtoListBean> refundButtonDtoList;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public OrderCommodityListDtoBean getOrderCommodityListDto() {
        return orderCommodityListDto;
    }

    public void setOrderCommodityListDto(OrderCommodityListDtoBean orderCommodityListDto) {
        this.orderCommodityListDto = orderCommodityListDto;
    }

    public List<RefundButtonDtoListBean> getRefundButtonDtoList() {
        return refundButtonDtoList;
    }

    public void setRefundButtonDtoList(List<RefundButtonDtoListBean> refundButtonDtoList) {
        this.refundButtonDtoList = refundButtonDtoList;
    }

    /**
     * One refund kind button.
     */
    public static class RefundButtonDtoListBean {
        /**
         * key is the int a button is known by. Nothing here restricts its values or requires keys
         * in the list to be unique.
         */
        private int key;
        private boolean available;
        /**
         * available and focus are independent flags, and both read false when unset. Nothing in
         * this class stops a button from being focused while unavailable.
         */
        private boolean focus;

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public boolean isFocus() {
            return focus;
        }

        public void setFocus(boolean focus) {
            this.focus = focus;
        }
    }

    /**
     * The commodities of the refund.
     */
    public static class OrderCommodityListDtoBean {
        /**
         * commodityAmount and totalPrice are stored as given and are not worked out from
         * commodityDtoList. They can therefore differ from a count or sum over the list.
         */
        private int commodityAmount;
        private BigDecimal totalPrice;
        /**
         * The nested list is null until set.
         */
        private List<CommodityDtoListBean> commodityDtoList;

        public int getCommodityAmount() {
            return commodityAmount;
        }

        public void setCommodityAmount(int commodityAmount) {
            this.commodityAmount = commodityAmount;
        }

        public BigDecimal getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(BigDecimal totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<CommodityDtoListBean> getCommodityDtoList() {
            return commodityDtoList;
        }

        public void setCommodityDtoList(List<CommodityDtoListBean> commodityDtoList) {
            this.commodityDtoList = commodityDtoList;
        }

        /**
         * One commodity.
         */
        public static class CommodityDtoListBean {
            private String skuName;
            private String img;
            /**
             * price is a per-commodity BigDecimal that may be null. amount is an int that reads 0
             * when unset.
             */
            private BigDecimal price;
            private int amount;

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

            public BigDecimal getPrice() {
                return price;
            }

            public void setPrice(BigDecimal price) {
                this.price = price;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }
        }
    }
}
