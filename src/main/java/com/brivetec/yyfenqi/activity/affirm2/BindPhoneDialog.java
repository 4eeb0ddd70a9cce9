/*
 * Shows a verification dialog for one mobile number and reports success through a VerifyCallback.
 * showVerifyDialog builds the dialog and wires the code field and buttons. It then clicks the
 * send_vcode button itself, so a code request goes out as soon as the dialog appears. When the
 * code field reaches six characters, verifyCode sends it with the mobile to
 * UserApiTasks.rebindDevice, and only a true result runs the callback and closes the dialog. Users
 * at security level 2 also get a link that loads a token and opens RevisePhoneNumberFragment for
 * the same number.
 */
package com.brivetec.yyfenqi.activity.affirm2;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.account.RevisePhoneNumberFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.service.UserService;
import com.brivetec.yyfenqi.util.MaskUtil;
import com.brivetec.yyfenqi.util.OfflineDialogUtil;
import com.brivetec.yyfenqi.util.VerificationCodeHelper;

import java.io.Serializable;
import java.util.HashMap;

public class BindPhoneDialog {
    /**
     * The current activity of navigator hosts the dialog; leftText becomes the message, and mobile
     * is the number that every code request and verification is sent for.
     */
    public static void showVerifyDialog(final Navigator navigator, final String leftText, final String mobile, final VerifyCallback callback) {
        final Dialog dialog = new Dialog(navigator.getCurrentActivity(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.isband_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView msgTxt = (TextView) dialog.findViewById(R.id.msg);
        final ClearEditText codeEdtx = (ClearEditText) dialog.findViewById(R.id.mobileCode);
        TextView mobileTx = (TextView) dialog.findViewById(R.id.mobile);
        final TextView getVideoCodeButton = (TextView) dialog.findViewById(R.id.get_video_code);
        final TextView getPhoneCodeButton = (TextView) dialog.findViewById(R.id.send_vcode);
        TextView change_phone_num = (TextView) dialog.findViewById(R.id.change_phone_num);

        YYUser user = CacheStore.getUser();
        com.logging.core.Logger.debug(user.getSecurityLevel()+"认证级别");
        // The change-number link is shown only when the cached user's security level is exactly 2
        // and is hidden for every other level.
        if (user.getSecurityLevel()==2) {
            change_phone_num.setVisibility(View.VISIBLE);
        }else {
            change_phone_num.setVisibility(View.GONE);
        }
        // Login state is read once, when the dialog is built, and that captured value is passed to
        // loadSessionToken on every later click.
        final boolean loggedIn = UserApiTasks.isLoggedIn();

        change_phone_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserService.loadSessionToken(navigator,mobile, loggedIn, new DataCallback<String>() {
                    @Override
                    public void onSuccess(String revisePhone) {
                        // An empty or null token leaves the dialog as it is; otherwise any
                        // LoginOrRegisteIndexFragment activities are finished and
                        // RevisePhoneNumberFragment opens with the original mobile under mobileNum
                        // and the token under revise_phone.
                        if (!TextUtils.isEmpty(revisePhone)) {
                            ActivityStack.getInstance().finishActivitiesNamed("LoginOrRegisteIndexFragment");
                            HashMap<String, Serializable> params = new HashMap<>();
                            params.put("mobileNum", mobile);
                            params.put("revise_phone",revisePhone);
                            navigator.startPageWithParams(RevisePhoneNumberFragment.class, params);
                        }
                    }

                    @Override
                    public boolean onError(ApiException e) {
                        // Error 304 shows the offline dialog. Every other error's message is
                        // handed to showToast.
                        if (e.getCode() == 304) {
                            OfflineDialogUtil.showOfflineDialog(navigator, e.getErrorMessage());
                        } else {
                            navigator.showToast(e.getErrorMessage());
                        }
                        return true;
                    }
                });
            }
        });
        msgTxt.setText(leftText);
        mobileTx.setText("验证码已发送到" + MaskUtil.maskPhone(mobile));
        dialog.show();

        codeEdtx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verification fires whenever the text becomes exactly six characters long: typing
                // a seventh does nothing, and deleting back to six sends the code again.
                if (s.length() == 6) {
                    verifyCode(navigator.getCurrentActivity(), dialog, s.toString(), mobile, callback);
                }
            }
        });
        // send_vcode is wired to requestImageCode and get_video_code to requestSmsCode; both pass
        // the two buttons, the mobile and the same "106" string.
        dialog.findViewById(R.id.send_vcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerificationCodeHelper.requestImageCode(navigator, getPhoneCodeButton, getVideoCodeButton, mobile,"106");
            }
        });
        dialog.findViewById(R.id.get_video_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerificationCodeHelper.requestSmsCode(navigator, getPhoneCodeButton, getVideoCodeButton, mobile,"106");

            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // This click makes the dialog request a code on its own the moment it opens; it must come
        // after the send_vcode listener is set, or the click would run nothing.
        getPhoneCodeButton.performClick();
    }

    /**
     * The activity is cast to Navigator, so the current activity must implement it. A null or
     * false result keeps the dialog open for another attempt, and on success the callback runs
     * before the dismiss.
     */
    private static void verifyCode(Activity activity, final Dialog dialog, String verifyCode, final String mobile, final VerifyCallback callback) {
        UserApiTasks.rebindDevice((Navigator) activity, verifyCode, mobile, new AbstractDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isOk) {
                if (isOk != null && isOk) {
                    callback.onSuccess();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Callers subclass this to learn of a successful verification; onSuccess is called only after
     * rebindDevice returns true.
     */
    public abstract static class VerifyCallback {
        public abstract void onSuccess();
    }
}
