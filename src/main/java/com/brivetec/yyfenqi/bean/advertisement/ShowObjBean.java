/*
 * Carries one display message for the advertisement payload: text, a target URL, a display count
 * and type, a user id and two values kept as strings (adjustAmount, vcardLimit). All getters
 * return fields as stored, so any of the strings may be null.
 */
package com.brivetec.yyfenqi.bean.advertisement;

import java.io.Serializable;

public class ShowObjBean implements Serializable {

    private String adjustAmount;
    private String gotoUrl;
    private String showMsg;
    /**
     * The only numeric field; it is 0 unless set.
     */
    private int showTimes;
    private String showType;
    private String userId;
    private String vcardLimit;

    public String getAdjustAmount() {
        return adjustAmount;
    }

    public void setAdjustAmount(String adjustAmount) {
        this.adjustAmount = adjustAmount;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVcardLimit() {
        return vcardLimit;
    }

    public void setVcardLimit(String vcardLimit) {
        this.vcardLimit = vcardLimit;
    }
}
