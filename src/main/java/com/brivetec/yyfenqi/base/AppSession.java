package com.brivetec.yyfenqi.base;

/**
 * What the start needs to know across pages: whether the guide is still to be shown, and the tab
 * that MainTabsActivity opens on.
 */
public class AppSession {

    private static int startTab;

    public static void init() {
        startTab = 0;
    }

    /** True until the guide has been shown once. */
    public static boolean isGuideRequired() {
        return !AppPrefs.isGuideSeen();
    }

    public static int getStartTab() {
        return startTab;
    }

    public static void setStartTab(int tab) {
        startTab = tab;
    }
}
