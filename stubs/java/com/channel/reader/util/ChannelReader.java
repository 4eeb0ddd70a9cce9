package com.channel.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the channel-reading library of multi-channel packaging, which no registry serves
 * here: reads the channel from an empty marker entry "META-INF/channel_NAME" in the installed APK.
 * Returns null when the APK carries no such entry or cannot be read.
 */
public class ChannelReader {

    private static final String CHANNEL_PREFIX = "META-INF/channel_";

    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(info.sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX) && name.length() > CHANNEL_PREFIX.length()) {
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (IOException e) {
            // not a readable APK
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}
