/*
 * Data holder for the home screen: status codes and descriptions for two plans, investor count,
 * invested amount and two nested DTOs. getDefaultHomePage builds a fallback instance marked by the
 * isDefalutValue flag. In that fallback every other field stays at its Java default, so a caller
 * can tell the fallback apart from data that was actually loaded.
 */
package com.brivetec.yyfenqi.bean;

import com.brivetec.yyfenqi.bean.novice.FinancePlanTypeDto;
import com.brivetec.yyfenqi.bean.novice.NovicePlanInvestRecordDto;

import java.math.BigDecimal;

/**
 * 主页
 *
 */
public class HomePage {

    //默认数据
    private boolean isDefalutValue = false;
    //新手计划状态
    private int dingStatus;
    //新手计划描述
    private String dingDesc;
    //月月涨状态
    private int monthStatus;
    //月月涨描述
    private String monthDesc;
    //投资人数
    private Long investorNum;
    //投资金额
    private BigDecimal investAmount;
    //用户已经投资的新手计划信息
    private NovicePlanInvestRecordDto novicePlanInvestRecordDto;
    //定期理财
    private FinancePlanTypeDto financePlanTypeDto;

    /**
     * Returns a new instance on every call, with the flag set to true and only the two description
     * texts filled in. The status ints stay 0, and investorNum, investAmount and both DTOs stay
     * null.
     */
    public static HomePage getDefaultHomePage() {
        HomePage homePage = new HomePage();
        homePage.setIsDefalutValue(true);
        homePage.setDingDesc("高达11.00%年化，安心收益");
        homePage.setMonthDesc("灵活理财，月月都有现金流");
        return homePage;
    }

    public NovicePlanInvestRecordDto getNovicePlanInvestRecordDto() {
        return novicePlanInvestRecordDto;
    }

    public void setNovicePlanInvestRecordDto(NovicePlanInvestRecordDto novicePlanInvestRecordDto) {
        this.novicePlanInvestRecordDto = novicePlanInvestRecordDto;
    }

    public int getDingStatus() {
        return dingStatus;
    }

    public void setDingStatus(int dingStatus) {
        this.dingStatus = dingStatus;
    }

    public String getDingDesc() {
        return dingDesc;
    }

    public void setDingDesc(String dingDesc) {
        this.dingDesc = dingDesc;
    }

    public int getMonthStatus() {
        return monthStatus;
    }

    public void setMonthStatus(int monthStatus) {
        this.monthStatus = monthStatus;
    }

    public String getMonthDesc() {
        return monthDesc;
    }

    public void setMonthDesc(String monthDesc) {
        this.monthDesc = monthDesc;
    }

    public Long getInvestorNum() {
        return investorNum;
    }

    public void setInvestorNum(Long investorNum) {
        this.investorNum = investorNum;
    }

    public BigDecimal getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(BigDecimal investAmount) {
        this.investAmount = investAmount;
    }

    public boolean isDefalutValue() {
        return isDefalutValue;
    }

    public void setIsDefalutValue(boolean isDefalutValue) {
        this.isDefalutValue = isDefalutValue;
    }

    public FinancePlanTypeDto getFinancePlanTypeDto() {
        return financePlanTypeDto;
    }

    public void setFinancePlanTypeDto(FinancePlanTypeDto financePlanTypeDto) {
        this.financePlanTypeDto = financePlanTypeDto;
    }

    /**
     * Lists every field except novicePlanInvestRecordDto, and relies on FinancePlanTypeDto's own
     * toString for that part.
     */
    @Override
    public String toString() {
        return "HomePage{" +
                "isDefalutValue=" + isDefalutValue +
                ", dingStatus=" + dingStatus +
                ", dingDesc='" + dingDesc + '\'' +
                ", monthStatus=" + monthStatus +
                ", monthDesc='" + monthDesc + '\'' +
                ", investorNum=" + investorNum +
                ", investAmount=" + investAmount +
                ", financePlanTypeDto=" + financePlanTypeDto +
                '}';
    }
}
