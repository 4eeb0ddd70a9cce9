package com.brivetec.yyfenqi.bean.vcard;

import java.io.Serializable;

/**
 * The newcomer campaign shown after the wallet is opened. Held by OpenCardBean, so Serializable.
 */
public class NoviceActivity implements Serializable {
    private String msg;
    private String androidImgUrl;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAndroidImgUrl() {
        return androidImgUrl;
    }

    public void setAndroidImgUrl(String androidImgUrl) {
        this.androidImgUrl = androidImgUrl;
    }
}
