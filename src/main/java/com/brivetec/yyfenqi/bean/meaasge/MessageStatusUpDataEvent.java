/*
 * Mirrors MainTabMessageBean with the same three status constants, fields and accessors, so a
 * status and an optional count travel together as one object.
 */
package com.brivetec.yyfenqi.bean.meaasge;

public class MessageStatusUpDataEvent {
    public static final int TYPE_1_NO_RED = 0;
    public static final int TYPE_2_RED_POINT = 1;
    public static final int TYPE_3_RED_WITH_NUMBER = 2;
    /**
     * The status is not checked against the three constants; any int is accepted.
     */
    private int messageStatus;
    private String count;

    public MessageStatusUpDataEvent(int messageStatus, String count) {
        this.messageStatus = messageStatus;
        this.count = count;
    }

    /**
     * Count stays null here, and getKuFuCount then returns null.
     */
    public MessageStatusUpDataEvent(int messageStatus) {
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
