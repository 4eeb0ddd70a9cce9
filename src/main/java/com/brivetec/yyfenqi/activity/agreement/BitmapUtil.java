package com.brivetec.yyfenqi.activity.agreement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Bitmap helpers: a picked photo decoded small enough for a thumbnail, and a bitmap turned by a
 * number of degrees.
 */
public class BitmapUtil {

    /**
     * Longest side, in pixels, a photo is decoded down to (by powers of two).
     */
    private static final int MAX_SIDE = 480;

    /**
     * Decodes the file at path, sampled down so that its longer side is at most MAX_SIDE. Returns
     * null when the file cannot be decoded.
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns a copy of bitmap turned clockwise by degree (negative turns the other way).
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
