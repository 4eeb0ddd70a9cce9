package com.brivetec.yyfenqi.bean;

/**
 * A picture captcha; data is the image as Base64 text and dataId names it when the answer is
 * checked.
 */
public class ImageCodeBean {
    private String data;
    private String dataId;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
