/*
 * Day-level date helpers: a numeric day key, a weekend test and the Chinese weekday name for a
 * date, all in the device's default time zone.
 */
package com.renbera.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);


    public static long getDayNumber(long datetime) {
        // Formatting as yyyyMMdd and parsing the digits gives an 8-digit long, so days compare in
        // calendar order.
        return Long.parseLong(dayFormat.format(new Date(datetime)));
    }

    //检测是否周六或者周日
    public static boolean isWeekend(long dateMills) {
        boolean isweekend = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // The date is formatted to yyyy-MM-dd and parsed back to drop the time of day. A parse
        // failure leaves the result false.
        String datestr = FormatUtil.formatDate(new Date(dateMills));
        try {
            Date date1 = df.parse(datestr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                isweekend = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isweekend;
    }

    public static String getWeekdayName(Date date) {

        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays
        // directly: Sunday maps to 0, "星期日".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }


}
