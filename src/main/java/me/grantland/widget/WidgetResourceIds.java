/*
 * Holds integer attribute identifiers plus a styleable array of them, whose index constants give
 * each attribute's position in that array.
 */
package me.grantland.widget;

/** Resource identifiers for the AutofitTextView attributes. */
public final class WidgetResourceIds {
    public static final class AttrIds {
        public static final int minTextSize = 2130772146;
        public static final int precision  = 2130772147;
        public static final int sizeToFit = 2130772148;
    }

    public static final class StyleableIds {
        /**
         * Element order must match the index constants below (0 minTextSize, 1 precision, 2
         * sizeToFit); reordering one without the other makes index lookups read the wrong
         * attribute.
         */
        public static final int[] AutofitTextView = new int[]{AttrIds.minTextSize, AttrIds.precision, AttrIds.sizeToFit};
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
    }
}
