package com.brivetec.yyfenqi.help;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.LauncherActivity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.service.CacheStore;
import com.renbera.util.CodecUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.State;
import stubserver.StubServer;

/**
 * A customer of the stand-in backend, registered and logged in through the app's own API class,
 * and the pages that customer reaches: the app started from the launcher up to the "mine" tab,
 * pages opened from the intents the app started, their visible texts.
 */
final class Customer {

    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 10000000L);
    private static final String PAY = CodecUtil.encode("123456");

    final StubServer server;
    final String mobile;
    private String addressId;

    private Customer(StubServer server, String mobile) {
        this.server = server;
        this.mobile = mobile;
    }

    /** Registers a new number and logs the app in as it. */
    static Customer register() throws Exception {
        StubServer server = StandIn.start();
        String mobile = String.format("137%08d", SEQ.incrementAndGet() % 100000000L);
        InstallmentApi.sendMobileCode(mobile, "100", "", "");
        YYUser user = InstallmentApi.createUserFromYY(mobile, server.lastSmsCode(mobile), CodecUtil.encode("abc12345"));
        AppPrefs.setUserPhone(mobile);
        CacheStore.saveYYUser(user);
        return new Customer(server, mobile);
    }

    /** Buys one of the SKU on credit (wallet, pay password and address set up first); the order id. */
    String buy(String skuId) throws Exception {
        if (addressId == null) {
            InstallmentApi.openCardV2("张三", "1234");
            InstallmentApi.sendMobileCode(mobile, "103", "", "");
            InstallmentApi.validatePayPasswordMobileCode(server.lastSmsCode(mobile));
            InstallmentApi.setPayPassword(PAY);
            InstallmentApi.addAddress("1", "101", "10105", "建国路1号", "", "张三", mobile, "北京市", "北京", "朝阳区", 1, "", "");
            addressId = InstallmentApi.getAddressList().getList().get(0).getId();
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Map<String, Object> line = new HashMap<String, Object>();
        line.put("commodityId", skuId);
        line.put("amount", 1);
        items.add(line);
        CreateOrderBean order = InstallmentApi.createOrder(items, "1", "101", "10105");
        InstallmentApi.confirmOrder(order.getOrderId(), addressId, PAY, "", "");
        return order.getOrderId();
    }

    State.User user() {
        synchronized (server.getState()) {
            return server.getState().users.get(mobile);
        }
    }

    /** The app started from the launcher icon, up to the main tabs (on the mall tab). */
    static MainTabsActivity startApp() {
        AppPrefs.setGuideSeen(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        StandIn.settle();
        return tabs;
    }

    /** The app started from the launcher icon, on the "mine" tab. */
    MainTabsActivity mineTab() {
        MainTabsActivity tabs = startApp();
        tabs.findViewById(R.id.maintab_3).performClick();
        StandIn.settle();
        return tabs;
    }

    /** Opens the page an intent asks for (fragment pages open in CommonActivity). */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(type, intent).setup().get();
            StandIn.settle();
            return page;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view and lets the requests it starts answer. */
    static void tap(View view) {
        if (view == null) {
            throw new AssertionError("no such view");
        }
        view.performClick();
        StandIn.settle();
    }

    /** The intent the activity started last, or null. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The fragment (or activity) class name an intent opens. */
    static String page(Intent intent) {
        String fragment = intent.getStringExtra("fragmentName");
        return fragment != null ? fragment : intent.getComponent().getClassName();
    }

    /** The visible texts under the view, each in brackets. */
    static String texts(View root) {
        return StandIn.texts(root);
    }

    static String texts(Activity page) {
        return texts(page.getWindow().getDecorView());
    }

}
