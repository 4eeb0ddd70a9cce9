/*
 * Holds the list of first-level categories. Its nested CategoryBean has the same simple name as
 * the top-level bean.CategoryBean and as CategoryTwoOrTriLeveBean.CategoryBean, so an import must
 * name the intended one; the fields differ (title and jumpUri here, i and jumpUrl there).
 */
package com.brivetec.yyfenqi.bean;

import java.util.List;

/**
 * The first-level categories.
 */
public class CategoryOneLeveBean {
    private List<CategoryBean> list;

    public List<CategoryBean> getList() {
        return list;
    }

    public void setList(List<CategoryBean> list) {
        this.list = list;
    }

    /**
     * One first-level category.
     */
    public static class CategoryBean {
        private String id;
        private String title;
        private String banner;
        private String jumpType;
        /**
         * Spelled jumpUri, whereas the top-level CategoryBean uses jumpUrl; the accessor names
         * follow each spelling.
         */
        private String jumpUri;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUri() {
            return jumpUri;
        }

        public void setJumpUri(String jumpUri) {
            this.jumpUri = jumpUri;
        }
    }
}
