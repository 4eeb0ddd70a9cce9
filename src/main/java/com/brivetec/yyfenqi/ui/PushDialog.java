/*
 * Shows a top-anchored, full-width notice for an incoming chat message with sender id, text,
 * avatar and a coarse age, and plays the notification sound and vibrates. create() stores the
 * dialog, ringtone and vibrator in static fields that showPushNotice() then uses, so create() must
 * run first, and the most recently created dialog is the one shown. Tapping the notice, when the
 * chat client has logged in before, dismisses it and posts events to clear the message center and
 * the red point. It then marks all conversations read and opens the chat screen.
 */
package com.brivetec.yyfenqi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.AppKeys;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.RedPoinrMessageEvent;
import com.brivetec.yyfenqi.bean.meaasge.MessageCenterEvent;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.renbera.util.FormatUtil;
import com.logging.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.greenrobot.eventbus.EventBus;

public class PushDialog extends Dialog {
    /**
     * Replaced on every create() call; showPushNotice and its click handler always act on the most
     * recent one.
     */
    private static PushDialog dialog;
    /**
     * Static, so setCancelListener on any instance overwrites the one value shared by all
     * PushDialog objects.
     */
    private static DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener confirmListener;
    /**
     * Bundle key passed to the chat screen; showPushNotice always stores 0 under it.
     */
    public final static String IMG_SELECTED_KEY = "img_selected";
    private static Vibrator vibrator;
    private static Ringtone ringtone;
    private static Long lastTime;

    /**
     * Builds a new dialog on every call rather than reusing one, and reloads the default
     * notification ringtone for the given context.
     */
    public static PushDialog create(Context context) {
        dialog = new PushDialog(context, R.style.AppTheme_CustomDialog);
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return dialog;
    }

    public PushDialog setCancelListener(DialogInterface.OnClickListener cancelListener) {
        PushDialog.cancelListener = cancelListener;
        return this;
    }

    public PushDialog setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public PushDialog(Context context) {
        super(context);
    }


    public PushDialog(Context context, int theme) {
        super(context, theme);
    }

    public static void showPushNotice(final Navigator navigator, String avatar, Long times, String kefuId, String content) {
        LayoutInflater inflater = (LayoutInflater) navigator.getCurrentActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.kefu_push_layout, null);
        // Each call inflates a fresh layout and replaces the dialog's content, so the text and
        // listener of an earlier notice are not kept.
        dialog.setContentView(v);
        TextView kefuIdTv = (TextView) v.findViewById(R.id.kefu_id);
        TextView meaasgeTimeTv = (TextView) v.findViewById(R.id.meaasge_time);
        TextView messageContentTv = (TextView) v.findViewById(R.id.message_content);
        SimpleDraweeView kefuAvatarSdv = (SimpleDraweeView) v.findViewById(R.id.kefu_avatar);
        LinearLayout push_layout = (LinearLayout) v.findViewById(R.id.kefu_push_layout);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.TOP);
        // Sets the window width to the current display width in pixels; with TOP gravity, this
        // gives a banner across the top of the screen.
        lp.width = navigator.getCurrentActivity().getWindowManager().getDefaultDisplay().getWidth();
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.dialog_anim);
        kefuIdTv.setText(kefuId);
        messageContentTv.setText(content);
        // Avatar loading is skipped for a null or empty value; otherwise the value is prefixed
        // with http: before it is loaded.
        if (!TextUtils.isEmpty(avatar)) {
            FrescoUtil.setAnimatedImage(kefuAvatarSdv, "http:" + avatar);
        }

        Long now = FormatUtil.getNowTruncatedSecond();
        // contrast feeds only the log line below; the age branches recompute now - times.
        Long contrast = now - times;
        // Under 60000 shows "now". Over 120000 shows "2 minutes ago". Anything in between shows "1
        // minute ago", for example 90000 or exactly 120000. A gap of exactly 60000 also shows "1
        // minute ago".
        if ((now - times) < 60000) {
            meaasgeTimeTv.setText("现在");
        } else if ((now - times) > 120000) {
            meaasgeTimeTv.setText("2分钟前");
        } else if ((now - times) >= 60000) {
            meaasgeTimeTv.setText("1分钟前");
        }
        push_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // When the chat client has not logged in before, the tap does nothing beyond the
                // tracing hooks, and the notice stays open.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    ActionLogger.logPage(navigator, "realTimeRemind", "");
                    dialog.dismiss();
                    MessageCenterEvent mesageEvent = new MessageCenterEvent();
                    mesageEvent.setClearKufu(true);
                    EventBus.getDefault().post(mesageEvent);
                    // A click already runs on the UI thread, so runOnUiThread executes this block
                    // at once rather than queueing it.
                    navigator.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChatClient.getInstance().getChat().markAllConversationsAsRead();
                            EventBus.getDefault().post(new RedPoinrMessageEvent(true));
                            Bundle bundle = new Bundle();
                            bundle.putInt(IMG_SELECTED_KEY, 0);
                            Intent intent = new IntentBuilder(navigator.getCurrentActivity())
                                    .setTargetClass(BaseChatActivity.class)
                                    .setServiceIMNumber(AppKeys.DefaultKeys.getFirstKey())
                                    .setTitleName("示例客服")
                                    .setIsOrder(false)
                                    .setShowUserNick(true)
                                    .setBundle(bundle)
                                    .build();
                            navigator.getCurrentActivity().startActivity(intent);
                        }
                    });
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Vibrates for 2000 ms and plays the ringtone on every call, before the dialog is shown.
        vibrator.vibrate(2000);
        ringtone.play();
        Logger.log("时间差" + contrast + "当前时间：" + now + "会话时间：" + times, new Object[0]);
        dialog.show();
    }

    public interface InputListener {
        void onInput(int category, String name, EditText editText);
    }
}
