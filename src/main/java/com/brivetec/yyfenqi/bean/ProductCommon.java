/*
 * Holds the fields shared by product records (title, amounts, profits, interest rates, phases and
 * a type id) plus three nested value objects for repayment, redemption and lifecycle dates. Nearly
 * all members are plain get/set pairs with no checks, so any boxed field may be null until it is
 * set. Only two accessors add logic: getCouponAmount substitutes zero for a missing coupon amount,
 * and getRateString joins the actual and promotional annual rates into display text. Repay, Redeem
 * and Time are created eagerly, so their getters return an object unless a setter stores null.
 */
package com.brivetec.yyfenqi.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ProductCommon extends IdNameBean {
    private static final long serialVersionUID = 5318311311218897491L;

    protected String title;

    protected BigDecimal value;// 贷款额度

    /**
     * 可投状态
     */
    protected Boolean investable;

    /**
     * 可转让状态
     */
    protected Boolean transfered;

    protected String status;

    protected BigDecimal investAmount; // 投资金额

    protected BigDecimal price;// 原价

    protected Integer redeemedPhase;// 赎回期数

    protected BigDecimal realizedProfit; // 已实现收益

    protected BigDecimal expectedProfit; // 预期收益

    protected BigDecimal promotionalAnnualInterestRate;// 运营活动年化利率

    protected BigDecimal couponAmount; // 代金券支付额

    protected BigDecimal usedCoupon; // 加息代金券id

    protected BigDecimal actualAnnualInterestRate;// 实际年化利率

    protected BigDecimal expectedPromotionProfit;
    protected BigDecimal presentNetProfit;// 净赚齐天币
    protected Integer tradePhase;
    protected Short typeId;

    /* 累计盈利和累计预期 */
    protected BigDecimal accumulatedProfit;
    protected BigDecimal allExpectedProfit;

    /**
     * Created with the bean so callers can read nested repayment fields without a null check;
     * setRepay(null) removes that guarantee, and the same holds for redeem and time.
     */
    protected Repay repay = new Repay();
    protected Redeem redeem = new Redeem();
    protected Time time = new Time();
    /**
     * A primitive, so it defaults to 0 and can never be null, unlike the string status field; the
     * two are set separately and nothing here keeps them consistent.
     */
    private int statusCode;

    public void setCouponAmount(BigDecimal couponAmount) {
        this.couponAmount = couponAmount;
    }

    /**
     * Returns BigDecimal.ZERO when no amount was set, so callers can add or compare the result
     * directly. The field itself stays null, and the setter accepts null.
     */
    public BigDecimal getCouponAmount() {
        return couponAmount == null ? BigDecimal.ZERO : couponAmount;
    }

    public BigDecimal getUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(BigDecimal usedCoupon) {
        this.usedCoupon = usedCoupon;
    }

    public BigDecimal getActualAnnualInterestRate() {
        return actualAnnualInterestRate;
    }

    public void setActualAnnualInterestRate(BigDecimal actualAnnualInterestRate) {
        this.actualAnnualInterestRate = actualAnnualInterestRate;
    }

    public Short getTypeId() {
        return typeId;
    }

    public void setTypeId(Short typeId) {
        this.typeId = typeId;
    }

    public BigDecimal getPresentNetProfit() {
        return presentNetProfit;
    }

    public void setPresentNetProfit(BigDecimal presentNetProfit) {
        this.presentNetProfit = presentNetProfit;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the same boxed field as getInvestable; either may return null, and unboxing that
     * result to boolean throws a NullPointerException.
     */
    public Boolean isInvestable() {
        return investable;
    }

    public void setInvestable(Boolean investable) {
        this.investable = investable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Same field as getTransfered; the result is null until a value is set.
     */
    public Boolean isTransfered() {
        return transfered;
    }

    public void setTransfered(Boolean transfered) {
        this.transfered = transfered;
    }

    public BigDecimal getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(BigDecimal investAmount) {
        this.investAmount = investAmount;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Repay getRepay() {
        return repay;
    }

    public void setRepay(Repay repay) {
        this.repay = repay;
    }

    public Boolean getInvestable() {
        return investable;
    }

    public Boolean getTransfered() {
        return transfered;
    }

    public Integer getRedeemedPhase() {
        return redeemedPhase;
    }

    public void setRedeemedPhase(Integer redeemedPhase) {
        this.redeemedPhase = redeemedPhase;
    }

    public Integer getTradePhase() {
        return tradePhase;
    }

    public void setTradePhase(Integer tradePhase) {
        this.tradePhase = tradePhase;
    }

    public BigDecimal getRealizedProfit() {
        return realizedProfit;
    }

    public void setRealizedProfit(BigDecimal realizedProfit) {
        this.realizedProfit = realizedProfit;
    }

    public BigDecimal getExpectedProfit() {
        return expectedProfit;
    }
    public BigDecimal getExpectedPromotionProfit() {
        return expectedPromotionProfit;
    }

    public void setExpectedPromotionProfit(BigDecimal expectedPromotionProfit) {
        this.expectedPromotionProfit = expectedPromotionProfit;
    }

    public void setExpectedProfit(BigDecimal expectedProfit) {
        this.expectedProfit = expectedProfit;
    }

    public BigDecimal getPromotionalAnnualInterestRate() {
        return promotionalAnnualInterestRate;
    }

    public void setPromotionalAnnualInterestRate(
            BigDecimal promotionalAnnualInterestRate) {
        this.promotionalAnnualInterestRate = promotionalAnnualInterestRate;
    }

    /**
     * The promotional part is added only when that rate is non-null and its float value is above
     * zero. For example, actual 8.5 and promotional 1.2 give "8.5%+1.2%", while a promotional rate
     * of 0 or null gives "8.5%". The actual rate is not checked, so string concatenation turns a
     * null actual rate into the text null. Both rates print in BigDecimal string form, so a value
     * with scale 2 such as 8.50 keeps its trailing zero.
     */
    public String getRateString() {
        return getPromotionalAnnualInterestRate() != null && getPromotionalAnnualInterestRate().floatValue() > 0
                ? getActualAnnualInterestRate() + "%+" + getPromotionalAnnualInterestRate() + "%"
                : getActualAnnualInterestRate() + "%";
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Redeem getRedeem() {
        return redeem;
    }

    public void setRedeem(Redeem redeem) {
        this.redeem = redeem;
    }

    public BigDecimal getAllExpectedProfit() {
        return allExpectedProfit;
    }

    public void setAllExpectedProfit(BigDecimal allExpectedProfit) {
        this.allExpectedProfit = allExpectedProfit;
    }

    public BigDecimal getAccumulatedProfit() {
        return accumulatedProfit;
    }

    public void setAccumulatedProfit(BigDecimal accumulatedProfit) {
        this.accumulatedProfit = accumulatedProfit;
    }

    /**
     * Static nested class, so it can be built and serialized without a ProductCommon. Each Date is
     * stored and returned by reference as given, so changing a returned Date also changes the
     * value held here.
     */
    public static class Time implements Serializable {

        private static final long serialVersionUID = 5378331311218897491L;

        protected Date join;// 加入

        protected Date invest; // 封闭

        protected Date release; // 发放

        protected Date end;// 结束

        protected Date repay;// 还款

        protected Date redeemed; // 已赎回

        protected Date redeemApply; // 申请赎回

        public Date getRedeemed() {
            return redeemed;
        }

        public void setRedeemed(Date redeemed) {
            this.redeemed = redeemed;
        }

        public Date getRepay() {
            return repay;
        }

        public void setRepay(Date repay) {
            this.repay = repay;
        }

        public Date getJoin() {
            return join;
        }

        public void setJoin(Date join) {
            this.join = join;
        }

        public Date getInvest() {
            return invest;
        }

        public void setInvest(Date invest) {
            this.invest = invest;
        }

        public Date getRedeemApply() {
            return redeemApply;
        }

        public void setRedeemApply(Date redeemApply) {
            this.redeemApply = redeemApply;
        }

        public Date getRelease() {
            return release;
        }

        public void setRelease(Date release) {
            this.release = release;
        }

        public Date getEnd() {
            return end;
        }

        public void setEnd(Date end) {
            this.end = end;
        }
    }
}
