package com.renbera.ui.util;

import android.app.Activity;

import com.brivetec.yyfenqi.R;

/**
 * Transitions of activities shown as popups. A popup is opened with the toast transition
 * ({@code UiHelper.toastTransition}); {@link #onFinish(Activity)} plays its exit half when it
 * closes.
 */
public class ActivityUtils {

    /** Call right after {@code finish()}: the popup leaves with the toast exit animation. */
    public static void onFinish(Activity activity) {
        activity.overridePendingTransition(0, R.anim.anim_toast_exit_custom);
    }
}
