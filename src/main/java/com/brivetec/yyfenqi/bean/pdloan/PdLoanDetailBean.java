/*
 * Carries one lightning-loan detail: fee, principal, contact number and fee charge, all kept as
 * strings exactly as set. It also holds a CashLoanDataBean label object. Only the label getter
 * puts a default in place of null.
 */
package com.brivetec.yyfenqi.bean.pdloan;

import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;

/**
 * 闪电借款随记到款bean
 */
public class PdLoanDetailBean {
    private String loanFee;
    private String loanPrincipal;
    private String contactNo;
    private String loanFeeCharge;

    private CashLoanDataBean pdLoanLabelVo;

    public String getLoanFee() {
        return loanFee;
    }

    public void setLoanFee(String loanFee) {
        this.loanFee = loanFee;
    }

    public CashLoanDataBean getPdLoanLabelVo() {
        // A null label yields a new CashLoanDataBean on each call. That object is not kept, so
        // edits to it do not persist.
        return pdLoanLabelVo == null ? new CashLoanDataBean() : pdLoanLabelVo;
    }

    public void setPdLoanLabelVo(CashLoanDataBean pdLoanLabelVo) {
        this.pdLoanLabelVo = pdLoanLabelVo;
    }

    public String getLoanPrincipal() {
        return loanPrincipal;
    }

    public void setLoanPrincipal(String loanPrincipal) {
        this.loanPrincipal = loanPrincipal;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getLoanFeeCharge() {
        return loanFeeCharge;
    }

    public void setLoanFeeCharge(String loanFeeCharge) {
        this.loanFeeCharge = loanFeeCharge;
    }
}
