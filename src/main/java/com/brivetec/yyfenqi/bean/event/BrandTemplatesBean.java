package com.brivetec.yyfenqi.bean.event;

import java.util.List;

/**
 * Event-page template: a title image and a grid of brands.
 */
public class BrandTemplatesBean extends EventBaseBean {
    private String imagePath;
    private List<BrandsEntity> brands;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<BrandsEntity> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandsEntity> brands) {
        this.brands = brands;
    }

    /**
     * One brand tile: its image and the page it opens.
     */
    public static class BrandsEntity {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
