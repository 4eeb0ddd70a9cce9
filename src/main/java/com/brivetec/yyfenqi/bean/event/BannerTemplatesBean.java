/*
 * Holds one banner image path on top of the type and renderOrder fields inherited from
 * EventBaseBean.
 */
package com.brivetec.yyfenqi.bean.event;

/**
 * Event-page template: a single banner image.
 */
public class BannerTemplatesBean extends EventBaseBean {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
