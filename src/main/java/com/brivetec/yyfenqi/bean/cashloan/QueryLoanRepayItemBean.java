/*
 * Describes one entry of a repayment list: an installment message, a numeric status with its
 * description, the amount, a form message and a list of RepayDetailsBean tip messages. Its own
 * getters return fields unchanged, while the nested bean's single getter reads through
 * StringUtils.nonNull.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class QueryLoanRepayItemBean implements Serializable {

    private String installmentMsg;
    private int status;//还款状态
    private String statusDesc;//还款状态描述
    private String repayAmount;//还款金额
    private String repayAmountFormMsg;//期数信息展示

    /**
     * getRepayDetails returns this field as stored, so it is null when no details were set.
     */
    private List<RepayDetailsBean> repayDetails;

    public String getInstallmentMsg() {
        return installmentMsg;
    }

    public void setInstallmentMsg(String installmentMsg) {
        this.installmentMsg = installmentMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getRepayAmountFormMsg() {
        return repayAmountFormMsg;
    }
    public void setRepayAmountFormMsg(String repayAmountFormMsg) {
        this.repayAmountFormMsg = repayAmountFormMsg;
    }

    public List<RepayDetailsBean> getRepayDetails() {
        return repayDetails;
    }

    public void setRepayDetails(List<RepayDetailsBean> repayDetails) {
        this.repayDetails = repayDetails;
    }

    /**
     * Static nested and Serializable, so list elements can be built without an enclosing item and
     * serialize along with it.
     */
    public static class RepayDetailsBean implements Serializable{
        private String repayTipMsg;

        public String getRepayTipMsg() {
            return StringUtils.nonNull(repayTipMsg);
        }

        public void setRepayTipMsg(String repayTipMsg) {
            this.repayTipMsg = repayTipMsg;
        }
    }
}
