/*
 * Holds the user's real name and ID card number as two Strings with accessors; both stay null
 * until set.
 */
package com.brivetec.yyfenqi.bean.user;

/**
 * The user's real-name data: name and ID card number.
 */
public class YanZhengMingBean {
    private String realName;
    private String idCardNum;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }
}
