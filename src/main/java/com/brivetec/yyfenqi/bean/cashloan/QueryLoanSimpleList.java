/*
 * Wraps the summary list of loan records. Each record is a LoanSimpleListBean with a label, a time
 * message, an amount, a status, an overdue code and a contract id. The outer getter never returns
 * null. Most String getters of an entry read through StringUtils.nonNull, and the int fields read
 * 0 when unset.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryLoanSimpleList implements Serializable {
    private List<LoanSimpleListBean> loanSimpleList;//借款记录简要信息

    public List<LoanSimpleListBean> getLoanSimpleList() {
        // When ListUtils.isEmpty holds for the field, each call returns a new ArrayList that is
        // not stored. Items added to it do not stay, so change the contents through
        // setLoanSimpleList.
        return ListUtils.isEmpty(loanSimpleList) ? new ArrayList<LoanSimpleListBean>() : loanSimpleList;
    }

    public void setLoanSimpleList(List<LoanSimpleListBean> loanSimpleList) {
        this.loanSimpleList = loanSimpleList;
    }

    public static class LoanSimpleListBean implements Serializable {
        private int labelType;//标签类型
        private String labelText;//标签内容
        private String loanTimeTipMsg;//提现时间或者活动日期描述
        private String loanAmount;//提现金额
        private int status;//状态
        private String statusDesc;//状态描述
        private int overdue;//是否逾期
        /**
         * Same field name as in QueryLoanDetailBean, where it is also read through
         * StringUtils.nonNull.
         */
        private String contactId;//合同编号 用来详情

        public int getLabelType() {
            return labelType;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }

        public String getLabelText() {
            // Does its own null check instead of calling StringUtils.nonNull: null becomes the
            // empty string and any other value passes through unchanged.
            return labelText == null ? "" : labelText;
        }

        public void setLabelText(String labelText) {
            this.labelText = labelText;
        }

        public String getLoanTimeTipMsg() {
            return StringUtils.nonNull(loanTimeTipMsg);
        }

        public void setLoanTimeTipMsg(String loanTimeTipMsg) {
            this.loanTimeTipMsg = loanTimeTipMsg;
        }

        public String getLoanAmount() {
            return StringUtils.nonNull(loanAmount);
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return StringUtils.nonNull(statusDesc);
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }

        public String getContactId() {
            return StringUtils.nonNull(contactId);
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }
    }
}
