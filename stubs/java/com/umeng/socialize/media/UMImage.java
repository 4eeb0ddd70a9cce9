package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the umeng share SDK, which no registry serves here: the image attached to a
 * share, given by its URL. The share SDK itself is absent, so nothing is ever shared with it.
 */
public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String toUrl() {
        return imageUrl;
    }
}
