/*
 * Holds one page of welfare notices. Each entry carries display text, an image, a creation time,
 * and the fields that give its target and its end status. The page is a list wrapper whose entries
 * are plain String holders with no logic, so every value arrives untouched.
 */
package com.brivetec.yyfenqi.bean;

import java.util.List;

/**
 * One page of welfare (benefit) notices.
 */
public class WelfareNoticeBean {
    /**
     * Null until set; the given list is kept by reference.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One welfare notice; actType and url say where it leads.
     */
    public static class ListBean {
        private String title;
        private String content;
        private String createTime;
        private String img;
        /**
         * actType is a code kept as text; url is a separate field, so an entry can carry one
         * without the other.
         */
        private String actType;
        private String url;
        /**
         * A status code, not a boolean; callers decide which values count as ended.
         */
        private String endStatus;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getActType() {
            return actType;
        }

        public void setActType(String actType) {
            this.actType = actType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getEndStatus() {
            return endStatus;
        }

        public void setEndStatus(String endStatus) {
            this.endStatus = endStatus;
        }
    }
}
