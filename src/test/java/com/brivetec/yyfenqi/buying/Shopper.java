package com.brivetec.yyfenqi.buying;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.cart.CartStorage;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.SessionManager;
import com.renbera.util.CodecUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.State;
import stubserver.StubServer;

/**
 * Set-up for the buying tests: a new user registered through the stand-in with the app's own API
 * calls (so the app holds the session), with the credit wallet opened, a pay password and a
 * delivery address; pages opened the way the app opens them; and what a user sees of a screen.
 */
final class Shopper {

    static final String PAY_PASSWORD = "135790";
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1000000));

    final StubServer server;
    final State.User user;

    private Shopper(StubServer server, State.User user) {
        this.server = server;
        this.user = user;
    }

    /**
     * A guest: the app's logout, and an empty local cart (the app's stores outlive a test in this
     * JVM).
     */
    static void loggedOut() {
        StandIn.start();
        SessionManager.logout2(false);
        CartStorage.clearCart();
    }

    /** A guest as above who then registers and logs in ({@link #register}). */
    static Shopper loggedIn(int creditLimit) throws Exception {
        loggedOut();
        return register(creditLimit);
    }

    /**
     * Registers and logs in a new user, the device's local cart left as it is: wallet opened with
     * this limit, a pay password, one address.
     */
    static Shopper register(int creditLimit) throws Exception {
        StubServer server = StandIn.start();
        String mobile;
        synchronized (server.getState()) {
            do {
                mobile = "158" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
            } while (server.getState().users.containsKey(mobile));
        }
        InstallmentApi.sendMobileCode(mobile, "100", "", "");
        YYUser yy = InstallmentApi.createUserFromYY(mobile, server.lastSmsCode(mobile), CodecUtil.encode("abc12345"));
        AppPrefs.setUserPhone(mobile);
        State.User user;
        synchronized (server.getState()) {
            user = server.getState().users.get(mobile);
            user.cardStatus = 1;
            user.creditLimit = new BigDecimal(creditLimit);
            user.payPassword = CodecUtil.encode(PAY_PASSWORD);
        }
        yy.setPaypassword("******");
        CacheStore.saveYYUser(yy);
        InstallmentApi.addAddress("1", "101", "10105", "建国路1号", "", "张三", mobile, "北京市", "北京", "朝阳区", 1, "", "");
        return new Shopper(server, user);
    }

    /** Puts SKUs (one each, selected) into the user's cart on the server. */
    void cart(String... skuIds) throws Exception {
        ShoppingCartDataBen cart = new ShoppingCartDataBen();
        cart.setSciDtoList(rows(skuIds));
        InstallmentApi.addShoppingCartItem(cart);
    }

    static List<ShoppingCartDataBen.SciDtoListEntity> rows(String... skuIds) {
        List<ShoppingCartDataBen.SciDtoListEntity> rows = new ArrayList<>();
        for (String id : skuIds) {
            ShoppingCartDataBen.SciDtoListEntity row = new ShoppingCartDataBen.SciDtoListEntity();
            row.setId(id);
            row.setAmount(1);
            row.setSelected(true);
            rows.add(row);
        }
        return rows;
    }

    /** Creates a draft order of one of each SKU, as the cart's settle button does. */
    static CreateOrderBean order(String... skuIds) throws Exception {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : skuIds) {
            Map<String, Object> item = new HashMap<>();
            item.put("commodityId", id);
            item.put("skuId", id);
            item.put("amount", "1");
            items.add(item);
        }
        return InstallmentApi.createOrder(items, "1", "101", "10105");
    }

    /** The order as the stand-in keeps it. */
    JSONObject serverOrder(String orderId) {
        synchronized (server.getState()) {
            for (JSONObject o : user.orders) {
                if (o.getString("orderId").equals(orderId)) {
                    return o;
                }
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /** Opens a fragment page in CommonActivity with these extras, as BaseFragment.startPageWithParams does. */
    static CommonActivity open(Class<?> page, Map<String, Serializable> extras) {
        Intent intent = new Intent(RuntimeEnvironment.application, CommonActivity.class);
        intent.putExtra("fragmentName", page.getName());
        if (extras != null) {
            for (Map.Entry<String, Serializable> e : extras.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    static Map<String, Serializable> extras(Object... keysAndValues) {
        Map<String, Serializable> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (Serializable) keysAndValues[i + 1]);
        }
        return map;
    }

    /** Opens the page an activity started (a fragment page or an activity). */
    @SuppressWarnings("unchecked")
    static Activity follow(Intent next) throws ClassNotFoundException {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(c, next).setup().get();
        StandIn.settle();
        return activity;
    }

    /** The fragment page a started intent asks for ("" for an activity). */
    static String page(Intent next) {
        String fragment = next.getStringExtra("fragmentName");
        String name = fragment != null ? fragment : next.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The visible texts under a view, each in brackets. */
    static String texts(View view) {
        return StandIn.texts(view);
    }

    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits (requests answer on worker threads) until the screen's visible texts hold this run of texts. */
    static void shows(View root, String expected) {
        try {
            StandIn.await(() -> texts(root).contains(expected));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " in " + texts(root));
        }
    }

    static void shows(Activity activity, String expected) {
        shows(activity.getWindow().getDecorView(), expected);
    }

    /** Taps the shown view whose text is exactly this. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing reads " + text + " in " + texts(root));
        }
        // as a finger would: the touch goes to the nearest view that takes clicks
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        StandIn.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The n-th shown row of a list that holds a view with this id (header rows skipped). The tests
     * run on a tall screen (qualifiers h1600dp) so that every row is shown.
     */
    static View row(ListView list, int id, int n) {
        StandIn.settle();
        int seen = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null && ++seen == n) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + n);
    }
}
