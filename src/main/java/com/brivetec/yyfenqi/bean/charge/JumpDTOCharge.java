/*
 * Serializable jump target holding an int jump type, a jump URI, an image string and an int
 * group-purchase entry value. The URI and image getters return "" in place of null, and the two
 * ints read 0 until they are set.
 */
package com.brivetec.yyfenqi.bean.charge;

import java.io.Serializable;

public class JumpDTOCharge implements Serializable{

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * 跳转类型
     */
    private int jumpType;

    /**
     * 跳转地址
     */
    private String jumpUri;

    public String getJumpUri() {
        return jumpUri == null ? "" : jumpUri;
    }

    public void setJumpUri(String jumpUri) {
        this.jumpUri = jumpUri;
    }

    private String androidImage;

    public String getAndroidImage() {
        return androidImage == null ? "" : androidImage;
    }

    public void setAndroidImage(String androidImage) {
        this.androidImage = androidImage;
    }

    /**
     * Reads 0 when never set, since the field is a primitive int.
     */
    public int getGroupParchaseEntry() {
        return groupParchaseEntry;
    }

    public void setGroupParchaseEntry(int groupParchaseEntry) {
        this.groupParchaseEntry = groupParchaseEntry;
    }

    /**
     * 团购入口
     */
    private int groupParchaseEntry;

}
