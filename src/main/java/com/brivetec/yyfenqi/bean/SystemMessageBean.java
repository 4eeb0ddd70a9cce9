/*
 * Holds one page of system notices as a list of entries, each with a title, content, creation time
 * and target url. Values are stored exactly as set: the time is not parsed and the url is not
 * checked.
 */
package com.brivetec.yyfenqi.bean;

import java.util.List;

/**
 * One page of system notices.
 */
public class SystemMessageBean {
    /**
     * Null until setList runs; the list reference is kept, not copied.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One system notice; url is the page it opens.
     */
    public static class ListBean {
        private String title;
        private String content;
        private String createTime;
        /**
         * May be null or empty, so code that opens it should test it first.
         */
        private String url;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
