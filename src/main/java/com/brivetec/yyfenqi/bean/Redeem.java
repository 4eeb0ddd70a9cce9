/*
 * Holds the amounts that make up a redemption: concession, commission, discount, balance increase
 * and coupon saving. Each BigDecimal is stored and returned as given, with no default, so any of
 * them may be null. ProductCommon creates one eagerly for its redeem field.
 */
package com.brivetec.yyfenqi.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class Redeem implements Serializable {
    /**
     * A fixed serialization id; changing it stops previously serialized Redeem objects from being
     * read back.
     */
    private static final long serialVersionUID = -3003321710257745188L;
    protected BigDecimal concession; // 到汇合宝的收益:花友圈
    protected BigDecimal commission;// 到投钱的服务费
    protected BigDecimal discount;// 转让折让
    protected BigDecimal balanceIncrease;// 到钱包的收益
    protected BigDecimal couponSaving;

    public BigDecimal getBalanceIncrease() {
        return balanceIncrease;
    }

    public void setBalanceIncrease(BigDecimal balanceIncrease) {
        this.balanceIncrease = balanceIncrease;
    }

    public BigDecimal getCommission() {
        return commission;
    }

    public void setCommission(BigDecimal commission) {
        this.commission = commission;
    }

    public BigDecimal getConcession() {
        return concession;
    }

    public void setConcession(BigDecimal concession) {
        this.concession = concession;
    }

    public BigDecimal getCouponSaving() {
        return couponSaving;
    }

    public void setCouponSaving(BigDecimal couponSaving) {
        this.couponSaving = couponSaving;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

}
