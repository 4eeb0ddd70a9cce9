package com.brivetec.yyfenqi.bean.common;

import java.io.Serializable;

/**
 * A promotion banner of a rich search result; skipUrl is the page it opens.
 */
public class PromBannerBean implements Serializable {
    private String imagePath;
    private String skipUrl;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
