/*
 * Builds one umeng ShareAction from the given platform, title, text, link and image, starts it
 * with share(), and answers each way the share can end (done, failed, cancelled) with a short
 * toast on the same activity.
 */
package com.brivetec.yyfenqi.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a page (title, text, link and image) to WeChat friends or moments through the umeng
 * share SDK, and tells the user how the share ended.
 */
public class ShareUtil {

    public static void share(final Activity activity, String title, String content, String url, UMImage image, SHARE_MEDIA media) {
        // The activity is captured by the anonymous listener, which is why the parameter is final;
        // the toasts use it as their context.
        new ShareAction(activity)
                .setPlatform(media)
                .withTitle(title)
                .withText(content)
                .withTargetUrl(url)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // The error's message follows a full-width colon only when both the
                        // throwable and its message are non-null; otherwise the toast is just the
                        // base text.
                        Toast.makeText(activity, "分享失败" + (t != null && t.getMessage() != null ? "：" + t.getMessage() : ""),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
                    }
                })
                .share();
    }
}
