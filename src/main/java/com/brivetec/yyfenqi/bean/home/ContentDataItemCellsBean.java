/*
 * Serializable cell block holding a float height rate and a list of ItemCellDetailBean content
 * entries; heightRate defaults to 0 and contentData to null until set.
 */
package com.brivetec.yyfenqi.bean.home;

import java.io.Serializable;
import java.util.List;

public class ContentDataItemCellsBean implements Serializable{

    private int row;
    private float heightRate;
    private List<ItemCellDetailBean> contentData;

    public float getHeightRate() {
        return heightRate;
    }

    public void setHeightRate(float heightRate) {
        this.heightRate = heightRate;
    }

    public List<ItemCellDetailBean> getContentData() {
        return contentData;
    }

    public void setContentData(List<ItemCellDetailBean> contentData) {
        this.contentData = contentData;
    }

}
