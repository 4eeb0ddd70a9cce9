/*
 * Drives the SMS, voice and image-captcha steps for requesting a verification code. requestSmsCode
 * asks the server for a flag, and when it is true shows a tip dialog and starts a one-minute
 * countdown on both buttons. requestImageCode submits an empty code first, and a 1000 error
 * carries a Base64 picture that opens the captcha dialog. In that dialog, OK resubmits the typed
 * text with the shared verifyDataId. Success starts the resend countdown and dismisses the dialog,
 * while error 1001 rebinds the dialog in place from the new detail. Tapping the picture or the
 * refresh button fetches a new picture and replaces verifyDataId.
 */
package com.brivetec.yyfenqi.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.ImageCodeBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：获取短信验证码、语音验证码、图片验证码
 */
@NBSInstrumented
public class VerificationCodeHelper {

    /**
     * Shared by every call: imageData and verifyDataId are overwritten by each parsed error
     * detail (verifyDataId also by each refreshed picture), and verifyDialog/verifyDialogView hold
     * the shown dialog until it is dismissed.
     */
    private static String imageData;
    private static String verifyDataId;
    /**
     * Null means no captcha dialog is open. The retry path checks this before rebinding.
     */
    private static View verifyDialogView = null;
    private static Dialog verifyDialog;

    /**
     * 说明：获取短信验证码
     */
    public static void requestSmsCode(final Navigator navigator, final TextView btnSendMsg, final TextView btnVoice, final String applyNo, final String scene) {
        UserApiTasks.queryStatusFlag(navigator, applyNo, scene, new AbstractDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // result is a Boolean that may be null, and the null check avoids unboxing it.
                // False or null leaves both buttons untouched.
                if (result != null && result) {
                    showVoiceCodeTip(navigator);
                    startVoiceCountdown(navigator, btnSendMsg, btnVoice);
                }
            }

            @Override
            public boolean onError(ApiException ex) {
                // Code 304 opens the offline dialog. Any other code passes its message to
                // navigator.showToast. Every code returns true.
                if (ex.getCode() == 304) {
                    OfflineDialogUtil.showOfflineDialog(navigator,
                            ex.getErrorMessage());
                } else {
                    navigator.showToast(ex.getErrorMessage());
                }
                return true;
            }
        });
    }

    /**
     * 说明：获取图片验证码
     */
    public static void requestImageCode(final Navigator navigator, final TextView btnSendMsg, final TextView btnVoice, final String applyNo, final String scene) {
        // Both values are empty on this first request, so it goes out without a captcha. The local
        // verifyDataId shadows the static field.
        final String imageCode = "";
        final String verifyDataId = "";
        UserApiTasks.submitVerification(navigator, applyNo, scene, verifyDataId, imageCode, new AbstractDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != null && result) {
                    // A true result starts the resend countdown directly, with no dialog.
                    startResendCountdown(navigator, btnSendMsg, btnVoice);
                }
            }

            @Override
            public boolean onError(ApiException ex) {
                // 304 opens the offline dialog, 1000 opens the captcha dialog, and any other code
                // shows a toast. Every path returns true.
                if (ex.getCode() == 304) {
                    OfflineDialogUtil.showOfflineDialog(navigator,
                            ex.getErrorMessage());
                } else if (ex.getCode() == 1000) {
                    // The 1000 error detail carries the image and its dataId, so a new dialog is
                    // built from it (isRetry false).
                    showImageCodeDialog(ex, navigator, applyNo, btnSendMsg, btnVoice, scene, false);
                } else {
                    navigator.showToast(ex.getErrorMessage());
                }
                return true;
            }
        });
    }

    /**
     * 说明：显示图片验证码弹框
     */
    private static void showImageCodeDialog(ApiException ex, final Navigator navigator, final String applyNo, final TextView btnSendMsg, final TextView btnVoice, final String scene, boolean isRetry) {
        // isShowed ends up false exactly when isRetry is false. A first call builds and shows a
        // new dialog. A retry (true) reuses the existing view and only rebinds the image and
        // listeners, so verifyDialogView must already exist.
        boolean isShowed = true;
        // If parsing fails, the exception is printed, and any field not yet read keeps its
        // previous value from an earlier call.
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(ex.getDetail());
            imageData = jsonObject.getString("data");
            verifyDataId = jsonObject.getString("dataId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!isRetry) {
            isShowed = false;
        }
        if (!isShowed) {
            // 显示弹框
            Activity atv = navigator.getCurrentActivity();
            // Stored statically so that the OK handler, the close button and later rebinding calls
            // all reach the same dialog.
            verifyDialog = new Dialog(
                    atv,
                    R.style.dialog);
            // Inflated with a null parent, so the root element's layout params are not applied and
            // the dialog sizes the view.
            verifyDialogView = LayoutInflater.from(navigator.getCurrentActivity())
                    .inflate(
                            R.layout.dialog_image_verification_code, null);
            verifyDialog.setContentView(verifyDialogView);
            // The identity check stops the dismissal of an older dialog from clearing references
            // to a newer one that replaced it.
            verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dialog == verifyDialog) {
                        verifyDialog = null;
                        verifyDialogView = null;
                    }
                }
            });
            // Shown only on the first call. A retry finds this dialog already on screen.
            verifyDialog.show();
        }

        // 确定
        final TextView ok_bnt = (TextView) verifyDialogView.findViewById(R.id.ok_bnt);
        // 关闭
        final ImageView close = (ImageView) verifyDialogView.findViewById(R.id.close);
        // 输入框
        final EditText edit = (EditText) verifyDialogView.findViewById(R.id.image_code);
        // 刷新按钮
        final TextView chuangeBnt = (TextView) verifyDialogView.findViewById(R.id.chuange_bnt);
        // 验证码图标
        final ImageView verificationImage = (ImageView) verifyDialogView.findViewById(R.id.verification_image);

        // decodeBase64Bitmap returns null for bad data, which leaves the image view empty.
        verificationImage.setImageBitmap(decodeBase64Bitmap(imageData));
        // On a retry, these setOnClickListener calls replace the listeners bound by the previous
        // call, so each button keeps one handler.
        verificationImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 加载图片显示
                loadImageCode(navigator, verificationImage);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // 确定-提交校验
        ok_bnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The typed text is sent as it is, even when it is not four characters. The button
                // colour changes below do not block the click.
                String value = edit.getText().toString();
                // verifyDataId is read from the static field at click time, so after a refresh the
                // id of the picture now shown is sent.
                UserApiTasks.submitVerification(navigator, applyNo, scene, verifyDataId, value, new AbstractDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result != null && result) {
                            startResendCountdown(navigator, btnSendMsg, btnVoice);
                            // Guarded because the dialog may already have been closed while the
                            // request was in flight.
                            if (verifyDialog != null) {
                                verifyDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public boolean onError(ApiException ex) {
                        // A 1001 detail is parsed like a new image detail, so the dialog is
                        // rebound in place with isRetry true. The null check skips this if the
                        // dialog was dismissed meanwhile.
                        if (ex.getCode() == 1001) {
                            navigator.showToast(ex.getErrorMessage());
                            edit.setText("");
                            if (verifyDialogView != null) {
                                showImageCodeDialog(ex, navigator, applyNo, btnSendMsg, btnVoice, scene, true);
                            }
                        } else {
                            // Other errors only clear the input. The current picture and
                            // verifyDataId stay as they are.
                            navigator.showToast(ex.getErrorMessage());
                            edit.setText("");
                        }
                        return true;
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // 关闭
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The dismiss listener set above then clears both static references.
                verifyDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // 刷新
        chuangeBnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                loadImageCode(navigator, verificationImage);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 输入框
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Exactly four characters turns the OK button to the red background, and any other
                // length turns it back to grey.
                if (s.length() == 4) {
                    ok_bnt.setBackgroundResource(R.drawable.button_red1);
                } else {
                    ok_bnt.setBackgroundResource(R.drawable.button_gray_2);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 说明：加载图片验证码
     */
    private static void loadImageCode(Navigator navigator, final ImageView imageView) {
        // Shared by the picture tap and the refresh button. Each fetch replaces both the picture
        // and the id submitted by OK.
        UserApiTasks.fetchImageCode(navigator, new AbstractDataCallback<ImageCodeBean>() {

            @Override
            public void onSuccess(ImageCodeBean response) {
                // A null response leaves both the picture and verifyDataId unchanged.
                if (response != null) {
                    // Updating the static id keeps the next OK submission paired with the picture
                    // now shown.
                    verifyDataId = response.getDataId();
                    imageView.setImageBitmap(decodeBase64Bitmap(response.getData()));
                }
            }
        });
    }

    /**
     * 说明：BASE64为Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String bitmap) {
        byte[] bitmapArray = null;
        Bitmap imageV = null;
        // Any failure, such as a null string or invalid Base64 input, is printed and null is
        // returned.
        try {
            bitmapArray = Base64.decode(bitmap, Base64.DEFAULT);
            imageV = NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageV;
    }

    /**
     * 说明：语音验证码解除倒计时
     */
    private static void startVoiceCountdown(final Navigator navigator, final TextView btnTextView1, final TextView btnTextView2) {
        // 60000 ms with a 1000 ms tick. The label shows whole seconds left, so 45000 ms left shows
        // 45s.
        int timer = 1000 * 60 * 1;//1分钟
        new CountDownTimer(timer, 1000) {
            // The activity is captured once, when the timer is created. If it was null, the icon
            // swap is skipped on every tick and at the finish.
            private Activity atv = navigator.getCurrentActivity();

            @Override
            public void onTick(long millisUntilFinished) {
                // Both buttons are disabled and greyed on every tick, and onFinish re-enables them
                // after the minute runs out.
                btnTextView1.setClickable(false);
                btnTextView1.setTextColor(Color.parseColor("#aaaaaa"));
                btnTextView2.setClickable(false);
                btnTextView2.setText("收不到短信？请试试语音验证码 "
                        + (millisUntilFinished / 1000) + "s");
                btnTextView2.setTextColor(Color.parseColor("#aaaaaa"));
                if (atv != null) {
                    Resources resources = atv.getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.video_code_img_g);
                    // Drawables passed to setCompoundDrawables need explicit bounds, so each icon
                    // is sized to its minimum dimensions first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btnTextView2.setCompoundDrawables(drawable, null, null, null);
                }
            }

            @Override
            public void onFinish() {
                btnTextView1.setClickable(true);
                btnTextView1.setTextColor(Color.parseColor("#00b8ff"));
                btnTextView2.setClickable(true);
                // The countdown suffix is dropped and the second button returns to its plain
                // prompt.
                btnTextView2.setText("收不到短信？请试试语音验证码.");
                btnTextView2.setTextColor(Color.parseColor("#00b8ff"));
                if (atv != null) {
                    Resources resources = atv.getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.video_code_img_b);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btnTextView2.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }.start();
    }

    /**
     * 说明：短信验证码解除倒计时
     */
    public static void startResendCountdown(final Navigator navigator, final TextView btnTextView, final TextView btnTextView2) {
        // Unlike the voice countdown, here the first button shows the seconds left and ends with a
        // re-request label. The second button changes only its colour, icon and clickability.
        final Activity atv = navigator.getCurrentActivity();
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnTextView.setClickable(false);
                btnTextView.setText(millisUntilFinished / 1000 + "秒后重发");
                btnTextView.setTextColor(Color.parseColor("#aaaaaa"));
                btnTextView2.setClickable(false);
                btnTextView2.setTextColor(Color.parseColor("#aaaaaa"));
                if (atv != null) {
                    Resources resources = atv.getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.video_code_img_g);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btnTextView2.setCompoundDrawables(drawable, null, null, null);
                }
            }

            @Override
            public void onFinish() {
                btnTextView.setClickable(true);
                btnTextView.setText("重新获取");
                btnTextView.setTextColor(Color.parseColor("#00b8ff"));
                btnTextView2.setClickable(true);
                btnTextView2.setTextColor(Color.parseColor("#00b8ff"));
                if (atv != null) {
                    Resources resources = atv.getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.video_code_img_b);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btnTextView2.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }.start();
    }

    /**
     * 说明：短信验证码警告弹框
     */
    private static void showVoiceCodeTip(final Navigator navigator) {
        // The dialog is local, and only its own button dismisses it. The layout must contain
        // R.id.iknow, or binding the click listener throws.
        final Dialog dialog = new Dialog(navigator.getCurrentActivity(),
                R.style.Theme_dialog_close_false);
        dialog.setContentView(R.layout.videocode_xml);
        TextView iknow = (TextView) dialog.findViewById(R.id.iknow);
        iknow.setOnClickListener(new View.OnClickListener() {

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
