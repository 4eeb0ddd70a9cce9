package com.renbera.ui.helper;

import com.brivetec.yyfenqi.base.FragmentView;

/**
 * Follows a redirect answer (response code 303) from the server: its message is the address to go
 * to, which is opened like any other link from the page's host activity.
 */
public class RedirectHelper {

    public static void redirect(FragmentView view, String url) {
        UiHelper.openUrl(view.getHostActivity(), url);
    }
}
