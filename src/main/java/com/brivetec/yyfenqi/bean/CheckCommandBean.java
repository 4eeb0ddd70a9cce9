/*
 * Holds the result of a command-text check as plain mutable fields: a type, a title and image for
 * display, and a nested SkuBean for the commodity. Nothing is computed; each getter returns the
 * field as last set, and every field starts null until its setter runs.
 */
package com.brivetec.yyfenqi.bean;

/**
 * What a checked command (cipher) text leads to.
 */
public class CheckCommandBean {
    /**
     * Kept as a String rather than an enum, so any value is stored unchecked and callers must
     * compare text.
     */
    private String type;
    private String title;
    private String image;
    /**
     * Null until setSku is called, so readers should check it before touching its fields.
     */
    private SkuBean sku;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public SkuBean getSku() {
        return sku;
    }

    public void setSku(SkuBean sku) {
        this.sku = sku;
    }

    /**
     * The commodity it offers.
     */
    public static class SkuBean {
        private String name;
        private String imagePath;
        /**
         * Price is text, not a number, so it keeps whatever formatting it arrives with; parse it
         * before doing arithmetic.
         */
        private String price;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
