/*
 * Holds one repayment choice of a bill: an int type, its text, a BigDecimal amount and a message,
 * with plain accessors and no logic.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.math.BigDecimal;

/**
 * One repayment choice of a bill: type, amount and texts.
 */
public class RembusenentBean {
    /**
     * A primitive int that reads 0 when never set; typeDesc carries the matching display text.
     */
    private int type;
    private String typeDesc;
    private BigDecimal amount;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
