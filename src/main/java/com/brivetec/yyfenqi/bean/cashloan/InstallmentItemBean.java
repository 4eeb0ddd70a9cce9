/*
 * Describes one installment of a repayment plan: its number, repayment day, amount and two form
 * messages, plain and Html. Getters for the number, amount and plain form message pass through
 * StringUtils.nonNull, while the Html message is returned as stored.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;

public class InstallmentItemBean implements Serializable {
    // 期号
    private String installmentNo;

    /**
     * Kept as a long rather than text, unlike the other fields. Its unit is not fixed by this
     * class, and it is 0 unless set.
     */
    private long repayDay;
    private String repayAmount;

    private String repayAmountFormMsg;
    private String repayAmountFormHtmlMsg;

    public String getRepayAmountFormHtmlMsg() {
        return repayAmountFormHtmlMsg;
    }

    public void setRepayAmountFormHtmlMsg(String repayAmountFormHtmlMsg) {
        this.repayAmountFormHtmlMsg = repayAmountFormHtmlMsg;
    }

    public String getInstallmentNo() {
        return StringUtils.nonNull(installmentNo);
    }

    public void setInstallmentNo(String installmentNo) {
        this.installmentNo = installmentNo;
    }


    public long getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(long repayDay) {
        this.repayDay = repayDay;
    }

    public String getRepayAmount() {
        return StringUtils.nonNull(repayAmount);
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getRepayAmountFormMsg() {
        return StringUtils.nonNull(repayAmountFormMsg);
    }

    public void setRepayAmountFormMsg(String repayAmountFormMsg) {
        this.repayAmountFormMsg = repayAmountFormMsg;
    }


}
