package com.brivetec.yyfenqi.base;

import android.app.Activity;

/**
 * A page as UiHelper.handleResponseCodes and RedirectHelper see it: its host activity and a way to
 * open another page.
 */
public interface FragmentView {

    Activity getHostActivity();

    void startPage(Class<?> page);
}
