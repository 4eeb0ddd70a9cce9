package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

/**
 * One picture cell of the work-proof grid: its kind, local path and uploaded id.
 */
public class GridAddImgBean {
    private int type;
    private String imgPath;
    private String picId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgPath() {
        return StringUtils.nonNull(imgPath);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getPicId() {
        return StringUtils.nonNull(picId);
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }
}
