/*
 * Follows a push from message to page. A PushMessage broadcast to PushMessageReceiver posts a
 * notification, and its content intent opens NotificationActivity. That activity forwards to
 * MainTabsActivity with the message, and the tabs then show an AdDialog, open a page, or ask for
 * login, depending on actType, uiType, url and image. push() and tap() chain these steps by
 * counting notifications and reading the started intents. The flash-sale test schedules alarms
 * through AlarmHelper, fires one, and follows the same notification route. Dialogs are picked out
 * by type because the tabs can show popups of their own.
 */
package com.brivetec.yyfenqi.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.NotificationActivity;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.bean.push.PushMessage;
import com.brivetec.yyfenqi.receiver.PushMessageReceiver;
import com.brivetec.yyfenqi.util.AlarmHelper;
import com.renbera.ui.view.AdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * A push message handed to PushMessageReceiver becomes a notification; tapping it goes
 * through NotificationActivity to the main tabs, which show the push dialog or open the page;
 * the flash-sale alarm posts its reminder the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The content is the title plus a fixed suffix, which the notification and dialog checks
     * expect word for word.
     */
    private static PushMessage message(String title, int actType, int uiType, String url, String img) {
        PushMessage message = new PushMessage();
        message.setTitle(title);
        message.setContent(title + "，点击查看");
        message.setActType(actType);
        message.setUiType(uiType);
        message.setUrl(url);
        message.setImg(img);
        return message;
    }

    /** Hands the message to the receiver (declared in the manifest) and returns the new notification. */
    private static Notification push(PushMessage message) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification count must grow by exactly one, and the new notification is then looked
        // up with the message's actType as its id.
        int before = shadowOf(manager).size();
        app().sendBroadcast(new Intent(app(), PushMessageReceiver.class).putExtra("PushMessage", message));
        // The broadcast is delivered on the main looper, so the looper is idled before counting.
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(message.getActType());
    }

    /** Taps the notification: NotificationActivity, then the main tabs it forwards to (with the message). */
    private static MainTabsActivity tap(Notification notification) {
        // The saved intent of the content PendingIntent is what a tap would start, so
        // NotificationActivity is built from it directly.
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity forward = Robolectric.buildActivity(NotificationActivity.class, target).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent tabs = null;
        // Each intent NotificationActivity started must target the main tabs; of these, the last
        // one carrying the PushMessage extra is the one built below.
        for (Intent next = shadowOf(forward).getNextStartedActivity(); next != null; next = shadowOf(forward).getNextStartedActivity()) {
            assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
            tabs = next.hasExtra("PushMessage") ? next : tabs;
        }
        assertTrue(forward.isFinishing());
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, tabs).setup().get();
        // Intents started during setup are cleared, so callers see only what the tabs start while
        // the looper idles for the next 200 ms.
        shadowOf(main).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return main;
    }

    @Test
    public void aPushBecomesANotificationThatOpensItsDialogAndPage() {
        Steps.loggedOut();
        // the app is open: its main tabs listen for pushes while resumed
        MainTabsActivity running = Steps.start().get();
        Notification notification = push(message("双十一大促", 1, 4, "http://127.0.0.1/page/sale", "http://127.0.0.1/img/sale.png"));
        assertEquals("双十一大促", shadowOf(notification).getContentTitle());
        assertEquals("双十一大促，点击查看", shadowOf(notification).getContentText());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), target.getComponent().getClassName());
        // The notification's intent carries the message's actType as pushType.
        assertEquals(1, target.getIntExtra("pushType", 0));

        MainTabsActivity main = tap(notification);
        Dialog dialog = pushDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // Tapping the dialog's picture closes it and opens the message's url in Html5Activity.
        dialog.findViewById(R.id.status_pic).performClick();
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page/sale", page.getStringExtra("url"));
        assertFalse(running.isFinishing());
    }

    @Test
    public void thePushDialogFollowsTheMessage() {
        Steps.loggedOut();
        // uiType 7: the image with the text and a button
        MainTabsActivity main = tap(push(message("新品上架", 1, 7, "http://127.0.0.1/page/new", "http://127.0.0.1/img/new.png")));
        Dialog dialog = pushDialog();
        assertTrue(dialog.isShowing());
        // The dialog's text is the message content, not the title.
        assertEquals("新品上架，点击查看", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        dialog.findViewById(R.id.btn).performClick();
        assertEquals(Html5Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // no image: straight to the page (a product, "skuId|spuId"), no dialog
        dialog.dismiss();
        // With an empty image the url "200101|2001" opens as a product page straight away.
        main = tap(push(message("商品降价", 2, 4, "200101|2001", "")));
        assertFalse(pushDialogShowing());
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(CommodityDetailFragment.class.getName(), product.getStringExtra("fragmentName"));

        // an account message while logged out: the login page, no dialog
        main = tap(push(message("账单已出", 4, 4, "http://127.0.0.1/page/bill", "http://127.0.0.1/img/bill.png")));
        assertFalse(pushDialogShowing());
        assertEquals(LoginOrRegisteIndexFragment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a broadcast without a message posts nothing
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).size();
        // The intent carries only a pushType extra and no PushMessage, so the notification count
        // must stay the same.
        app().sendBroadcast(new Intent(app(), PushMessageReceiver.class).putExtra("pushType", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(before, shadowOf(manager).size());
    }

    @Test
    public void aPushWithAnImageButNoLinkOpensTheTabsWithoutADialog() {
        Steps.loggedOut();
        // A null url with an image opens neither a dialog nor a page, and the tabs stay open.
        MainTabsActivity main = tap(push(message("新品上架", 2, 4, null, "http://127.0.0.1/img/new.png")));
        assertFalse(main.isFinishing());
        assertFalse(pushDialogShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Pushes 7 and 3 open the tabs on the personal centre and on the credit wallet, each with its content. */
    @Test
    public void pushesOpenTheTabsOnThePersonalCentreAndTheCreditWallet() {
        StubServer server = Steps.loggedOut();
        String mobile = Steps.register(server, Steps.start().get());
        MainTabsActivity main = tap(push(message("我的", 7, 4, "", "")));
        // For actType 7 the tapped tabs start another MainTabsActivity; built here, it shows pager
        // page 2 with the registered number after 500 ms.
        MainTabsActivity mine = Robolectric.buildActivity(MainTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(2, ((ViewPager) mine.findViewById(R.id.id_viewpager)).getCurrentItem());
        assertEquals(mobile, ((TextView) mine.findViewById(R.id.user_phonenum)).getText().toString());

        main = tap(push(message("钱包", 3, 4, "", "")));
        MainTabsActivity wallet = Robolectric.buildActivity(MainTabsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.settle();
        assertEquals(1, ((ViewPager) wallet.findViewById(R.id.id_viewpager)).getCurrentItem());
        // The user registered above has no wallet yet, so the credit tab's title reads 未开通 (not
        // opened).
        assertEquals("未开通", ((TextView) wallet.findViewById(R.id.left_tv_title)).getText().toString());
    }

    /** The mall tab's own ad popup may show too: only a push dialog counts here. */
    private static boolean pushDialogShowing() {
        Dialog dialog = pushDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The newest push dialog; a loading dialog of the tabs may have opened after it. */
    private static Dialog pushDialog() {
        Dialog found = null;
        // Walks the shown dialogs in order and keeps the last AdDialog, or null when none was
        // shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            found = shown instanceof AdDialog ? shown : found;
        }
        return found;
    }

    @Test
    public void theFlashSaleAlarmPostsTheReminder() {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The sale starts ten minutes ahead: 10 × 60 × 1000 = 600,000 ms.
        long start = System.currentTimeMillis() + 10 * 60 * 1000;
        // Two of the three calls use id 31, and only two alarms remain, so the later call at start
        // replaces the one set a minute earlier.
        AlarmHelper.setAlarm(app(), start - 60 * 1000, 31);
        AlarmHelper.setAlarm(app(), start + 60 * 60 * 1000, 32);
        AlarmHelper.setAlarm(app(), start, 31);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // Cancelling 32, set an hour after start, leaves alarm 31, whose trigger time is start.
        AlarmHelper.cancelAlarm(app(), 32);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(start, alarm.getTriggerAtMs());

        // Firing the alarm posts the reminder as notification 31.
        shadowOf(alarms).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getNotification(31);
        assertNotNull(reminder);
        assertEquals("抢购提醒", shadowOf(reminder).getContentTitle());
        Intent target = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(414923, target.getIntExtra("pushType", 0));

        // The reminder's intent passes through NotificationActivity like a push, and it forwards
        // to the main tabs.
        NotificationActivity forward = Robolectric.buildActivity(NotificationActivity.class, target).setup().get();
        assertEquals(MainTabsActivity.class.getName(), shadowOf(forward).getNextStartedActivity().getComponent().getClassName());
    }
}
