/*
 * Stores the details of a train-ticket order in a flatter shape than FullOrderDetails: a code, a
 * state text, a creation time, three amounts and label and value lines. Here createTime is a
 * String and the after-sale flag is an int, whereas FullOrderDetails uses a long and booleans.
 * Code that moves data between the two must convert these fields.
 */
package com.brivetec.yyfenqi.bean.orders;

import java.math.BigDecimal;
import java.util.List;

/**
 * Details of a train-ticket order.
 */
public class FullOrderDetailsForTrain {
    private String orderCode;
    private String orderState;
    private String createTime;
    /**
     * The amounts are BigDecimal and null until set, so adding the cash and vcard parts needs null
     * checks, and equality tests should use compareTo.
     */
    private BigDecimal totalPrice;
    private BigDecimal payCashAmt;
    private BigDecimal payVcardAmt;
    /**
     * An int that stays 0 when unset; the values that turn after-sale on are not defined in this
     * class.
     */
    private int showAftersale;
    private List<AttrsEntity> attrs;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getPayCashAmt() {
        return payCashAmt;
    }

    public void setPayCashAmt(BigDecimal payCashAmt) {
        this.payCashAmt = payCashAmt;
    }

    public BigDecimal getPayVcardAmt() {
        return payVcardAmt;
    }

    public void setPayVcardAmt(BigDecimal payVcardAmt) {
        this.payVcardAmt = payVcardAmt;
    }

    public int getShowAftersale() {
        return showAftersale;
    }

    public void setShowAftersale(int showAftersale) {
        this.showAftersale = showAftersale;
    }

    public List<AttrsEntity> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<AttrsEntity> attrs) {
        this.attrs = attrs;
    }

    /**
     * One label/value line of the order.
     */
    public static class AttrsEntity {
        /**
         * A type of its own, separate from FullOrderDetails.AttrsEntity even though both hold a
         * label and a value. Converting between them means copying field by field.
         */
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
