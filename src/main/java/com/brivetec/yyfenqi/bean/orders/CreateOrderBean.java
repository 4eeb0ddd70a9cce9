/*
 * Stores the state of a newly created order: address fields, commodity lines, several BigDecimal
 * amounts, the vcard part and a coupon tree. It only stores values; no amount is computed or
 * checked here, so totalPrice is not derived from price, freight or discount. The coupon types
 * nest from CouponEntity to VoListEntity to CouponDescDtoEntity. All of them are static and
 * Serializable, so the whole tree serializes together with the order. The getters return the
 * stored lists without copying, so a page that marks a coupon through its list element changes
 * this order object itself.
 */
package com.brivetec.yyfenqi.bean.orders;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A created (not yet paid) order: goods, address, amounts and the coupons that fit it.
 * Passed between pages, so it and its nested types are Serializable.
 */
public class CreateOrderBean implements Serializable {
    private String orderId;
    private String addressId;
    private String address;
    private String buyerName;
    private String mobile;
    /**
     * A primitive boolean, so an order that never sets it reads as false; addressId and address
     * can still be null in that case.
     */
    private boolean needNewAddr;
    /**
     * The List object stored here must itself be Serializable, as ArrayList is, and so must its
     * ShortOrdersDetailsV2 elements, for the order to serialize.
     */
    private List<ShortOrdersDetailsV2> outlines;
    /**
     * An int code with no values defined in this class; it stays 0 when never set.
     */
    private int payType;
    /**
     * Compare amounts with compareTo rather than equals, because equals also compares scale. For
     * example, new BigDecimal("2.0").equals(new BigDecimal("2.00")) is false, while compareTo
     * returns 0.
     */
    private BigDecimal price;
    private BigDecimal totalPrice;
    private BigDecimal commoditySum;
    private BigDecimal freight;
    private BigDecimal discount;
    /**
     * A String, unlike the BigDecimal discount above, so it has to be parsed before it can take
     * part in any arithmetic.
     */
    private String acitivityDiscount;
    private BigDecimal balance;
    /**
     * cashAmt and vcardAmt are null until set, and BigDecimal.add throws NullPointerException on a
     * null argument. Summing them therefore needs null checks first.
     */
    private BigDecimal cashAmt;
    private BigDecimal vcardAmt;
    /**
     * An int status that defaults to 0; its codes are not defined here, and vcardTip is stored
     * separately from it.
     */
    private int vcardStatus;
    private String vcardTip;
    private String tip;
    /**
     * Null when no coupon data was set. Callers must check both this field and its voList before
     * iterating.
     */
    private CouponEntity coupon;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isNeedNewAddr() {
        return needNewAddr;
    }

    public void setNeedNewAddr(boolean needNewAddr) {
        this.needNewAddr = needNewAddr;
    }

    public List<ShortOrdersDetailsV2> getOutlines() {
        return outlines;
    }

    public void setOutlines(List<ShortOrdersDetailsV2> outlines) {
        this.outlines = outlines;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getCommoditySum() {
        return commoditySum;
    }

    public void setCommoditySum(BigDecimal commoditySum) {
        this.commoditySum = commoditySum;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getAcitivityDiscount() {
        return acitivityDiscount;
    }

    public void setAcitivityDiscount(String acitivityDiscount) {
        this.acitivityDiscount = acitivityDiscount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getCashAmt() {
        return cashAmt;
    }

    public void setCashAmt(BigDecimal cashAmt) {
        this.cashAmt = cashAmt;
    }

    public BigDecimal getVcardAmt() {
        return vcardAmt;
    }

    public void setVcardAmt(BigDecimal vcardAmt) {
        this.vcardAmt = vcardAmt;
    }

    public int getVcardStatus() {
        return vcardStatus;
    }

    public void setVcardStatus(int vcardStatus) {
        this.vcardStatus = vcardStatus;
    }

    public String getVcardTip() {
        return vcardTip;
    }

    public void setVcardTip(String vcardTip) {
        this.vcardTip = vcardTip;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public CouponEntity getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponEntity coupon) {
        this.coupon = coupon;
    }

    /**
     * The coupons of the order.
     */
    public static class CouponEntity implements Serializable {
        /**
         * Null until set. The getter returns the same list, so removing or reordering entries
         * through it changes this coupon set.
         */
        private List<VoListEntity> voList;

        public List<VoListEntity> getVoList() {
            return voList;
        }

        public void setVoList(List<VoListEntity> voList) {
            this.voList = voList;
        }

        /**
         * One coupon; selected is set by the page.
         */
        public static class VoListEntity implements Serializable {
            private String id;
            /**
             * The coupon amount is a String, so summing several coupons needs parsing, for example
             * into BigDecimal, and a malformed value only fails at that point.
             */
            private String amount;
            /**
             * This class does not tie selected to valid. Any rule such as allowing only valid
             * coupons to be selected lives in the code that calls setSelected.
             */
            private boolean valid;
            private boolean selected;
            /**
             * Holds display text only and stays null when none was set, so every description read
             * must go through a null check on this field.
             */
            private CouponDescDtoEntity couponDescDto;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public boolean isValid() {
                return valid;
            }

            public void setValid(boolean valid) {
                this.valid = valid;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public CouponDescDtoEntity getCouponDescDto() {
                return couponDescDto;
            }

            public void setCouponDescDto(CouponDescDtoEntity couponDescDto) {
                this.couponDescDto = couponDescDto;
            }

            /**
             * Text descriptions of a coupon.
             */
            public static class CouponDescDtoEntity implements Serializable {
                /**
                 * Each description is stored as finished text; none is parsed, combined or checked
                 * against the coupon fields here.
                 */
                private String nameDesc;
                private String thresholdDesc;
                private String validPeriodDesc;
                private String expireReminderDesc;
                private String categoryRestrictionDesc;
                private String regionRestrictionDesc;
                /**
                 * Independent of the valid flag; this class does not require the text to be
                 * present when valid is false.
                 */
                private String invalidReasonDesc;

                public String getNameDesc() {
                    return nameDesc;
                }

                public void setNameDesc(String nameDesc) {
                    this.nameDesc = nameDesc;
                }

                public String getThresholdDesc() {
                    return thresholdDesc;
                }

                public void setThresholdDesc(String thresholdDesc) {
                    this.thresholdDesc = thresholdDesc;
                }

                public String getValidPeriodDesc() {
                    return validPeriodDesc;
                }

                public void setValidPeriodDesc(String validPeriodDesc) {
                    this.validPeriodDesc = validPeriodDesc;
                }

                public String getExpireReminderDesc() {
                    return expireReminderDesc;
                }

                public void setExpireReminderDesc(String expireReminderDesc) {
                    this.expireReminderDesc = expireReminderDesc;
                }

                public String getCategoryRestrictionDesc() {
                    return categoryRestrictionDesc;
                }

                public void setCategoryRestrictionDesc(String categoryRestrictionDesc) {
                    this.categoryRestrictionDesc = categoryRestrictionDesc;
                }

                public String getRegionRestrictionDesc() {
                    return regionRestrictionDesc;
                }

                public void setRegionRestrictionDesc(String regionRestrictionDesc) {
                    this.regionRestrictionDesc = regionRestrictionDesc;
                }

                public String getInvalidReasonDesc() {
                    return invalidReasonDesc;
                }

                public void setInvalidReasonDesc(String invalidReasonDesc) {
                    this.invalidReasonDesc = invalidReasonDesc;
                }
            }
        }
    }
}
