/*
 * Builds the request that asks for coupons usable on an order. The caller fills an OrderDtoEntity
 * with an AddressDtoEntity and a list of CommodityDtoListEntity items, sets it with setOrderDto,
 * and sets the paging fields. No getter here substitutes an empty list, so getCommodityDtoList
 * returns null until a list is set.
 */
package com.brivetec.yyfenqi.bean.coupon;

import java.util.List;

/**
 * Request body for the coupons usable on an order: the order (goods and address) plus paging.
 */
public class CouponPayRequestBean {
    private OrderDtoEntity orderDto;
    /**
     * pageIndex and pageSize default to 0 when not set; this class does not check their range or
     * fix whether counting starts at 0 or 1.
     */
    private int pageIndex;
    private int pageSize;

    public OrderDtoEntity getOrderDto() {
        return orderDto;
    }

    public void setOrderDto(OrderDtoEntity orderDto) {
        this.orderDto = orderDto;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The order the coupons are asked for: its goods and delivery address.
     */
    public static class OrderDtoEntity {
        private AddressDtoEntity addressDto;
        private List<CommodityDtoListEntity> commodityDtoList;

        public AddressDtoEntity getAddressDto() {
            return addressDto;
        }

        public void setAddressDto(AddressDtoEntity addressDto) {
            this.addressDto = addressDto;
        }

        public List<CommodityDtoListEntity> getCommodityDtoList() {
            return commodityDtoList;
        }

        public void setCommodityDtoList(List<CommodityDtoListEntity> commodityDtoList) {
            this.commodityDtoList = commodityDtoList;
        }

        /**
         * One item of the order; price and quantity are sent as text.
         */
        public static class CommodityDtoListEntity {
            private String id;
            /**
             * Price and quantity are strings; when converting from a BigDecimal, toPlainString
             * gives 100 where toString may give 1E+2.
             */
            private String price;
            private String quantity;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }
        }

        /**
         * The delivery address, by id.
         */
        public static class AddressDtoEntity {
            /**
             * The address is identified by its id alone; no address text is carried.
             */
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
