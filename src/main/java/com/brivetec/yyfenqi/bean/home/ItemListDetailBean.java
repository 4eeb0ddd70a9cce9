/*
 * Serializable home list entry combining an ItemHeader, an int layout type, a
 * ContentDataItemCellsBean stored as minfo and a foot flag. Each field is set and read through
 * plain accessors, so header and minfo stay null until supplied.
 */
package com.brivetec.yyfenqi.bean.home;

import java.io.Serializable;

public class ItemListDetailBean implements Serializable {

    private ItemHeader header;
    private int layoutType;
    private ContentDataItemCellsBean minfo;
    private boolean foot;

    public ItemHeader getHeader() {
        return header;
    }

    public void setHeader(ItemHeader header) {
        this.header = header;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public ContentDataItemCellsBean getMinfo() {
        return minfo;
    }

    public void setMinfo(ContentDataItemCellsBean minfo) {
        this.minfo = minfo;
    }

    public boolean isFoot() {
        return foot;
    }

    public void setFoot(boolean foot) {
        this.foot = foot;
    }


}
