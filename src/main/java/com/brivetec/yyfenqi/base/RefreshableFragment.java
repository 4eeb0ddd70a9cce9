package com.brivetec.yyfenqi.base;

/**
 * A page that MainTabsActivity shows as a tab and refreshes each time the tab is selected.
 */
public class RefreshableFragment extends BaseFragment {
}
