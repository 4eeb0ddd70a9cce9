/*
 * Serializable holder for finance-plan amounts: interest and principal already settled, interest
 * and principal still to settle, and the amount in appointment. Its single derived value is
 * getToSettleTotal, which adds the three outstanding amounts.
 */
package com.brivetec.yyfenqi.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class FinancePlanAssets implements Serializable {

    //已回款利息
    private BigDecimal totalSettledInterest;
    //已回款本金
    private BigDecimal totalSettledPrincipal;
    //未回款利息
    private BigDecimal totalToSettleInterest;
    //未回款本金
    private BigDecimal totalToSettlePrincipal;
    //预约中
    private BigDecimal totalAppointmentAmount;

    public BigDecimal getTotalSettledInterest() {
        return totalSettledInterest;
    }

    public void setTotalSettledInterest(BigDecimal totalSettledInterest) {
        this.totalSettledInterest = totalSettledInterest;
    }

    public BigDecimal getTotalSettledPrincipal() {
        return totalSettledPrincipal;
    }

    public void setTotalSettledPrincipal(BigDecimal totalSettledPrincipal) {
        this.totalSettledPrincipal = totalSettledPrincipal;
    }

    public BigDecimal getTotalToSettleInterest() {
        return totalToSettleInterest;
    }

    public void setTotalToSettleInterest(BigDecimal totalToSettleInterest) {
        this.totalToSettleInterest = totalToSettleInterest;
    }

    public BigDecimal getTotalToSettlePrincipal() {
        return totalToSettlePrincipal;
    }

    public void setTotalToSettlePrincipal(BigDecimal totalToSettlePrincipal) {
        this.totalToSettlePrincipal = totalToSettlePrincipal;
    }

    public BigDecimal getTotalAppointmentAmount() {
        return totalAppointmentAmount;
    }

    public void setTotalAppointmentAmount(BigDecimal totalAppointmentAmount) {
        this.totalAppointmentAmount = totalAppointmentAmount;
    }

    /**
     * Adds the to-settle interest, the to-settle principal and the appointment amount; the settled
     * amounts are not included. For example, 120.50 + 5000.00 + 1000.00 gives 6120.50. A
     * NullPointerException is thrown if any of the three fields is null.
     */
    public BigDecimal getToSettleTotal() {
        return totalToSettleInterest.add(totalToSettlePrincipal).add(totalAppointmentAmount);
    }
}
