/*
 * Holds the version-check answer as six strings. It implements Serializable, so it can travel as a
 * value in the parameter map of startPageWithParams, which casts every value to Serializable.
 */
package com.brivetec.yyfenqi.bean;

import java.io.Serializable;

/**
 * The latest app version as the version check returns it.
 */
public class AppVersion implements Serializable {
    /**
     * The version is a string, and no comparison happens in this class.
     */
    private String version;
    /**
     * Stored as received; its meaning is decided by the code that reads it.
     */
    private String upgradeBelow;
    private String url;
    private String apkName;
    private String description;
    private String contactWay;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpgradeBelow() {
        return upgradeBelow;
    }

    public void setUpgradeBelow(String upgradeBelow) {
        this.upgradeBelow = upgradeBelow;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }
}
