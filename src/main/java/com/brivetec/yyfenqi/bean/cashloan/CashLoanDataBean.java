/*
 * Describes one cash-loan bill row for display: installment id, number and count, repayment amount
 * with its label and side texts, button texts, corner messages and flags. Amounts and counts are
 * kept as strings, while status, canClick and showBtn are ints that default to 0. Every getter
 * returns its field as stored, so strings may be null, unlike the beans that route through
 * StringUtils.nonNull.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import java.io.Serializable;

public class CashLoanDataBean implements Serializable {

    private String installmentId;
    private String installmentNo;
    private String installmentCount;
    /**
     * The amount is text, so it is shown as given and not parsed here.
     */
    private String repayAmount;
    private String repayAmountRightMsg;
    private String btnBottomMsg;
    private String contactId;
    private String rightTopMsg;
    /**
     * Clickability is an int here, while enable below is a String. The two are separate fields
     * with no link in this class.
     */
    private int canClick;

    /**
     * It is 0 unless set, and no value range is checked.
     */
    private int status;

    /**
     * Accessors for showBtn appear before its declaration. Java resolves fields anywhere in the
     * class body, so the order has no effect.
     */
    public int getShowBtn() {
        return showBtn;
    }

    public void setShowBtn(int showBtn) {
        this.showBtn = showBtn;
    }

    private int showBtn;
    private String enable;
    private String label;//类型：活体验证等
    private String leftTopMsg;
    private String repayTipMsg;
    private String btnMsg;
    private String repayAmountLabel;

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

    public String getInstallmentNo() {
        return installmentNo;
    }

    public void setInstallmentNo(String installmentNo) {
        this.installmentNo = installmentNo;
    }

    public String getInstallmentCount() {
        return installmentCount;
    }

    public void setInstallmentCount(String installmentCount) {
        this.installmentCount = installmentCount;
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

    public int getCanClick() {
        return canClick;
    }

    public void setCanClick(int canClick) {
        this.canClick = canClick;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLeftTopMsg() {
        return leftTopMsg;
    }

    public void setLeftTopMsg(String leftTopMsg) {
        this.leftTopMsg = leftTopMsg;
    }

    public String getRepayTipMsg() {
        return repayTipMsg;
    }

    public void setRepayTipMsg(String repayTipMsg) {
        this.repayTipMsg = repayTipMsg;
    }

    public String getBtnMsg() {
        return btnMsg;
    }

    public void setBtnMsg(String btnMsg) {
        this.btnMsg = btnMsg;
    }

    public String getRepayAmountLabel() {
        return repayAmountLabel;
    }

    public void setRepayAmountLabel(String repayAmountLabel) {
        this.repayAmountLabel = repayAmountLabel;
    }
}
