/*
 * Public-field record of one app's name, package, version and times, with no methods or
 * validation.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class AppInfoBean {
    public String appName = "";
    public String packageName = "";
    public String versionName = "";
    public int versionCode = 0;
    public int isRunning;
    public String installTime;
    public String lastUpdateTime;
}
