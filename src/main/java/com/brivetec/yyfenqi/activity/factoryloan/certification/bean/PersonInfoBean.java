/*
 * Holds one applicant's personal details for a loan order. These are the identity card number and
 * image URLs, and a living and a permanent address, each split into province, city and county with
 * names and codes plus a detail line. It also holds int codes for education, housing, marital
 * status and social contact type. Every field is private behind a plain getter and setter with no
 * checks, and ints read as 0 and strings as null until set.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class PersonInfoBean {
    // 最高学历
    private int educationLevel;
    // 房屋情况
    private int hourseType;
    /**
     * Image locations for the two sides of the identity card, held as strings; nothing here checks
     * their form.
     */
    private String idCardBackUrl;
    private String idCardFrontUrl;
    /**
     * The card number is a string, which keeps leading zeros and non-digit characters that an int
     * would lose.
     */
    private String idCardNum;
    /**
     * Living address: province, city and county each have a name field and a code field, and the
     * pairs are independent, so setting a name never updates its code.
     */
    private String livingAddressCity;
    private String livingAddressCityCode;
    private String livingAddressCounty;
    private String livingAddressCountyCode;
    private String livingAddressDetail;
    private String livingAddressProvice;
    private String livingAddressProviceCode;
    /**
     * The order this record belongs to, as an int; it reads 0 until set, which callers cannot tell
     * from a real id of 0.
     */
    private int loanOrderId;
    /**
     * Marital status as an int code; the setter accepts any value.
     */
    private int maritalStatus;
    /**
     * The permanent address mirrors the living address field by field, but the two are stored
     * separately, so filling one never fills the other.
     */
    private String permanentAddressCity;
    private String permanentAddressCityCode;
    private String permanentAddressCounty;
    private String permanentAddressCountyCode;
    private String permanentAddressDetail;
    private String permanentAddressProvice;
    private String permanentAddressProviceCode;
    /**
     * Stored exactly as passed to the setter, with no trimming or check.
     */
    private String realName;
    /**
     * The contact handle and its kind are two separate fields; socialContactType is an int code
     * with no range check.
     */
    private String socialContactNo;
    private int socialContactType;

    public int getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(int educationLevel) {
        this.educationLevel = educationLevel;
    }

    public int getHourseType() {
        return hourseType;
    }

    public void setHourseType(int hourseType) {
        this.hourseType = hourseType;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    public void setIdCardBackUrl(String idCardBackUrl) {
        this.idCardBackUrl = idCardBackUrl;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    /**
     * Assigns the reference directly, so null and empty strings are accepted.
     */
    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getLivingAddressCity() {
        return livingAddressCity;
    }

    public void setLivingAddressCity(String livingAddressCity) {
        this.livingAddressCity = livingAddressCity;
    }

    public String getLivingAddressCityCode() {
        return livingAddressCityCode;
    }

    public void setLivingAddressCityCode(String livingAddressCityCode) {
        this.livingAddressCityCode = livingAddressCityCode;
    }

    public String getLivingAddressCounty() {
        return livingAddressCounty;
    }

    public void setLivingAddressCounty(String livingAddressCounty) {
        this.livingAddressCounty = livingAddressCounty;
    }

    public String getLivingAddressCountyCode() {
        return livingAddressCountyCode;
    }

    public void setLivingAddressCountyCode(String livingAddressCountyCode) {
        this.livingAddressCountyCode = livingAddressCountyCode;
    }

    public String getLivingAddressDetail() {
        return livingAddressDetail;
    }

    public void setLivingAddressDetail(String livingAddressDetail) {
        this.livingAddressDetail = livingAddressDetail;
    }

    public String getLivingAddressProvice() {
        return livingAddressProvice;
    }

    public void setLivingAddressProvice(String livingAddressProvice) {
        this.livingAddressProvice = livingAddressProvice;
    }

    public String getLivingAddressProviceCode() {
        return livingAddressProviceCode;
    }

    public void setLivingAddressProviceCode(String livingAddressProviceCode) {
        this.livingAddressProviceCode = livingAddressProviceCode;
    }

    public int getLoanOrderId() {
        return loanOrderId;
    }

    /**
     * Accepts any int, including 0 and negatives.
     */
    public void setLoanOrderId(int loanOrderId) {
        this.loanOrderId = loanOrderId;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getPermanentAddressCity() {
        return permanentAddressCity;
    }

    public void setPermanentAddressCity(String permanentAddressCity) {
        this.permanentAddressCity = permanentAddressCity;
    }

    public String getPermanentAddressCityCode() {
        return permanentAddressCityCode;
    }

    public void setPermanentAddressCityCode(String permanentAddressCityCode) {
        this.permanentAddressCityCode = permanentAddressCityCode;
    }

    public String getPermanentAddressCounty() {
        return permanentAddressCounty;
    }

    public void setPermanentAddressCounty(String permanentAddressCounty) {
        this.permanentAddressCounty = permanentAddressCounty;
    }

    public String getPermanentAddressCountyCode() {
        return permanentAddressCountyCode;
    }

    public void setPermanentAddressCountyCode(String permanentAddressCountyCode) {
        this.permanentAddressCountyCode = permanentAddressCountyCode;
    }

    public String getPermanentAddressDetail() {
        return permanentAddressDetail;
    }

    public void setPermanentAddressDetail(String permanentAddressDetail) {
        this.permanentAddressDetail = permanentAddressDetail;
    }

    public String getPermanentAddressProvice() {
        return permanentAddressProvice;
    }

    public void setPermanentAddressProvice(String permanentAddressProvice) {
        this.permanentAddressProvice = permanentAddressProvice;
    }

    public String getPermanentAddressProviceCode() {
        return permanentAddressProviceCode;
    }

    public void setPermanentAddressProviceCode(String permanentAddressProviceCode) {
        this.permanentAddressProviceCode = permanentAddressProviceCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSocialContactNo() {
        return socialContactNo;
    }

    public void setSocialContactNo(String socialContactNo) {
        this.socialContactNo = socialContactNo;
    }

    public int getSocialContactType() {
        return socialContactType;
    }

    public void setSocialContactType(int socialContactType) {
        this.socialContactType = socialContactType;
    }

}
