/*
 * Carries one factory's id, names, industry, phone and street address as plain fields, each with a
 * getter and a setter. CompanyInfoBean.setFactoryData reads all six getters to build a search list
 * entry.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

/**
 * One factory of a FactoryListBean group, as the factory list returns it.
 */
public class FactoryBean {
    /**
     * Copied by CompanyInfoBean.setFactoryData into the entry's factoryId; the other five fields
     * are copied the same way.
     */
    private String factoryId;
    private String factoryName;
    private String brandName;
    private String industry;
    private String phone;
    /**
     * Copied as phyStreet into the list entry. It is a String, so the entry keeps its own
     * reference.
     */
    private String phyStreet;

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
