/*
 * Holds one latest message for each of four categories. Any of the four fields stays null until
 * its setter runs, so readers must check before calling a getter on it. The class is not
 * Serializable, unlike the order beans in this package group.
 */
package com.brivetec.yyfenqi.bean.meaasge;

/**
 * The latest message of each message-center category.
 */
public class MyMessageBean {
    private MessageBean order;
    private MessageBean account;
    private MessageBean yybenefit;
    private MessageBean sysnotify;

    public MessageBean getOrder() {
        return order;
    }

    public void setOrder(MessageBean order) {
        this.order = order;
    }

    public MessageBean getAccount() {
        return account;
    }

    public void setAccount(MessageBean account) {
        this.account = account;
    }

    public MessageBean getYybenefit() {
        return yybenefit;
    }

    public void setYybenefit(MessageBean yybenefit) {
        this.yybenefit = yybenefit;
    }

    public MessageBean getSysnotify() {
        return sysnotify;
    }

    public void setSysnotify(MessageBean sysnotify) {
        this.sysnotify = sysnotify;
    }

    /**
     * A message: text, time and read status.
     */
    public static class MessageBean {
        /**
         * MessageBean is static, so it can be created without an enclosing MyMessageBean, and all
         * its fields start as null.
         */
        private String content;
        private String createTime;
        /**
         * readStatus is a String rather than a boolean, so a read or unread check compares text.
         * The values it may take are not defined in this class.
         */
        private String readStatus;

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

        public String getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(String readStatus) {
            this.readStatus = readStatus;
        }
    }
}
