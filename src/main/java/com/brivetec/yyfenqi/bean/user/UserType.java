/*
 * Serializable holder for an open flag and a source code.
 */
package com.brivetec.yyfenqi.bean.user;

import java.io.Serializable;

public class UserType implements Serializable {
    private int openFlag;
    private int source;

    /**
     * Exposes the int flag as a boolean: any nonzero value, for example 1 or -1, reads true, and
     * zero reads false.
     */
    public boolean getOpenFlag() {
        return openFlag != 0;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
