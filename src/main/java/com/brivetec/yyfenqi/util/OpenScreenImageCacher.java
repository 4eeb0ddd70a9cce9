/*
 * Fetches the splash advert's Android image over HTTP on a new thread and streams it into a
 * temporary file. It then renames that file onto the final name, and only after that stores the
 * advert. Without a URL nothing starts. A non-200 reply, an exception or a failed rename leaves
 * the advert unstored.
 */
package com.brivetec.yyfenqi.util;

import android.content.Context;
import android.text.TextUtils;

import com.brivetec.yyfenqi.bean.OpenScreenBean;
import com.brivetec.yyfenqi.service.CacheStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the splash advert's image, on a background thread, to the file OpenScreenFragment
 * shows (cache/openScreen/openScreen.jpg). The advert itself is stored (CacheStore.saveOpenScreen)
 * only once its image is in place, so a failed download is tried again on the next check.
 */
public class OpenScreenImageCacher {

    public static void cacheOpenScreenImage(Context context, final OpenScreenBean bean) {
        if (bean == null || bean.getOpenScreenAdvert() == null
                || TextUtils.isEmpty(bean.getOpenScreenAdvert().getAndroidUrl())) {
            return;
        }
        final String url = bean.getOpenScreenAdvert().getAndroidUrl();
        final File dir = new File(context.getCacheDir(), "openScreen");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writing under a .tmp name first keeps a half-downloaded image from ever sitting
                // under the name the splash page reads.
                File temp = new File(dir, "openScreen.jpg.tmp");
                try {
                    dir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // Any reply other than 200 ends the thread before the temp file is
                        // created; the finally below still disconnects.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return;
                        }
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(temp);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // renameTo reports failure by returning false rather than throwing, so the
                    // advert is saved only when the image is really in place.
                    if (temp.renameTo(new File(dir, "openScreen.jpg"))) {
                        CacheStore.saveOpenScreen(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any URL or I/O error removes the partial temp file, so the next attempt
                    // starts from nothing.
                    temp.delete();
                }
            }
        }).start();
    }
}
