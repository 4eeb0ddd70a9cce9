/*
 * Holds the data of the page shown after a newcomer registers: two picture strings, a button text
 * and link, and a list of detail entries. It only stores these values and builds nothing from
 * them.
 */
package com.brivetec.yyfenqi.bean.user;

import com.brivetec.yyfenqi.bean.user.v2.GoToDetailsBean;

import java.util.List;

/**
 * The page shown after a newcomer registers: picture, button and detail entries.
 */
public class RegisteNewSucBean {
    /**
     * picPath and picUrl are separate Strings, and either can be null independently of the other.
     */
    private String picPath;
    private String picUrl;
    private String buttonName;
    private String buttonUrl;
    /**
     * The entries are GoToDetailsBean from the user.v2 package. The list is null until set, so
     * check it before iterating.
     */
    private List<GoToDetailsBean> detailDtos;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public List<GoToDetailsBean> getDetailDtos() {
        return detailDtos;
    }

    public void setDetailDtos(List<GoToDetailsBean> detailDtos) {
        this.detailDtos = detailDtos;
    }
}
