package com.brivetec.yyfenqi.aftersale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.service.CacheStore;
import com.renbera.util.CodecUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import stubserver.State;
import stubserver.StubServer;

/**
 * Test set-up for the after-sale tests: a new user registered and logged in through the stand-in
 * with the app's own API calls, the credit wallet opened, a pay password and an address; orders
 * bought and paid through the app's API; and pages opened, followed and used as a user does.
 */
final class Customer {

    private static final String PAY_PASSWORD = "246810";
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    final StubServer server;
    final State.User user;

    private Customer(StubServer server, State.User user) {
        this.server = server;
        this.user = user;
    }

    static Customer loggedIn() throws Exception {
        StubServer server = StandIn.start();
        String mobile = "137" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
        InstallmentApi.sendMobileCode(mobile, "100", "", "");
        YYUser yy = InstallmentApi.createUserFromYY(mobile, server.lastSmsCode(mobile), CodecUtil.encode("abc12345"));
        AppPrefs.setUserPhone(mobile);
        State.User user;
        synchronized (server.getState()) {
            user = server.getState().users.get(mobile);
            user.cardStatus = 1;
            user.creditLimit = new BigDecimal(20000);
            user.payPassword = CodecUtil.encode(PAY_PASSWORD);
        }
        CacheStore.saveYYUser(yy);
        InstallmentApi.addAddress("1", "101", "10105", "建国路1号", "", "张三", mobile, "北京市", "北京", "朝阳区", 1, "", "");
        return new Customer(server, user);
    }

    /** Buys the skus ("skuId", amount, "skuId", amount, ...) and pays them from the wallet; the order id. */
    String buy(Object... skuAmounts) throws Exception {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < skuAmounts.length; i += 2) {
            Map<String, Object> line = new HashMap<String, Object>();
            line.put("skuId", skuAmounts[i]);
            line.put("amount", skuAmounts[i + 1]);
            items.add(line);
        }
        CreateOrderBean order = InstallmentApi.createOrder(items, "1", "101", "10105");
        InstallmentApi.confirmOrder(order.getOrderId(), order.getAddressId(), CodecUtil.encode(PAY_PASSWORD), "", "");
        return order.getOrderId();
    }

    /** The merchant ships the order: the stand-in's shipping delay, shortened to nothing, passes as the app reads it. */
    void ship(String orderId) throws Exception {
        int delay = server.getState().shipSeconds;
        server.getState().shipSeconds = 0;
        try {
            InstallmentApi.getFullOrderDetails(orderId);
        } finally {
            server.getState().shipSeconds = delay;
        }
    }

    JSONObject order(String orderId) {
        synchronized (server.getState()) {
            for (JSONObject o : user.orders) {
                if (o.getString("orderId").equals(orderId)) {
                    return o;
                }
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /** The user's after-sale requests on the stand-in, newest first. */
    List<JSONObject> requests() {
        synchronized (server.getState()) {
            return new ArrayList<JSONObject>(user.afterSales);
        }
    }

    static Map<String, Serializable> extras(String... keyValues) {
        Map<String, Serializable> m = new HashMap<String, Serializable>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** Opens a fragment page in CommonActivity, as BaseFragment.startPageWithParams does. */
    static CommonActivity open(Class<? extends Fragment> page, Map<String, Serializable> extras) {
        Intent intent = new Intent(RuntimeEnvironment.application, CommonActivity.class);
        intent.putExtra("fragmentName", page.getName());
        for (Map.Entry<String, Serializable> e : extras.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        return (CommonActivity) start(intent);
    }

    /** Opens the page of this class that the app started last (pages it started besides are passed over). */
    static CommonActivity follow(Activity from, Class<? extends Fragment> page) {
        return (CommonActivity) start(started(from, page.getName()));
    }

    /** The latest start of the fragment page (or of the activity) with this class name. */
    static Intent started(Activity from, String className) {
        List<String> seen = new ArrayList<String>();
        Intent next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            String name = next.getStringExtra("fragmentName");
            name = name != null ? name : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
            if (className.equals(name)) {
                return next;
            }
            seen.add(name);
        }
        throw new AssertionError(className + " not opened; opened: " + seen);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        Class<? extends Activity> c;
        try {
            c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        StandIn.settle();
        return a;
    }

    /** Hands the result that page set when it finished back to the page that started it for a result. */
    static void returnResult(Activity from, Intent started, Activity page) {
        Shadows.shadowOf(from).receiveResult(started, Shadows.shadowOf(page).getResultCode(), Shadows.shadowOf(page).getResultIntent());
        StandIn.settle();
    }

    static <T extends View> T view(Activity activity, int id) {
        @SuppressWarnings("unchecked")
        T v = (T) activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return v;
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    static void click(Activity activity, int id) {
        view(activity, id).performClick();
        StandIn.settle();
    }

    /** The row of a list at this adapter position (header rows included), bound as the list shows it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the view with this id in the row of a list at this adapter position. */
    static void clickInRow(ListView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        StandIn.settle();
    }

    static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        StandIn.settle();
    }

    /** Clicks the view showing this text in the latest dialog. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog: " + texts(d.getWindow().getDecorView()));
        }
        v.performClick();
        StandIn.settle();
    }

    /** Picks the item at this position of the latest dialog's list (an AlertDialog with items). */
    static void chooseInDialog(int position) {
        clickItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), position);
    }

    /**
     * Adds a photo as a user does: the add cell of the photo grid, "相册", and the gallery (a
     * device app that is not here) answers with a JPEG file made here. Its bytes.
     */
    static byte[] addPhotoFromGallery(Activity page, AdapterView<?> grid) throws Exception {
        clickItem(grid, grid.getAdapter().getCount() - 1);
        chooseInDialog(1);
        ShadowActivity.IntentForResult pick = null;
        ShadowActivity.IntentForResult next;
        while ((next = Shadows.shadowOf(page).getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_GET_CONTENT.equals(next.intent.getAction())) {
                pick = next;
            }
        }
        if (pick == null) {
            throw new AssertionError("the gallery was not opened");
        }
        File photo = File.createTempFile("photo", ".jpg", page.getCacheDir());
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xff8800);
        ImageIO.write(image, "jpg", photo);
        Shadows.shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StandIn.settle();
        return Files.readAllBytes(photo.toPath());
    }

    /** The first visible view under root whose text is this text. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Every visible text of the page, in order, each in brackets. */
    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String texts(View root) {
        return StandIn.texts(root);
    }

}
