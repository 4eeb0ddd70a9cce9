/*
 * Holds one detail line of a spending record: a date string, a description and a BigDecimal
 * amount. All three are Serializable, so the object serializes as part of a larger record.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One detail line of a spending record. Held by XiaofeiBean, so Serializable.
 */
public class XiaofeiItemBean implements Serializable {
    /**
     * The date is a String, so sorting or comparing dates needs parsing first.
     */
    private String date;
    private String description;
    private BigDecimal amount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
