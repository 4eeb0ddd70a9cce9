package com.brivetec.yyfenqi.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brivetec.yyfenqi.receiver.YYAlarmReceiver;

/**
 * Flash-sale reminders: an alarm that wakes YYAlarmReceiver, which shows the reminder notification
 * under the alarm's id. One alarm per id; setting it again replaces the earlier time.
 */
public class AlarmHelper {

    public static void setAlarm(Context context, long atMillis, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, atMillis, buildIntent(context, id));
    }

    public static void cancelAlarm(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildIntent(context, id));
    }

    private static PendingIntent buildIntent(Context context, int id) {
        Intent intent = new Intent(context, YYAlarmReceiver.class);
        intent.putExtra("id", id);
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
