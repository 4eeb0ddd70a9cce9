/*
 * Stores and reads JPEG bitmaps as files in an AndroidImage folder under the app's cache
 * directory, and adds static file helpers. The constructor sets the static cachePath that every
 * instance method builds its paths from. An instance must therefore be built with a Context before
 * those methods are used, and a later construction replaces the path for all instances.
 */
package com.renbera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@NBSInstrumented
public class ImageCache {
    private static final String IMAGE_DIR_NAME = "/AndroidImage";
    private static String externalPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Until the constructor runs, this is null and built paths start with "null/AndroidImage".
     */
    private static String cachePath = null;

    public ImageCache(Context context) {
        cachePath = context.getCacheDir().getPath();
    }

    private String getImageDir() {
        return cachePath + IMAGE_DIR_NAME;
    }

    public String saveBitmap(String filename, Bitmap bmp) throws IOException {
        if (bmp == null)
            return null;
        String dir = getImageDir();
        File imgdir = new File(dir);
        if (!imgdir.exists()) {
            // mkdir creates only the last level, so the cache directory must already exist.
            imgdir.mkdir();
        }
        File file = new File(dir + File.separator + filename);
        // createNewFile keeps an existing file and FileOutputStream then truncates it, so saving
        // under the same name overwrites the earlier image.
        file.createNewFile();

        FileOutputStream os = new FileOutputStream(file);
        // Always JPEG at quality 100, whatever extension the file name has.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        os.flush();
        os.close();

        return file.getPath();
    }

    public Bitmap loadBitmap(String filename) {
        return NBSBitmapFactoryInstrumentation.decodeFile(getImageDir() + File.separator + filename);
    }

    public boolean hasImage(String filename) {
        File file = new File(getImageDir() + File.separator + filename);
        return file.exists();
    }

    public long getImageSize(String filename) {
        File file = new File(getImageDir() + File.separator + filename);
        // File.length returns 0 for a missing file, so a size of 0 does not tell a missing file
        // from an empty one.
        return file.length();
    }

    public static boolean copyFile(String srcName, String target) {
        boolean ret = false;
        try {

            int bytesum = 0;
            int byteread = 0;
            File oldFile = new File(srcName);
            // Returns false for a missing source or any exception during the copy; returns true
            // only once the whole file is written and both streams are closed.
            if (oldFile.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(srcName); // 读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[1024];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; // 字节数 文件大小
                            fs.write(buffer, 0, byteread);
                        }
                        fs.flush();
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
                ret = true;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;

    }

    public void clearCache() {

        File dir = new File(getImageDir());
        if (dir.exists()) {
            if (dir.isDirectory()) {
                // Only plain files are removed. A non-empty subdirectory fails to delete, and then
                // the folder itself fails too.
                String[] children = dir.list();
                //删除目录中的文件
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
            // 目录此时为空，可以删除
            dir.delete();
        }

    }


    /**
     * 查询外部存储是否已挂载
     *
     * @return 已挂载返回true
     */
    public static boolean isExternalStorageMounted() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    public static boolean isImageFile(String strName) {
        // Names starting with "." are rejected before any disk access.
        if (strName.startsWith(".")) {
            return false;
        }
        // The suffix test is case-sensitive, so "photo.JPG" is rejected. The name is then checked
        // as a path, relative to the working directory if it is not absolute.
        boolean bRet = (strName.endsWith(".jpg") || strName.endsWith(".jpeg") || strName.endsWith(".png"));
        bRet = bRet && new File(strName).exists();
        return bRet;
    }
}
