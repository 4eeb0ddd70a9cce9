/*
 * Shared SMS code dialog used by both phone-change fragments. show stores the number, its masked
 * form, the dialog and a send type (from isInputPhone and login state) in static fields, then
 * requests a code at once; the dialog only appears when that request succeeds. Success also starts
 * two 60-second countdowns, one on the send button and one on the voice-code link, which when
 * clicked requests a voice code and then shows a help dialog. Six typed characters go to the
 * listener and close the dialog.
 */
package com.brivetec.yyfenqi.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.view.ClearEditText;
import com.logging.core.Logger;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.service.UserService;
import com.brivetec.yyfenqi.util.MaskUtil;
import com.brivetec.yyfenqi.util.OfflineDialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class VerifyCodeHelper {
    /**
     * These static fields hold the values from the latest show call; sendCode and resendVoiceCode
     * read them, so a second show replaces what the buttons of a dialog still open will use.
     */
    private static String maskedPhone = "";
    private static String phoneNum = "";
    private static Dialog dialog = null;
    private static String sendTypeCode;

    public static void show(final Navigator navigator, String phoneNumber,
                            boolean isInputPhone, final CodeInputListener listener) {

        // Built here but not shown; sendCode shows it only after the first request succeeds, so if
        // that request fails only the error is shown.
        dialog = new Dialog(navigator.getCurrentActivity(), R.style.Theme_dialog_close_false);
        dialog.setContentView(R.layout.revisephonenum_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        final ClearEditText codeInput = (ClearEditText) dialog.findViewById(R.id.mobileCode);
        TextView mobile = (TextView) dialog.findViewById(R.id.mobile);
        final TextView videoCodeText = (TextView) dialog.findViewById(R.id.get_video_code);
        VerifyCodeHelper.phoneNum = phoneNumber;
        // Only the masked form is displayed; the raw number is kept for the requests.
        VerifyCodeHelper.maskedPhone = MaskUtil.maskPhone(phoneNumber);
        mobile.setText("验证码已发送到" + maskedPhone);
        final TextView sendButton = (TextView) dialog.findViewById(R.id.send_vcode);
        // isInputPhone true gives 112 or 109, false gives 113 or 111, each pair split on login
        // state.
        if (isInputPhone) {
            if (UserApiTasks.isLoggedIn()) {
                VerifyCodeHelper.sendTypeCode = "112";
            } else {
                VerifyCodeHelper.sendTypeCode = "109";
            }
        } else {
            if (UserApiTasks.isLoggedIn()) {
                VerifyCodeHelper.sendTypeCode = "113";
            } else {
                VerifyCodeHelper.sendTypeCode = "111";
            }
        }

        Logger.debug(sendTypeCode + "发送手机号", new Object[0]);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                sendCode(navigator, sendButton, videoCodeText);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        videoCodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                resendVoiceCode(navigator);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // performClick runs sendCode right away, and its success is what puts the dialog on
        // screen.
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
                // Fires on exactly six characters, so deleting back to six calls the listener
                // again.
                if (length == 6) {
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

    private static void resendVoiceCode(final Navigator navigator) {
        // Uses the same static send type and number as the SMS request; the help dialog opens only
        // on success, and this callback overrides only onSuccess.
        UserService.loadUserByEmail(navigator, sendTypeCode, phoneNum, new AbstractDataCallback<YYUser>() {
            @Override
            public void onSuccess(YYUser yyUser) {
                showVoiceHelpDialog(navigator);
            }

        });

    }

    private static void sendCode(final Navigator navigator, final TextView sendButton, final TextView videoCodeText) {
        // Reads the static phoneNum and sendTypeCode, so each resend uses the latest show call's
        // values.
        UserService.loadUserByAccount(navigator, sendTypeCode, phoneNum, new AbstractDataCallback<YYUser>() {
            @Override
            public void onSuccess(YYUser yyUser) {
                startCountdown(sendButton);
                // Both timers lock and later unlock the same send button; they start together and
                // last equally long, so it becomes clickable again when they end.
                startVoiceCountdown(navigator, sendButton, videoCodeText);
                dialog.show();
            }

            @Override
            public boolean onError(ApiException error) {
                // Error 304 opens the offline dialog; any other error's message is handed to
                // navigator.showToast.
                if (error.getCode() == 304) {
                    OfflineDialogUtil.showOfflineDialog(navigator, error.getErrorMessage());
                } else {
                    navigator.showToast(error.getErrorMessage());
                }
                return true;
            }
        });

    }

    private static void showVoiceHelpDialog(final Navigator navigator) {
        // A local dialog, separate from the static one, so closing it leaves the code dialog as it
        // is.
        final Dialog dialog = new Dialog(navigator.getCurrentActivity(), R.style.Theme_dialog_close_false);
        dialog.setContentView(R.layout.videocode_xml);
        TextView text = (TextView) dialog.findViewById(R.id.iknow);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        dialog.show();
    }


    /**
     * Same 60 000 ms run and 1 000 ms tick as the voice countdown; the text shows whole seconds
     * left, e.g. 59 500 ms shows 59.
     */
    public static void startCountdown(final TextView sendButton) {
        new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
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

    private static void startVoiceCountdown(final Navigator navigator, final TextView sendButton, final TextView videoCodeText) {
        new CountDownTimer(60 * 1000, 1000) {
            // Taken once when the timer is created; if it is null, ticks still update the text and
            // colours but skip the icon.
            Activity activity = navigator.getCurrentActivity();

            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setClickable(false);
                sendButton.setTextColor(Color.parseColor("#aaaaaa"));
                videoCodeText.setClickable(false);
                videoCodeText.setText("收不到短信？请试试语音验证码 " + millisUntilFinished / 1000 + "s");
                videoCodeText.setTextColor(Color.parseColor("#aaaaaa"));
                if (activity != null) {
                    // The grey icon matches the grey text while the voice link is locked; onFinish
                    // swaps in the blue one.
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.video_code_img_g);
                    // A drawable passed to setCompoundDrawables needs bounds set, so it uses its
                    // own minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                    videoCodeText.setCompoundDrawables(drawable, null, null, null);//画在左边
                }
            }

            @Override
            public void onFinish() {
                sendButton.setClickable(true);
                sendButton.setTextColor(Color.parseColor("#00b8ff"));
                videoCodeText.setClickable(true);
                videoCodeText.setText("收不到短信？请试试语音验证码.");
                videoCodeText.setTextColor(Color.parseColor("#00b8ff"));
                if (activity != null) {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.video_code_img_b);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                    videoCodeText.setCompoundDrawables(drawable, null, null, null);//画在左边
                }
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
