/*
 * Carries one bill's detail for a card instalment order. It extends lastBillBean with an order id,
 * billing-period text, the paid amount and a list of per-day consumption records. It overrides the
 * to-repay accessors with its own field, so setting that amount through this class leaves the
 * inherited private toRepayAmount unset.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.math.BigDecimal;
import java.util.List;

public class BillDetailBean extends lastBillBean {

    private String orderId;//信用卡分期订单id
    private int outBillStatus;//账单状态 0:未出账 1:已出账
    private String billingPeriod;//账期
    private BigDecimal toRepayAmount;//待还金额
    private BigDecimal repaidAmount;//已还
    private List<XiaofeiBean> details;//消费详情

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Turns the integer status into a boolean: only 1 gives true, so 0 (also the unset default)
     * and any unexpected code read as not yet billed. No getter exposes the raw int.
     */
    public boolean getIsOutBillStatus() {
        return outBillStatus == 1;
    }

    public void setOutBillStatus(int outBillStatus) {
        this.outBillStatus = outBillStatus;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    @Override
    public BigDecimal getToRepayAmount() {
        return toRepayAmount;
    }

    @Override
    public void setToRepayAmount(BigDecimal toRepayAmount) {
        this.toRepayAmount = toRepayAmount;
    }

    public BigDecimal getRepaidAmount() {
        return repaidAmount;
    }

    public void setRepaidAmount(BigDecimal repaidAmount) {
        this.repaidAmount = repaidAmount;
    }

    public List<XiaofeiBean> getDetails() {
        return details;
    }

    public void setDetails(List<XiaofeiBean> details) {
        this.details = details;
    }
}
