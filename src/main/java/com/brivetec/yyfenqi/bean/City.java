/*
 * Carries one chosen region as four levels, each stored as a display name plus its code, along
 * with a separate regionId. It implements Serializable so a whole instance can be passed or stored
 * as one object, and its fields are all Strings, which serialize without extra work. No field is
 * derived from another, so a caller that changes a name must also set the matching code itself.
 */
package com.brivetec.yyfenqi.bean;

import java.io.Serializable;

/**
 * A region picked for an address: province, city, district and town, each with its code.
 */
public class City implements Serializable {
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    /**
     * Unlike the other levels, this name field carries a Name suffix, and its getter and setter
     * follow that spelling.
     */
    private String townName;
    private String townCode;
    /**
     * Stored independently of the four codes; nothing here ties it to them.
     */
    private String regionId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
