/*
 * Sums the bytes of every file under the internal cache folder, plus the external one when storage
 * is mounted, and formats the total as KB, MB or GB for display. Clearing walks the same folders
 * and deletes everything inside them but keeps the folders themselves.
 */
package com.brivetec.yyfenqi.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and, when mounted, external): their total size for the
 * settings page and clearing them.
 */
public class CacheUtil {

    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        // The external cache is counted only when mounted; getExternalCacheDir can still return
        // null, which sizeOf treats as zero bytes.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder or on an I/O error, so such a folder
        // adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // A folder is emptied first because File.delete fails on a non-empty folder; a failed
            // delete is ignored.
            child.delete();
        }
    }

    /** 0 gives "0KB"; below 1 MB in KB, below 1 GB in MB, else GB, with two decimals. */
    private static String formatSize(long bytes) {
        if (bytes == 0) {
            return "0KB";
        }
        // 1536 bytes gives 1.50KB; 1048576 bytes gives kb = 1024, which falls through to 1.00MB.
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
