/*
 * Builds query-string suffixes that ask the image server for a resized copy of an image.
 * getUrlSuffixByType maps a display-slot constant to a fixed width and height. getRatioImageUrl
 * derives the height from a fixed width of 360. Both format the pair through buildImageUrl into
 * the same pattern the two constant suffixes use. Each result starts with '?', so it forms the
 * whole query part when appended to an image URL.
 */
package com.brivetec.yyfenqi.util;

public class ImageUrlHelper {

    /**
     * Fixed 200x200 and 1000x1000 suffixes in the same format that buildImageUrl produces.
     */
    public static final String THUMBNAIL_SUFFIX = "?imageView2/1/w/200/h/200";

    public static final String LARGE_SUFFIX = "?imageView2/1/w/1000/h/1000";

    public static final int TYPE_BANNER = 1;

    public static final int TYPE_AVATAR = 2;

    /**
     * Type values are not contiguous (41 to 43 and 151 to 152 sit beside small numbers). They are
     * matched only by the switch below, so a new type needs its own case there.
     */
    public static final int TYPE_ITEM_LARGE = 41;

    public static final int TYPE_ITEM_MEDIUM = 42;

    public static final int TYPE_ITEM_SMALL = 43;

    public static final int TYPE_CARD = 5;

    public static final int TYPE_BADGE = 6;

    public static final int TYPE_ICON_LARGE = 8;

    public static final int TYPE_PHOTO = 11;

    public static final int TYPE_THUMB = 10;

    public static final int TYPE_COVER = 12;

    public static final int TYPE_POSTER = 13;

    public static final int TYPE_SLIDE = 14;

    public static final int TYPE_LONG_BANNER = 151;

    public static final int TYPE_WIDE_BANNER = 152;

    public static final int TYPE_GRID = 16;

    public static final int TYPE_ICON_SMALL = 17;

    public static String getUrlSuffixByType(int type) {
        String suffix;
        // Several types share a size: card and large icon are both 300x300, and badge, cover and
        // grid are 200x200. Any unlisted type, including 0 or a negative value, falls through to
        // 200x200.
        switch (type) {
            case TYPE_BANNER:
                suffix = buildImageUrl(710, 300);
                break;
            case TYPE_AVATAR:
                suffix = buildImageUrl(100, 100);
                break;
            case TYPE_CARD:
                suffix = buildImageUrl(300, 300);
                break;
            case TYPE_BADGE:
                suffix = buildImageUrl(200, 200);
                break;
            case TYPE_ICON_LARGE:
                suffix = buildImageUrl(300, 300);
                break;
            case TYPE_THUMB:
                suffix = buildImageUrl(400, 200);
                break;
            case TYPE_PHOTO:
                suffix = buildImageUrl(376, 450);
                break;
            case TYPE_COVER:
                suffix = buildImageUrl(200, 200);
                break;
            case TYPE_POSTER:
                suffix = buildImageUrl(375, 450);
                break;
            case TYPE_SLIDE:
                suffix = buildImageUrl(282, 279);
                break;
            case TYPE_GRID:
                suffix = buildImageUrl(200, 200);
                break;
            case TYPE_ICON_SMALL:
                suffix = buildImageUrl(90, 90);
                break;
            case TYPE_ITEM_LARGE:
                suffix = buildImageUrl(250, 250);
                break;
            case TYPE_ITEM_MEDIUM:
                suffix = buildImageUrl(150, 150);
                break;
            case TYPE_ITEM_SMALL:
                suffix = buildImageUrl(40, 40);
                break;
            case TYPE_LONG_BANNER:
                suffix = buildImageUrl(376, 450);
                break;
            case TYPE_WIDE_BANNER:
                suffix = buildImageUrl(420, 220);
                break;
            default:
                suffix = buildImageUrl(200, 200);
        }

        return suffix;
    }

    private static String buildImageUrl(int w, int h) {
        // %s prints the ints in decimal, so (710, 300) gives "?imageView2/1/w/710/h/300".
        return String.format("?imageView2/1/w/%s/h/%s", w, h);
    }

    public static String getRatioImageUrl(float ratio) {
        int width = 360;
        // The cast truncates toward zero. Ratio 0.75 gives 270, and ratio 0.333 gives 119.88,
        // which becomes 119. A ratio of 0 or below puts a height of 0 or less into the suffix.
        int height = (int) (width * ratio);
        return buildImageUrl(width, height);
    }
}
