package com.brivetec.yyfenqi.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.service.CacheStore;
import com.renbera.util.CodecUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.State;
import stubserver.StubServer;

/**
 * Test set-up for the recharge tests: a new user registered and logged in through the stand-in
 * with the app's own API calls, given a credit wallet and a pay password as a case needs; pages
 * run as the user meets them (opened from the intent that started them, their visible texts, the
 * latest dialog); and a phone book in the contacts provider, holding what the test puts there.
 */
public final class Recharger {

    static final String PAY_PASSWORD = "135790";
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    final StubServer server;
    final State.User user;

    private Recharger(StubServer server, State.User user) {
        this.server = server;
        this.user = user;
    }

    /** A logged-in user with a wallet of this limit (0: no wallet) and, if asked, a pay password. */
    static Recharger user(int creditLimit, boolean payPassword) throws Exception {
        StubServer server = StandIn.start();
        String mobile = "139" + String.format("%08d", SEQ.incrementAndGet() % 100000000);
        InstallmentApi.sendMobileCode(mobile, "100", "", "");
        YYUser yy = InstallmentApi.createUserFromYY(mobile, server.lastSmsCode(mobile), CodecUtil.encode("abc12345"));
        AppPrefs.setUserPhone(mobile);
        State.User user;
        synchronized (server.getState()) {
            user = server.getState().users.get(mobile);
            user.cardStatus = creditLimit > 0 ? 1 : 0;
            user.creditLimit = new BigDecimal(creditLimit);
            user.payPassword = payPassword ? CodecUtil.encode(PAY_PASSWORD) : null;
        }
        yy.setPaypassword(payPassword ? "******" : "");
        CacheStore.saveYYUser(yy);
        Shadows.shadowOf(RuntimeEnvironment.application).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        return new Recharger(server, user);
    }

    /** The user's orders at the stand-in, newest first. */
    List<JSONObject> orders() {
        synchronized (server.getState()) {
            return new ArrayList<JSONObject>(user.orders);
        }
    }

    // ---- pages ----

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(type, intent).setup().get();
            StandIn.settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent the activity started last (null when none). */
    static Intent started(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** The fragment page (or activity) an intent opens. */
    static String page(Intent i) {
        String f = i.getStringExtra("fragmentName");
        return f != null ? f : i.getComponent().getClassName();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static String texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    static String texts(View view) {
        return StandIn.texts(view);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        StandIn.settle();
    }

    static void click(View v) {
        v.performClick();
        StandIn.settle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Taps a cell of an adapter view (a grid or list) of the page. */
    static void tapItem(Activity a, int id, int position) {
        ((android.widget.AdapterView<?>) a.findViewById(id)).performItemClick(null, position, position);
        StandIn.settle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types the six digits into the pay-password dialog that shows (the latest one with that field). */
    static Dialog enterPayPassword(String password) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.pay_password) != null) {
                ((EditText) d.findViewById(R.id.pay_password)).setText(password);
                StandIn.settle();
                return d;
            }
        }
        throw new AssertionError("no pay password dialog");
    }

    // ---- the phone book ----

    /** Fills the contacts provider with this one contact and one number; returns the contact's URI. */
    public static Uri phoneBookWith(String name, String number) {
        PhoneBook.rows.clear();
        PhoneBook.rows.add(new String[]{"7", name, number});
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
    }

    /** Contacts provider of the tests: a contact by its URI, its numbers by contact id. */
    public static class PhoneBook extends ContentProvider {
        static final List<String[]> rows = new ArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (String[] row : rows) {
                    // by "contact_id=?" with the id as argument, or by "contact_id=<id>"
                    if (row[0].equals(args != null ? args[0] : selection.substring(selection.lastIndexOf('=') + 1))) {
                        c.addRow(new Object[]{row[0], row[2]});
                    }
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (String[] row : rows) {
                if (row[0].equals(uri.getLastPathSegment())) {
                    c.addRow(new Object[]{row[0], row[1]});
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
