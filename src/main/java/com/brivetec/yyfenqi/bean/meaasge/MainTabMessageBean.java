/*
 * Holds a tab badge state, which is meant to be one of the three int constants, plus an optional
 * count that is kept only as text.
 */
package com.brivetec.yyfenqi.bean.meaasge;

public class MainTabMessageBean {
    public static final int TYPE_1_NO_RED = 0;
    public static final int TYPE_2_RED_POINT = 1;
    public static final int TYPE_3_RED_WITH_NUMBER = 2;
    private int messageStatus;
    /**
     * The count is text, not a number; nothing here parses or range-checks it.
     */
    private String count;

    public MainTabMessageBean(int messageStatus, String count) {
        this.messageStatus = messageStatus;
        this.count = count;
    }

    /**
     * This constructor leaves count null, so getKuFuCount returns null for badges built this way.
     */
    public MainTabMessageBean(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getKuFuCount() {
        return count;
    }

    public void setKeFuCount(String kefuCount) {
        this.count = kefuCount;
    }
}
