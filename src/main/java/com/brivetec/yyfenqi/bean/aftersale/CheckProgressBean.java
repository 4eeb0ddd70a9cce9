/*
 * Holds one row of the after-sale progress list: the request id, the commodity's name and picture,
 * and a state text and a progress text. Every field is written by its setter and read back
 * unchanged. No getter replaces null, so a String that was never set reads as null.
 */
package com.brivetec.yyfenqi.bean.aftersale;

/**
 * One after-sale request in the progress list; requestTime is in milliseconds.
 */
public class CheckProgressBean {
    /**
     * afsId is a long, so ids beyond the int range keep their value. NewReturnGoodListBean keeps
     * its request id as a long for the same reason.
     */
    private long afsId;
    private String commodityName;
    private String img;
    /**
     * state and progress are separate free texts, and nothing here ties one to the other or checks
     * their values.
     */
    private String state;
    private String progress;
    private long requestTime;

    public long getAfsId() {
        return afsId;
    }

    public void setAfsId(long afsId) {
        this.afsId = afsId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
}
