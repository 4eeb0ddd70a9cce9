/*
 * Holds two levels below a first-level category: a list of second-level entries, each with a
 * title, an isShow flag and its third-level children. Only the innermost SubFrontCategoriesBean
 * implements Serializable, so a single third-level entry can be passed as a startPageWithParams
 * value, while the outer lists and second-level entries cannot.
 */
package com.brivetec.yyfenqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The second-level categories of a first-level one, each with its third-level children.
 */
public class CategoryTwoOrTriLeveBean {
    private List<CategoryBean> list;

    public List<CategoryBean> getList() {
        return list;
    }

    public void setList(List<CategoryBean> list) {
        this.list = list;
    }

    /**
     * One second-level category.
     */
    public static class CategoryBean {
        private String title;
        /**
         * A string, not a boolean; any check on it is a string comparison by the caller.
         */
        private String isShow;
        /**
         * May be null when the parser finds no children, since nothing here creates a list.
         */
        private List<SubFrontCategoriesBean> subFrontCategories;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public List<SubFrontCategoriesBean> getSubFrontCategories() {
            return subFrontCategories;
        }

        public void setSubFrontCategories(List<SubFrontCategoriesBean> subFrontCategories) {
            this.subFrontCategories = subFrontCategories;
        }

        /**
         * One third-level category.
         */
        public static class SubFrontCategoriesBean implements Serializable {
            private String id;
            private String title;
            private String banner;
            private String jumpType;
            /**
             * Spelled jumpUri, as in CategoryOneLeveBean.CategoryBean.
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
}
