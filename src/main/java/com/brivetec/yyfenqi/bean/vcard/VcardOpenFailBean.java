package com.brivetec.yyfenqi.bean.vcard;

import java.io.Serializable;

/**
 * Why opening the card failed: message and service number. Passed between pages, so Serializable.
 */
public class VcardOpenFailBean implements Serializable {
    private String errorMsg;
    private String serviceNo;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }
}
