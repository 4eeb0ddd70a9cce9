/*
 * Carries a freshly worked refund amount with freight and notice texts. These are the same three
 * fields, by name and type, that ThirdPartyApplyDetailBean holds.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.math.BigDecimal;

/**
 * The refund amount worked out for the chosen commodities.
 */
public class ThirdPartyMoneyCalBean {
    /**
     * A BigDecimal that is null until set. Compare it with compareTo rather than equals.
     */
    private BigDecimal refundAmount;
    private String freight;
    private String notice;

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
