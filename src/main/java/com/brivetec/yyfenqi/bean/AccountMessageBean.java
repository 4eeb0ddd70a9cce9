/*
 * A data holder for a list of account messages, each with a title, content and creation time, all
 * kept as strings.
 */
package com.brivetec.yyfenqi.bean;

import java.util.List;

/**
 * One page of account messages.
 */
public class AccountMessageBean {
    /**
     * Holds whatever list the parser sets; nothing here creates an empty one.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One account message.
     */
    public static class ListBean {
        private String title;
        private String content;
        /**
         * Kept as the raw string; nothing here parses or formats it.
         */
        private String createTime;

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
    }
}
