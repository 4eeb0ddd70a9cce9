/*
 * Checks where LauncherActivity sends the user after its splash wait, and that GuideActivity
 * records the guide as seen and then forwards to the main tabs. Each test sets the guide flag
 * through AppPrefs before launching, because that flag decides between the guide and the tabs.
 */
package com.brivetec.yyfenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.brivetec.yyfenqi.activity.guide.GuideActivity;
import com.brivetec.yyfenqi.base.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher opens the guide on a first run, else the main tabs (with a yyfq:// link's action). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds the launcher through setup, advances the main looper by two seconds so its delayed
     * step runs, checks that it finished, and returns the activity it started.
     */
    private static Intent afterSplash(Intent start) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheGuide() {
        // A guide not yet seen sends a plain launch to the guide.
        AppPrefs.setGuideSeen(false);
        Intent next = afterSplash(new Intent(Intent.ACTION_MAIN));
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunOpensTheTabsWithTheLinksAction() {
        AppPrefs.setGuideSeen(true);
        // The link's actType and url are passed on as the extras actTypeFromPhoneMsg and
        // urlFromPhoneMsg, next to index 0.
        Intent next = afterSplash(new Intent(Intent.ACTION_VIEW,
                Uri.parse("yyfq://actType=2&url=http://127.0.0.1/p")));
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("index", -1));
        assertEquals("2", next.getStringExtra("actTypeFromPhoneMsg"));
        assertEquals("http://127.0.0.1/p", next.getStringExtra("urlFromPhoneMsg"));
    }

    @Test
    public void theGuideIsShownOnceAndLeadsToTheTabs() {
        AppPrefs.setGuideSeen(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The flag is already set right after setup, before the three-second wait that leads to
        // the tabs.
        assertTrue(AppPrefs.isGuideSeen());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("index", -1));
        assertTrue(guide.isFinishing());
    }
}
