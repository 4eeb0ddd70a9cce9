/*
 * Checks the about page that a newly registered customer reaches from the mine tab: its title, its
 * version text, the channel toast and the company web page. A second test checks the rating button
 * once the package manager can resolve a market intent. Each tap goes through Customer.tap, which
 * settles requests, and started returns the intent the page started last.
 */
package com.brivetec.yyfenqi.help;

import static com.brivetec.yyfenqi.help.Customer.open;
import static com.brivetec.yyfenqi.help.Customer.started;
import static com.brivetec.yyfenqi.help.Customer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.base.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The about page: version, company page, channel, and rating where a store exists. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void theAboutPageShowsTheVersionTheChannelAndTheCompanyPage() throws Exception {
        Customer c = Customer.register();
        Activity about = aboutPage(c);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.theme_title)).getText().toString());
        // The version text is compared as shown, prefix included, so a version change means
        // updating this string.
        assertEquals("版本：2.4.5", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // no app store is installed here, so there is nothing to rate in
        assertEquals(View.GONE, about.findViewById(R.id.score).getVisibility());

        // the fifth tap on the title bar shows the channel: the APK carries none, so the default
        ShadowToast.reset();
        // ShadowToast was reset just before, so the zero count covers only these four taps.
        for (int i = 0; i < 4; i++) {
            tap(about.findViewById(R.id.theme_bar));
        }
        assertEquals(0, ShadowToast.shownToastCount());
        tap(about.findViewById(R.id.theme_bar));
        assertEquals("yyb01", ShadowToast.getTextOfLatestToast());

        tap(about.findViewById(R.id.about));
        Intent company = started(about);
        assertEquals(Html5Activity.class.getName(), company.getComponent().getClassName());
        // The company link opens Html5Activity on the mall web url with #about appended.
        assertEquals(AppConfig.UrlConfig.getMallWebUrl() + "/#about", company.getStringExtra("url"));
    }

    @Test
    public void withAnAppStoreTheAppCanBeRatedThere() throws Exception {
        // Registering a ResolveInfo for this exact market intent makes the package manager report
        // a store, and with it the score button becomes visible.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brivetec.yyfenqi"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "store.example.Details";
        shadowOf(RuntimeEnvironment.application.getPackageManager()).addResolveInfoForIntent(market, store);

        Activity about = aboutPage(Customer.register());
        assertEquals(View.VISIBLE, about.findViewById(R.id.score).getVisibility());
        tap(about.findViewById(R.id.score));
        Intent rate = started(about);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.brivetec.yyfenqi", rate.getDataString());
        // The rating intent must carry FLAG_ACTIVITY_NEW_TASK, checked by masking the flags.
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** "mine" tab → about. */
    private static Activity aboutPage(Customer c) {
        // Starts the app from the launcher to the mine tab, taps about and opens the intent that
        // tap started.
        android.app.Activity tabs = c.mineTab();
        tap(tabs.findViewById(R.id.about));
        return open(started(tabs));
    }
}
