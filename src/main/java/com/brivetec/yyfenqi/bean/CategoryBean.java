/*
 * A category holder with an id, the field i, a banner and a jump type and target. Unlike
 * CategoryOneLeveBean.CategoryBean it has i instead of title and jumpUrl instead of jumpUri, and
 * it is not Serializable, so it cannot be a startPageWithParams parameter value.
 */
package com.brivetec.yyfenqi.bean;

/**
 * A first-level category as the category page keeps it for its second-level page.
 */
public class CategoryBean {
    private String id;
    /**
     * Used as it stands; only the accessors getI and setI reach it.
     */
    private String i;
    private String banner;
    private String jumpType;
    private String jumpUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
