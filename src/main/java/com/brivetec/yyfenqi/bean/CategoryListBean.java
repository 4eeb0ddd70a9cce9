/*
 * Holds a category search result: the commodities found and the sort options to offer. Both nested
 * types are plain string holders with accessors only, and nothing here orders, filters or
 * validates them.
 */
package com.brivetec.yyfenqi.bean;

import java.util.List;

/**
 * The commodities of a category search and the sort options offered for it.
 */
public class CategoryListBean {
    /**
     * Set by the parser, and may stay null if the answer has none.
     */
    private List<CommoditiesBean> commodities;
    private List<SortsBean> sorts;

    public List<CommoditiesBean> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<CommoditiesBean> commodities) {
        this.commodities = commodities;
    }

    public List<SortsBean> getSorts() {
        return sorts;
    }

    public void setSorts(List<SortsBean> sorts) {
        this.sorts = sorts;
    }

    /**
     * One commodity of the result.
     */
    public static class CommoditiesBean {
        /**
         * Both spuId and skuId are kept, so a commodity row carries both identifiers as received.
         */
        private String spuId;
        private String skuId;
        private String name;
        private String image;
        /**
         * The price is a string, not a number, so any arithmetic needs parsing first.
         */
        private String price;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * One sort option; value is sent back with the search.
     */
    public static class SortsBean {
        /**
         * Two display strings are kept, text and showText; this class does not decide which one is
         * shown.
         */
        private String text;
        private String showText;
        /**
         * The string to send back when this option is chosen, as the class comment says.
         */
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
