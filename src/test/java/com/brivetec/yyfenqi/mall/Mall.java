package com.brivetec.yyfenqi.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.SessionManager;
import com.renbera.util.CodecUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.State;
import stubserver.StubServer;

/**
 * What the mall tests do as a user: open a page the way the app opens it, find what it shows,
 * tap, follow the page it opens; log in as a new user registered through the stand-in.
 */
final class Mall {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Mall() {
    }

    /** The stand-in running, the guide seen and nobody logged in. */
    static StubServer loggedOut() {
        SessionManager.logout2(false);
        AppPrefs.setGuideSeen(true);
        return StandIn.start();
    }

    /** The stand-in's state (lock it while reading). */
    static State state() {
        return StandIn.start().getState();
    }

    /** A new user registered and logged in through the app's API calls, optionally with the wallet opened. */
    static State.User loggedIn(boolean wallet) throws Exception {
        StubServer server = loggedOut();
        String mobile = "137" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
        InstallmentApi.sendMobileCode(mobile, "100", "", "");
        YYUser yy = InstallmentApi.createUserFromYY(mobile, server.lastSmsCode(mobile), CodecUtil.encode("abc12345"));
        AppPrefs.setUserPhone(mobile);
        CacheStore.saveYYUser(yy);
        State.User user;
        synchronized (server.getState()) {
            user = server.getState().users.get(mobile);
        }
        if (wallet) {
            InstallmentApi.openCardV2("张三", "1234");
        }
        return user;
    }

    /** A fragment page in CommonActivity, as BaseFragment.startPageWithParams opens it. */
    static Activity page(Class<?> fragment, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        intent.putExtra("fragmentName", fragment.getName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        return open(intent);
    }

    /** The page an intent names (a fragment page or an activity), started and given time to load. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(c, intent).setup().get();
            StandIn.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next page the activity started (null when none). */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The fragment page an intent opens, by simple name ("" for an activity). */
    static String pageOf(Intent intent) {
        String fragment = intent.getStringExtra("fragmentName");
        String name = fragment != null ? fragment : intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Lays the window out on a tall screen so that lists show all their rows. */
    static View root(Activity activity) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return root;
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 6000);
    }

    /** The shown views with this id, in screen order. */
    static List<View> shown(View root, String id) {
        int res = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
        List<View> out = new ArrayList<View>();
        collect(root, res, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    static View view(Activity activity, String id, int index) {
        List<View> views = shown(root(activity), id);
        if (views.size() <= index) {
            throw new AssertionError("no shown view " + id + "[" + index + "] on " + texts(activity));
        }
        return views.get(index);
    }

    static String text(Activity activity, String id) {
        return ((TextView) view(activity, id, 0)).getText().toString();
    }

    /** Taps the view and lets what it starts run (requests, the short delays the pages use). */
    static void tap(View view) {
        view.performClick();
        settle();
    }

    static void tap(Activity activity, String id, int index) {
        tap(view(activity, id, index));
    }

    /** Taps a row of the index-th shown list or grid with this id. */
    static void tapRow(Activity activity, String id, int index, int position) {
        AdapterView<?> list = (AdapterView<?>) view(activity, id, index);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        settle();
    }

    static void settle() {
        StandIn.settle();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        StandIn.settle();
    }

    /** Every shown text of the window, separated by "|". */
    static String texts(Activity activity) {
        return texts(root(activity));
    }

    static String texts(View root) {
        layout(root);
        StringBuilder b = new StringBuilder();
        texts(root, b);
        return b.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
