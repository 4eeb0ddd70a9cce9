/*
 * Wraps the id of an uploaded picture. getPicId passes it through StringUtils.nonNull rather than
 * returning the field raw.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

/**
 * The id of an uploaded picture.
 */
public class UpImgSucBean {
    private String picId;

    public String getPicId() {
        return StringUtils.nonNull(picId);
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }
}
