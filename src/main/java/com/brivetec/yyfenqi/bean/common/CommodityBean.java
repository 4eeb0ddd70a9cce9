/*
 * Wraps a cart quantity and a SkuDataEntity. That entity bundles the SKU's image and price, the
 * attributes of the shown SKU, the list of attribute combinations and an SPU attribute holder.
 * getSkuAttrs is the only getter that replaces missing data; every other getter returns its field
 * unchanged. SpuAttributeEntity and RecSkusEntity have no fields, so their instances hold no data.
 * SloganEntity is a title-and-icon pair that no field of this class refers to.
 */
package com.brivetec.yyfenqi.bean.common;

import com.renbera.util.ListUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A SKU with its attribute choices (older detail call) and the quantity in the cart.
 */
public class CommodityBean {
    /**
     * quantity is a primitive int and reads 0 when never set.
     */
    private int quantity;
    /**
     * This field is a SkuDataEntity whose own sku field is a SkuEntity, so the image path is
     * reached through getSku().getSku().getImagePath().
     */
    private SkuDataEntity sku;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public SkuDataEntity getSku() {
        return sku;
    }

    public void setSku(SkuDataEntity sku) {
        this.sku = sku;
    }

    /**
     * The SKU, its default attributes and every attribute combination of the SPU.
     */
    public static class SkuDataEntity {
        /**
         * sku and defaultAttr are null until set, and nothing here keeps defaultAttr's skuId in
         * line with any entry of skuAttrs.
         */
        private SkuEntity sku;
        private DefaultAttrEntity defaultAttr;
        /**
         * The raw field may be null or empty, and only its getter smooths that over.
         */
        private List<SkuAttrsEntity> skuAttrs;
        private SpuAttributeEntity spuAttribute;

        public SkuEntity getSku() {
            return sku;
        }

        public void setSku(SkuEntity sku) {
            this.sku = sku;
        }

        public DefaultAttrEntity getDefaultAttr() {
            return defaultAttr;
        }

        public void setDefaultAttr(DefaultAttrEntity defaultAttr) {
            this.defaultAttr = defaultAttr;
        }

        public List<SkuAttrsEntity> getSkuAttrs() {
            // When ListUtils.isEmpty reports no entries, each call builds a new ArrayList that is
            // never stored, so anything added to it is lost and two calls return different
            // objects. A non-empty list is returned itself, so changes made to it do stick.
            return ListUtils.isEmpty(skuAttrs) ? new ArrayList<SkuAttrsEntity>() : skuAttrs;
        }

        public void setSkuAttrs(List<SkuAttrsEntity> skuAttrs) {
            this.skuAttrs = skuAttrs;
        }

        public SpuAttributeEntity getSpuAttribute() {
            return spuAttribute;
        }

        public void setSpuAttribute(SpuAttributeEntity spuAttribute) {
            this.spuAttribute = spuAttribute;
        }

        /**
         * The SKU itself.
         */
        public static class SkuEntity {
            private String imagePath;
            /**
             * price is a BigDecimal that may be null. Compare it with compareTo rather than
             * equals.
             */
            private BigDecimal price;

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
         * The attributes of the shown SKU.
         */
        public static class DefaultAttrEntity {
            /**
             * skuId is a String here, as in SkuAttrsEntity, and each of color, size and spec has a
             * separate name field beside it. All seven fields are stored unchanged.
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
         * One attribute combination and its SKU.
         */
        public static class SkuAttrsEntity {
            /**
             * SkuAttrsEntity has the same seven attribute fields as DefaultAttrEntity plus
             * imagePath and price, but the two share no type. Copying between them has to go field
             * by field.
             */
            private String skuId;
            private String color;
            private String colorName;
            private String size;
            private String sizeName;
            private String spec;
            private String specName;
            /**
             * Each combination has its own imagePath and price. This class does not keep them in
             * step with SkuEntity's values.
             */
            private String imagePath;
            private BigDecimal price;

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

            public BigDecimal getPrice() {
                return price;
            }

            public void setPrice(BigDecimal price) {
                this.price = price;
            }
        }

        /**
         * The attribute names of the SPU.
         */
        public static class SpuAttributeEntity {
        }
    }

    /**
     * A recommended SKU.
     */
    public static class RecSkusEntity {
    }

    /**
     * One slogan (promise) line with its icon.
     */
    public static class SloganEntity {
        /**
         * title and img are returned as stored, null included.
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
