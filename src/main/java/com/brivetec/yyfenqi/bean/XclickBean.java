package com.brivetec.yyfenqi.bean;

/**
 * The last click on a home item, sent once in the X-click request header.
 */
public class XclickBean {
    private String src;
    private String index;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
