/*
 * Formats dates, money amounts and integers for display, and checks landline numbers. Each date
 * format is a shared static SimpleDateFormat using Locale.CHINA and the default time zone. Null
 * dates give "", and the millisecond overloads treat 0 as no date. Money and integer outputs group
 * thousands with commas, and the Yuan variants add a "￥" prefix. The get...Millis methods format a
 * time to a coarser pattern and parse it back to drop the smaller fields.
 */
package com.renbera.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormatUtil {
    private static SimpleDateFormat dateTimeSlashFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
    private static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    private static SimpleDateFormat monthDayDotFormat = new SimpleDateFormat("MM.dd", Locale.CHINA);
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    /**
     * Same "MM.dd" pattern as monthDayDotFormat, so formatMonthDayAlt and formatMonthDayDot give
     * identical text.
     */
    private static SimpleDateFormat monthDayDotAltFormat = new SimpleDateFormat("MM.dd", Locale.CHINA);
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * "###,##0.00" always shows two decimals and at least one integer digit: 1234567.5 gives
     * "1,234,567.50" and 0.5 gives "0.50". DecimalFormat rounds HALF_EVEN by default, so 0.125
     * gives "0.12".
     */
    private static NumberFormat moneyFormat2 = new DecimalFormat("###,##0.00");
    private static NumberFormat moneyFormat1 = new DecimalFormat("###,##0.0");
    private static NumberFormat integerFormat = new DecimalFormat("###,##0");


    /**
     * Checks to see if the given phone is a landline phone
     */
    private static final Pattern landlinePattern = Pattern.compile("^(\\d{3,4}-)\\d{7,8}$");

    public static String formatMoney(BigDecimal money) {

        if (money != null) {
            return moneyFormat2.format(money);
        }
        return "0.00";
    }

    public static String formatDateTimeSlash(Date datetime) {
        return (datetime != null) ? dateTimeSlashFormat.format(datetime) : "";
    }

    public static String formatDate(Date date) {
        return (date != null) ? dateFormat.format(date) : "";
    }

    public static String formatDateTime(Date datetime) {
        return (datetime != null) ? dateTimeFormat.format(datetime) : "";
    }

    public static String formatDotDate(Date date) {
        return (date != null) ? dotDateFormat.format(date) : "";
    }

    public static String formatMonthDayDot(Date date) {
        return (date != null) ? monthDayDotFormat.format(date) : "";
    }

    public static String formatMonthDay(Date date) {
        return (date != null) ? monthDayFormat.format(date) : "";
    }

    public static String formatMonthDayAlt(Date date) {
        return (date != null) ? monthDayDotAltFormat.format(date) : "";
    }

    public static String formatYear(Date date) {
        return (date != null) ? yearFormat.format(date) : "";
    }

    public static String formatDotDateMillis(long millis) {
        // A value of 0 is treated like a missing date and gives "".
        Date date = (0 != millis) ? new Date(millis) : null;
        return formatDotDateSafe(date);
    }

    /**
     * 格式化小时和分钟
     */
    public static String formatHourMinuteMillis(long millis) {
        Date date = (0 != millis) ? new Date(millis) : null;
        return formatHourMinute(date);
    }

    public static String formatDotDateSafe(Date date) {
        return (date != null) ? dotDateFormat.format(date) : "";
    }

    public static String formatHourMinute(Date datetime) {
        return (datetime != null) ? hourMinuteFormat.format(datetime) : "";
    }

    public static String formatMoneyYuan(BigDecimal money) {
        String result = "￥";
        if (money != null) {
            result += moneyFormat2.format(money);
        } else {
            result += "0.00";
        }
        return result;
    }

    public static String formatMoneyYuanOneDecimal(BigDecimal money) {
        String result = "￥";
        if (money != null) {
            result += moneyFormat1.format(money);
        } else {
            result += "0.0";
        }
        return result;
    }

    /**
     * Gives the same output as formatMoneyYuan.
     */
    public static String formatMoneyYuanAlt(BigDecimal money) {
        String result = "￥";
        if (money != null) {
            result += moneyFormat2.format(money);
        } else {
            result += "0.00";
        }
        return result;
    }

    public static String formatYuanInt(int value) {
        BigDecimal decimal = new BigDecimal(value);
        String result = "￥";
        // Zero and negative values both print as "￥0"; 1234 prints as "￥1,234".
        if (value > 0) {
            result += integerFormat.format(decimal);
        } else {
            result += "0";
        }
        return result;
    }

    public static String formatIntOrZero(int value) {
        BigDecimal decimal = new BigDecimal(value);
        String result = "";
        if (value > 0) {
            result = integerFormat.format(decimal);
        } else {
            result = "0";
        }
        return result;
    }

    public static String formatLongOrZero(Long value) {
        // value is unboxed straight away, so it must not be null.
        BigDecimal decimal = new BigDecimal(value.longValue());
        String result = "";
        if (value.longValue() > 0L) {
            result = integerFormat.format(decimal);
        } else {
            result = "0";
        }
        return result;
    }

    public static boolean isLandlinePhone(String phone) {
        // The ^ and $ anchors make find() require the whole string to match, so any extra text
        // around the number makes it fail.
        return TextUtils.isEmpty(phone) ? false : landlinePattern.matcher(phone).find();
    }

    //get Now Date,without milliseconds
    public static Long getNowTruncatedSecond() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Formatting to whole seconds and parsing back drops the milliseconds, so a time ending in
        // :05.789 becomes :05.000.
        String nowStr = formatter.format(new Date(System.currentTimeMillis()));
        Date now = null;
        try {
            now = formatter.parse(nowStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return now.getTime();
    }

    //get today Date
    public static Long getTodayStartMillis() {
        // Parsing only the yyyy/MM/dd part yields local midnight at the start of today.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        String nowStr = formatter.format(new Date(System.currentTimeMillis()));
        Date now = null;
        try {
            now = formatter.parse(nowStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return now.getTime();
    }

    /**
     * Same steps as getTodayStartMillis, but for the day that contains datetime.
     */
    public static Long getDayStartMillis(long datetime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        String nowStr = formatter.format(new Date(datetime));
        Date today = null;
        try {
            today = formatter.parse(nowStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return today.getTime();
    }


}
