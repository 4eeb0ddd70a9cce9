/*
 * Serializable search result holding three lists: promotion banners, SKU items and sort bar
 * entries. getPromBanner and getSku return a new, unstored empty ArrayList when unset, while
 * getSortBar returns the field as is.
 */
package com.brivetec.yyfenqi.bean.common;

import com.brivetec.yyfenqi.bean.vcard.CommodityListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 精搜Bean
 */

public class RichSearchBean implements Serializable {
    /**
     * promBanner
     */
    private List<PromBannerBean> promBanner;

    private List<CommodityListBean> sku;

    private List<SortBarBean> sortBar;

    public List<PromBannerBean> getPromBanner() {
        return promBanner == null ? new ArrayList<PromBannerBean>() : promBanner;
    }

    public void setPromBanner(List<PromBannerBean> promBanner) {
        this.promBanner = promBanner;
    }

    public List<CommodityListBean> getSku() {
        return sku == null ? new ArrayList<CommodityListBean>() : sku;
    }

    public void setSku(List<CommodityListBean> sku) {
        this.sku = sku;
    }

    /**
     * Unlike the other two getters, this returns null when no sort bar was set.
     */
    public List<SortBarBean> getSortBar() {
        return sortBar;
    }

    public void setSortBar(List<SortBarBean> sortBar) {
        this.sortBar = sortBar;
    }
}
