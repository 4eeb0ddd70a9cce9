/*
 * Holds a freeze type, a thaw date kept as text and a user id, through plain getters and setters.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class ValidateLimitBean {

    private int frozenType;
    /**
     * The date stays a string, with no parsing or format check here.
     */
    private String thawDate;
    private int userId;

    public int getFrozenType() {
        return frozenType;
    }

    public void setFrozenType(int frozenType) {
        this.frozenType = frozenType;
    }

    public String getThawDate() {
        return thawDate;
    }

    public void setThawDate(String thawDate) {
        this.thawDate = thawDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
