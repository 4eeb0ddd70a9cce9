/*
 * Public-field holder for personal details: education level, a living address kept as name and
 * code for province, city and county plus detail, house type, a social contact and marital status.
 */
package com.brivetec.yyfenqi.bean.factory;

public class FactoryPersonalBean {
    public int educationLevel;
    public String livingAddressProvice;
    public String livingAddressProviceCode;
    public String livingAddressCity;
    public String livingAddressCityCode;
    public String livingAddressCounty;
    public String livingAddressCountyCode;
    public String livingAddressDetail;
    public int houseType;
    public int socialContactType;
    public String socialContactNo;
    public int maritalStatus;
}
