/*
 * One tab of the credit home page: a label, read through StringUtils.nonNull instead of raw, and
 * an int type that reads 0 when unset. It implements Serializable, and both fields serialize as
 * is.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;

/**
 * One group (tab) of the credit home page.
 */
public class GroupsBean implements Serializable {
    private String label;
    private int type;

    public String getLabel() {
        return StringUtils.nonNull(label);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
