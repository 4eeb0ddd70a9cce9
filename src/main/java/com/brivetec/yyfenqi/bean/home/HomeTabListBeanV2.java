/*
 * Serializable page of home tab data: a search key, the group of tabs, a sign, the selected tab
 * index, a page index, a timer date and the data of the shown tab. Every field has a plain getter
 * and setter with no checks, so values arrive exactly as given, object fields stay null until set
 * and the int fields default to 0.
 */
package com.brivetec.yyfenqi.bean.home;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HomeTabListBeanV2 implements Serializable {
    private String searchKey;
    private List<TabsBean> tabGroup;
    private String sign;
    private int currentTab;
    private int pageIndex;
    private Date timer;
    private TabDataBean tabData;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public List<TabsBean> getTabGroup() {
        return tabGroup;
    }

    public void setTabGroup(List<TabsBean> tabGroup) {
        this.tabGroup = tabGroup;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }


    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Date getTimer() {
        return timer;
    }

    public void setTimer(Date timer) {
        this.timer = timer;
    }

    public TabDataBean getTabData() {
        return tabData;
    }

    public void setTabData(TabDataBean tabData) {
        this.tabData = tabData;
    }

    /**
     * Prints every field except searchKey; the nested tabGroup and tabData appear through their
     * own toString output.
     */
    @Override
    public String toString() {
        return "HomeTabListBeanV2{" +
            "tabGroup=" + tabGroup +
            ", sign='" + sign + '\'' +
            ", currentTab=" + currentTab +
            ", pageIndex=" + pageIndex +
            ", timer=" + timer +
            ", tabData=" + tabData +
            '}';
    }
}
