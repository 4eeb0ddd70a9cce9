/*
 * Holds the result texts shown after a withdrawal: amount, bank message, expected payment day and
 * repayment tip. All four are strings. Setters store values as given, and every getter passes them
 * through StringUtils.nonNull.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;

public class DoWithdraw3CSucBean implements Serializable{
    private String withDrawAmount;
    private String bankMsg;
    /**
     * The day is kept as text, not a date type, so no parsing happens here.
     */
    private String expectPaidDay;
    private String repayTipMsg;

    public String getWithDrawAmount() {
        return StringUtils.nonNull(withDrawAmount);
    }

    public void setWithDrawAmount(String withDrawAmount) {
        this.withDrawAmount = withDrawAmount;
    }

    public String getBankMsg() {
        return StringUtils.nonNull(bankMsg);
    }

    public void setBankMsg(String bankMsg) {
        this.bankMsg = bankMsg;
    }

    public String getExpectPaidDay() {
        return StringUtils.nonNull(expectPaidDay);
    }

    public void setExpectPaidDay(String expectPaidDay) {
        this.expectPaidDay = expectPaidDay;
    }

    public String getRepayTipMsg() {
        return StringUtils.nonNull(repayTipMsg);
    }

    public void setRepayTipMsg(String repayTipMsg) {
        this.repayTipMsg = repayTipMsg;
    }
}
