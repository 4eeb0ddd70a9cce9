/*
 * Serializable holder for a reservable product's rate and term data, with three methods that
 * format the annual rate and the promotional rate as percentage strings. Each formatter reads
 * values through the getters, so a subclass that overrides a getter changes the text it produces.
 * The promotional part is added only when that rate is non-null and greater than zero. FinancePlan
 * extends this class and replaces several of its fields and methods.
 */
package com.brivetec.yyfenqi.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 功能：预约
 */
public class AppointmentProduct implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = -7589414908533898298L;
    // 年化利率
    private BigDecimal annualInterestRate;

    // 期数
    private int termCount;
    // 期数单位
    private int termUnit;

    private String termUnitDescription;
    // 锁定期
    private int waitDays;
    // 加息年化利率
    private BigDecimal promotionalAnnualInterestRate;

    // id
    private Integer id;

    // 预约产品类型
    private int type;

    // 期数单位
    private String termUnitStr;

    //锁定期
    private String waitDaysStr;

    //标题
    private String title;

    public String getTermUnitDescription() {
        return termUnitDescription;
    }

    public void setTermUnitDescription(String termUnitDescription) {
        this.termUnitDescription = termUnitDescription;
    }

    public String getTermUnitStr() {
        return termUnitStr;
    }

    public void setTermUnitStr(String termUnitStr) {
        this.termUnitStr = termUnitStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWaitDaysStr() {
        return waitDaysStr;
    }

    public void setWaitDaysStr(String waitDaysStr) {
        this.waitDaysStr = waitDaysStr;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWaitDays() {
        return waitDays;
    }

    public void setWaitDays(int waitDays) {
        this.waitDays = waitDays;
    }

    public BigDecimal getAnnualInterestRate() {
        return annualInterestRate;
    }
    /**
     * Returns "" when the promotional rate is null or not positive, otherwise its BigDecimal text
     * plus "%"; for example, 1.50 gives "1.50%" and 0 gives "".
     */
    public String getPromotionalAnnualInterestRateStr(){
        String promotionalAnnualInterestRateStr = "";
        if(getPromotionalAnnualInterestRate() != null && getPromotionalAnnualInterestRate().doubleValue() > 0){
            promotionalAnnualInterestRateStr = getPromotionalAnnualInterestRate() + "%";
        }
        return promotionalAnnualInterestRateStr;
    }

    public void setAnnualInterestRate(BigDecimal annualInterestRate) {
        this.annualInterestRate = annualInterestRate;
    }

    public int getTermCount() {
        return termCount;
    }

    public void setTermCount(int termCount) {
        this.termCount = termCount;
    }

    public int getTermUnit() {
        return termUnit;
    }

    public void setTermUnit(int termUnit) {
        this.termUnit = termUnit;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public BigDecimal getPromotionalAnnualInterestRate() {
        return promotionalAnnualInterestRate;
    }

    public void setPromotionalAnnualInterestRate(BigDecimal promotionalAnnualInterestRate) {
        this.promotionalAnnualInterestRate = promotionalAnnualInterestRate;
    }

    /**
     * Joins the two rates with "%+" and a line break; for example, annual 8.00 with promotional
     * 1.00 gives "8.00%+\n1.00%", while a null or zero promotional rate gives just "8.00%".
     */
    public String getRateString() {
        String result = "";
        boolean hasPromotionalRate = getPromotionalAnnualInterestRate() != null && getPromotionalAnnualInterestRate().floatValue() > 0;
        if (hasPromotionalRate) {
            result = getAnnualInterestRate() + "%+\n" + getPromotionalAnnualInterestRate() + "%";
        } else {
            result = getAnnualInterestRate() + "%";
        }
        return result;
    }


    /**
     * Same choice as getRateString, but without the line break, so 8.00 and 1.00 give
     * "8.00%+1.00%".
     */
    public String getRateStringNoEnter() {
        String result = "";
        boolean hasPromotionalRate = getPromotionalAnnualInterestRate() != null && getPromotionalAnnualInterestRate().floatValue() > 0;
        if (hasPromotionalRate) {
            result = getAnnualInterestRate() + "%+" + getPromotionalAnnualInterestRate() + "%";
        } else {
            result = getAnnualInterestRate() + "%";
        }
        return result;
    }

}
