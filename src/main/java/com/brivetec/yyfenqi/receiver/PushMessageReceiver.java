/*
 * Takes a serialized PushMessage from a broadcast, hands it to each listener in
 * MessageReceiver.pushListeners, then posts a system notification for it. Tapping the notification
 * opens NotificationActivity with the message, its URL and pushType 1 as extras. A broadcast with
 * no extras, or with no PushMessage extra, is dropped before any listener runs.
 */
package com.brivetec.yyfenqi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.NotificationActivity;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.push.PushMessage;
import com.brivetec.yyfenqi.service.CacheStore;

/**
 * description: push消息广播接收器
 */
public class PushMessageReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            PushMessage message = (PushMessage) intent.getSerializableExtra("PushMessage");
            if (message != null) {
                for (MessageReceiver.PushMessageListener listener : MessageReceiver.pushListeners) {
                    listener.onPushMessage(message);
                }
                // The notification is posted whether or not any listener is registered.
                showNotification(message, context);
            }
        }
    }

    private void handleExtras(Context context, int type, Bundle bundle) {
    }

    private void showNotification(PushMessage message, Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        User user = CacheStore.getUser();
        if (user != null
                && !user.isOfficialDynamicReadedFlag()) {
            CacheStore.saveUser(user);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true).setContentTitle(message.getTitle())
                .setContentText(message.getContent()).setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(buildContentIntent(context, message.getActType(), message.getUrl(), message))
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis()).build();
        // actType doubles as the notification id, so a new message with the same actType replaces
        // the earlier notification instead of adding a second one.
        mNotificationManager.notify(message.getActType(), notification);
    }

    /**
     * The request code is the current time in milliseconds, cast to int, taken modulo 10000 and
     * made non-negative. For example, a cast value of -1234567 gives -4567, which becomes 4567.
     * Different codes keep FLAG_UPDATE_CURRENT from overwriting the extras of an earlier
     * notification's PendingIntent, though the codes repeat every 10000 ms.
     */
    public static PendingIntent buildContentIntent(Context context, int actType, String url, PushMessage message) {
        Intent notificationIntent = new Intent();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setClass(context, NotificationActivity.class);
        notificationIntent.putExtra("pushType", 1);
        notificationIntent.putExtra("pushUrl", url);
        notificationIntent.putExtra("PushMessage", message);
        // set intent so it does not start a new activity
        return PendingIntent.getActivity(context, Math.abs((int) System.currentTimeMillis() % 10000), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
