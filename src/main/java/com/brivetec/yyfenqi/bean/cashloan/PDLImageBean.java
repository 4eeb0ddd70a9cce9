package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;

/**
 * One uploaded loan picture: its id, kind and path.
 */
public class PDLImageBean implements Serializable {
    /**
     * Whether the picture kind can still be chosen; cleared once it is uploaded.
     */
    public boolean isWorkClick = true;
    private String id;
    private int type;
    private String photoPath;

    public String getId() {
        return StringUtils.nonNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhotoPath() {
        return StringUtils.nonNull(photoPath);
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
