package com.brivetec.yyfenqi.util;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads remote images into Fresco's SimpleDraweeView (Fresco is initialised by BaseApplication).
 * An empty URL clears the view.
 */
public class FrescoUtil {

    public static void setImageUri(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        view.setImageURI(TextUtils.isEmpty(url) ? null : url);
    }

    /**
     * Same load as setImageUri under the name the shop and home grid adapters use.
     */
    public static void displayImage(SimpleDraweeView view, String url) {
        setImageUri(view, url);
    }

    /**
     * Loads an image that may be animated (GIF, animated WebP) and plays it as soon as it is ready.
     */
    public static void setAnimatedImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(TextUtils.isEmpty(url) ? null : url)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
