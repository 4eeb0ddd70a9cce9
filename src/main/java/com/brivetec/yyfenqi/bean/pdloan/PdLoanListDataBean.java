/*
 * Serializable container for the lightning-loan bill list. Its getter returns a fresh empty
 * ArrayList whenever ListUtils.isEmpty reports the stored list empty, so callers can iterate
 * without null checks. It also declares a static nested PdLoanBillListEntity for one bill row:
 * status, installment and contact ids, repayment amount with its label and side messages, a hint
 * under the button and a click flag. These are plain get/set pairs with no defaults.
 */
package com.brivetec.yyfenqi.bean.pdloan;

import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 闪电借款总列表数据bean
 */
public class PdLoanListDataBean implements Serializable {

    private List<CashLoanDataBean> pdLoanBillList;

    public List<CashLoanDataBean> getPdLoanBillList() {
        // When the stored list counts as empty, the returned ArrayList is a new object, so items
        // added to it are not saved into this bean.
        return ListUtils.isEmpty(pdLoanBillList) ? new ArrayList<>() : pdLoanBillList;
    }

    public void setPdLoanBillList(List<CashLoanDataBean> pdLoanBillList) {
        this.pdLoanBillList = pdLoanBillList;
    }

    /**
     * Static, so it can be built without an outer PdLoanListDataBean instance. Its strings read as
     * null and its ints as zero when never set.
     */
    public static class PdLoanBillListEntity {
        private int status;
        private String installmentId;

        //应还金额
        private String repayAmount;
        //应还金额label
        private String repayAmountLabel;

        //应还金额 右侧提示
        private String repayAmountRightMsg;

        //按鈕下提示
        private String btnBottomMsg;

        private String contactId;

        //最右侧提示
        private String rightTopMsg;

        private String repayTipMsg;

        /**
         * Held as an int rather than a boolean; the getter returns the raw value, so how it is
         * read is left to the caller.
         */
        private int canClick;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getInstallmentId() {
            return installmentId;
        }

        public void setInstallmentId(String installmentId) {
            this.installmentId = installmentId;
        }

        public String getRepayAmount() {
            return repayAmount;
        }

        public void setRepayAmount(String repayAmount) {
            this.repayAmount = repayAmount;
        }

        public String getRepayAmountRightMsg() {
            return repayAmountRightMsg;
        }

        public void setRepayAmountRightMsg(String repayAmountRightMsg) {
            this.repayAmountRightMsg = repayAmountRightMsg;
        }

        public String getBtnBottomMsg() {
            return btnBottomMsg;
        }

        public void setBtnBottomMsg(String btnBottomMsg) {
            this.btnBottomMsg = btnBottomMsg;
        }

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public String getRightTopMsg() {
            return rightTopMsg;
        }

        public void setRightTopMsg(String rightTopMsg) {
            this.rightTopMsg = rightTopMsg;
        }

        public String getRepayTipMsg() {
            return repayTipMsg;
        }

        public void setRepayTipMsg(String repayTipMsg) {
            this.repayTipMsg = repayTipMsg;
        }

        public int getCanClick() {
            return canClick;
        }

        public void setCanClick(int canClick) {
            this.canClick = canClick;
        }

        public String getRepayAmountLabel() {
            return repayAmountLabel;
        }

        public void setRepayAmountLabel(String repayAmountLabel) {
            this.repayAmountLabel = repayAmountLabel;
        }
    }
}
