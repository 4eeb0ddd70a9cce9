/*
 * Describes one tappable entry: icon URLs for Android and iOS, a target URL with an integer type
 * code, and a canClick flag. The string getters pass values through StringUtils.nonNull. The int
 * fields are 0 when unset, and per the field comment a canClick of 0 means no action.
 */
package com.brivetec.yyfenqi.bean.user.v2;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;

public class GoToDetailsBean implements Serializable{
    //android icon url
    private String androidIconUrl;
    //ios icon url
    private String iosIconUrl;
    //跳转地址
    private String goToUrl;
    //跳转url类型
    private int goToUrlType;
    //是否展示并跳转 0不做任何操作，1跳转操作
    private int canClick;

    public String getAndroidIconUrl() {
        return StringUtils.nonNull(androidIconUrl);
    }

    public void setAndroidIconUrl(String androidIconUrl) {
        this.androidIconUrl = androidIconUrl;
    }

    public String getIosIconUrl() {
        return StringUtils.nonNull(iosIconUrl);
    }

    public void setIosIconUrl(String iosIconUrl) {
        this.iosIconUrl = iosIconUrl;
    }

    public String getGoToUrl() {
        return StringUtils.nonNull(goToUrl);
    }

    public void setGoToUrl(String goToUrl) {
        this.goToUrl = goToUrl;
    }

    /**
     * Returns the raw integer code; this class attaches no meaning to particular values.
     */
    public int getGoToUrlType() {
        return goToUrlType;
    }

    public void setGoToUrlType(int goToUrlType) {
        this.goToUrlType = goToUrlType;
    }

    /**
     * Returns the raw int rather than a boolean, so a value other than 0 or 1 passes through
     * unchanged.
     */
    public int getCanClick() {
        return canClick;
    }

    public void setCanClick(int canClick) {
        this.canClick = canClick;
    }
}
