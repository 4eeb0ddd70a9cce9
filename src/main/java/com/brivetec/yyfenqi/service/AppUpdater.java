/*
 * Checks the installed version against a server AppVersion, offers the update in a dialog,
 * downloads the APK on a worker thread and opens the package installer. checkUpdate leads to
 * showUpdateDialog, which either installs an already downloaded file or calls showProgressDialog,
 * which starts DownloadThread. The thread reports through messageHandler with progress, install or
 * error codes, while the progress and cancelled fields carry state between the UI and the thread.
 * Before installing, isDownloadedApkValid requires the archive's version to be at least the
 * offered one and its signatures to match the installed app's.
 */
package com.brivetec.yyfenqi.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.bean.AppVersion;
import com.brivetec.yyfenqi.util.file.FileProviderHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 应用程序更新
 *
 */

public class AppUpdater {
    /**
     * Message codes that DownloadThread sends to messageHandler: refresh the progress bar, install
     * the file, or report a failure.
     */
    private static final int MSG_INSTALL = 2;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_ERROR = -1;

    private Context context;
    private Dialog progressDialog;
    private AppVersion version;

    /**
     * The download percent, written by DownloadThread and read by messageHandler when it handles
     * MSG_PROGRESS.
     */
    private int progress;
    private ProgressBar progressBar;
    private TextView progressText;
    private String downloadDir;
    /**
     * Set by the progress dialog's cancel button. The download loop checks it after each written
     * block.
     */
    private boolean cancelled = false;
    private boolean downloadEnabled = true;

    /**
     * Picks the download folder: "download" under external storage when it is mounted, otherwise
     * "download" under the download cache directory.
     */
    public AppUpdater(Context context, AppVersion version) {
        this.version = version;
        this.context = context;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            String sdPath = Environment.getExternalStorageDirectory() + "/";
            downloadDir = sdPath + "download";
        } else {
            String sdPath = Environment.getDownloadCacheDirectory() + "/";
            downloadDir = sdPath + "download";
        }
    }

    /**
     * Shows the update dialog only when the server version is strictly newer. With shouldTip set,
     * it otherwise shows a "no update" toast.
     */
    public void checkUpdate(boolean shouldTip) {
        if (isUpdateAvailable()) {
            showUpdateDialog();
        } else {
            if (shouldTip) {
                Toast.makeText(context, R.string.soft_update_no, Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean isUpdateAvailable() {
        String curVersion = getCurrentVersion();
        // compareVersion returns 1 only for a strictly higher version. For example, "2.1.0"
        // against "2.0.9" shows the dialog, while equal versions, or an empty current version
        // (which compares as 0), do not.
        return compareVersion(version.getVersion(), curVersion) == 1;
    }

    public static boolean isNewerThanCurrent(String newVersion) {
        // A null version gives false. An empty one also gives false, because compareVersion
        // returns 0 for empty input.
        return !(newVersion == null || compareVersion(newVersion, getCurrentVersion()) != 1);
    }

    private boolean isForceUpdate() {
        String curVersion = getCurrentVersion();
        // The update is forced when the installed version is below upgradeBelow. For example,
        // upgradeBelow "3.0" with current "2.9" returns true.
        return compareVersion(version.getUpgradeBelow(), curVersion) == 1;
    }

    /**
     * Returns "" when the package cannot be found. Every comparison against "" yields 0, so no
     * update or forced update is reported in that case.
     */
    public static String getCurrentVersion() {
        String versionName = "";
        try {
            versionName = ActivityStack.getApplication().getPackageManager().getPackageInfo(AppConfig.appPackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void showUpdateDialog() {
        final File apk = new File(downloadDir, version.getApkName());
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // An existing file that fails validation is deleted before the message is chosen, so the
        // dialog offers a fresh download instead of installing a bad file.
        if (apk.exists() && !isDownloadedApkValid(context, version, apk.getAbsolutePath())) {
            apk.delete();
        }
        if (!apk.exists()) {
            builder.setMessage("\u6700\u65b0\u7248\u672c" + version.getVersion() + "\n\n\u66f4\u65b0\u5185\u5bb9\n" + version.getDescription());
        } else {
            builder.setMessage("\u6700\u65b0\u7248\u672c" + version.getVersion() + "\n\u6700\u65b0\u7248\u672c\u5df2\u7ecf\u4e0b\u8f7d\uff0c\u662f\u5426\u5b89\u88c5\uff1f\n\n\u66f4\u65b0\u5185\u5bb9\n" + version.getDescription());
        }

        builder.setPositiveButton("\u7acb\u5373\u66f4\u65b0", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {
                // In forced mode the dialog is left open, so the user cannot close it by pressing
                // the update button.
                if (!isForceUpdate()) {
                    dia.dismiss();
                }

                // check storage available
                File downloadDirFile = new File(downloadDir);
                // mkdir creates only the last folder, so the parent must already exist. The
                // canWrite check below catches the case where it still cannot be used.
                if (!downloadDirFile.exists()) {
                    downloadDirFile.mkdir();
                }

                if (!downloadDirFile.canWrite()) {
                    Toast.makeText(context, "\u8bf7\u68c0\u67e5\u76f8\u5173\u6743\u9650\uff0c\u65e0\u6cd5\u4fdd\u5b58\u6587\u4ef6\u5230\u5b58\u50a8\u5361", Toast.LENGTH_LONG).show();
                } else {
                    // An APK already in place is installed directly, with no new download.
                    if (apk.exists()) {
                        installApk(version.getApkName());
                    } else {
                        showProgressDialog();
                    }
                }

            }
        });

        // A forced update replaces the "later" choice with one that exits the app and logs out.
        if (isForceUpdate()) {
            builder.setNegativeButton("\u9000\u51fa\u5e94\u7528", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ActivityStack.getInstance().exitApp();
                    SessionManager.logout2(true);
                }
            });
        } else {
            builder.setNegativeButton("\u7a0d\u540e\u518d\u8bf4", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dia, int which) {
                    dia.dismiss();
                }
            });
        }

        builder.buildAppUpdateDialog().show();
    }

    /**
     * Builds a progress dialog that cannot be dismissed by back or outside taps, then starts the
     * download at once. progressBar and progressText are assigned here, before the thread can send
     * MSG_PROGRESS.
     */
    public void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_updating);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_softupdate, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        progressText = (TextView) v.findViewById(R.id.update_progress_number);
        builder.setView(v);
        builder.setNegativeButton(R.string.soft_update_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dia, int which) {
                        dia.dismiss();
                        // The loop stops at its next check. Any partial file left behind is
                        // validated, and deleted if it fails, the next time showUpdateDialog runs.
                        cancelled = true;
                        // In forced mode, cancelling the download also logs the user out.
                        if (isForceUpdate()) {
                            SessionManager.logout2(true);
                        }
                    }
                });
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();

        startDownload();
    }

    private void startDownload() {
        new DownloadThread().start();
    }

    @NBSInstrumented
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The connection is opened through NBSInstrumentation around the version's URL.
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(version.getUrl()).openConnection());
                conn.connect();
                int total = conn.getContentLength();
                is = conn.getInputStream();

                File downloadDirFile = new File(downloadDir);
                if (!downloadDirFile.exists()) {
                    downloadDirFile.mkdir();
                }

                File apkFile = new File(downloadDir, version.getApkName());
                fos = new FileOutputStream(apkFile);

                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    int numRead = is.read(buf);
                    // read returns -1 at end of stream. Math.max keeps that value from lowering
                    // the byte count.
                    count += Math.max(numRead, 0);
                    // For example, 512000 bytes read out of 1024000 gives 50.
                    progress = (int) (((float) count / total) * 100);

                    // Progress is posted before the end check, so the final percent is shown
                    // before MSG_INSTALL is sent.
                    messageHandler.sendEmptyMessage(MSG_PROGRESS);
                    // A read of 0 or less ends the download and requests installation.
                    if (numRead <= 0) {
                        messageHandler.sendEmptyMessage(MSG_INSTALL);
                        break;
                    }
                    fos.write(buf, 0, numRead);
                } while (!cancelled);

                fos.close();
                is.close();
            } catch (Exception e) {
                // Any failure, whether connecting, reading or writing, leads to an error toast and
                // a fresh update dialog.
                messageHandler.sendEmptyMessage(MSG_ERROR);
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Created with no Looper argument, this Handler binds to the thread that constructs
     * AppUpdater. That thread must have a Looper for the UI updates below to run there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                    break;
                case MSG_INSTALL:
                    installApk(version.getApkName());
                    break;
                case MSG_ERROR:
                    Toast.makeText(context, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u73af\u5883",
                            Toast.LENGTH_LONG).show();
                    // The update dialog is shown again so the user can retry the download.
                    showUpdateDialog();
                    break;
            }
        }
    };

    /**
     * Checks the file again before installing. An invalid file is deleted with no message. A valid
     * one is opened through a FileProvider content URI with read permission granted to the
     * installer.
     */
    private void installApk(String apkName) {
        File apk = new File(downloadDir, apkName);
        if (apk.exists()) {
            if (!isDownloadedApkValid(context, version, apk.getAbsolutePath())) {
                apk.delete();
            } else {
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction(Intent.ACTION_VIEW);

                Uri uri = FileProviderHelper.getUriForFile(context, apk);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(i);
            }
        }
    }

    public static boolean isDownloadedApkValid(Context context, AppVersion version, String apkPath) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null for a file it cannot parse, and the check below
        // rejects that case.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        // The archive's version must be at least the offered one. For example, "2.1.0" against
        // "2.1.0" gives 0 and is accepted.
        if (info != null && compareVersion(info.versionName, version.getVersion()) >= 0
                && hasInstalledSignatures(pm, info)) {
            result = true;
        }
        return result;
    }

    private static boolean hasInstalledSignatures(PackageManager pm, PackageInfo archiveInfo) {
        // An archive with no signatures is rejected before the installed app is queried.
        if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(AppConfig.appPackage, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares the signatures as sets, so order does not matter and duplicates collapse.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app is not found as installed, no archive can match it.
            return false;
        }
    }

    // compareVersion gets one of the three values below:
    // 0 version1 == version2
    // 1 version1 > version2
    // -1 version1 < version2
    public static int compareVersion(String version1, String version2) {
        // A null or empty version on either side counts as equal.
        if (version1 == null || version1.length() == 0 || version2 == null || version2.length() == 0) {
            return 0;
        }

        String[] array1 = version1.split("\\.");
        String[] array2 = version2.split("\\.");
        int minLength = Math.min(array1.length, array2.length);
        int diff = 0;

        for (int i = 0; i < minLength; i++) {
            // Each part goes through parseInt, so a part such as "1-beta" throws
            // NumberFormatException, which this method does not catch.
            diff = compareInts(Integer.parseInt(array1[i]), Integer.parseInt(array2[i]));
            if (diff != 0) {
                return diff;
            }
        }
        // When the shared parts are equal, the longer version is higher. For example, "1.2.0"
        // against "1.2" returns 1.
        diff = compareInts(array1.length, array2.length);
        return diff;
    }

    private static int compareInts(int x, int y) {
        return (x > y) ? 1 : ((x == y) ? 0 : -1);
    }

    /**
     * Closes the stream and ignores any IOException, so cleanup in finally cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
