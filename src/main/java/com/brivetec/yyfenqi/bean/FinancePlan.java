/*
 * Finance-plan product that extends AppointmentProduct and redeclares title, termCount, termUnit
 * and termUnitDescription as its own private fields. Its overridden accessors read and write only
 * those fields, so values set through a FinancePlan leave the inherited copies at their defaults.
 * It adds amounts, dates, status and a display rate, and reworks the rate strings so the headline
 * rate comes from displayAnnualInterestRate. The available amount is computed from the total and
 * applied amounts rather than stored.
 */
package com.brivetec.yyfenqi.bean;

import java.math.BigDecimal;
import java.util.Date;

public class FinancePlan extends AppointmentProduct  {

    /**
     * This class declares its own serialization id, separate from the superclass one; changing it
     * breaks reading previously serialized FinancePlan objects.
     */
    private static final long serialVersionUID = -8074017908077627318L;
    private Date endDate;
    private String title;
    private String description;
    private boolean investable;
    private String status;
    /**
     * Amounts are plain ints, so they default to 0 and carry no fraction part.
     */
    private int totalAmount;
    private int availableAmount;
    private int appliedAmount;
    private Date expireDate;
    private int termCount;// 期数
    private int termUnit;// 期数 单位
    private String termUnitDescription;
    private BigDecimal displayAnnualInterestRate;// 年化率
    /**
     * Starts as a fresh ProductCommon.Time, so getTime is non-null unless setTime(null) is called.
     */
    private ProductCommon.Time time = new ProductCommon.Time();
    private Investors investors;
    private int remainderDays;
    private int leftTermCount;
    // 状态
    private int statusInt;

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isInvestable() {
        return investable;
    }

    public void setInvestable(boolean investable) {
        this.investable = investable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getAppliedAmount() {
        return appliedAmount;
    }

    public void setAppliedAmount(int appliedAmount) {
        this.appliedAmount = appliedAmount;
    }

    /**
     * Overrides the superclass version: it uses displayAnnualInterestRate instead of
     * annualInterestRate and puts no line break before the "+". For example, display 9.00 with
     * promotional 0.50 gives "9.00%+0.50%", and a null display rate shows as "null%".
     */
    @Override
    public String getRateString() {
        String resultStr = "";
        boolean hasPromotionalRate = getPromotionalAnnualInterestRate() != null && getPromotionalAnnualInterestRate().doubleValue() > 0;
        if (hasPromotionalRate) {
            resultStr = getDisplayAnnualInterestRate() + "%+" + getPromotionalAnnualInterestRate() + "%";
        } else {
            resultStr = getDisplayAnnualInterestRate() + "%";
        }
        return resultStr;
    }

    /**
     * Builds the same text as getRateString, but from annualInterestRate; for example, 8.50 with
     * promotional 0.50 gives "8.50%+0.50%", and with no positive promotional rate it gives
     * "8.50%".
     */
    public String getPurchaseRateString() {
        String resultStr = "";
        boolean hasPromotionalRate = getPromotionalAnnualInterestRate() != null && getPromotionalAnnualInterestRate().doubleValue() > 0;
        if (hasPromotionalRate) {
            resultStr = getAnnualInterestRate() + "%+" + getPromotionalAnnualInterestRate() + "%";
        } else {
            resultStr = getAnnualInterestRate() + "%";
        }
        return resultStr;
    }

    /**
     * Produces the same output as the inherited method: "" unless the promotional rate is non-null
     * and positive, then that rate plus "%".
     */
    @Override
    public String getPromotionalAnnualInterestRateStr(){
        String promotionalAnnualInterestRateStr = "";
        if(getPromotionalAnnualInterestRate() != null && getPromotionalAnnualInterestRate().doubleValue() > 0){
            promotionalAnnualInterestRateStr = getPromotionalAnnualInterestRate() + "%";
        }
        return promotionalAnnualInterestRateStr;
    }

    public BigDecimal getDisplayAnnualInterestRate() {
        return displayAnnualInterestRate;
    }

    public void setDisplayAnnualInterestRate(BigDecimal displayAnnualInterestRate) {
        this.displayAnnualInterestRate = displayAnnualInterestRate;
    }

    /**
     * Computed on every call as totalAmount minus appliedAmount, not read from the availableAmount
     * field. For example, total 100000 and applied 35000 give 65000, and the result goes negative
     * if applied exceeds total.
     */
    public int getAvailableAmount() {
        return getTotalAmount() - getAppliedAmount();
    }

    public void setAvailableAmount(int availableAmount) {
        this.availableAmount = availableAmount;
    }

    /**
     * Reads this class's own termCount, not the field inherited from AppointmentProduct.
     */
    @Override
    public int getTermCount() {
        return termCount;
    }

    @Override
    public void setTermCount(int termCount) {
        this.termCount = termCount;
    }

    @Override
    public int getTermUnit() {
        return termUnit;
    }

    @Override
    public void setTermUnit(int termUnit) {
        this.termUnit = termUnit;
    }

    public Investors getInvestors() {
        return investors;
    }

    public void setInvestors(Investors investors) {
        this.investors = investors;
    }

    @Override
    public String getTermUnitDescription() {
        return termUnitDescription;
    }

    @Override
    public void setTermUnitDescription(String termUnitDescription) {
        this.termUnitDescription = termUnitDescription;
    }

    /**
     * statusInt is kept separately from the String status; neither is derived from the other.
     */
    public int getStatusInt() {
        return statusInt;
    }

    public void setStatusInt(int statusInt) {
        this.statusInt = statusInt;
    }

    public ProductCommon.Time getTime() {
        return time;
    }

    public void setTime(ProductCommon.Time time) {
        this.time = time;
    }

    public int getRemainderDays() {
        return remainderDays;
    }

    public void setRemainderDays(int remainderDays) {
        this.remainderDays = remainderDays;
    }

    public int getLeftTermCount() {
        return leftTermCount;
    }

    public void setLeftTermCount(int leftTermCount) {
        this.leftTermCount = leftTermCount;
    }
}
