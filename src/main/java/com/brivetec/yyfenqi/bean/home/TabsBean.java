package com.brivetec.yyfenqi.bean.home;

import java.io.Serializable;

/**
 * One home tab; checked is set by the page for the selected tab.
 */
public class TabsBean implements Serializable {
    private int tabId;
    private String tabName;
    private boolean checked;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
