package com.brivetec.yyfenqi.bean.vcard;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The head line of a spending record. Held by XiaofeiBean, so Serializable.
 */
public class XiaofeiTitleItemBean implements Serializable {
    private String key;
    private BigDecimal amount;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
