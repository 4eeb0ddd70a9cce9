/*
 * Public-field record of one text message; type is an int and the other fields are strings.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class SmsInfoBean {

    public String name;

    public String number;

    public String content;

    public int type;

    public String smsTime;
}
