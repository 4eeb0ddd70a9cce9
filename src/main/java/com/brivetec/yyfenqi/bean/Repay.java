/*
 * Describes one repayment, with status code and text, interest, principal, time and overdue days,
 * on top of what IdNameBean provides. The accessors are plain get/set pairs with no checks.
 */
package com.brivetec.yyfenqi.bean;

import java.math.BigDecimal;

/**
 * Class Desc: 回款对象
 * */
public class Repay extends IdNameBean {
    protected String sub;// 状态

    protected BigDecimal interest; // 回款利息

    protected BigDecimal principal; // 回款本金

    protected Long time; // 回款时间

    protected Integer overdueDays;// 逾期天数

    protected String statusStr;// 状态文本


    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public BigDecimal getInterest() {
        return interest;
    }

    public void setInterest(BigDecimal interest) {
        this.interest = interest;
    }

    public BigDecimal getPrincipal() {
        return principal;
    }

    public void setPrincipal(BigDecimal principal) {
        this.principal = principal;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Takes a primitive long although the field and getter are boxed. This setter can never store
     * null, so an unset time reads back as null only if it was never set.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public Integer getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(Integer overdueDays) {
        this.overdueDays = overdueDays;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

}
