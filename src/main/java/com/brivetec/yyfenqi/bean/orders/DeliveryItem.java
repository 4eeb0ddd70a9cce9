package com.brivetec.yyfenqi.bean.orders;

/**
 * One step of a parcel's tracking: time and text.
 */
public class DeliveryItem {
    private String msgTime;
    private String content;

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
