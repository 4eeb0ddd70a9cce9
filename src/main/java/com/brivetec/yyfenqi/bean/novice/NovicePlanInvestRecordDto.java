/*
 * Serializable record of one novice plan investment by a user: amounts, times, interest window,
 * term counts, profits, a status code and a borrower link. The status is a Short meant to hold one
 * of the four short constants declared at the top. Apart from trimming the nickname, every setter
 * stores its argument as given and every getter returns the stored field, with no defaults for
 * null. toString lists most fields but leaves out realProfit, allExpectedProfit and borrowerUrl.
 */
package com.brivetec.yyfenqi.bean.novice;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class NovicePlanInvestRecordDto implements Serializable {
    /**
     * A fixed id keeps serialized forms compatible across compatible changes; altering it breaks
     * reading of older streams.
     */
    private static final long serialVersionUID = -4552086551670876910L;
    /**
     * Status codes ascend with gaps (100, 200, 300, 350). They are primitive short while status is
     * a boxed Short, so status == INVEST_RECORD_STATUS_200_INVEST unboxes status and throws
     * NullPointerException if status is null.
     */
    public static final short INVEST_RECORD_STATUS_100_INIT = 100;
    public static final short INVEST_RECORD_STATUS_200_INVEST = 200;
    public static final short INVEST_RECORD_STATUS_300_SETTLED = 300;
    public static final short INVEST_RECORD_STATUS_350_ACCOUNTED = 350;
    private String id;
    private Integer investUserId;

    private String investUserNickname;
    private BigDecimal investAmount;

    /**
     * This amount is held apart from investAmount; neither setter derives one from the other.
     */
    private BigDecimal acutalInvestAmount;

    /**
     * Date is mutable and the setters store the caller's reference, so later changes to that Date
     * object show through in this record.
     */
    private Date investTime;

    private Date updateTime;

    private Short status;

    private String financePlanInvestorId;

    private BigDecimal realProfit;
    /**
     * These two fields are protected rather than private, so subclasses can read and write them
     * directly, bypassing the setters.
     */
    protected Date startInterest;
    protected Date endInterest;

    private Short tradePlatformType;

    /**
     * Primitive ints default to 0 when unset, unlike the boxed fields, which default to null.
     */
    private int leftTermCount;

    private int termCount;

    private BigDecimal annualInterestRateDisplay;

    private BigDecimal expectProfit;

    private String  borrowerUrl;

    public BigDecimal getRealProfit() {
        return realProfit;
    }

    public void setRealProfit(BigDecimal realProfit) {
        this.realProfit = realProfit;
    }

    public Date getStartInterest() {
        return startInterest;
    }

    public void setStartInterest(Date startInterest) {
        this.startInterest = startInterest;
    }

    public Date getEndInterest() {
        return endInterest;
    }

    public void setEndInterest(Date endInterest) {
        this.endInterest = endInterest;
    }

    public int getLeftTermCount() {
        return leftTermCount;
    }

    public void setLeftTermCount(int leftTermCount) {
        this.leftTermCount = leftTermCount;
    }

    public int getTermCount() {
        return termCount;
    }

    public void setTermCount(int termCount) {
        this.termCount = termCount;
    }

    public BigDecimal getAnnualInterestRateDisplay() {
        return annualInterestRateDisplay;
    }

    public void setAnnualInterestRateDisplay(BigDecimal annualInterestRateDisplay) {
        this.annualInterestRateDisplay = annualInterestRateDisplay;
    }

    public BigDecimal getExpectProfit() {
        return expectProfit;
    }

    public void setExpectProfit(BigDecimal expectProfit) {
        this.expectProfit = expectProfit;
    }

    /**
     * 预期总收益
     */
    private BigDecimal allExpectedProfit;

    /**
     * Set independently of expectProfit; nothing here sums per-term profits into this value.
     */
    public void setAllExpectedProfit(BigDecimal allExpectedProfit) {
        this.allExpectedProfit = allExpectedProfit;
    }

    public BigDecimal getAllExpectedProfit() {
        return allExpectedProfit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getInvestUserId() {
        return investUserId;
    }

    public void setInvestUserId(Integer investUserId) {
        this.investUserId = investUserId;
    }

    public String getInvestUserNickname() {
        return investUserNickname;
    }

    public void setInvestUserNickname(String investUserNickname) {
        // Trims surrounding whitespace but keeps null as null; for example "  abc " is stored as
        // "abc", and an all-space value becomes "".
        this.investUserNickname = investUserNickname == null ? null : investUserNickname.trim();
    }

    public BigDecimal getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(BigDecimal investAmount) {
        this.investAmount = investAmount;
    }

    public BigDecimal getAcutalInvestAmount() {
        return acutalInvestAmount;
    }

    public void setAcutalInvestAmount(BigDecimal acutalInvestAmount) {
        this.acutalInvestAmount = acutalInvestAmount;
    }

    public Date getInvestTime() {
        return investTime;
    }

    public void setInvestTime(Date investTime) {
        this.investTime = investTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Short getTradePlatformType() {
        return tradePlatformType;
    }

    public void setTradePlatformType(Short tradePlatformType) {
        this.tradePlatformType = tradePlatformType;
    }

    public String getFinancePlanInvestorId() {
        return financePlanInvestorId;
    }

    public void setFinancePlanInvestorId(String financePlanInvestorId) {
        this.financePlanInvestorId = financePlanInvestorId;
    }

    /**
     * The url is stored as given, with no format check.
     */
    public void setBorrowerUrl(String url) {
        this.borrowerUrl = url;
    }

    public String getBorrowerUrl() {
        return this.borrowerUrl;
    }

    @Override
    public String toString() {
        // Dates print through Date.toString and amounts through BigDecimal.toString, and null
        // fields print as the text null.
        return "NovicePlanInvestRecordDto{" +
                "id='" + id + '\'' +
                ", investUserId=" + investUserId +
                ", investUserNickname='" + investUserNickname + '\'' +
                ", investAmount=" + investAmount +
                ", acutalInvestAmount=" + acutalInvestAmount +
                ", investTime=" + investTime +
                ", updateTime=" + updateTime +
                ", status=" + status +
                ", financePlanInvestorId='" + financePlanInvestorId + '\'' +
                ", startInterest=" + startInterest +
                ", endInterest=" + endInterest +
                ", tradePlatformType=" + tradePlatformType +
                ", leftTermCount=" + leftTermCount +
                ", termCount=" + termCount +
                ", annualInterestRateDisplay=" + annualInterestRateDisplay +
                ", expectProfit=" + expectProfit +
                '}';
    }
}
