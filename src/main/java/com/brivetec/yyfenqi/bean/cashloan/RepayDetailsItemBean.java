/*
 * Holds a single repayment-detail String, which is read back through StringUtils.nonNull rather
 * than as the raw field.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;

public class RepayDetailsItemBean implements Serializable{

    private String repayDetails;//还款明细

    public String getRepayDetails() {
        return StringUtils.nonNull(repayDetails);
    }

    public void setRepayDetails(String repayDetails) {
        this.repayDetails = repayDetails;
    }
}
