/*
 * Carries one flag saying whether the red badge should be cleared; the constructor sets it and the
 * setter may change it later.
 */
package com.brivetec.yyfenqi.bean;

public class RedPoinrMessageEvent {
    private boolean cancelRedNum;//取消红点标识

    public RedPoinrMessageEvent(boolean cancelRedNum) {
        this.cancelRedNum = cancelRedNum;
    }

    public boolean isCancelRedNum() {
        return cancelRedNum;
    }

    public void setCancelRedNum(boolean cancelRedNum) {
        this.cancelRedNum = cancelRedNum;
    }
}
