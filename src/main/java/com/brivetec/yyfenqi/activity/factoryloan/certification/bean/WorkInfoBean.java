/*
 * Holds an applicant's work details for a loan order. These are the company name and phone, and
 * its address split into province, city and county with names and codes. It also holds factoryId,
 * hire date, industry, pay day, position, pre-tax income and salaryCount. Every field is private
 * behind a plain getter and setter with no validation, and ints read 0 and strings null until set.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class WorkInfoBean {
    // 公司市
    private String companyAddressCity;
    // 公司市区号
    private String companyAddressCityCode;
    // 公司区
    private String companyAddressCounty;
    // 公司区区号
    private String companyAddressCountyCode;
    // 详细地址
    private String companyAddressDetail;
    // 公司省
    private String companyAddressProvince;
    // 公司省区号
    private String companyAddressProvinceCode;
    // 公司电话
    private String companyMobile;
    // 公司名称
    private String companyName;
    /**
     * The identifier is held as a string, unlike loanOrderId, which is an int, so callers must not
     * mix the two types.
     */
    private String factoryId;
    // 入职日期
    private String hiredateStr;
    /**
     * Free text; no list of allowed values is enforced here.
     */
    private String industry;
    /**
     * An int order id; as far as this class can tell, 0 means unset.
     */
    private int loanOrderId;
    // 发薪日
    private int payDay;
    // 职业
    private String position;
    // 税前收入
    private int preTaxIncome;
    private int salaryCount;

    /**
     * The name and code for each address level are set separately, so changing one leaves the
     * other as it was.
     */
    public String getCompanyAddressCity() {
        return companyAddressCity;
    }

    public void setCompanyAddressCity(String companyAddressCity) {
        this.companyAddressCity = companyAddressCity;
    }

    public String getCompanyAddressCityCode() {
        return companyAddressCityCode;
    }

    public void setCompanyAddressCityCode(String companyAddressCityCode) {
        this.companyAddressCityCode = companyAddressCityCode;
    }

    public String getCompanyAddressCounty() {
        return companyAddressCounty;
    }

    public void setCompanyAddressCounty(String companyAddressCounty) {
        this.companyAddressCounty = companyAddressCounty;
    }

    public String getCompanyAddressCountyCode() {
        return companyAddressCountyCode;
    }

    public void setCompanyAddressCountyCode(String companyAddressCountyCode) {
        this.companyAddressCountyCode = companyAddressCountyCode;
    }

    public String getCompanyAddressDetail() {
        return companyAddressDetail;
    }

    public void setCompanyAddressDetail(String companyAddressDetail) {
        this.companyAddressDetail = companyAddressDetail;
    }

    public String getCompanyAddressProvince() {
        return companyAddressProvince;
    }

    public void setCompanyAddressProvince(String companyAddressProvince) {
        this.companyAddressProvince = companyAddressProvince;
    }

    public String getCompanyAddressProvinceCode() {
        return companyAddressProvinceCode;
    }

    public void setCompanyAddressProvinceCode(String companyAddressProvinceCode) {
        this.companyAddressProvinceCode = companyAddressProvinceCode;
    }

    public String getCompanyMobile() {
        return companyMobile;
    }

    /**
     * The phone is kept as a string, which preserves leading zeros and separators.
     */
    public void setCompanyMobile(String companyMobile) {
        this.companyMobile = companyMobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getHiredateStr() {
        return hiredateStr;
    }

    /**
     * The date is stored as text with no parsing, so any format the caller passes is kept
     * unchanged.
     */
    public void setHiredateStr(String hiredateStr) {
        this.hiredateStr = hiredateStr;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public int getLoanOrderId() {
        return loanOrderId;
    }

    public void setLoanOrderId(int loanOrderId) {
        this.loanOrderId = loanOrderId;
    }

    public int getPayDay() {
        return payDay;
    }

    /**
     * Plain int assignment; any value, including 0 and negatives, is accepted.
     */
    public void setPayDay(int payDay) {
        this.payDay = payDay;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPreTaxIncome() {
        return preTaxIncome;
    }

    /**
     * An int holds whole numbers only, so fractional amounts cannot be stored, and values above
     * 2147483647 cannot fit.
     */
    public void setPreTaxIncome(int preTaxIncome) {
        this.preTaxIncome = preTaxIncome;
    }

    public int getSalaryCount() {
        return salaryCount;
    }

    /**
     * Stores the count with no check; it reads 0 until set.
     */
    public void setSalaryCount(int salaryCount) {
        this.salaryCount = salaryCount;
    }

}
