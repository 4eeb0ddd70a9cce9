/*
 * Holds one delivery address as Strings plus one int flag, with accessors and no logic. Each
 * region level is kept twice, as a code and as a display name. The code fields and name fields
 * must be set together, or a page could show one region while sending another. Every field is a
 * String or an int, so the object serializes as a whole. No serialVersionUID is declared, so
 * changing the fields changes the derived id.
 */
package com.brivetec.yyfenqi.bean.user;

import java.io.Serializable;

/**
 * A delivery address of the user. Passed between pages, so Serializable.
 */
public class AddressDetail implements Serializable {
    /**
     * Null until the address has been read back from or saved to the server side.
     */
    private String id;
    private String acceptUserName;
    private String acceptMobile;
    /**
     * province, city, county and town pair with their Name fields. The code is what goes into
     * requests and the name is what the page shows.
     */
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String county;
    private String countyName;
    private String town;
    private String townName;
    /**
     * street is a separate String from the free-text address, so each one must be filled on its
     * own.
     */
    private String street;
    private String address;
    /**
     * A primitive int that reads 0 when never set.
     */
    private int defaultState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcceptUserName() {
        return acceptUserName;
    }

    public void setAcceptUserName(String acceptUserName) {
        this.acceptUserName = acceptUserName;
    }

    public String getAcceptMobile() {
        return acceptMobile;
    }

    public void setAcceptMobile(String acceptMobile) {
        this.acceptMobile = acceptMobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }
}
