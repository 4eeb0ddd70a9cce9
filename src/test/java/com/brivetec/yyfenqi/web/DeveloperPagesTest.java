/*
 * Drives the developer environment page under Robolectric against the StubServer that
 * StandIn.start() returns. configPage opens ConfigFragment inside CommonActivity. pick taps the
 * environment button and chooses a row of the list dialog. hosts gathers the eight web-host
 * getters of AppConfig.UrlConfig, so one loop can check them all. A pick rewrites the saved
 * environment and hosts for the whole process, so an @After hook calls StandIn.start() again once
 * each test ends.
 */
package com.brivetec.yyfenqi.web;

import static com.brivetec.yyfenqi.web.Browser.open;
import static com.brivetec.yyfenqi.web.Browser.started;
import static com.brivetec.yyfenqi.web.Browser.tap;
import static com.brivetec.yyfenqi.web.Browser.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.demo.ConfigFragment;
import com.brivetec.yyfenqi.activity.demo.DemoIndexFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.UserApiTasks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The developer pages. Nothing in the app opens them; a developer opens the environment
 * page (ConfigFragment) in CommonActivity by its fragment name.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperPagesTest {

    /**
     * Both tests change the saved version code, local address and URL cache, so each run ends by
     * pointing the app back at the stub server.
     */
    @After
    public void pointTheAppAtTheStandInAgain() {
        StandIn.start();
    }

    /** The web hosts of the app (the chat's tcp host is no web host and keeps its own). */
    private static List<String> hosts() {
        // Only the order of get(0) matters: it is the base URL, which the first test checks alone
        // before picking. The IM getter is left out because after a local pick it keeps its tcp
        // address.
        return Arrays.asList(AppConfig.UrlConfig.getBaseUrl(), AppConfig.UrlConfig.getMallWebUrl(),
                AppConfig.UrlConfig.getMallH5Url(), AppConfig.UrlConfig.getMallUrl(), AppConfig.UrlConfig.getCmsUrl(),
                AppConfig.UrlConfig.getCashUrl(), AppConfig.UrlConfig.getWwwUrl(), AppConfig.UrlConfig.getImgUrl());
    }

    private static Activity configPage() {
        Intent intent = new Intent(RuntimeEnvironment.application, CommonActivity.class);
        // CommonActivity chooses the fragment to show from this extra, and open then lets the
        // page's requests answer.
        intent.putExtra("fragmentName", ConfigFragment.class.getName());
        return open(intent);
    }

    /** Picks an environment in the list; the local one asks for its address. */
    private static AlertDialog pick(Activity config, int environment) {
        tap(config.findViewById(R.id.btn_environment));
        // The environment button shows a list dialog, and it is the newest dialog at this point,
        // so getLatestAlertDialog returns it.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前环境：", shadowOf(list).getTitle().toString());
        shadowOf(list).clickOnItem(environment);
        // For row 2 the newest dialog is now the address prompt. For a row that asks for nothing,
        // no new dialog appears and the same list is returned, which the second test checks
        // through its title.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pickingTheLocalEnvironmentPointsEveryHostAtTheEnteredAddress() throws Exception {
        StubServer server = StandIn.start();
        // The 9-digit value 1xxxxxxxx loses its leading 1, leaving eight digits. For example,
        // nanoTime % 100000000 = 4567 gives 100004567, then "00004567", then "13500004567", so
        // each run registers a new 11-digit number.
        String mobile = "135" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        InstallmentApi.sendMobileCode(mobile, "100", "", "");
        // The stub server's recorded SMS code for the number completes registration, and saving
        // the user makes isLoggedIn true before the pick.
        CacheStore.saveYYUser(InstallmentApi.createUserFromYY(mobile, server.lastSmsCode(mobile), "x"));
        AppPrefs.setUserPhone(mobile);
        assertTrue(UserApiTasks.isLoggedIn());
        // the app has run on the online environment, and an old local address is saved
        AppPrefs.setVersionCode(9);
        AppPrefs.setLocalApi("http://203.0.113.9:8080");
        // Clears the cached hosts so the next reads follow the version code 9 and the local
        // address just saved.
        AppConfig.resetUrlCache();
        assertEquals("https://mall.shop.example", hosts().get(0));

        Activity config = configPage();
        assertEquals("环境配置", title(config));
        // Row 2 is the local environment: it logs the user out and prompts with the saved local
        // address filled in.
        AlertDialog address = pick(config, 2);
        assertEquals("请输入", shadowOf(address).getTitle().toString());
        assertFalse("picking logs out", UserApiTasks.isLoggedIn());
        EditText field = (EditText) shadowOf(address).getView();
        assertEquals("http://203.0.113.9:8080", field.getText().toString());
        field.setText(server.getBaseUrl());
        // The prefilled address is replaced with the stub server's, and confirming stores the
        // pick.
        tap(address.getButton(DialogInterface.BUTTON_POSITIVE));

        // The version code becomes the picked row's index, 2, replacing the 9 saved above.
        assertEquals(2, AppPrefs.getVersionCode());
        for (String host : hosts()) {
            assertEquals(server.getBaseUrl(), host);
        }
        // Every web host now matches the entered address, while the chat host keeps its tcp
        // address.
        assertEquals("tcp://im.chat.example:1886", AppConfig.UrlConfig.getImUrl());
        assertNotNull("the API layer reaches the address", InstallmentApi.getCategories());

        // on to the demo pages
        tap(config.findViewById(R.id.btn_demo_inter));
        // started returns the intent the demo button started, and the demo index opens through the
        // same fragment extra.
        assertEquals(DemoIndexFragment.class.getName(), started(config).getStringExtra("fragmentName"));
    }

    @Test
    public void anEmptyAddressKeepsTheSavedOneAndOtherEnvironmentsUseTheirOwnHosts() throws Exception {
        StubServer server = StandIn.start();
        Activity config = configPage();

        AlertDialog address = pick(config, 2);
        ((EditText) shadowOf(address).getView()).setText("");
        tap(address.getButton(DialogInterface.BUTTON_POSITIVE));
        // An empty address is refused with a toast. The stored local address, already the stub
        // server's here, stays as it was, and so do the hosts built from it.
        assertEquals("请输入本地api地址", ShadowToast.getTextOfLatestToast());
        assertEquals(server.getBaseUrl(), AppPrefs.getLocalApi());
        assertEquals(server.getBaseUrl(), AppConfig.UrlConfig.getCashUrl());

        // "stg" asks for nothing and leaves the local address to the local environment
        assertEquals("当前环境：", shadowOf(pick(config, 1)).getTitle().toString());
        // Row 1 asks for nothing, sets the version code to 1 and switches to its own https hosts,
        // while the local address stays saved for row 2.
        assertEquals(1, AppPrefs.getVersionCode());
        assertEquals("https://mall.shop.example", AppConfig.UrlConfig.getBaseUrl());
        assertEquals("https://cash.shop.example", AppConfig.UrlConfig.getCashUrl());
        assertEquals(server.getBaseUrl(), AppPrefs.getLocalApi());
    }
}
