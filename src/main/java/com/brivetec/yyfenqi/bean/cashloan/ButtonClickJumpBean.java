/*
 * Holds where a withhold button leads when clicked: a jump URL, an image URL for Android and a
 * jump type. Getters return the fields as stored.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import java.io.Serializable;

public class ButtonClickJumpBean implements Serializable {
    private String withholdButtonClickJumpUrl;
    private String androidWithholdButtonClickImageUrl;
    /**
     * It is 0 unless set, which is neither of the two listed types.
     */
    private int withholdButtonClickJumpUrlType;// 跳转类型，1为原生，2为H5

    public String getAndroidWithholdButtonClickImageUrl() {
        return androidWithholdButtonClickImageUrl;
    }

    public void setAndroidWithholdButtonClickImageUrl(String androidWithholdButtonClickImageUrl) {
        this.androidWithholdButtonClickImageUrl = androidWithholdButtonClickImageUrl;
    }

    public String getWithholdButtonClickJumpUrl() {
        return withholdButtonClickJumpUrl;
    }

    public void setWithholdButtonClickJumpUrl(String withholdButtonClickJumpUrl) {
        this.withholdButtonClickJumpUrl = withholdButtonClickJumpUrl;
    }

    public int getWithholdButtonClickJumpUrlType() {
        return withholdButtonClickJumpUrlType;
    }

    public void setWithholdButtonClickJumpUrlType(int withholdButtonClickJumpUrlType) {
        this.withholdButtonClickJumpUrlType = withholdButtonClickJumpUrlType;
    }
}
