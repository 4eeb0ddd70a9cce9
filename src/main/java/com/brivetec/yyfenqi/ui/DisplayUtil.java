package com.brivetec.yyfenqi.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil
{
    /**
     * Converts dp to px in current context.
     * 
     * @param context
     *            The context.
     * @param dp
     *            Density independent pixels.
     * @return Pixels.
     */
    public static int dpToPx(Context context, float dp)
    {
        // Adding 0.5f rounds to the nearest pixel instead of truncating: 3dp at density 1.5 is 4.5
        // + 0.5 = 5px. Zero or negative input returns 0.
        return dp <= 0 ? 0 : (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Converts sp to px in current context.
     * 
     * @param context
     *            The context.
     * @param sp
     *            Scale independent pixels.
     * @return Pixels.
     */
    public static float spToPx(Context context, float sp)
    {
        // Unlike dpToPx, the result is not rounded, and zero or negative input gives 0.
        return sp <= 0 ? 0 : sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Pad <code>time</code> with leading zero if it only has one digit.
     * 
     * @param time
     *            The time value.
     * @return The time in string format.
     */
    public static String twoDigits(int time)
    {
        // Values from 10 upward are returned unchanged, for example 7 becomes "07" and 42 stays
        // "42".
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    /**
     * Drop the last digit of <code>time</code> if it has more than two digits (e.g., 119 -> 11), or pad it with leading
     * zero if less than two digits (e.g., 2 -> 02).
     * 
     * @param time
     *            The time value.
     * @return The time in string format.
     */
    public static String twoDigitsShort(int time)
    {
        // Only one digit is dropped, so input above 999 still yields more than two digits, for
        // example 1234 becomes "123".
        return time > 99 ? String.valueOf(time / 10) : (time > 9 ? String.valueOf(time) : "0" + time);
    }

    /**
     * Get the height of the screen in current context.
     *
     * @param context
     *            The context.
     * @return Height.
     */
    public static int getScreenHeight(final Context context)
    {
        // Both screen helpers read the default display of the context's window service, so the
        // result is in pixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Get the width of the screen in current context.
     * 
     * @param context
     *            The context.
     * @return Width.
     */
    public static int getScreenWidth(final Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
