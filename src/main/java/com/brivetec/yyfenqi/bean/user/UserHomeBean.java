/*
 * Holds the mine page's data. Four int counters and a banner entry sit at the top level, and a
 * nested Extrabux holds the second entry. Counters and flags are primitives that default to 0 or
 * false, while Strings and extrabux stay null until set.
 */
package com.brivetec.yyfenqi.bean.user;

/**
 * The mine page: order counts, coupons, the banner entry (display/tilte/icon/redirect) and extrabux.
 */
public class UserHomeBean {
    /**
     * Primitive ints, so a count that was never set shows as 0 rather than as missing.
     */
    private int payOrderCount;
    private int runningCount;
    private int rebackCount;
    private int couponCount;
    /**
     * display defaults to false, and it sits with tilte, icon and redirect as one banner entry, so
     * these four should be set together.
     */
    private boolean display;
    private String tilte;
    private String icon;
    private String redirect;
    /**
     * Null until set; check it before reading its fields or calling isDisplay on it.
     */
    private Extrabux extrabux;

    public int getPayOrderCount() {
        return payOrderCount;
    }

    public void setPayOrderCount(int payOrderCount) {
        this.payOrderCount = payOrderCount;
    }

    public int getRunningCount() {
        return runningCount;
    }

    public void setRunningCount(int runningCount) {
        this.runningCount = runningCount;
    }

    public int getRebackCount() {
        return rebackCount;
    }

    public void setRebackCount(int rebackCount) {
        this.rebackCount = rebackCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getTilte() {
        return tilte;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public Extrabux getExtrabux() {
        return extrabux;
    }

    public void setExtrabux(Extrabux extrabux) {
        this.extrabux = extrabux;
    }
}
