package com.renbera.ui.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Decodes photos from files at a reduced size and turns them upright by their EXIF orientation.
 */
public class ImageUtils {

    /**
     * @return the photo's EXIF orientation ({@link ExifInterface#ORIENTATION_NORMAL} when the file
     * has none or cannot be read)
     */
    public static int getImageType(String path) {
        try {
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Decodes the file reduced by the smallest power of two that makes the upright picture fit
     * within reqWidth x reqHeight, then rotates it by the given EXIF orientation (as returned by
     * {@link #getImageType(String)}).
     *
     * @return the bitmap, or null if the file cannot be decoded
     */
    public static Bitmap decodeSampledBitmap(String path, int orientation, int reqWidth, int reqHeight) {
        int degrees = toDegrees(orientation);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (degrees == 90 || degrees == 270) {
            // A quarter turn swaps the sides the picture will have on screen.
            width = options.outHeight;
            height = options.outWidth;
        }
        int sampleSize = 1;
        while (width / sampleSize > reqWidth || height / sampleSize > reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int toDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
