/*
 * Carries the extra entry of the mine page as plain fields, with no logic. It is reached through
 * UserHomeBean.getExtrabux.
 */
package com.brivetec.yyfenqi.bean.user;

/**
 * The extra entry on the mine page: texts, icon and link; display says whether it shows.
 */
public class Extrabux {
    private String title;
    private String subtitle;
    private String iconUrl;
    private String redirectUrl;
    /**
     * A primitive boolean, so a reply without this flag leaves it false; its getter is isDisplay.
     */
    private boolean display;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }
}
