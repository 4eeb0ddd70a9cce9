package com.brivetec.yyfenqi.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a page to WeChat friends or moments. This build carries no share SDK (the umeng types are
 * stand-ins in stubs/), so nothing is shared and the user is told so.
 */
public class ShareUtil {

    public static void share(Activity activity, String title, String content, String url, UMImage image, SHARE_MEDIA media) {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
    }
}
