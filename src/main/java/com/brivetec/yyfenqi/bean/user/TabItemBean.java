/*
 * Describes one bottom tab with four Strings: a title, two icon strings (icong and iconh) and a
 * redirect. All four stay null until set.
 */
package com.brivetec.yyfenqi.bean.user;

/**
 * One bottom tab: title, normal/selected icons and link.
 */
public class TabItemBean {
    private String title;
    /**
     * Two icon strings are kept so each tab can show two images; a null in either must be handled
     * where the tab is drawn.
     */
    private String icong;
    private String iconh;
    private String redirect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcong() {
        return icong;
    }

    public void setIcong(String icong) {
        this.icong = icong;
    }

    public String getIconh() {
        return iconh;
    }

    public void setIconh(String iconh) {
        this.iconh = iconh;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
