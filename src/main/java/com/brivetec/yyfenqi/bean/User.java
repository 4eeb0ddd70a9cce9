package com.brivetec.yyfenqi.bean;

/**
 * The user's own data as the account calls return it; adds the session token to YYUser.
 */
public class User extends YYUser {
    private String token;
    private String sourceBizId;
    private boolean officialDynamicReadedFlag;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSourceBizId() {
        return sourceBizId;
    }

    public void setSourceBizId(String sourceBizId) {
        this.sourceBizId = sourceBizId;
    }

    public boolean isOfficialDynamicReadedFlag() {
        return officialDynamicReadedFlag;
    }

    public void setOfficialDynamicReadedFlag(boolean officialDynamicReadedFlag) {
        this.officialDynamicReadedFlag = officialDynamicReadedFlag;
    }
}
