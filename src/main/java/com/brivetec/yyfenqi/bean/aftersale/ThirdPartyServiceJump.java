package com.brivetec.yyfenqi.bean.aftersale;

/**
 * Which after-sale page an order opens.
 */
public class ThirdPartyServiceJump {
    private int pageType;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
