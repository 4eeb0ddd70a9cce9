/*
 * Carries a title image path and a list of link tiles for one event-page row, with type and
 * renderOrder inherited from EventBaseBean. Each LinksEntity bundles an image, an int jumpType and
 * a url string; the row itself holds no jump data.
 */
package com.brivetec.yyfenqi.bean.event;

import java.util.List;

/**
 * Event-page template: a title image and a grid of links.
 */
public class HyperlinkTemplatesBean extends EventBaseBean {
    private String imagePath;
    private List<LinksEntity> links;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<LinksEntity> getLinks() {
        return links;
    }

    public void setLinks(List<LinksEntity> links) {
        this.links = links;
    }

    /**
     * One link tile: image, jump type and target.
     */
    public static class LinksEntity {
        private String img;
        /**
         * Primitive int, so a tile whose jumpType was never set reads as 0 rather than null.
         */
        private int jumpType;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
