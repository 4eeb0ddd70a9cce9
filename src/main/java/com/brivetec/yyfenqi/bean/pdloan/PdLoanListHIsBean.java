/*
 * Holds the lightning-loan history as a list of PdLoanSimpleListEntity rows. Each row carries a
 * status, an overdue value, an amount, a contact id, loan-time text and a status description. The
 * list getter returns the field as stored, so it is null until set. Every nested getter likewise
 * passes its field through without defaults.
 */
package com.brivetec.yyfenqi.bean.pdloan;

import java.util.List;

/**
 * 闪电借款历史列表
 */
public class PdLoanListHIsBean {
    private List<PdLoanSimpleListEntity> pdLoanSimpleList;

    public List<PdLoanSimpleListEntity> getPdLoanSimpleList() {
        return pdLoanSimpleList;
    }

    public void setPdLoanSimpleList(List<PdLoanSimpleListEntity> pdLoanSimpleList) {
        this.pdLoanSimpleList = pdLoanSimpleList;
    }

    /**
     * A static nested type, so rows can be created on their own. Unset strings read as null and
     * the two int fields read as zero.
     */
    public static class PdLoanSimpleListEntity {
        private int status;
        //借款时间
        private String loanTimeTipMsg;

        private int overdue;
        private String loanAmount;
        private String contactId;
        //状态描述
        private String statusDesc;

        public String getLoanTimeTipMsg() {
            return loanTimeTipMsg;
        }

        public void setLoanTimeTipMsg(String loanTimeTipMsg) {
            this.loanTimeTipMsg = loanTimeTipMsg;
        }

        public String getLoanAmount() {
            return loanAmount;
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
            return statusDesc;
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
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }
    }
}
