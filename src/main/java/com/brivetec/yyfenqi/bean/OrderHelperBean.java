/*
 * Models a page of order-helper messages as a list of ListBean entries. Each entry pairs display
 * text (heading, content, time, image and status text) with codes for the order it concerns and
 * where it links. Every field is a String with a plain getter and setter, so no value is validated
 * or converted; createTime, status and the link fields reach the caller exactly as set.
 */
package com.brivetec.yyfenqi.bean;

import java.util.List;

/**
 * One page of order-helper messages.
 */
public class OrderHelperBean {
    /**
     * Null until setList is called; the reference is returned as stored.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order-helper message and the order it points to.
     */
    public static class ListBean {
        private String headingText;
        private String content;
        /**
         * Kept as text, so any date formatting or sorting must parse it first.
         */
        private String createTime;
        private String img;
        /**
         * status is a raw code while statusShowText is separate text; the two are set
         * independently and nothing keeps them consistent.
         */
        private String status;
        private String statusShowText;
        private String orderType;
        private String showTextNo;
        /**
         * linkUrlType and linkUrlNo are independent Strings; nothing here requires that both be
         * set.
         */
        private String linkUrlType;
        private String linkUrlNo;

        public String getHeadingText() {
            return headingText;
        }

        public void setHeadingText(String headingText) {
            this.headingText = headingText;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusShowText() {
            return statusShowText;
        }

        public void setStatusShowText(String statusShowText) {
            this.statusShowText = statusShowText;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getShowTextNo() {
            return showTextNo;
        }

        public void setShowTextNo(String showTextNo) {
            this.showTextNo = showTextNo;
        }

        public String getLinkUrlType() {
            return linkUrlType;
        }

        public void setLinkUrlType(String linkUrlType) {
            this.linkUrlType = linkUrlType;
        }

        public String getLinkUrlNo() {
            return linkUrlNo;
        }

        public void setLinkUrlNo(String linkUrlNo) {
            this.linkUrlNo = linkUrlNo;
        }
    }
}
