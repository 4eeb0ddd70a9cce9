/*
 * Models the detail page of one SKU as a tree of mutable beans. SkuBeanX holds the SKU, its shown
 * attributes and all attribute combinations of its SPU; SaleBean holds the time-limited sale,
 * AddrBean the delivery region and PartnerBean the shop; lists hold recommended SKUs, activities,
 * slogans and coupons. The classes hold data only. Each getter returns what the matching setter
 * stored, except the list getters, which return a fresh ArrayList when ListUtils.isEmpty reports
 * the stored list empty. Object-valued getters such as getSku, getSale and getAddr return null
 * until set, so callers must test them before reading nested fields.
 */
package com.brivetec.yyfenqi.bean.common;

import com.brivetec.yyfenqi.bean.ShareContent;
import com.renbera.util.ListUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A SKU with everything its detail page shows (newer detail call).
 */
public class NewCommodityBean {
    /**
     * sku is a SkuBeanX, which itself holds a field named sku of type SkuBean, so the SKU's price
     * is read as getSku().getSku().getPrice(), with a null check needed at each level.
     */
    private SkuBeanX sku;
    private SaleBean sale;
    /**
     * addr is null until setAddr is called, so read its names only after a null check.
     */
    private AddrBean addr;
    private PartnerBean partner;
    /**
     * share uses ShareContent from the parent bean package, the only bean type among these fields
     * that is not declared in this file.
     */
    private ShareContent share;
    private List<RecSkusBean> recSkus;
    private List<MarketActivityBean> marketActivity;
    /**
     * slogan uses this file's SloganBean, a different type from the CommodityBean.SloganEntity
     * used by FastBuyBean, so the two lists cannot be swapped.
     */
    private List<SloganBean> slogan;
    /**
     * coupons holds plain strings rather than beans, so any structure inside an entry is left to
     * whoever reads it.
     */
    private List<String> coupons;
    private String banner;
    /**
     * banner, cmark, tags, tip and url are free text stored as given; tags is a single String, not
     * a list, so any splitting happens outside this class.
     */
    private String cmark;
    private String tags;
    private String tip;
    private String url;

    public SkuBeanX getSku() {
        return sku;
    }

    public void setSku(SkuBeanX sku) {
        this.sku = sku;
    }

    public SaleBean getSale() {
        return sale;
    }

    public void setSale(SaleBean sale) {
        this.sale = sale;
    }

    public AddrBean getAddr() {
        return addr;
    }

    public void setAddr(AddrBean addr) {
        this.addr = addr;
    }

    public PartnerBean getPartner() {
        return partner;
    }

    public void setPartner(PartnerBean partner) {
        this.partner = partner;
    }

    public ShareContent getShare() {
        return share;
    }

    public void setShare(ShareContent share) {
        this.share = share;
    }

    public List<RecSkusBean> getRecSkus() {
        // The fresh list made for an empty stored value is not kept, so adding to the result
        // changes the bean only when a non-empty list was stored; the same holds for every list
        // getter in this file.
        return ListUtils.isEmpty(recSkus) ? new ArrayList<RecSkusBean>() : recSkus;
    }

    public void setRecSkus(List<RecSkusBean> recSkus) {
        this.recSkus = recSkus;
    }

    public List<MarketActivityBean> getMarketActivity() {
        return ListUtils.isEmpty(marketActivity) ? new ArrayList<MarketActivityBean>() : marketActivity;
    }

    public void setMarketActivity(List<MarketActivityBean> marketActivity) {
        this.marketActivity = marketActivity;
    }

    public List<SloganBean> getSlogan() {
        return ListUtils.isEmpty(slogan) ? new ArrayList<SloganBean>() : slogan;
    }

    public void setSlogan(List<SloganBean> slogan) {
        this.slogan = slogan;
    }

    /**
     * An empty result can mean either that no list was set or that ListUtils.isEmpty reported the
     * stored list empty; the getter does not tell the two cases apart.
     */
    public List<String> getCoupons() {
        return ListUtils.isEmpty(coupons) ? new ArrayList<String>() : coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCmark() {
        return cmark;
    }

    public void setCmark(String cmark) {
        this.cmark = cmark;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A recommended SKU.
     */
    public static class RecSkusBean {
        /**
         * spuId and skuId are stored independently; nothing checks that the SKU belongs to the
         * SPU.
         */
        private String spuId;
        private String skuId;
        private String name;
        private String imagePath;
        /**
         * price may be null when unset; as a BigDecimal, 19.90 and 19.9 are equal under compareTo
         * but not under equals.
         */
        private BigDecimal price;

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }
    }

    /**
     * A sales activity the SKU takes part in.
     */
    public static class MarketActivityBean {
        /**
         * labelTitle, description and url are separate texts, and nothing requires url to be set.
         */
        private String labelTitle;
        private String description;
        private String url;

        public String getLabelTitle() {
            return labelTitle;
        }

        public void setLabelTitle(String labelTitle) {
            this.labelTitle = labelTitle;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The SKU, its default attributes and every attribute combination of the SPU.
     */
    public static class SkuBeanX {
        private SkuBean sku;
        /**
         * defaultAttr describes the SKU shown first; its skuId is a separate field from the
         * SkuBean data and from each SkuAttrsBean, and the class does not check that they match.
         */
        private DefaultAttrBean defaultAttr;
        /**
         * No map or index is kept, so finding the SKU for a chosen color, size and spec takes a
         * linear scan of this list that compares all three fields.
         */
        private List<SkuAttrsBean> skuAttrs;
        /**
         * spuAttribute carries the three name fields once for the SPU, whereas DefaultAttrBean and
         * SkuAttrsBean repeat name fields per SKU alongside color, size and spec.
         */
        private SpuAttributeBean spuAttribute;
        /**
         * exist is a primitive boolean, so an unset bean reads false.
         */
        private boolean exist;

        public SkuBean getSku() {
            return sku;
        }

        public void setSku(SkuBean sku) {
            this.sku = sku;
        }

        public DefaultAttrBean getDefaultAttr() {
            return defaultAttr;
        }

        public void setDefaultAttr(DefaultAttrBean defaultAttr) {
            this.defaultAttr = defaultAttr;
        }

        public List<SkuAttrsBean> getSkuAttrs() {
            return ListUtils.isEmpty(skuAttrs) ? new ArrayList<SkuAttrsBean>() : skuAttrs;
        }

        public void setSkuAttrs(List<SkuAttrsBean> skuAttrs) {
            this.skuAttrs = skuAttrs;
        }

        public SpuAttributeBean getSpuAttribute() {
            return spuAttribute;
        }

        public void setSpuAttribute(SpuAttributeBean spuAttribute) {
            this.spuAttribute = spuAttribute;
        }

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        /**
         * The SKU itself.
         */
        public static class SkuBean {
            private String commodityId;
            private String name;
            /**
             * images is a single String, not a list; this class does not define how several images
             * would be joined in it.
             */
            private String images;
            private BigDecimal price;
            /**
             * Both prices are kept, but no discount is computed here; one would be
             * originalPrice.subtract(price), so 99.00 minus 79.00 gives 20.00, with both values
             * checked for null first.
             */
            private BigDecimal originalPrice;
            /**
             * status is a raw int with no constants in this file; an unset SkuBean reads 0.
             */
            private int status;

            public String getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(String commodityId) {
                this.commodityId = commodityId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public BigDecimal getPrice() {
                return price;
            }

            public void setPrice(BigDecimal price) {
                this.price = price;
            }

            public BigDecimal getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(BigDecimal originalPrice) {
                this.originalPrice = originalPrice;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * The attributes of the shown SKU.
         */
        public static class DefaultAttrBean {
            /**
             * Besides the skuId and the three attribute pairs that SkuAttrsBean also has, this
             * class keeps an imagePath for the shown SKU.
             */
            private String skuId;
            private String color;
            private String colorName;
            private String size;
            private String sizeName;
            private String spec;
            private String specName;
            private String imagePath;

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getColorName() {
                return colorName;
            }

            public void setColorName(String colorName) {
                this.colorName = colorName;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getSizeName() {
                return sizeName;
            }

            public void setSizeName(String sizeName) {
                this.sizeName = sizeName;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }
        }

        /**
         * One attribute combination and its SKU.
         */
        public static class SkuAttrsBean {
            /**
             * Each entry pairs one skuId with its color, size and spec strings and their names;
             * nothing enforces that the combinations in the list are distinct.
             */
            private String skuId;
            private String color;
            private String colorName;
            private String size;
            private String sizeName;
            private String spec;
            private String specName;

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getColorName() {
                return colorName;
            }

            public void setColorName(String colorName) {
                this.colorName = colorName;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getSizeName() {
                return sizeName;
            }

            public void setSizeName(String sizeName) {
                this.sizeName = sizeName;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }
        }

        /**
         * The attribute names of the SPU.
         */
        public static class SpuAttributeBean {
            /**
             * Three name strings for the SPU as a whole; any left unset stays null.
             */
            private String colorName;
            private String sizeName;
            private String specName;

            public String getColorName() {
                return colorName;
            }

            public void setColorName(String colorName) {
                this.colorName = colorName;
            }

            public String getSizeName() {
                return sizeName;
            }

            public void setSizeName(String sizeName) {
                this.sizeName = sizeName;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }
        }
    }

    /**
     * A time-limited sale of the SKU; activityStart and activityEnd are in seconds.
     */
    public static class SaleBean {
        /**
         * status is a raw int; the class defines no constants for it, and an unset bean reads 0.
         */
        private int status;
        private String labelTitle;
        /**
         * foresShow is text stored as given, separate from labelTitle; neither is built from the
         * activity times.
         */
        private String foresShow;
        /**
         * activityPrice may be null when unset, so compare it with BigDecimal.compareTo only after
         * a null check.
         */
        private BigDecimal activityPrice;
        /**
         * Both bounds are in seconds, so activityEnd minus activityStart gives the sale length:
         * 1000 and 8200 give 7200 s, which is two hours.
         */
        private long activityStart;
        private long activityEnd;
        /**
         * limitCount is a primitive int, so an unset bean reads 0; the class gives 0 no meaning
         * and does not check it against any quantity.
         */
        private int limitCount;
        /**
         * limitCar is a primitive boolean, false when unset, and nothing here links it to
         * limitCount.
         */
        private boolean limitCar;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLabelTitle() {
            return labelTitle;
        }

        public void setLabelTitle(String labelTitle) {
            this.labelTitle = labelTitle;
        }

        public String getForesShow() {
            return foresShow;
        }

        public void setForesShow(String foresShow) {
            this.foresShow = foresShow;
        }

        public BigDecimal getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(BigDecimal activityPrice) {
            this.activityPrice = activityPrice;
        }

        public long getActivityStart() {
            return activityStart;
        }

        public void setActivityStart(long activityStart) {
            this.activityStart = activityStart;
        }

        public long getActivityEnd() {
            return activityEnd;
        }

        public void setActivityEnd(long activityEnd) {
            this.activityEnd = activityEnd;
        }

        public int getLimitCount() {
            return limitCount;
        }

        public void setLimitCount(int limitCount) {
            this.limitCount = limitCount;
        }

        public boolean isLimitCar() {
            return limitCar;
        }

        public void setLimitCar(boolean limitCar) {
            this.limitCar = limitCar;
        }
    }

    /**
     * The delivery region shown.
     */
    public static class AddrBean {
        /**
         * Each level keeps an int code and a separate name; an unset code reads 0 and an unset
         * name null, and the class does not check that a code and its name agree.
         */
        private int province;
        private String provinceName;
        private int city;
        private String cityName;
        private int district;
        private String districtName;

        public int getProvince() {
            return province;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getDistrict() {
            return district;
        }

        public void setDistrict(int district) {
            this.district = district;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }
    }

    /**
     * The shop that sells the SKU.
     */
    public static class PartnerBean {
        private String partnerId;
        private String partnerName;
        private String storeLogo;
        private String storeIntro;
        /**
         * skuCount is a String, not a number, so arithmetic needs parsing: Integer.parseInt("12")
         * gives 12, and that call throws NumberFormatException on null or non-digit text.
         */
        private String skuCount;

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public void setStoreLogo(String storeLogo) {
            this.storeLogo = storeLogo;
        }

        public String getStoreIntro() {
            return storeIntro;
        }

        public void setStoreIntro(String storeIntro) {
            this.storeIntro = storeIntro;
        }

        public String getSkuCount() {
            return skuCount;
        }

        public void setSkuCount(String skuCount) {
            this.skuCount = skuCount;
        }
    }

    /**
     * One slogan (promise) line with its icon.
     */
    public static class SloganBean {
        /**
         * title and img are independent strings, and either may be left unset.
         */
        private String title;
        private String img;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
