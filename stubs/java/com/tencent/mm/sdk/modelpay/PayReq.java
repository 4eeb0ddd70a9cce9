package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the old WeChat SDK, which no registry serves here: the fields of a payment
 * request.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
