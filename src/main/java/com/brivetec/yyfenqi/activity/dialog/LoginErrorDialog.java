/*
 * Builds and shows a two-button confirm dialog for a refused login; it keeps no state between
 * calls. Each button dismisses the dialog first. Retry then hands control back to the caller's
 * listener, while the reset path opens FindLoginPwdFragment with the tried number under the
 * "phone" extra.
 */
package com.brivetec.yyfenqi.activity.dialog;

import android.content.DialogInterface;

import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.activity.user.FindLoginPwdFragment;
import com.brivetec.yyfenqi.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Dialog for a refused login (code -120): shows the server's message, "重试" repeats the login and
 * "忘记密码" opens the password reset for the number that was tried.
 */
public class LoginErrorDialog {

    /**
     * mobile and listener are final so that the anonymous click handlers can use them after show
     * returns.
     */
    public static void show(final BaseActivity activity, String message, final String mobile, final OnRetryListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The listener is called without a check, so callers must pass one.
                listener.onRetry();
            }
        });
        builder.setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, Serializable> params = new HashMap<String, Serializable>();
                params.put("phone", mobile);
                activity.openPageWithExtras(FindLoginPwdFragment.class, params);
            }
        });
        builder.createConfirmDialog().show();
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
