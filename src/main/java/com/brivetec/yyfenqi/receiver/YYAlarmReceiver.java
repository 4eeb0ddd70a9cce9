/*
 * Turns an alarm broadcast into a fixed flash-sale reminder notification; tapping it opens
 * NotificationActivity with alarm-specific extras. The notification id comes from the intent's id
 * extra.
 */
package com.brivetec.yyfenqi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.NotificationActivity;

public class YYAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id extra falls back to 0, and reminders that share an id replace each other.
        int id = intent.getIntExtra("id", 0);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title and text are constant, so every reminder reads the same whichever alarm raised
        // it.
        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true).setContentTitle("抢购提醒")
                .setContentText("你关注的商品马上就要开始抢购了，快去看看吧！").setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(buildAlarmIntent(context))
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis()).build();
        mNotificationManager.notify(id, notification);

    }

    /**
     * Marks the launch with pushType 414923 and fromtagalarm 111 rather than carrying a message.
     * The request code comes from the clock exactly as in PushMessageReceiver.buildContentIntent.
     */
    public PendingIntent buildAlarmIntent(Context context) {
        Intent notificationIntent = new Intent();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                .FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setClass(context, NotificationActivity.class);
        notificationIntent.putExtra("pushType", 414923);
        notificationIntent.putExtra("fromtagalarm", 111);
        // set intent so it does not start a new activity
        return PendingIntent.getActivity(context, Math.abs((int)
                System.currentTimeMillis() % 10000), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
