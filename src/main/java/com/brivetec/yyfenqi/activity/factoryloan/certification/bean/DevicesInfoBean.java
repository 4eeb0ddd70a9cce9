/*
 * Public-field record of device identifiers and system details, all strings; every field is null
 * until assigned.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class DevicesInfoBean {

    public String phoneBrand;
    public String imsiCard1;
    public String encrypMacAddress;
    public String macAddress;
    public String macSource;
    public String imei;
    public String androidId;
    public String imsiCard2;
    public String ip;
    public String phoneModel;
    public String phoneSystem;


}
