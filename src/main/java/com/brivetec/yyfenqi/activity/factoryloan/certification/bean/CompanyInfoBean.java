/*
 * Holds one factory entry for the company search list. setFactoryData copies the six FactoryBean
 * fields into this object and adds the index letter. After that, the getters and setters read or
 * change each field on its own. The copy is field by field, so later setter calls on the
 * FactoryBean do not reach this entry.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

/**
 * A factory as the company search list shows it, with the index letter it is sorted under.
 */
public class CompanyInfoBean {
    /**
     * The index letter the list groups and sorts this entry under. setFactoryData sets it together
     * with the factory fields; setSortLetters sets it alone.
     */
    private String sortLetters;
    private String factoryId;
    private String factoryName;
    private String brandName;
    private String industry;
    private String phone;
    private String phyStreet;

    /**
     * Copies the factory's data and files it under the given index letter.
     */
    public void setFactoryData(String sortLetters, FactoryBean factory) {
        // factory must not be null. sortLetters is assigned first, so a null factory throws at the
        // first getter call with sortLetters already changed and the other fields untouched.
        this.sortLetters = sortLetters;
        this.factoryId = factory.getFactoryId();
        this.factoryName = factory.getFactoryName();
        this.brandName = factory.getBrandName();
        this.industry = factory.getIndustry();
        this.phone = factory.getPhone();
        this.phyStreet = factory.getPhyStreet();
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhyStreet() {
        return phyStreet;
    }

    public void setPhyStreet(String phyStreet) {
        this.phyStreet = phyStreet;
    }
}
