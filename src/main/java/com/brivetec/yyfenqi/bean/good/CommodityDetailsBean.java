/*
 * Nests the SKU attribute data two levels deep: this class holds one SkuEntity, which holds three
 * lists. spuAttrOpt gives each attribute name with its values, spuAttrs gives the attribute values
 * of each SKU, and keyAttrs gives the values of the current SKU. Only ValuesEntity carries an id;
 * AttrsEntity and KeyAttrsEntity hold just a value string, so the one field all three lists share
 * is the value text. Nothing here links the lists or checks that they agree.
 */
package com.brivetec.yyfenqi.bean.good;

import java.util.List;

/**
 * Commodity detail holding the SKU attribute data for the attribute picker.
 */
public class CommodityDetailsBean {
    /**
     * Null until setSku runs, so a caller reaching through getSku() to any of the three lists
     * needs a non-null sku first.
     */
    private SkuEntity sku;

    public SkuEntity getSku() {
        return sku;
    }

    public void setSku(SkuEntity sku) {
        this.sku = sku;
    }

    /**
     * Attribute options, the attributes of every SKU, and the current SKU's attributes.
     */
    public static class SkuEntity {
        private List<SpuAttrOptEntity> spuAttrOpt;
        private List<SpuAttrsEntity> spuAttrs;
        /**
         * Holds value strings only, with no attribute names, so an entry can be matched only by
         * its value text.
         */
        private List<KeyAttrsEntity> keyAttrs;

        public List<SpuAttrOptEntity> getSpuAttrOpt() {
            return spuAttrOpt;
        }

        public void setSpuAttrOpt(List<SpuAttrOptEntity> spuAttrOpt) {
            this.spuAttrOpt = spuAttrOpt;
        }

        public List<SpuAttrsEntity> getSpuAttrs() {
            return spuAttrs;
        }

        public void setSpuAttrs(List<SpuAttrsEntity> spuAttrs) {
            this.spuAttrs = spuAttrs;
        }

        public List<KeyAttrsEntity> getKeyAttrs() {
            return keyAttrs;
        }

        public void setKeyAttrs(List<KeyAttrsEntity> keyAttrs) {
            this.keyAttrs = keyAttrs;
        }

        /**
         * One attribute (e.g. colour) and its values.
         */
        public static class SpuAttrOptEntity {
            private String name;
            /**
             * Each ValuesEntity pairs an id with its display value. The list is stored as given,
             * with no sorting or de-duplication done here.
             */
            private List<ValuesEntity> values;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ValuesEntity> getValues() {
                return values;
            }

            public void setValues(List<ValuesEntity> values) {
                this.values = values;
            }

            /**
             * One value of an attribute.
             */
            public static class ValuesEntity {
                /**
                 * id and value are separate strings, so two values with the same text can still
                 * differ by id.
                 */
                private String id;
                private String value;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * An attribute value of the current SKU.
         */
        public static class KeyAttrsEntity {
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * The attribute values of one SKU.
         */
        public static class SpuAttrsEntity {
            /**
             * One AttrsEntity per attribute value of this SKU, in the order set. No attribute name
             * is stored beside the value.
             */
            private List<AttrsEntity> attrs;

            public List<AttrsEntity> getAttrs() {
                return attrs;
            }

            public void setAttrs(List<AttrsEntity> attrs) {
                this.attrs = attrs;
            }

            /**
             * One attribute value of a SKU.
             */
            public static class AttrsEntity {
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
