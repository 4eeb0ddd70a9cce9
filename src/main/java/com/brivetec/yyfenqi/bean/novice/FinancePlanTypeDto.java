/*
 * Serializable data holder describing one finance plan type: term settings, repayment type, two
 * interest rate ranges, apply amount bounds and an invest flag. Only some getters shield callers
 * from null. typeName and description fall back to an empty string, and the two display rates fall
 * back to BigDecimal.ZERO. The other rate, amount and Short fields are returned as stored,
 * possibly null. toString prints the raw fields, so it can show null where a getter would give a
 * default.
 */
package com.brivetec.yyfenqi.bean.novice;

import java.io.Serializable;
import java.math.BigDecimal;

public class FinancePlanTypeDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
     * changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -5997115563253828418L;
    private Short id;
    private String typeName;
    private Short termUnit;
    private Short termCount;
    private Short repayType;
    /**
     * Unlike the display rates below, these two getters return null when unset, so callers must
     * check them before doing arithmetic.
     */
    private BigDecimal annualInterestRateCeiling;
    private BigDecimal annualInterestRateFloor;
    private String description;
    private BigDecimal annualInterestRateforDisplayCeiling;
    private BigDecimal annualInterestRateforDisplayFloor;
    private Short typeCode;
    private BigDecimal minApplyAmount;
    private BigDecimal maxApplyAmount;

    /**
     * This is a primitive, so it is false when the source never sets it.
     */
    private boolean canInvest;

    /**
     * This is a primitive that defaults to 0, and it is the one field that toString leaves out.
     */
    private int termDay;

    public int getTermDay() {
        return termDay;
    }

    public void setTermDay(int termDay) {
        this.termDay = termDay;
    }

    public boolean isCanInvest() {
        return canInvest;
    }

    public void setCanInvest(boolean canInvest) {
        this.canInvest = canInvest;
    }

    public Short getId() {
        return id;
    }

    public BigDecimal getMinApplyAmount() {
        return minApplyAmount;
    }

    public void setMinApplyAmount(BigDecimal minApplyAmount) {
        this.minApplyAmount = minApplyAmount;
    }

    public BigDecimal getMaxApplyAmount() {
        return maxApplyAmount;
    }

    public void setMaxApplyAmount(BigDecimal maxApplyAmount) {
        this.maxApplyAmount = maxApplyAmount;
    }

    public void setId(Short id) {
        this.id = id;
    }


    public String getTypeName() {
        // Null becomes "", so callers can concatenate or test the length without a null check; an
        // empty name that was set explicitly also yields "".
        return typeName == null ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Short getTermUnit() {
        return termUnit;
    }

    public void setTermUnit(Short termUnit) {
        this.termUnit = termUnit;
    }

    public Short getTermCount() {
        return termCount;
    }

    public void setTermCount(Short termCount) {
        this.termCount = termCount;
    }


    public Short getRepayType() {
        return repayType;
    }

    public void setRepayType(Short repayType) {
        this.repayType = repayType;
    }

    public BigDecimal getAnnualInterestRateCeiling() {
        return annualInterestRateCeiling;
    }

    public void setAnnualInterestRateCeiling(BigDecimal annualInterestRateCeiling) {
        this.annualInterestRateCeiling = annualInterestRateCeiling;
    }

    public BigDecimal getAnnualInterestRateFloor() {
        return annualInterestRateFloor;
    }

    public void setAnnualInterestRateFloor(BigDecimal annualInterestRateFloor) {
        this.annualInterestRateFloor = annualInterestRateFloor;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getAnnualInterestRateforDisplayCeiling() {
        // Null reads as BigDecimal.ZERO, so compareTo or add on the result never throws on an
        // unset value; an unset ceiling therefore compares equal to 0.
        return annualInterestRateforDisplayCeiling == null ? BigDecimal.ZERO : annualInterestRateforDisplayCeiling;
    }

    public void setAnnualInterestRateforDisplayCeiling(BigDecimal annualInterestRateforDisplayCeiling) {
        this.annualInterestRateforDisplayCeiling = annualInterestRateforDisplayCeiling;
    }

    public BigDecimal getAnnualInterestRateforDisplayFloor() {
        // Uses the same zero fallback as the ceiling getter.
        return annualInterestRateforDisplayFloor == null ? BigDecimal.ZERO : annualInterestRateforDisplayFloor;
    }

    public void setAnnualInterestRateforDisplayFloor(BigDecimal annualInterestRateforDisplayFloor) {
        this.annualInterestRateforDisplayFloor = annualInterestRateforDisplayFloor;
    }

    public Short getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Short typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through the getters, so a null typeName prints as
        // 'null' and a null display rate prints as null rather than 0.
        return "FinancePlanTypeDto{" +
                "id=" + id +
                ", typeName='" + typeName + '\'' +
                ", termUnit=" + termUnit +
                ", termCount=" + termCount +
                ", repayType=" + repayType +
                ", annualInterestRateCeiling=" + annualInterestRateCeiling +
                ", annualInterestRateFloor=" + annualInterestRateFloor +
                ", description='" + description + '\'' +
                ", annualInterestRateforDisplayCeiling=" + annualInterestRateforDisplayCeiling +
                ", annualInterestRateforDisplayFloor=" + annualInterestRateforDisplayFloor +
                ", typeCode=" + typeCode +
                ", minApplyAmount=" + minApplyAmount +
                ", maxApplyAmount=" + maxApplyAmount +
                ", canInvest=" + canInvest +
                '}';
    }
}
