/*
 * Holds the data for confirming an order: sku line items, card and cash amounts, total price,
 * discount and an inner coupon holder. The coupon and amount getters put defaults in place of null
 * fields, so callers can read them without null checks. The sku list is returned as stored and may
 * be null.
 */
package com.brivetec.yyfenqi.bean.orders;

import com.renbera.util.ListUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单信息bean
 */
public class OrderVerifyBean {

    private CouponEntity coupon;

    private List<OrderVerifyItemBean> skuStates;
    private BigDecimal vcardAmt;
    private BigDecimal cashAmt;
    private BigDecimal totalPrice;
    private BigDecimal discount;

    public CouponEntity getCoupon() {
        // The fallback CouponEntity is created on each call and is not stored in the field, so
        // anything set on it is lost.
        return coupon == null ? new CouponEntity() : coupon;
    }

    public void setCoupon(CouponEntity coupon) {
        this.coupon = coupon;
    }

    public List<OrderVerifyItemBean> getSkuStates() {
        return skuStates;
    }

    public void setSkuStates(List<OrderVerifyItemBean> skuStates) {
        this.skuStates = skuStates;
    }

    public BigDecimal getVcardAmt() {
        return vcardAmt == null ? BigDecimal.ZERO : vcardAmt;
    }

    public void setVcardAmt(BigDecimal vcardAmt) {
        this.vcardAmt = vcardAmt;
    }

    public BigDecimal getCashAmt() {
        return cashAmt == null ? BigDecimal.ZERO : cashAmt;
    }

    public void setCashAmt(BigDecimal cashAmt) {
        this.cashAmt = cashAmt;
    }

    public BigDecimal getTotalPrice() {
        // Unlike the other amounts, a missing total defaults to one rather than zero.
        return totalPrice == null ? BigDecimal.ONE : totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getDiscount() {
        return discount == null ? BigDecimal.ZERO : discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing OrderVerifyBean;
     * getCoupon creates it through the current bean.
     */
    public class CouponEntity {
        private List<CreateOrderBean.CouponEntity.VoListEntity> voList;

        public List<CreateOrderBean.CouponEntity.VoListEntity> getVoList() {
            return ListUtils.isEmpty(voList) ? new ArrayList<>() : voList;
        }

        public void setVoList(List<CreateOrderBean.CouponEntity.VoListEntity> voList) {
            this.voList = voList;
        }
    }
}
