/*
 * Works out how far to downsample an image before it is decoded. decodeImageSize reads only a
 * stream's header to get the raw pixel size, and getViewImageSize estimates a view's target size
 * through a chain of fallbacks. The two calculate methods turn a raw size and a target size into a
 * BitmapFactory inSampleSize. ImageSize is the plain width/height pair passed between these steps,
 * and its package-private fields are read directly by the calculators. No state is kept between
 * calls, so the methods can be used in any order.
 */
package com.brivetec.yyfenqi.util;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.InputStream;
import java.lang.reflect.Field;

@NBSInstrumented
public class ImageSampleUtil {

    /**
     * 获得图片原始宽高
     */
    public static ImageSize decodeImageSize(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode allocates no pixels and only fills outWidth and
        // outHeight. The call still reads from the stream, so a later pixel decode needs a stream
        // positioned back at the start.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);

        // When the header cannot be decoded, BitmapFactory leaves outWidth and outHeight at -1, so
        // the returned size can be negative.
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * 根据“原始宽高”和“目标宽高”获得图片分片大小
     */
    public static int calculateInSampleSize(ImageSize rawSize, ImageSize requestSize) {
        int width = rawSize.width;
        int height = rawSize.height;
        int reqWidth = requestSize.width;
        int reqHeight = requestSize.height;

        int inSampleSize = 1;

        // Scales down only when both sides exceed the request. If either side already fits, 1 is
        // returned and the image is decoded at full size.
        if (width > reqWidth && height > reqHeight) {
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);

            // Each ratio is rounded to the nearest integer and the larger one wins. For example,
            // 1000x600 against 300x300 gives round(3.33)=3 and round(2.0)=2, so 3. The result need
            // not be a power of two.
            inSampleSize = Math.max(widthRadio, heightRadio);
        }

        return inSampleSize;
    }

    public static int calculateSampleSizeForView(ImageSize rawSize, ImageSize requestSize, ImageView imageView) {
        int width = rawSize.width;
        int height = rawSize.height;
        int reqWidth = requestSize.width;
        int reqHeight = requestSize.height;

        int inSampleSize = 1;

        if (imageView == null) {
            // Integer division truncates. For example, 1000x600 against 300x300 gives max(3, 2) =
            // 3, while 250x250 against 300x300 gives 0, which is raised to 1 below.
            inSampleSize = Math.max(width / reqWidth, height / reqHeight);
        } else {
            ImageView.ScaleType scaleType = imageView.getScaleType();
            // Every scale type, the default branch included, applies the same truncated ratio, so
            // the result does not depend on the view's scale type.
            switch (scaleType) {
            case CENTER_CROP:
            case CENTER:
            case MATRIX:
                inSampleSize = Math.max(width / reqWidth, height / reqHeight);
                break;
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                inSampleSize = Math.max(width / reqWidth, height / reqHeight);
                break;
            default:
                inSampleSize = Math.max(width / reqWidth, height / reqHeight);
                break;
            }
        }

        // Clamps the value so that an image smaller than the request never yields a sample size of
        // 0.
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }

        return inSampleSize;
    }

    /**
     * Width and height are resolved independently, so one can come from the layout and the other
     * from the screen.
     */
    public static ImageSize getViewImageSize(View view) {
        ImageSize size = new ImageSize();
        size.width = getViewWidth(view);
        size.height = getViewHeight(view);
        return size;
    }

    /**
     * Fallback chain: the measured height when the layout height is not wrap_content, then the
     * layout param value (match_parent is negative, so it falls through), then ImageView's max
     * height, then the screen height. A null view gives 0.
     */
    private static int getViewHeight(View view) {
        int height = 0;

        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A wrap_content height says nothing about the final size, so the measured height is
            // skipped. Before layout getHeight() is 0, and the next step takes over.
            boolean isFixHeight = params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT;
            if (isFixHeight) {
                height = view.getHeight();
            }
            if (height <= 0 && params != null) {
                height = params.height;
            }
            if (height <= 0) {
                height = getReflectedImageViewValue(view, "mMaxHeight");
            }
            if (height <= 0) {
                DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
                height = metrics.heightPixels;
            }
        }

        return height;
    }

    /**
     * Mirrors getViewHeight on the horizontal axis, using mMaxWidth and the screen width.
     */
    private static int getViewWidth(View view) {
        int width = 0;

        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            boolean isFixWidth = params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT;
            if (isFixWidth) {
                width = view.getWidth();
            }
            if (width <= 0 && params != null) {
                width = params.width;
            }
            if (width <= 0) {
                width = getReflectedImageViewValue(view, "mMaxWidth");
            }
            if (width <= 0) {
                DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
                width = metrics.widthPixels;
            }
        }

        return width;
    }

    /**
     * Reads a private int field declared on ImageView by reflection. For a view that is not an
     * ImageView, or a missing or inaccessible field, the exception is swallowed and 0 is returned.
     */
    private static int getReflectedImageViewValue(Object object, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer)field.get(object);
            // Only a positive value below Integer.MAX_VALUE counts as a real limit. Anything else
            // returns 0, so the caller moves on to its next fallback.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Plain width/height pair. The no-arg constructor leaves both at 0 until getViewImageSize
     * fills them.
     */
    public static class ImageSize {

        int width;

        int height;

        public ImageSize() {
        }

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "ImageSize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

}
