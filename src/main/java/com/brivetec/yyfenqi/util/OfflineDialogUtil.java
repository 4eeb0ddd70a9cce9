package com.brivetec.yyfenqi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.SessionManager;
import com.brivetec.yyfenqi.service.UserApiTasks;

/**
 * The answer to error code 304 (the account has been logged in on another device): a dialog that
 * says so; its button ends the local session and opens the login page.
 */
public class OfflineDialogUtil {

    public static void showOfflineDialog(final Navigator navigator, String message) {
        Activity activity = navigator.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = "您的账号已在其他设备登录，请重新登录";
        }
        new AlertDialog.Builder(activity)
                .setTitle("下线通知")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SessionManager.logout2(false);
                        UserApiTasks.openLoginPage(navigator, ActionConstants.CODE_END);
                    }
                })
                .show();
    }
}
