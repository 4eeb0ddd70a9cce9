/*
 * Records one click on a home item by its type and tab name plus two int positions. Because
 * layoutType and position are primitives, they default to 0, so an unset value cannot be told
 * apart from a real 0.
 */
package com.brivetec.yyfenqi.bean;

/**
 * One click on a home item, as it is reported.
 */
public class XClickStrBean {
    private String type;
    private String tabName;
    private int layoutType;
    private int position;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
