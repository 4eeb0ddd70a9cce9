/*
 * Serializable jump target pairing an int jumpType with a jumpUri string; jumpType defaults to 0
 * and jumpUri to null until set.
 */
package com.brivetec.yyfenqi.bean.home;

import java.io.Serializable;

public class JumpBean implements Serializable{

    private int jumpType;
    private String jumpUri;

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUri() {
        return jumpUri;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }
}
