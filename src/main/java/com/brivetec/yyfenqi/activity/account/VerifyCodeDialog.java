/*
 * Standalone SMS code dialog. It shows a full-width dialog naming the target number and clicks its
 * send button once at the start to request a code. When the input reaches six characters it calls
 * the listener and dismisses. A successful send starts a 60-second countdown that blocks the send
 * button and shows the seconds left, then makes it clickable again. Unlike VerifyCodeHelper it
 * keeps no static state, uses one fixed send type, shows the number unmasked and has no voice
 * option.
 */
package com.brivetec.yyfenqi.activity.account;

import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.UserService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class VerifyCodeDialog {

    public static void show(final Navigator navigator, final String phoneNum, final CodeInputListener listener) {
        final Dialog dialog = new Dialog(navigator.getCurrentActivity(), R.style.Theme_dialog_close_false);
        dialog.setContentView(R.layout.revisephonenum_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Shown before the send request, so the dialog stays on screen even if that first request
        // fails.
        dialog.show();

        final ClearEditText codeInput = (ClearEditText) dialog.findViewById(R.id.mobileCode);
        TextView mobile = (TextView) dialog.findViewById(R.id.mobile);
        // The full number is shown here without masking.
        mobile.setText("验证码已发送到" + phoneNum);
        final TextView sendButton = (TextView) dialog.findViewById(R.id.send_vcode);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                sendCode(navigator, sendButton, phoneNum);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // performClick runs the listener above, so the first code is requested as soon as the
        // dialog opens.
        sendButton.performClick();

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                String enteredCode = s.toString();
                // Fires on exactly six characters, so deleting back to six fires the listener
                // again.
                if (length == 6) {
                    // The listener gets the dialog while it is still open; it is dismissed only
                    // after the listener returns.
                    listener.onCodeEntered(dialog, enteredCode);
                    if (dialog != null) {
                        dialog.dismiss();//验证码输入完就消失
                    }
                }
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    private static void sendCode(final Navigator navigator, final TextView sendButton, String phoneNum) {
        //获取验证码
        UserService.loadUserBySession(navigator, "109", phoneNum, new AbstractDataCallback<YYUser>() {
            @Override
            public void onSuccess(YYUser yyUser) {
                // The countdown starts only on success, so after a failed request the button stays
                // clickable for a retry.
                startCountdown(sendButton);
            }
        });

    }


    public static void startCountdown(final TextView sendButton) {
        // Runs 60 000 ms with a 1 000 ms tick; the text shows whole seconds left, e.g. 59 500 ms
        // left shows 59.
        new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Set again on every tick so the button cannot request another code mid-countdown.
                sendButton.setClickable(false);
                sendButton.setText(millisUntilFinished / 1000 + "秒后重发");
                sendButton.setTextColor(Color.parseColor("#aaaaaa"));
            }

            @Override
            public void onFinish() {
                sendButton.setClickable(true);
                sendButton.setText("重新获取");
                sendButton.setTextColor(Color.parseColor("#00b8ff"));
            }
        }.start();
    }

    /**
     * Implementations get the still-open dialog and exactly six characters of input.
     */
    public static abstract class CodeInputListener {
        public abstract void onCodeEntered(Dialog dialog, String verifyCode);
    }
}
