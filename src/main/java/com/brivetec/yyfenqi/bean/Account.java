/*
 * Plain data holder for a user's account summary: money amounts, frozen amounts and counters, each
 * with a getter and setter and no logic between them. Two nested static holders, Assets and
 * NetProfit, group asset breakdowns and profit figures, and Assets in turn points to a
 * FinancePlanAssets. Most fields use wrapper types (BigDecimal, Integer, Boolean, Short), so they
 * read as null until a setter runs. No amount is checked against or derived from another.
 */
package com.brivetec.yyfenqi.bean;

import java.math.BigDecimal;

/**
 * The first group of fields is protected, so subclasses and same-package classes can read balance,
 * cash, assets, netProfit, frozenWithdrawCash, investmentCount and freeWithdrawQuota directly. The
 * later fields are private and reachable only through their accessors.
 */
public class Account {

    /**
     * balance and cash are stored independently; nothing here keeps them consistent with each
     * other or with the frozen amounts.
     */
    protected BigDecimal balance;
    protected BigDecimal cash;

    /**
     * Both nested holders start as null, so a chain such as getAssets().getTotal() needs a null
     * check until setAssets has been called.
     */
    protected Assets assets;
    protected NetProfit netProfit;
    // 冻结提现金额
    protected BigDecimal frozenWithdrawCash;
    // 投资数
    protected Integer investmentCount;
    // 免费提现配额
    protected BigDecimal freeWithdrawQuota;
    // 站内信最近一条是否已读
    private Boolean isLastInnerMailRead;
    // 已经处理的预约数
    private Integer handledAppointmentCount;
    // 未处理的预约数
    private Integer unhandledAppointmentCount;
    // 未读站内信数
    private Integer unreadInnerMailCount;
    // 可投的加息券数
    private Integer investableCouponCount;
    // 冻结投资金额
    private BigDecimal frozenInvestAmount;
    // 冻结预约金额
    private BigDecimal frozenAppointmentAmount;
    // 借款标的已购买数量，理财计划已购买数量
    private Integer loanInvestCount, financePlanInvestCount;
    // 活期产品已购买数量
    private Integer currentProductInvestCount;

    /**
     * A Short status code whose allowed values are not defined in this class.
     */
    private Short novicePlanStatus;
    /**
     * app申请总金额
     */
    private BigDecimal totalApplyAmount;
    /**
     * totalApplyAmount is only stored and returned; no other amount in Account feeds into it.
     */
    public void setTotalApplyAmount(BigDecimal totalApplyAmount) {
        this.totalApplyAmount = totalApplyAmount;
    }

    public Short getNovicePlanStatus() {
        return novicePlanStatus;
    }

    public void setNovicePlanStatus(Short novicePlanStatus) {
        this.novicePlanStatus = novicePlanStatus;
    }

    public BigDecimal getTotalApplyAmount() {
        return totalApplyAmount;
    }
    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getCash() {
        return cash;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public Assets getAssets() {
        return assets;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    public NetProfit getNetProfit() {
        return netProfit;
    }

    public void setNetProfit(NetProfit netProfit) {
        this.netProfit = netProfit;
    }

    public BigDecimal getFrozenWithdrawCash() {
        return frozenWithdrawCash;
    }

    public void setFrozenWithdrawCash(BigDecimal frozenWithdrawCash) {
        this.frozenWithdrawCash = frozenWithdrawCash;
    }

    public Integer getInvestmentCount() {
        return investmentCount;
    }

    public void setInvestmentCount(Integer investmentCount) {
        this.investmentCount = investmentCount;
    }

    public BigDecimal getFreeWithdrawQuota() {
        return freeWithdrawQuota;
    }

    public void setFreeWithdrawQuota(BigDecimal freeWithdrawQuota) {
        this.freeWithdrawQuota = freeWithdrawQuota;
    }

    /**
     * The accessors are named getIsLastInnerMailRead/setIsLastInnerMailRead rather than
     * isLastInnerMailRead(), so under JavaBeans naming the property is "isLastInnerMailRead".
     * Renaming either method changes that property name for any bean-based mapping.
     */
    public Boolean getIsLastInnerMailRead() {
        return isLastInnerMailRead;
    }

    public void setIsLastInnerMailRead(Boolean isLastInnerMailRead) {
        this.isLastInnerMailRead = isLastInnerMailRead;
    }

    public Integer getHandledAppointmentCount() {
        return handledAppointmentCount;
    }

    public void setHandledAppointmentCount(Integer handledAppointmentCount) {
        this.handledAppointmentCount = handledAppointmentCount;
    }

    public Integer getUnreadInnerMailCount() {
        return unreadInnerMailCount;
    }

    public void setUnreadInnerMailCount(Integer unreadInnerMailCount) {
        this.unreadInnerMailCount = unreadInnerMailCount;
    }

    public Integer getUnhandledAppointmentCount() {
        return unhandledAppointmentCount;
    }

    public void setUnhandledAppointmentCount(Integer unhandledAppointmentCount) {
        this.unhandledAppointmentCount = unhandledAppointmentCount;
    }

    public Integer getInvestableCouponCount() {
        return investableCouponCount;
    }

    public void setInvestableCouponCount(Integer investableCouponCount) {
        this.investableCouponCount = investableCouponCount;
    }

    public BigDecimal getFrozenInvestAmount() {
        return frozenInvestAmount;
    }

    public void setFrozenInvestAmount(BigDecimal frozenInvestAmount) {
        this.frozenInvestAmount = frozenInvestAmount;
    }

    public BigDecimal getFrozenAppointmentAmount() {
        return frozenAppointmentAmount;
    }

    public void setFrozenAppointmentAmount(BigDecimal frozenAppointmentAmount) {
        this.frozenAppointmentAmount = frozenAppointmentAmount;
    }

    public Integer getLoanInvestCount() {
        return loanInvestCount;
    }

    public void setLoanInvestCount(Integer loanInvestCount) {
        this.loanInvestCount = loanInvestCount;
    }

    public Integer getFinancePlanInvestCount() {
        return financePlanInvestCount;
    }

    public void setFinancePlanInvestCount(Integer financePlanInvestCount) {
        this.financePlanInvestCount = financePlanInvestCount;
    }

    public Integer getCurrentProductInvestCount() {
        return currentProductInvestCount;
    }

    public void setCurrentProductInvestCount(Integer currentProductInvestCount) {
        this.currentProductInvestCount = currentProductInvestCount;
    }

    /**
     * Static nested class, so an Assets can be built and filled without an enclosing Account
     * instance.
     */
    public static class Assets {

        /**
         * total is stored as given and is not computed from loan, financePlan and currentProduct,
         * so the parts need not add up to it.
         */
        protected BigDecimal total;
        protected BigDecimal loan;
        protected BigDecimal financePlan;
        protected BigDecimal currentProduct;

        /**
         * Nested breakdown of finance-plan amounts; null until set, and its getToSettleTotal needs
         * three of its fields non-null.
         */
        protected FinancePlanAssets financePlanAssets;

        /**
         * Principal and interest still to be collected, kept as two separate figures with no sum
         * accessor here.
         */
        protected BigDecimal totalCollectPrincipal;
        protected BigDecimal totalCollectInterest;

        public void setTotalCollectInterest(BigDecimal totalCollectInterest) {
            this.totalCollectInterest = totalCollectInterest;
        }

        public BigDecimal getTotalCollectInterest() {
            return totalCollectInterest;
        }

        public BigDecimal getTotalCollectPrincipal() {
            return totalCollectPrincipal;
        }

        public void setTotalCollectPrincipal(BigDecimal totalCollectPrincipal) {
            this.totalCollectPrincipal = totalCollectPrincipal;
        }

        public FinancePlanAssets getFinancePlanAssets() {
            return financePlanAssets;
        }

        public void setFinancePlanAssets(FinancePlanAssets financePlanAssets) {
            this.financePlanAssets = financePlanAssets;
        }

        public BigDecimal getTotal() {
            return total;
        }

        public void setTotal(BigDecimal total) {
            this.total = total;
        }

        public BigDecimal getLoan() {
            return loan;
        }

        public void setLoan(BigDecimal loan) {
            this.loan = loan;
        }

        public BigDecimal getFinancePlan() {
            return financePlan;
        }

        public void setFinancePlan(BigDecimal financePlan) {
            this.financePlan = financePlan;
        }

        public BigDecimal getCurrentProduct() {
            return currentProduct;
        }

        public void setCurrentProduct(BigDecimal currentProduct) {
            this.currentProduct = currentProduct;
        }

    }

    /**
     * Static nested holder for two profit figures; total and today are independent values and
     * today is not added into total.
     */
    public static class NetProfit {

        protected BigDecimal total;
        protected BigDecimal today;

        public BigDecimal getTotal() {
            return total;
        }

        public void setTotal(BigDecimal total) {
            this.total = total;
        }

        public BigDecimal getToday() {
            return today;
        }

        public void setToday(BigDecimal today) {
            this.today = today;
        }

    }
}
