/*
 * Describes the flash-sale page in two parts: a TabBean listing sessions with id, start time and
 * status, and a CurrentBean holding the session on show and its commodities. The two parts are set
 * independently, so nothing here ensures the current id matches a listed session. Every value is a
 * String, including seconds, prices and statuses, so callers parse them as needed; a countdown,
 * for instance, needs Long.parseLong on seconds. The setters store list references and the getters
 * return them unchanged.
 */
package com.brivetec.yyfenqi.bean;

import java.util.List;

/**
 * The seckill (flash sale) page: the sessions and the commodities of the current one.
 */
public class SeckillBean {
    /**
     * Either part may be null if only the other was set.
     */
    private TabBean tab;
    private CurrentBean current;

    public TabBean getTab() {
        return tab;
    }

    public void setTab(TabBean tab) {
        this.tab = tab;
    }

    public CurrentBean getCurrent() {
        return current;
    }

    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    /**
     * The sessions.
     */
    public static class TabBean {
        /**
         * Stored beside the session list in the same object; nothing here ties it to a particular
         * session.
         */
        private String token;
        private List<ActivitiesBean> activities;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public List<ActivitiesBean> getActivities() {
            return activities;
        }

        public void setActivities(List<ActivitiesBean> activities) {
            this.activities = activities;
        }

        /**
         * One session.
         */
        public static class ActivitiesBean {
            private String id;
            /**
             * startTime is text, and string order matches time order only for fixed-width values;
             * for example "9" sorts after "10", so parse before sorting sessions.
             */
            private String startTime;
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }

    /**
     * The shown session; seconds is the time left.
     */
    public static class CurrentBean {
        private String id;
        private String status;
        private String comment;
        /**
         * Time left as text; a value such as "90" must be parsed to 90 before a countdown can
         * subtract from it, and a blank or non-numeric value makes that parse throw
         * NumberFormatException.
         */
        private String seconds;
        private List<CommoditiesBean> commodities;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getSeconds() {
            return seconds;
        }

        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public List<CommoditiesBean> getCommodities() {
            return commodities;
        }

        public void setCommodities(List<CommoditiesBean> commodities) {
            this.commodities = commodities;
        }

        /**
         * One commodity of the session.
         */
        public static class CommoditiesBean {
            /**
             * spuId and skuId are separate fields, and nothing here checks either for duplicates
             * across the list.
             */
            private String spuId;
            private String skuId;
            private String name;
            private String image;
            private String price;
            /**
             * orgPrice and price are both text; to show a saving, parse both, so 129.00 and 99.00
             * give 30.00, rather than comparing the strings.
             */
            private String orgPrice;
            /**
             * This commodity status is separate from the session status in CurrentBean; each is
             * set on its own.
             */
            private String status;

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

            public String getOrgPrice() {
                return orgPrice;
            }

            public void setOrgPrice(String orgPrice) {
                this.orgPrice = orgPrice;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
