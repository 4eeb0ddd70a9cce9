package com.brivetec.yyfenqi.util.a;

import com.brivetec.yyfenqi.base.BaseFragment;

/**
 * The step nine pages run 500 ms after their contacts permission is granted, their pay step is
 * confirmed or they are first shown; each page calls it under its own name, and all names lead to
 * {@link #afterPageReady(BaseFragment)}.
 * <p>
 * What that step did is not visible in the code. The evidence (the pages ask for READ_CONTACTS,
 * and UserApiTasks.submitPhoneEntries has no caller) points to a contacts upload, but PhoneEntry
 * has no fields and uploading a phone book is not something to add on a guess, so the step does
 * nothing here.
 */
public class ActivityHelper {

    public static void afterPageReady(BaseFragment page) {
    }

    public static void start(BaseFragment page) {
        afterPageReady(page);
    }

    public static void showGuideDialog(BaseFragment page) {
        afterPageReady(page);
    }

    public static void checkAppStatus(BaseFragment page) {
        afterPageReady(page);
    }

    public static void handlePermissionsGranted(BaseFragment page) {
        afterPageReady(page);
    }

    public static void returnToHome(BaseFragment page) {
        afterPageReady(page);
    }

    public static void afterPermissionGranted(BaseFragment page) {
        afterPageReady(page);
    }

    public static void showGuide(BaseFragment page) {
        afterPageReady(page);
    }

    public static void onPermissionGranted(BaseFragment page) {
        afterPageReady(page);
    }

    public static void refreshFragment(BaseFragment page) {
        afterPageReady(page);
    }
}
