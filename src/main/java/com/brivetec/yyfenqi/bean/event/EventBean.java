/*
 * Describes an event page as seven typed lists of template modules plus a background colour and a
 * title. Setters fill the lists, and getAllData then merges every list that is not empty into one
 * list of EventBaseBean and sorts it with RenderOrderComparator, so callers render a single
 * ordered sequence. The lists are held as given, so each getAllData call builds a fresh merged
 * list from their current contents.
 */
package com.brivetec.yyfenqi.bean.event;

import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.util.RenderOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventBean {

    private List<BannerTemplatesBean> bannerTemplates;
    private List<CouponTemplatesBean> couponTemplates;
    private List<CommodityTemplatesBean> commodityTemplates;
    private List<BrandTemplatesBean> brandTemplates;
    private List<RecommendTemplatesBean> recommendTemplates;
    private List<HyperlinkTemplatesBean> hyperlinkTemplates;
    private List<HotCommodityTemplatesBean> hotCommodityTemplates;

    private String bgcolor;
    /**
     * Starts with a fixed default so a page has a title even when setTitle is never called;
     * setTitle can still set it to null.
     */
    private String title = "活动会场";

    public List<BannerTemplatesBean> getBannerTemplates() {
        return bannerTemplates;
    }

    public void setBannerTemplates(List<BannerTemplatesBean> bannerTemplates) {
        this.bannerTemplates = bannerTemplates;
    }

    public List<CouponTemplatesBean> getCouponTemplates() {
        return couponTemplates;
    }

    public void setCouponTemplates(List<CouponTemplatesBean> couponTemplates) {
        this.couponTemplates = couponTemplates;
    }

    public List<CommodityTemplatesBean> getCommodityTemplates() {
        return commodityTemplates;
    }

    public void setCommodityTemplates(List<CommodityTemplatesBean> commodityTemplates) {
        this.commodityTemplates = commodityTemplates;
    }

    public List<BrandTemplatesBean> getBrandTemplates() {
        return brandTemplates;
    }

    public void setBrandTemplates(List<BrandTemplatesBean> brandTemplates) {
        this.brandTemplates = brandTemplates;
    }

    public List<RecommendTemplatesBean> getRecommendTemplates() {
        return recommendTemplates;
    }

    public void setRecommendTemplates(List<RecommendTemplatesBean> recommendTemplates) {
        this.recommendTemplates = recommendTemplates;
    }

    public List<HyperlinkTemplatesBean> getHyperlinkTemplates() {
        return hyperlinkTemplates;
    }

    public void setHyperlinkTemplates(List<HyperlinkTemplatesBean> hyperlinkTemplates) {
        this.hyperlinkTemplates = hyperlinkTemplates;
    }

    public List<HotCommodityTemplatesBean> getHotCommodityTemplates() {
        return hotCommodityTemplates;
    }

    public void setHotCommodityTemplates(List<HotCommodityTemplatesBean> hotCommodityTemplates) {
        this.hotCommodityTemplates = hotCommodityTemplates;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 合并所有非空模块并排序
     */
    public List<EventBaseBean> getAllData() {
        // Modules are appended in a fixed order: banner, coupon, commodity, hot commodity, brand,
        // recommend, hyperlink, so hot commodity comes before brand here although the fields are
        // declared the other way round. Each template type must be an EventBaseBean subtype for
        // addAll to compile.
        List<EventBaseBean> mAllData=new ArrayList<>();
        if (!ListUtils.isEmpty(bannerTemplates)){
            mAllData.addAll(bannerTemplates);
        }
        if (!ListUtils.isEmpty(couponTemplates)){
            mAllData.addAll(couponTemplates);
        }
        if (!ListUtils.isEmpty(commodityTemplates)){
            mAllData.addAll(commodityTemplates);
        }
        if (!ListUtils.isEmpty(hotCommodityTemplates)){
            mAllData.addAll(hotCommodityTemplates);
        }
        if (!ListUtils.isEmpty(brandTemplates)){
            mAllData.addAll(brandTemplates);
        }
        if (!ListUtils.isEmpty(recommendTemplates)){
            mAllData.addAll(recommendTemplates);
        }
        if (!ListUtils.isEmpty(hyperlinkTemplates)){
            mAllData.addAll(hyperlinkTemplates);
        }
        // Collections.sort is stable, so modules the comparator ranks equal keep the append order
        // above; for example, a coupon and a brand module that compare equal stay coupon first. An
        // empty result skips sorting and is returned as an empty list, not null.
        if (!ListUtils.isEmpty(mAllData)){
            Collections.sort(mAllData, new RenderOrderComparator());
        }
        return mAllData;
    }
}
