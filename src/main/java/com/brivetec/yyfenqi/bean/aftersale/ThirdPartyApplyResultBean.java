/*
 * Holds the answer to a submitted refund request: the refund id, its kind and the time it was
 * applied, all as Strings. Because every field is a String, the whole object goes through Java
 * serialization without needing any other Serializable type.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.io.Serializable;

/**
 * The result of a submitted refund request.
 */
public class ThirdPartyApplyResultBean implements Serializable {
    private String refundId;
    private String refundType;
    /**
     * applyTime is text, and nothing here parses it.
     */
    private String applyTime;

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
