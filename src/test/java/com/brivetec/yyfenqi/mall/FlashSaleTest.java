/*
 * Runs the mall's flash-sale pages against the test server's fixed sessions and products. Pages
 * are reached by a link, by a native jump code or directly through Mall.page. Each test waits with
 * StandIn.await for a text that appears only once server data has arrived, and only then reads the
 * page. The reminder test follows an alarm from start to finish: a tap schedules it, its saved
 * intent is fired into YYAlarmReceiver by hand, the posted notification is read, and a second tap
 * cancels it.
 */
package com.brivetec.yyfenqi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.NotificationActivity;
import com.brivetec.yyfenqi.activity.limitbuy.LimitFragment;
import com.brivetec.yyfenqi.activity.purchase.FastBuyDetailFragment;
import com.brivetec.yyfenqi.receiver.YYAlarmReceiver;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.util.PageRouter;
import com.renbera.ui.helper.UiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Flash sales: sessions and their lists, the limited-time sale with its reminders, the flash-sale buying page. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {

    @Test
    public void theFlashSaleLinkShowsASessionPerTabAndOpensAProduct() {
        Mall.loggedOut();
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, new Intent().putExtra("index", 0)).setup().get();
        UiHelper.openUrl(main, "yyfq://seckillingList");
        Intent next = Mall.next(main);
        assertEquals("SecKillActionFragment", Mall.pageOf(next));
        Activity sale = Mall.open(next);
        // The buy label appears only after the session list has loaded; reading before then would
        // find no products.
        StandIn.await(() -> Mall.texts(sale).contains("立即秒杀"));
        String texts = Mall.texts(sale);
        // Mall.texts joins the page's visible texts with bars, so each contains check matches
        // neighbouring labels in order.
        assertTrue(texts, texts.contains("|秒杀中|"));
        assertTrue(texts, texts.contains("|即将开始|"));
        assertTrue(texts, texts.contains("正在疯抢|距结束|"));
        assertTrue(texts, texts.contains("无线蓝牙耳机 黑色|¥99.00|¥199.00|立即秒杀|"));

        // Index 1 is the second product row, whose sku the next check expects.
        Mall.tap(sale, "seckill_product_item", 1);
        Intent product = Mall.next(sale);
        assertEquals("CommodityDetailFragment", Mall.pageOf(product));
        assertEquals("201101", product.getStringExtra("skuId"));
    }

    @Test
    public void remindMeSetsAnAlarmThatPostsTheReminderAndTappingAgainCancelsIt() {
        Mall.loggedOut();
        // The cached reminders are emptied first, so the first tap below sets a reminder rather
        // than cancelling one left over from another test.
        CacheStore.saveLimitTileMe(null);
        Activity page = Mall.page(LimitFragment.class);
        StandIn.await(() -> Mall.texts(page).contains("马上抢"));
        assertTrue(Mall.texts(page).contains("正在抢购|"));
        assertTrue(Mall.texts(page).contains("无线蓝牙耳机 黑色|￥99.00|￥199.00|马上抢|"));

        // The second tab lists the coming session, whose items carry a remind button instead of a
        // buy button.
        Mall.tap(page, "limit_tab_b", 0);
        StandIn.await(() -> Mall.texts(page).contains("提醒我"));
        String texts = Mall.texts(page);
        assertTrue(texts, texts.contains("即将开始|距开始|"));
        assertTrue(texts, texts.contains("星辰 X1 智能手机 曜石黑 64G|￥999.00|￥1,299.00|提醒我|"));

        AlarmManager alarms = (AlarmManager) page.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        Mall.tap(page, "limit_item_btn", 0);
        // Robolectric keeps scheduled alarms instead of firing them, so the alarm can be read back
        // here.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // This is the number of seconds from now to the trigger. The bound accepts more than a
        // minute and at most three hours; for example, a session starting in two hours with a
        // one-minute lead gives 7140.
        long lead = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000;
        assertTrue("a minute before the start: " + lead, lead > 60 && lead <= 3 * 3600);
        assertTrue(Mall.texts(page).contains("已设提醒|"));

        // The alarm's pending intent is unwrapped to the intent it would send, then delivered to
        // the receiver directly, since no clock time passes in the test.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(YYAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        new YYAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is read; it must be the reminder.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("抢购提醒", shadowOf(n).getContentTitle());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // The push type is compared with a fixed value; 0 is only the default if the extra were
        // missing.
        assertEquals(414923, open.getIntExtra("pushType", 0));

        // A second tap on the same button cancels the alarm and puts the remind label back.
        Mall.tap(page, "limit_item_btn", 0);
        assertNull("cancelled", shadowAlarms.getNextScheduledAlarm());
        assertTrue(Mall.texts(page).contains("星辰 X1 智能手机 曜石黑 64G|￥999.00|￥1,299.00|提醒我|"));
    }

    @Test
    public void theLimitedTimeSaleReloadsWhenItsCountdownEnds() {
        Mall.loggedOut();
        Activity page = Mall.page(LimitFragment.class);
        StandIn.await(() -> Mall.texts(page).contains("马上抢"));
        TextView time = (TextView) Mall.view(page, "limit_time_view", 0);
        // The countdown text is hours, minutes and seconds; for example, 01:02:03 splits into 1, 2
        // and 3.
        String[] left = time.getText().toString().split(":");
        // The main looper is run for the whole remaining time plus one second, so the countdown
        // passes zero; 01:02:03 gives 3724 seconds.
        ShadowLooper.idleMainLooper(Long.parseLong(left[0]) * 3600 + Long.parseLong(left[1]) * 60 + Long.parseLong(left[2]) + 1,
                TimeUnit.SECONDS);
        Mall.settle();
        // A text other than all zeros means the page asked for the session time again once the
        // countdown reached zero.
        assertNotEquals("the session's time is asked again", "00:00:00", time.getText().toString());
    }

    @Test
    public void theBuyingPageShowsTheSessionItemAndAWrongSessionIsReported() throws Exception {
        Mall.loggedIn(true);
        // The extras come in key and value pairs: the commodity id and the spike id of the buying
        // page.
        Activity page = Mall.page(FastBuyDetailFragment.class, "commodityId", "200401", "spikeId", "302");
        StandIn.await(() -> Mall.texts(page).contains("无线蓝牙耳机 黑色"));
        String texts = Mall.texts(page);
        assertTrue(texts, texts.contains("距结束|"));
        assertTrue(texts, texts.contains("99.00|原价:199.00|无线蓝牙耳机 黑色|正在疯抢|"));
        assertEquals("立即购买", Mall.text(page, "buy_now"));

        // Spike id 303 is not a session the server has, so only the error toast is checked, not
        // the page.
        Mall.page(FastBuyDetailFragment.class, "commodityId", "200401", "spikeId", "303");
        assertEquals("秒杀活动不存在", ShadowToast.getTextOfLatestToast());
    }

    /** A home cell's native jump to the buying page hands on the ids that its link carries. */
    @Test
    public void aNativeJumpOpensTheBuyingPageOnTheIdsOfItsLink() throws Exception {
        Mall.loggedIn(true);
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, new Intent().putExtra("index", 0)).setup().get();
        // The query string carries an actType and the two ids, which the router must pass on to
        // the buying page.
        PageRouter.navigateByCode(main, 1, "actType=20&commodityId=200401&spikeId=302");
        Intent next = Mall.next(main);
        assertEquals("FastBuyDetailFragment", Mall.pageOf(next));
        Activity page = Mall.open(next);
        // Waiting for the product name shows that the page loaded the item named by the ids it was
        // given.
        StandIn.await(() -> Mall.texts(page).contains("无线蓝牙耳机 黑色"));
    }
}
