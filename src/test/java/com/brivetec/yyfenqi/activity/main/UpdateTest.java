/*
 * Drives the app's update check in Robolectric against the version the stub server offers:
 * automatically when the main tabs open, and by hand from the about page. The offer helper writes
 * that version into the server's state, aboutPage logs a new user in and walks to the about page,
 * and downloadedApk tells the shadow package manager what the downloaded file holds. Each test
 * puts the offer back to an empty string in its finally block, so a later test sharing the server
 * does not find an offer left behind. External storage is mounted first because the download lands
 * under it.
 */
package com.brivetec.yyfenqi.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.AboutFragment;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.MineTabFragment;
import com.brivetec.yyfenqi.service.AppVersionService;
import com.renbera.ui.view.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/**
 * The update check (automatic on the main tabs, by hand on the about page) against the
 * stand-in's offered version (the app runs 2.4.5), the download with progress and the install intent.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Writes the offered version while holding the state's monitor, the same lock the other
     * helpers take before changing this state; an empty string is what each test restores when it
     * ends.
     */
    private static void offer(StubServer server, String version) {
        synchronized (server.getState()) {
            server.getState().offeredVersion = version;
        }
    }

    /** The about page, opened from the "mine" tab of a logged-in user. */
    private static CommonActivity aboutPage(StubServer server) {
        // Registering needs a Navigator, which the first start's tabs supply; a second start then
        // builds tabs that open with the user already logged in.
        Steps.register(server, Steps.start().get());
        MainTabsActivity tabs = Steps.start().get();
        tabs.findViewById(R.id.maintab_3).performClick();
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            if (page instanceof MineTabFragment) {
                page.getView().findViewById(R.id.about).performClick();
            }
        }
        // The click only records the start; the test checks that it names AboutFragment and then
        // builds CommonActivity from that intent itself.
        Intent about = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AboutFragment.class.getName(), about.getStringExtra("fragmentName"));
        return Robolectric.buildActivity(CommonActivity.class, about).setup().get();
    }

    /** What the package manager reads from the downloaded file (Robolectric reads no APK file): the offered version, signed as the app. */
    private static File downloadedApk(String version, boolean signedAsTheApp) {
        // Robolectric cannot parse an APK, so the shadow package manager is told what the archive
        // at the download path holds: this app's package name, the offered version and a chosen
        // signature.
        Context app = RuntimeEnvironment.getApplication();
        // For version 2.5.0 this is external storage plus /download/app-2.5.0.apk, which the first
        // test later expects as the file-provider URI ending in external/download/app-2.5.0.apk.
        File apk = new File(Environment.getExternalStorageDirectory() + "/download", "app-" + version + ".apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionName = version;
        archive.signatures = new Signature[]{new Signature(signedAsTheApp ? "0a0b0c" : "0d0e0f")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // The installed app gets signature 0a0b0c, so signedAsTheApp true gives a matching archive
        // and false gives a different one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        return apk;
    }

    /**
     * Without an offer the check reports up to date; once 2.5.0 is offered, the offer dialog leads
     * through a progress dialog to an install intent.
     */
    @Test
    public void theAboutPageSaysUpToDateThenDownloadsAndInstallsANewerVersion() {
        StubServer server = Steps.loggedOut();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            CommonActivity about = aboutPage(server);
            assertEquals("版本：2.4.5", ((TextView) about.findViewById(R.id.version)).getText().toString());
            about.findViewById(R.id.check_update).performClick();
            StandIn.await(() -> ShadowToast.showedToast(about.getString(R.string.soft_update_no)));

            // 2.5.0 is above the running 2.4.5, so the next check must show an offer dialog rather
            // than the up-to-date toast.
            offer(server, "2.5.0");
            File apk = downloadedApk("2.5.0", true);
            about.findViewById(R.id.check_update).performClick();
            StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            String text = ((TextView) offer.findViewById(R.id.umeng_update_content)).getText().toString();
            assertTrue(text, text.startsWith("最新版本2.5.0\n\n更新内容\n"));
            // Starts recorded so far are cleared, so the next recorded start can only come from
            // the download.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            offer.findViewById(R.id.umeng_update_id_ok).performClick();
            assertFalse(offer.isShowing());
            // Accepting closes the offer and shows a separate dialog holding the progress bar.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertNotSame(offer, progress);
            assertNotNull(progress.findViewById(R.id.update_progress));

            // The install starts only after the download ends, so the test waits for it to be
            // recorded before reading it.
            StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content://com.brivetec.yyfenqi.fileprovider/external/download/app-2.5.0.apk", install.getData().toString());
            // The read grant lets the installer open the file through the content URI.
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertTrue(apk.length() > 0);
            // Accepts a final progress of 99 or 100.
            assertTrue(((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress() >= 99);
            StandIn.await(() -> !progress.isShowing());
        } finally {
            offer(server, "");
        }
    }

    /**
     * The automatic check on the tabs stays silent while nothing newer is offered, and "later"
     * closes an offer; an accepted download whose signature differs from the app's is removed and
     * never installed.
     */
    @Test
    public void theTabsOfferOnlyANewerVersionAndAForeignDownloadIsNotInstalled() {
        StubServer server = Steps.loggedOut();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppVersionService.setAutoCheck(true);
        try {
            // the same version: no offer
            Steps.start();
            // Every dialog shown so far is checked, not just the latest, since any of them could
            // carry update content.
            StandIn.settle();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertNull(shown.findViewById(R.id.umeng_update_content));
            }

            offer(server, "2.5.1");
            // Signed false: the archive's signature differs from the installed app's.
            File apk = downloadedApk("2.5.1", false);
            Steps.start();
            StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) offer.findViewById(R.id.umeng_update_content)).getText().toString().startsWith("最新版本2.5.1"));
            // "later" closes the offer
            offer.findViewById(R.id.umeng_update_id_cancel).performClick();
            assertFalse(offer.isShowing());

            // a download signed by someone else is deleted and not installed
            Steps.start();
            // Waits for an offer dialog that is not the one already closed, raised by this third
            // start.
            StandIn.await(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof CustomDialog);
            // Clearing here makes the null check at the end cover only this download.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            ShadowDialog.getLatestDialog().findViewById(R.id.umeng_update_id_ok).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            StandIn.await(() -> !progress.isShowing());
            // Settling after the progress dialog closes lets the deletion and any start finish
            // before the file and the recorded starts are checked.
            StandIn.settle();
            assertFalse(apk.exists());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            offer(server, "");
        }
    }
}
