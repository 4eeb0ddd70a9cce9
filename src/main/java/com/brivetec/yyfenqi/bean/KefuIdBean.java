/*
 * Holds the chat account details for one user as four Strings set from outside. The name and
 * password are stored exactly as received, so any decryption must happen in the caller before use.
 */
package com.brivetec.yyfenqi.bean;

/**
 * The customer-service chat account of the user; imName and imPassword come encrypted.
 */
public class KefuIdBean {
    private String userId;
    private String imName;
    private String imPassword;
    /**
     * Text rather than a boolean, so its meaning depends on the values the caller compares it
     * against.
     */
    private String grayState;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public String getGrayState() {
        return grayState;
    }

    public void setGrayState(String grayState) {
        this.grayState = grayState;
    }
}
