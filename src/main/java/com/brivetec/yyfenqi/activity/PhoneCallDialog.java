/*
 * Builds and shows a full-width dialog that displays a phone number with call and cancel buttons.
 * Call opens the dialer prefilled through a tel: URI and then dismisses; cancel only dismisses.
 * ACTION_DIAL fills in the number without placing the call. Each click handler is wrapped in
 * NBSEventTraceEngine enter and exit calls around its work.
 */
package com.brivetec.yyfenqi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PhoneCallDialog {

    public static void showCallDialog(final Activity activity, final String phone) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(R.layout.menu_call_dialog);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);

        // lp is the window's own attribute object, edited in place to span the full width with the
        // height fitted to the content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView phoneText = (TextView) dialog.findViewById(R.id.phone);
        phoneText.setText(phone);

        dialog.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The number is concatenated as given, so a null phone yields the URI "tel:null".
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                activity.startActivity(intent);
                // Dismissing after starting the dialer leaves the dialog closed when the user
                // comes back.
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();
    }
}
