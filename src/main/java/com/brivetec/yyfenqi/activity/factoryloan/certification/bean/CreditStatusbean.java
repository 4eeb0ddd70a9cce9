/*
 * Carries thirteen int status values, one per certification item, each behind a plain getter and
 * setter. The class gives these ints no meaning of its own and applies no range check, so any
 * value passed to a setter is stored unchanged. Each field reads as 0 until set.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class CreditStatusbean {

    /**
     * Every status is a primitive int rather than Integer, so a field that was never set reads 0
     * and never null; a caller cannot tell "unset" from a real 0.
     */
    private int contractStatus;
    private int workStatus;
    private int imgStatus;
    private int taoBaoStatus;
    private int zhimaStatus;
    private int pbcStatus;
    private int socialSecurityCardStatus;
    private int mobileStatus;
    private int personStatus;
    private int workPermitStatus;
    private int jingDongStatus;
    private int otherStatus;
    private int creditCardStatus;

    public int getContractStatus() {
        return contractStatus;
    }

    /**
     * Assigns directly; negative or unexpected codes pass through unchanged.
     */
    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(int imgStatus) {
        this.imgStatus = imgStatus;
    }

    public int getTaoBaoStatus() {
        return taoBaoStatus;
    }

    /**
     * Each setter writes only its own field, so updating one status never changes another.
     */
    public void setTaoBaoStatus(int taoBaoStatus) {
        this.taoBaoStatus = taoBaoStatus;
    }

    public int getZhimaStatus() {
        return zhimaStatus;
    }

    public void setZhimaStatus(int zhimaStatus) {
        this.zhimaStatus = zhimaStatus;
    }

    public int getPbcStatus() {
        return pbcStatus;
    }

    public void setPbcStatus(int pbcStatus) {
        this.pbcStatus = pbcStatus;
    }

    public int getSocialSecurityCardStatus() {
        return socialSecurityCardStatus;
    }

    public void setSocialSecurityCardStatus(int socialSecurityCardStatus) {
        this.socialSecurityCardStatus = socialSecurityCardStatus;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public int getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
    }

    public int getWorkPermitStatus() {
        return workPermitStatus;
    }

    public void setWorkPermitStatus(int workPermitStatus) {
        this.workPermitStatus = workPermitStatus;
    }

    public int getJingDongStatus() {
        return jingDongStatus;
    }

    public void setJingDongStatus(int jingDongStatus) {
        this.jingDongStatus = jingDongStatus;
    }

    public int getOtherStatus() {
        return otherStatus;
    }

    public void setOtherStatus(int otherStatus) {
        this.otherStatus = otherStatus;
    }

    public int getCreditCardStatus() {
        return creditCardStatus;
    }

    /**
     * Same direct assignment as the other setters; the thirteen fields are independent and carry
     * no ordering between them.
     */
    public void setCreditCardStatus(int creditCardStatus) {
        this.creditCardStatus = creditCardStatus;
    }
}
