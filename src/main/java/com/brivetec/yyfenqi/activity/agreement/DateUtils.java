package com.brivetec.yyfenqi.activity.agreement;

import com.renbera.util.FormatUtil;

import java.util.Date;

/**
 * Date text for the after-sale lists.
 */
public class DateUtils {

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long millis) {
        return FormatUtil.formatDateTime(new Date(millis));
    }
}
