/*
 * Describes the return of train tickets for one order: the passengers, a ticket list, a fee
 * summary in RefundFeeBean and two message texts. Money values are BigDecimal, so sums and
 * differences stay exact in decimal, unlike double. PassangersBean.check is a primitive boolean,
 * so every passenger starts unpicked until setCheck(true) is called. Lists are stored and returned
 * by reference, so changing a passenger through getPassangers changes this object's data.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.math.BigDecimal;
import java.util.List;

/**
 * The train tickets of an order that can be returned, and what returning them costs.
 */
public class ApplyReturnTicketsBean {
    private List<PassangersBean> passangers;
    /**
     * A plain list of Strings held apart from passangers; nothing links an entry to a passenger.
     */
    private List<String> ticket;
    private RefundFeeBean refundFee;
    private String refundMsg;
    private String disclaimer;

    public List<PassangersBean> getPassangers() {
        return passangers;
    }

    public void setPassangers(List<PassangersBean> passangers) {
        this.passangers = passangers;
    }

    public List<String> getTicket() {
        return ticket;
    }

    public void setTicket(List<String> ticket) {
        this.ticket = ticket;
    }

    public RefundFeeBean getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(RefundFeeBean refundFee) {
        this.refundFee = refundFee;
    }

    public String getRefundMsg() {
        return refundMsg;
    }

    public void setRefundMsg(String refundMsg) {
        this.refundMsg = refundMsg;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * One passenger; check is whether the user picked the ticket.
     */
    public static class PassangersBean {
        /**
         * commodityId is the identifier kept per passenger; nothing checks that it is unique
         * across the list.
         */
        private String commodityId;
        private String name;
        /**
         * Kept as text exactly as received; nothing here masks it.
         */
        private String idCard;
        private String status;
        private boolean check;

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * Price, fee and refund of the return.
     */
    public static class RefundFeeBean {
        private BigDecimal totalPrice;
        private BigDecimal fee;
        /**
         * Nothing here enforces totalRefund = totalPrice - fee; for example, 100.00 and 5.00 give
         * 95.00 only if the source sends it so. Check with BigDecimal.subtract and compareTo
         * rather than equals, since equals also compares scale (95.0 versus 95.00).
         */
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
}
