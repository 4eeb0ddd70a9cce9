/*
 * Downloads a new APK in the background and hands it to the system installer; a static checkUpdate
 * asks the server for the latest version. The start intent supplies an AppVersion under
 * appVersion, and onStartCommand stores it and starts a DownloadThread. That thread streams the
 * file into the download folder on external storage and reports success or failure to handler.
 * handler runs on the service's main thread, installs the APK on success and stops the service
 * either way. Progress notifications are built and updated only when notificationEnabled is true.
 */
package com.brivetec.yyfenqi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.AppVersion;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查是否有新版本，如果有就升级
 */
@NBSInstrumented
public class UpdateService extends Service {

    private final static int MSG_DOWNLOAD_FAIL = 0;
    private final static int MSG_DOWNLOAD_OK = 1;
    /**
     * Percentage points added per progress update; downloadApk uses it to throttle notification
     * refreshes.
     */
    private final static int PROGRESS_STEP = 3;//进度条粒度，每次移动的进度
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private final static int TIMEOUT_MS = 10000;

    /**
     * Gates every notification call. notificationManager, notification, notificationBuilder and
     * remoteViews are created only by showProgressNotification, so they stay null while this is
     * false.
     */
    private boolean notificationEnabled = false;
    private String appName = "示例应用";

    private NotificationManager notificationManager;
    private Notification notification;
    private PendingIntent contentIntent;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews remoteViews;//用于显示下载进度

    // app版本号
    private AppVersion versionInfo;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent carries no AppVersion, so the service stops at once without starting a
            // download.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Each start overwrites versionInfo, which the download thread and handler later read
        // through getApkFile and installApk.
        versionInfo = (AppVersion) intent.getSerializableExtra("appVersion");
        if (notificationEnabled) {
            showProgressNotification();
        }
        startDownloadThread();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Resolves both paths canonically and rejects a name that lands outside the download
     * directory. For example, an apk name of ../x.apk resolves to the storage root and throws
     * IllegalArgumentException.
     */
    private File getApkFile() {
        String sdcard = Environment.getExternalStorageDirectory() + "/";
        String filePath = sdcard + "download";
        File dir = new File(filePath);
        File file = new File(dir, versionInfo.getApkName());
        try {
            String basePath = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("apk name outside download directory");
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return file;
    }

    /**
     * 安装下载后的apk文件
     */
    private void installApk() {
        // 获取当前sdcard存储路径
        File file = getApkFile();
        Uri uri = Uri.fromFile(file);
        // A file that fails AppUpdater's check is deleted, and no installer is launched for it.
        if (!AppUpdater.isDownloadedApkValid(this, versionInfo, file.getAbsolutePath())) {
            if (file.exists()) {
                file.delete();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is needed because the installer is started from a Service
            // context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }


    public void startDownloadThread() {
        new DownloadThread().start();
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            // Exactly one of the two codes is sent per run, including when downloadApk throws.
            Message message = new Message();
            try {
                // A zero-byte download counts as a failure, as does any exception, including the
                // one thrown for a 404.
                long downloadSize = downloadApk(versionInfo.getUrl(), getApkFile());
                if (downloadSize > 0) {//如果下载文件的大小大于0,证明下载完成
                    // 下载成功,发送信息
                    message.what = MSG_DOWNLOAD_OK;
                    handler.sendMessage(message);
                } else {
                    message.what = MSG_DOWNLOAD_FAIL;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = MSG_DOWNLOAD_FAIL;
                handler.sendMessage(message);
            }
        }
    }

    public static void checkUpdate(final Navigator navigator,
                                   final DataCallback<AppVersion> callback) {
        new RequestTask(true, navigator, new TaskCallback() {
            AppVersion version;

            @Override
            public void execute() throws ApiException {
                version = InstallmentApi.checkVersion();
            }

            @Override
            public void onSuccess() {
                // Stores the server's version string in AppPrefs before
                // AppUpdater.checkUpdate(true) runs, and only then reports the version to the
                // callback.
                AppUpdater appUpdater = new AppUpdater(navigator.getCurrentActivity(), version);
                AppPrefs.setAppVersion(version.getVersion());
                appUpdater.checkUpdate(true);

                callback.onSuccess(version);
            }

            @Override
            public boolean onError(ApiException... e) {
                // Only the first exception reaches the callback, whose boolean is returned as this
                // task's result.
                return callback.onError(e[0]);
            }

        }).start("正在检查更新...");
    }


    /**
     * Created with no Looper argument, so messages from DownloadThread are handled on the thread
     * that created the service, its main thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_OK:
                    Uri uri = Uri.fromFile(getApkFile());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Request code 0 with no flags; this PendingIntent opens the downloaded APK
                    // from the completed notification.
                    contentIntent = PendingIntent.getActivity(UpdateService.this, 0,
                            intent, 0);
                    if (notificationEnabled) {
                        notificationBuilder.setContentIntent(contentIntent)
                                .setContentTitle(appName)
                                .setContentText("下载完成").build();
                        notificationManager.notify(R.layout.notification_softupdae_item,
                                notification);//notificationId
                    }

                    installApk();

                    // The service stops after handing off to the installer, since installApk has
                    // already started the activity by then.
                    stopSelf();
                    break;

                case MSG_DOWNLOAD_FAIL:
                    if (notificationEnabled) {
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        // 下载失败的处理
                        notificationBuilder.setContentIntent(contentIntent)
                                .setContentTitle(appName)
                                .setContentText("下载失败").build();
                    }

                    stopSelf();
                    break;
            }
        }
    };

    /**
     * Creates the notification objects used by downloadApk and the handler. It must run before the
     * download thread starts, which onStartCommand ensures.
     */
    public void showProgressNotification() {
        notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(appName + "正在下载...");
        notification = notificationBuilder.build();
        remoteViews = new RemoteViews(
                getPackageName(),
                R.layout.notification_softupdae_item);
        remoteViews.setTextViewText(R.id.notificationTitle, appName
                + "更新包下载");
        remoteViews.setTextViewText(R.id.notificationPercent, "0%");
        remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        // The custom RemoteViews replaces the builder's default layout and shows a title, a
        // percent label and a progress bar from 0 to 100.
        notification.contentView = remoteViews;// 给通知设置视图
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The layout resource id doubles as the notification id, so later updates replace this
        // same notification.
        notificationManager.notify(R.layout.notification_softupdae_item, notification);
    }

    public long downloadApk(String urlStr, File saveFile) throws Exception {
        URL url = new URL(urlStr);

        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);

        InputStream is = null;
        OutputStream fos = null;
        int totalWrite = 0;
        try {
            int totalsize = conn.getContentLength();
            // Only 404 is rejected here. Other error statuses go on to getInputStream, which
            // throws an IOException for them.
            if (conn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = conn.getInputStream();

            // append=false overwrites any earlier file at the same path.
            fos = new FileOutputStream(saveFile, false);
            byte[] block = new byte[1024];
            int writesize = 0;
            int maxProgress = 100;
            int progress = 0;
            while ((writesize = is.read(block)) != -1) {
                fos.write(block, 0, writesize);
                totalWrite += writesize;

                // The first chunk always moves progress to 3. After that, progress rises by 3 only
                // when the real percentage minus 3 reaches it. For example, with progress at 3 and
                // the percentage at 6, 6 - 3 = 3 ≥ 3, so progress becomes 6. The shown value
                // therefore never runs ahead of the real percentage.
                if (progress == 0 || ((totalWrite * maxProgress) / totalsize) - PROGRESS_STEP >= progress) {
                    progress += PROGRESS_STEP;
                    if (notificationEnabled) {
                        // 更新服务进度
                        remoteViews.setTextViewText(R.id.notificationPercent, progress + "%");
                        remoteViews.setProgressBar(R.id.notificationProgress, maxProgress, progress, false);

                        notification.contentView = remoteViews;
                        notificationManager.notify(R.layout.notification_softupdae_item, notification);
                    }
                }
            }
        } finally {
            // The nested finally blocks close the input, then the file, then disconnect, each
            // running even if the previous close throws.
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }

        // Returns the bytes written, which DownloadThread treats as success only when above zero.
        return totalWrite;
    }
}
