/*
 * Holds the figures for returning the picked tickets as three BigDecimal fields named like those
 * of ApplyReturnTicketsBean.RefundFeeBean. It is a separate class, so values must be copied field
 * by field between the two.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.math.BigDecimal;

/**
 * Price, fee and refund of returning the picked tickets.
 */
public class ApplyReturnTicketsCalculateBean {
    private BigDecimal totalPrice;
    private BigDecimal fee;
    private BigDecimal totalRefund;

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public BigDecimal getTotalRefund() {
        return totalRefund;
    }

    public void setTotalRefund(BigDecimal totalRefund) {
        this.totalRefund = totalRefund;
    }
}
