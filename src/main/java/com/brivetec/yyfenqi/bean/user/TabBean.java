/*
 * Describes a tab bar: a background, two color strings and the tab item list. Each getter fills in
 * a default for a null field, so none returns null.
 */
package com.brivetec.yyfenqi.bean.user;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回 title
 */
public class TabBean {


    private String background;
    private String colorg;
    private String colorh;

    private List<TabItemBean> tab;

    public List<TabItemBean> getTab() {
        return tab == null ? new ArrayList<>() : tab;
    }

    public void setTab(List<TabItemBean> tab) {
        this.tab = tab;
    }

    public String getBackground() {
        return background == null ? "" : background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getColorg() {
        // A null colorg falls back to the fixed "#777777" string, and colorh below falls back to
        // "#00B8FF". An empty string is kept as set, because only null is replaced.
        return colorg == null ? "#777777" : colorg;
    }

    public void setColorg(String colorg) {
        this.colorg = colorg;
    }

    public String getColorh() {
        return colorh == null ? "#00B8FF" : colorh;
    }

    public void setColorh(String colorh) {
        this.colorh = colorh;
    }
}
