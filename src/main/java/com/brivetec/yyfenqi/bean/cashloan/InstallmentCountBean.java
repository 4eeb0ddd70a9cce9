/*
 * One instalment option: an int count, a display text read through StringUtils.nonNull, and a
 * selected marker. selected is an int rather than a boolean, so code must compare it with 1, and
 * an unset value reads 0.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;

/**
 * One instalment count the user can pick; selected 1 marks the default.
 */
public class InstallmentCountBean implements Serializable {
    private int value;
    private String text;
    private int selected;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getText() {
        return StringUtils.nonNull(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
