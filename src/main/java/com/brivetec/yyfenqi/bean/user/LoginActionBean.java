/*
 * Serializable holder for a login action string and a jump flag.
 */
package com.brivetec.yyfenqi.bean.user;

import android.text.TextUtils;

import java.io.Serializable;

public class LoginActionBean implements Serializable {
    private String action;
    private boolean isJumpToMainTabs;//默认跳转到主页tabs

    /**
     * The result comes only from action: it is true just when action equals "workLoan", and false
     * for null or empty text.
     */
    public boolean isJumpToMainTabs() {
        return !TextUtils.isEmpty(action)&&action.equals("workLoan");
    }


    public void setJumpToMainTabs(boolean jumpToMainTabs) {
        isJumpToMainTabs = jumpToMainTabs;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
