/*
 * Stores the logged-in user's profile and account flags as plain fields behind accessors, and User
 * extends it with session data. Identity fields are Strings, while securityLevel, openCardTime and
 * bindBankCardStatus are primitives. Before being set, those three read as 0, 0L and false rather
 * than null.
 */
package com.brivetec.yyfenqi.bean;

/**
 * The logged-in user as the login and user calls return it.
 */
public class YYUser {
    private String userid;
    private String mobile;
    private String realName;
    private String idCardNum;
    /**
     * daMaPhone and daMaIdCardNum are separate from mobile and idCardNum; setting one pair leaves
     * the other unchanged.
     */
    private String daMaPhone;
    private String daMaIdCardNum;
    /**
     * Held as a String exactly as set; nothing here hashes or masks it.
     */
    private String paypassword;
    private int securityLevel;
    /**
     * Reads 0 when never set, which a caller cannot tell apart from a real zero.
     */
    private long openCardTime;
    private boolean bindBankCardStatus;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getDaMaPhone() {
        return daMaPhone;
    }

    public void setDaMaPhone(String daMaPhone) {
        this.daMaPhone = daMaPhone;
    }

    public String getDaMaIdCardNum() {
        return daMaIdCardNum;
    }

    public void setDaMaIdCardNum(String daMaIdCardNum) {
        this.daMaIdCardNum = daMaIdCardNum;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public long getOpenCardTime() {
        return openCardTime;
    }

    public void setOpenCardTime(long openCardTime) {
        this.openCardTime = openCardTime;
    }

    public boolean isBindBankCardStatus() {
        return bindBankCardStatus;
    }

    public void setBindBankCardStatus(boolean bindBankCardStatus) {
        this.bindBankCardStatus = bindBankCardStatus;
    }
}
