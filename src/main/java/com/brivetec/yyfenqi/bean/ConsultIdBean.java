/*
 * Plain holder for three strings (huanxinUserName, huanxinUserPw and titleName) with no logic;
 * each getter returns what its setter last stored, or null before that.
 */
package com.brivetec.yyfenqi.bean;

public class ConsultIdBean {
    private String huanxinUserName;
    private String huanxinUserPw;
    private String titleName;

    public String getHuanxinUserName() {
        return huanxinUserName;
    }

    public void setHuanxinUserName(String huanxinUserName) {
        this.huanxinUserName = huanxinUserName;
    }

    public String getHuanxinUserPw() {
        return huanxinUserPw;
    }

    public void setHuanxinUserPw(String huanxinUserPw) {
        this.huanxinUserPw = huanxinUserPw;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
