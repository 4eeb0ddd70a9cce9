/*
 * Checks that the personal centre's partner rows and the group-purchase page load addresses served
 * by the StubServer from StandIn.start(). mineTab registers a fresh customer, builds
 * LauncherActivity and lets its delayed work run. It then builds MainTabsActivity from the intent
 * the launcher started and taps maintab_3. The tests tap rows or call into the page and follow
 * each started intent with Browser.open to read what its WebView loaded.
 */
package com.brivetec.yyfenqi.web;

import static com.brivetec.yyfenqi.web.Browser.open;
import static com.brivetec.yyfenqi.web.Browser.started;
import static com.brivetec.yyfenqi.web.Browser.tap;
import static com.brivetec.yyfenqi.web.Browser.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.GroupPurchaseFragment;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.LauncherActivity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.service.CacheStore;
import com.renbera.util.CodecUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The partner pages: the personal centre's partner links and the group-purchase page. */
@RunWith(RobolectricTestRunner.class)
public class PartnerPagesTest {

    /** A new customer of the stand-in, logged in, with the app started on the "mine" tab. */
    private static MainTabsActivity mineTab(StubServer server) throws Exception {
        // The 9-digit value 1xxxxxxxx loses its leading 1, so each run registers a new 11-digit
        // number starting with 136.
        String mobile = "136" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        InstallmentApi.sendMobileCode(mobile, "100", "", "");
        // The stub server's last SMS code for the number completes registration, and the password
        // passes through CodecUtil.encode before it is sent.
        CacheStore.saveYYUser(InstallmentApi.createUserFromYY(mobile, server.lastSmsCode(mobile), CodecUtil.encode("abc12345")));
        AppPrefs.setUserPhone(mobile);
        // Set before the launcher is built, so the launcher sees it from its first step.
        AppPrefs.setGuideSeen(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Advances the main looper two seconds so the launcher's delayed step runs and records the
        // intent it starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Robolectric does not launch started activities, so the tabs activity is built by hand
        // from the launcher's intent.
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class, started(launcher)).setup().get();
        StandIn.settle();
        // maintab_3 shows the tab whose partner rows the first test reads.
        tap(tabs.findViewById(R.id.maintab_3));
        return tabs;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theMineTabLinksToThePartnerPagesOnTheStandIn() throws Exception {
        StubServer server = StandIn.start();
        MainTabsActivity tabs = mineTab(server);

        assertEquals(View.VISIBLE, tabs.findViewById(R.id.myduobao).getVisibility());
        assertEquals("我的夺宝", text(tabs, R.id.text_5));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.cpsView).getVisibility());
        assertEquals("返利购物", text(tabs, R.id.v_label_cps));
        assertEquals("海外商城购物返现", text(tabs, R.id.v_sub_label_cps));

        // links[i] goes with rows[i]: the path the row must open and the label it shows.
        String[][] links = {{"/page/duobao", "我的夺宝"}, {"/page/extrabux", "返利购物"}};
        int[] rows = {R.id.myduobao, R.id.cpsView};
        for (int i = 0; i < rows.length; i++) {
            tap(tabs.findViewById(rows[i]));
            // started pops the next started intent, so each pass sees only the intent its own tap
            // started.
            Intent intent = started(tabs);
            assertEquals(Html5Activity.class.getName(), intent.getComponent().getClassName());
            String url = server.getBaseUrl() + links[i][0];
            assertEquals(url, intent.getStringExtra("url"));
            // Opening the intent checks that the WebView loaded exactly the address the intent
            // carried.
            Activity web = open(intent);
            assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
        }
    }

    @Test
    public void theGroupPurchasePageLoadsTheAddressTheBackendGivesIt() throws Exception {
        StubServer server = StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.application, CommonActivity.class);
        intent.putExtra("fragmentName", GroupPurchaseFragment.class.getName());
        FragmentActivity host = (FragmentActivity) open(intent);
        // The fragment sits in emptyContainer, and the test keeps a reference so it can call
        // loadRedirectUrl as the host would.
        GroupPurchaseFragment page = (GroupPurchaseFragment) host.getSupportFragmentManager().findFragmentById(R.id.emptyContainer);

        // before it has its address the page only hears the login state
        assertEquals("javascript:window.appLoginState(false);", shadowOf(webView(host)).getLastLoadedUrl());

        // its host asks it for its address: the backend's answer to the (encrypted) request
        page.loadRedirectUrl();
        // Lets the backend's answer arrive before the loaded URL is read.
        StandIn.settle();
        String url = server.getBaseUrl() + "/page/group-purchase";
        assertEquals(url, shadowOf(webView(host)).getLastLoadedUrl());

        // back leaves the page when it has no history
        tap(host.findViewById(R.id.h5_back));
        // With no web history, the back button finishes the host activity instead of going back in
        // the page.
        assertTrue(host.isFinishing());
    }
}
