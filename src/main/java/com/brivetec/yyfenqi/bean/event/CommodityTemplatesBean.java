/*
 * Pairs a title image path with a list of SkusBean products, and inherits type and renderOrder
 * from EventBaseBean. Both own fields stay null until their setters run.
 */
package com.brivetec.yyfenqi.bean.event;

import java.util.List;

/**
 * Event-page template: a title image and a grid of goods.
 */
public class CommodityTemplatesBean extends EventBaseBean {
    private String imagePath;
    /**
     * The setter keeps the caller's list object itself rather than a copy, so later changes to
     * that list show through getSkus.
     */
    private List<SkusBean> skus;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    public void setSkus(List<SkusBean> skus) {
        this.skus = skus;
    }
}
