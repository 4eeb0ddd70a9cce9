/*
 * Public-field record of one call entry, with every value kept as a string.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class CallRecordInfoBean {

    public String name;

    public String number;

    public String type;

    public String duration;

    public String callTime;

}
