package com.brivetec.yyfenqi.bean;

/**
 * The authorised page the group-purchase screen opens.
 */
public class GetXdyUrlBean {
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
