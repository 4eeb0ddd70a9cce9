package com.renbera.ui.helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up for the main tab screen: the soft keyboard starts hidden and, when a page opens
 * it, the window pans instead of resizing, so the bottom tab bar is not pushed up.
 */
public class ActivityHelper {

    public static void init(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
