/*
 * Stores and checks an unlock pattern of cells on a three-column grid, using a PageContentDao row
 * keyed by GESTURE_KEY. savePattern writes the pattern as JSON; checkPattern reads it back and
 * compares the two patterns through the byte encoding of patternToString.
 */
package com.renbera.ui.view;

import android.content.Context;

import com.renbera.util.JsonUtils;
import com.brivetec.yyfenqi.bean.PageContent;
import com.brivetec.yyfenqi.dao.PageContentDao;

import java.util.ArrayList;
import java.util.List;

public class GesturePatternUtils {

    public static final long FAILED_ATTEMPT_TIMEOUT_MS = 30000L;

    public static final int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;

    public static final int FAILED_ATTEMPTS_BEFORE_RESET = 4;

    // Minimum size of pattern.
    public static final int MIN_PATTERN_SIZE = 4;

    public final static String GESTURE_KEY = "gesture.key";
    /**
     * This field is static and every constructor call reassigns it, so all instances use the DAO
     * from the latest construction.
     */
    public static PageContentDao storage;

    public final static String GESTURE_PWD_FORGET = "gesturepwdforget";

    private static final String TAG = "LockPatternUtils";

    public GesturePatternUtils(Context ctx) {
        storage = new PageContentDao(ctx);
    }

    public boolean isPatternSet() {
        PageContent content = storage.findById(GESTURE_KEY);
        if (content != null) {
            return true;
        }
        return false;
    }

    public void clearPattern() {
        // Deletes by the "key" column, matching the id that isPatternSet looks up.
        storage.deleteWhereEqual("key", GESTURE_KEY);
    }

    public static List<PatternCell> stringToPattern(String string) {
        List<PatternCell> result = new ArrayList<PatternCell>();

        final byte[] bytes = string.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Each byte decodes as row b / 3 and column b % 3; byte 5 gives row 1, column 2.
            result.add(PatternCell.of(b / 3, b % 3));
        }
        return result;
    }

    /**
     * @param pattern The pattern.
     * @return The pattern in string form.
     */
    public static String patternToString(List<PatternCell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            PatternCell cell = pattern.get(i);
            // The inverse of stringToPattern: row 2, column 0 encodes as 6.
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return new String(res);
    }

    public void savePattern(List<PatternCell> pattern) {
        storage.putValue(GESTURE_KEY, JsonUtils.toJson(pattern));
    }

    public boolean checkPattern(List<PatternCell> pattern) {

        PageContent content = storage.findById(GESTURE_KEY);
        if (content == null) {
            // When no pattern is stored, any input is accepted.
            return true;
        }

        List<PatternCell> stored = JsonUtils.fromJsonArray(content.getValue(), PatternCell.class);
        // Equal strings require the same cells in the same order and the same length.
        return patternToString(pattern).equals(patternToString(stored));
    }

}
