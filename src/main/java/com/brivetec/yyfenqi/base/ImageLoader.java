/*
 * Loads an image from a URL into an ImageView with Picasso, showing a placeholder drawable until
 * the image arrives. One method uses a fixed loading drawable; the other takes the placeholder
 * resource id from the caller.
 */
package com.brivetec.yyfenqi.base;

import android.content.Context;
import android.widget.ImageView;

import com.brivetec.yyfenqi.R;
import com.squareup.picasso.Picasso;

/**
 * 图片加载
 */
public class ImageLoader {

    private static boolean initialized = false;

    /**
     * 加载图片，使用默认占位图
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Picasso mImageLoader = Picasso.with(context);
        mImageLoader.load(url)
                .placeholder(R.drawable.image_loading)
                .into(imageView);
    }

    /**
     * placeholder must be a drawable resource id. Picasso.with gives the shared instance for the
     * context's application.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        Picasso mImageLoader = Picasso.with(context);
        mImageLoader.load(url)
                .placeholder(placeholder)
                .into(imageView);
    }
}
