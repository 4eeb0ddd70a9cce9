/*
 * Holds the settings for registration and charge screens: text, remarks and picture values for
 * successful registration, charging and mobile registration, plus a current-time value. The
 * strings have no validation and default to null, while currentTime is a primitive long that
 * defaults to 0. Only getRegisteSuccessPicPlus guards against null, returning an empty string so
 * callers can use the value directly. getChargePicPlus and getMobileRegistePicPlus still return
 * null when unset.
 */
package com.brivetec.yyfenqi.bean;

public class RegisterConfig {
    private long currentTime;
    private String registeSuccess;
    private String registeSuccessRemarks;
    private String registeSuccessPicPlus;
    private String charge;
    private String chargeRemarks;
    private String chargePicPlus;
    private String mobileRegistePicPlus;
    /**手机注册成功文字*/
    private String mobileSuccess;
    private String mobileSuccessRemarks;

    public String getMobileSuccess() {
        return mobileSuccess;
    }

    public void setMobileSuccess(String mobileSuccess) {
        this.mobileSuccess = mobileSuccess;
    }

    public String getMobileSuccessRemarks() {
        return mobileSuccessRemarks;
    }

    public void setMobileSuccessRemarks(String mobileSuccessRemarks) {
        this.mobileSuccessRemarks = mobileSuccessRemarks;
    }

    public String getRegisteSuccess() {
        return registeSuccess;
    }

    public void setRegisteSuccess(String registeSuccess) {
        this.registeSuccess = registeSuccess;
    }

    public String getRegisteSuccessRemarks() {
        return registeSuccessRemarks;
    }

    public void setRegisteSuccessRemarks(String registeSuccessRemarks) {
        this.registeSuccessRemarks = registeSuccessRemarks;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getChargeRemarks() {
        return chargeRemarks;
    }

    public void setChargeRemarks(String chargeRemarks) {
        this.chargeRemarks = chargeRemarks;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getMobileRegistePicPlus() {
        return mobileRegistePicPlus;
    }

    public void setMobileRegistePicPlus(String mobileRegistePicPlus) {
        this.mobileRegistePicPlus = mobileRegistePicPlus;
    }

    public String getRegisteSuccessPicPlus() {
        // The stored field stays null, so only reads through this getter see the empty string.
        return registeSuccessPicPlus==null?"":registeSuccessPicPlus;
    }

    public void setRegisteSuccessPicPlus(String registeSuccessPicPlus) {
        this.registeSuccessPicPlus = registeSuccessPicPlus;
    }

    public String getChargePicPlus() {
        return chargePicPlus;
    }

    public void setChargePicPlus(String chargePicPlus) {
        this.chargePicPlus = chargePicPlus;
    }
}
