package com.brivetec.yyfenqi.credit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.os.Looper;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.api.RequestTask;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs pages as a user meets them: an activity from the intent that started it (fragment pages
 * open in CommonActivity with "fragmentName"), its visible texts, taps by id or text.
 */
final class Screens {

    private Screens() {
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page the activity started last (its next started intent), opened; null when none. */
    static Activity next(Activity from) {
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        return i == null ? null : open(i);
    }

    /** The fragment class name (or activity class name) an intent opens. */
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

    static String texts(View root) {
        return StandIn.texts(root);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        if (v == null) {
            throw new AssertionError("no such view");
        }
        v.performClick();
        settle();
    }

    /**
     * Runs the main looper until no request of the app is under way (its RequestTask workers are
     * idle) and nothing is left to run now.
     */
    static void settle() {
        ThreadPoolExecutor workers = workers();
        if (workers == null) {
            StandIn.settle();
            return;
        }
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            boolean busy = workers.getActiveCount() > 0 || !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests did not answer");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static ThreadPoolExecutor workers() {
        try {
            Field f = RequestTask.class.getDeclaredField("WORKERS");
            f.setAccessible(true);
            return (ThreadPoolExecutor) f.get(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /** The first visible view whose text is exactly this text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
