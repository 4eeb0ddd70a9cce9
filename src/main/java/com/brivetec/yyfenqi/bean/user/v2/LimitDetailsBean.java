package com.brivetec.yyfenqi.bean.user.v2;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;

/**
 * One credit limit shown after the card is opened: label and amount.
 * Held by ActiveAndOpenCardV2Bean, so Serializable.
 */
public class LimitDetailsBean implements Serializable {
    private String label;
    private String limitAmount;

    public String getLabel() {
        return StringUtils.nonNull(label);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLimitAmount() {
        return StringUtils.nonNull(limitAmount);
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }
}
