/*
 * Holds the content of one home tab as a colour string and an ordered module list. The getters
 * return the stored list itself without copying. Java serialization of a tab works only if every
 * module element is also Serializable.
 */
package com.brivetec.yyfenqi.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * The content of one home tab: background colour and its modules.
 */
public class TabDataBean implements Serializable {
    private String bgColor;
    private List<ItemListDetailBean> modules;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public List<ItemListDetailBean> getModules() {
        return modules;
    }

    public void setModules(List<ItemListDetailBean> modules) {
        this.modules = modules;
    }
}
