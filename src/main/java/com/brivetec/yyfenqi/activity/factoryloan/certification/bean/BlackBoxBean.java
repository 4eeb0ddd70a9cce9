/*
 * Public-field record with no logic; os starts as "android", and detailJson, idcard and tokenId
 * start empty rather than null.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class BlackBoxBean {

    public String eventId;

    public String os = "android";

    public String userId;

    public String sourceType;

    /**
     * 详细信息json格式
     */
    public String detailJson = "";

    /**
     * 身份证号
     */
    public String idcard = "";

    public String blackBox;

    public String tokenId = "";

    public String deviceId;
}
