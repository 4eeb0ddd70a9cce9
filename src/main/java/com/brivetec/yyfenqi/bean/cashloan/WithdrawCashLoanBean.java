/*
 * Carries withdrawal data: amount limits and step, installment options and counts, repayment
 * figures, bound bank card details, repayment messages, an advertisement bar, button jump entries
 * and a confirmation alert. The limits, step and principal are ints, while the totals and fees are
 * Strings, so any check that mixes them needs a parse. Flags such as hasBindCard and showRedSquare
 * are int codes that read 0 when unset. Only getAlertMsg substitutes a default for null; every
 * other getter returns its field as stored.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import java.io.Serializable;
import java.util.List;

public class WithdrawCashLoanBean implements Serializable{


    /**
     * An int code rather than a boolean. The bank name, last four digits and bank code below are
     * stored separately from it, and nothing keeps them in step.
     */
    private int hasBindCard;//是否绑卡
    /**
     * These are plain ints with no validation here. Nothing ties minAmount, maxAmount and
     * amountScale together, so whoever reads them must handle the ordering of min and max and a
     * zero step.
     */
    private int minAmount;//	最小金额
    private int maxAmount;//最大金额
    private int amountScale;//提现金额为多少倍数的整数
    private String msg1;//借款期限文案
    private String msg2;//选择期数文案


    /**
     * installmentCount is a List of InstallmentCountBean, not a number. Both list getters return
     * null when unset.
     */
    private List<InstallmentItemBean> installmentList;//分期项
    private List<InstallmentCountBean> installmentCount;//期数
    private String estimatedTime;//预计到账时间
    private String installmentRepayAmount;//分期中一期的还款金额
    private String totalRepayAmount;//总还款金额
    private String totalFeeCharge;//服务费
    /**
     * The principal is an int while the repayment totals beside it are Strings, so arithmetic that
     * combines them needs a parse. Being an int, it also cannot hold a fractional amount.
     */
    private int loanPrincipal;//本金（提现金额）
    private String loanFee;
    private String loanFeeCharge;
    private String bankName;//银行卡名称
    private String bankLast4No;//银行卡后四位
    private String bankCode;//银行卡简称
    private String repayWayMsg;//还款方式提示
    private String repayTipMsg;// 还款方式下描述信息

    /**
     * The int flag for the advertisement fields that follow. Those fields are stored
     * independently, so their text and URL may be set whatever the flag holds.
     */
    private int showRedSquare;//是否展示广告栏
    private String redSquareText;//广告栏文字说明
    private String adsenseText;//广告栏跳转说明
    private int adsenseGoToUrlType;//广告栏跳转类型
    private String adsenseGoToUrl;//	跳转内容

    private List<ButtonClickJumpBean> buttonClickJumpVoList;
    private String questionMaskExplain;//蒙版文案	用户点击问号时候的蒙版文案
    /**
     * withholdButtonClickJumpUrlSwitch and isAlertOnWithholdButton are int codes that read 0 when
     * unset. The alert flag pairs with alertMsg.
     */
    private int withholdButtonClickJumpUrlSwitch;
    private int isAlertOnWithholdButton;// 点击确认提现按钮后，是否弹框提示
    private String alertMsg;// 弹框提示文案

    public int getIsAlertOnWithholdButton() {
        return isAlertOnWithholdButton;
    }

    public void setIsAlertOnWithholdButton(int isAlertOnWithholdButton) {
        this.isAlertOnWithholdButton = isAlertOnWithholdButton;
    }

    public String getAlertMsg() {
        // The only getter in this class with a null default: a missing alertMsg comes back as the
        // empty string.
        return alertMsg==null?"":alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public int getWithholdButtonClickJumpUrlSwitch() {
        return withholdButtonClickJumpUrlSwitch;
    }

    public void setWithholdButtonClickJumpUrlSwitch(int withholdButtonClickJumpUrlSwitch) {
        this.withholdButtonClickJumpUrlSwitch = withholdButtonClickJumpUrlSwitch;
    }

    public String getQuestionMaskExplain() {
        return questionMaskExplain;
    }

    public void setQuestionMaskExplain(String questionMaskExplain) {
        this.questionMaskExplain = questionMaskExplain;
    }

    public List<ButtonClickJumpBean> getButtonClickJumpVoList() {
        return buttonClickJumpVoList;
    }

    public void setButtonClickJumpVoList(List<ButtonClickJumpBean> buttonClickJumpVoList) {
        this.buttonClickJumpVoList = buttonClickJumpVoList;
    }

    public String getLoanFee() {
        return loanFee;
    }

    public void setLoanFee(String loanFee) {
        this.loanFee = loanFee;
    }

    public String getAdsenseText() {
        return adsenseText;
    }

    public void setAdsenseText(String adsenseText) {
        this.adsenseText = adsenseText;
    }

    public String getAdsenseGoToUrl() {
        return adsenseGoToUrl;
    }

    public void setAdsenseGoToUrl(String adsenseGoToUrl) {
        this.adsenseGoToUrl = adsenseGoToUrl;
    }

    public int getAdsenseGoToUrlType() {
        return adsenseGoToUrlType;
    }

    public void setAdsenseGoToUrlType(int adsenseGoToUrlType) {
        this.adsenseGoToUrlType = adsenseGoToUrlType;
    }

    public int getShowRedSquare() {
        return showRedSquare;
    }

    public void setShowRedSquare(int showRedSquare) {
        this.showRedSquare = showRedSquare;
    }

    public String getRedSquareText() {
        return redSquareText;
    }

    public void setRedSquareText(String redSquareText) {
        this.redSquareText = redSquareText;
    }

    public String getRepayWayMsg() {
        return repayWayMsg;
    }

    public void setRepayWayMsg(String repayWayMsg) {
        this.repayWayMsg = repayWayMsg;
    }

    public String getRepayTipMsg() {
        return repayTipMsg;
    }

    public void setRepayTipMsg(String repayTipMsg) {
        this.repayTipMsg = repayTipMsg;
    }

    public String getLoanFeeCharge() {
        return loanFeeCharge;
    }

    public void setLoanFeeCharge(String loanFeeCharge) {
        this.loanFeeCharge = loanFeeCharge;
    }

    public List<InstallmentItemBean> getInstallmentList() {
        return installmentList;
    }

    public void setInstallmentList(List<InstallmentItemBean> installmentList) {
        this.installmentList = installmentList;
    }

    public List<InstallmentCountBean> getInstallmentCount() {
        return installmentCount;
    }

    public void setInstallmentCount(List<InstallmentCountBean> installmentCount) {
        this.installmentCount = installmentCount;
    }

    public int getHasBindCard() {
        return hasBindCard;
    }

    public void setHasBindCard(int hasBindCard) {
        this.hasBindCard = hasBindCard;
    }

    public int getAmountScale() {
        return amountScale;
    }

    public void setAmountScale(int amountScale) {
        this.amountScale = amountScale;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * Setting the principal does not recompute installmentRepayAmount, totalRepayAmount or any fee
     * field; those are separate stored values.
     */
    public int getLoanPrincipal() {
        return loanPrincipal;
    }

    public void setLoanPrincipal(int loanPrincipal) {
        this.loanPrincipal = loanPrincipal;
    }

    /**
     * These accessors appear before the field declaration. Java resolves fields regardless of
     * their order in the class, so moving the declaration changes nothing.
     */
    public String getActualPaidAmount() {
        return actualPaidAmount;
    }

    public void setActualPaidAmount(String actualPaidAmount) {
        this.actualPaidAmount = actualPaidAmount;
    }

    private String actualPaidAmount;//实付金额
    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getInstallmentRepayAmount() {
        return installmentRepayAmount;
    }

    public void setInstallmentRepayAmount(String installmentRepayAmount) {
        this.installmentRepayAmount = installmentRepayAmount;
    }

    public String getTotalRepayAmount() {
        return totalRepayAmount;
    }

    public void setTotalRepayAmount(String totalRepayAmount) {
        this.totalRepayAmount = totalRepayAmount;
    }

    public String getTotalFeeCharge() {
        return totalFeeCharge;
    }

    public void setTotalFeeCharge(String totalFeeCharge) {
        this.totalFeeCharge = totalFeeCharge;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankLast4No() {
        return bankLast4No;
    }

    public void setBankLast4No(String bankLast4No) {
        this.bankLast4No = bankLast4No;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Like actualPaidAmount, repayDay is declared below its accessors, and it is a String like the
     * other time texts.
     */
    public String getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(String repayDay) {
        this.repayDay = repayDay;
    }

    private String repayDay;//还款日期

}
