package com.brivetec.yyfenqi.bean;

/**
 * A picture captcha; data is the image as Base64 text.
 */
public class ImageCodeBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
