package com.brivetec.yyfenqi.util.file;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Files the app hands to other apps or makes for them: content URIs for its own files (the
 * downloaded update APK) and the photo files PhotoPickHelper writes for the camera and crop
 * (external storage "temp/", named by their millisecond timestamp).
 */
public class FileProviderHelper {

    /**
     * From Android 7 a file:// URI may not leave the app, so the URI comes from the app's
     * FileProvider (authority: package name + ".fileprovider", declared in the manifest).
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Deletes the photo files PhotoPickHelper has written (digits + ".jpg" in the temp folder).
     */
    public static void clearTempFiles() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "temp").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().matches("\\d+\\.jpg")) {
                file.delete();
            }
        }
    }

    /**
     * What a photo page releases when it is destroyed: its temp photo files.
     */
    public static void release() {
        clearTempFiles();
    }
}
