package com.brivetec.yyfenqi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.event.EventActivity;
import com.brivetec.yyfenqi.bean.event.CouponTemplatesBean;
import com.renbera.ui.helper.UiHelper;

import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The campaign page from its link and from push code 12: its sections and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Test
    @Config(qualifiers = "h2000dp") // a screen tall enough for the product cells that are tapped
    public void theCampaignLinkShowsItsSectionsAndAProductOpensIt() {
        Mall.loggedOut();
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, new Intent().putExtra("index", 0)).setup().get();
        UiHelper.openUrl(main, "yyfq://campaigns?templateId=t1");
        Intent next = Mall.next(main);
        assertEquals("EventActivity", Mall.pageOf(next));
        Activity page = Mall.open(next);
        StandIn.await(() -> Mall.texts(page).contains("无线蓝牙耳机"));
        String texts = Mall.texts(page);
        assertTrue(texts, texts.startsWith("数码会场|"));
        assertTrue(texts, texts.contains("星辰 X1 智能手机|"));
        assertTrue(texts, texts.contains("10000mAh 移动电源|"));

        // a finger on a product's name opens it; so does one on a hot product's image (after the
        // three products and the brand cell, which share the image id)
        touch(page, Mall.view(page, "item_content", 1));
        Intent product = Mall.next(page);
        assertEquals("CommodityDetailFragment", Mall.pageOf(product));
        assertEquals("200401", product.getStringExtra("skuId"));
        touch(page, Mall.view(page, "item_img", 4));
        assertEquals("201101", Mall.next(page).getStringExtra("skuId"));
    }

    /** A tap on the middle of the view, given to the window as the screen gives it. */
    private static void touch(Activity page, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Mall.settle();
    }

    @Test
    public void couponsAreCollectedOnceAndBrandsLinksAndPushCode12OpenCampaigns() throws Exception {
        State.User user = Mall.loggedIn(false);
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, new Intent()
                .putExtra("index", 0).putExtra("actTypeFromPhoneMsg", "12").putExtra("urlFromPhoneMsg", "t1")).setup().get();
        Mall.settle();
        Intent next = Mall.next(main);
        while (next != null && !"EventActivity".equals(Mall.pageOf(next))) {
            next = Mall.next(main);
        }
        assertEquals("t1", next.getStringExtra("templateId"));
        Activity page = Mall.open(next);
        StandIn.await(() -> Mall.texts(page).contains("无线蓝牙耳机"));

        int held;
        synchronized (Mall.state()) {
            held = user.coupons.size();
        }
        // 满100减10 came with the registration: it says so; 满500减30 is collected.
        Mall.tap(page, "item1_gridview_item_img", 0);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        Mall.tap(page, "item1_gridview_item_img", 1);
        StandIn.await(() -> {
            synchronized (Mall.state()) {
                return user.coupons.size() == held + 1;
            }
        });
        Mall.tap(page, "item1_gridview_item_img", 1);
        synchronized (Mall.state()) {
            assertEquals(held + 1, user.coupons.size());
        }
        // a broadcast from outside the app with the coupon action replaces no coupon
        CouponTemplatesBean.CouponsEntity foreign = new CouponTemplatesBean.CouponsEntity();
        foreign.setStatus(2);
        foreign.setMsg("外来的券");
        for (int row = 0; row < 10; row++) {
            page.sendBroadcast(new Intent(EventActivity.couponReceiverAction).putExtra("GETCOUPON", foreign)
                    .putExtra("LISTITEM", row).putExtra("GRIDITEM", 1));
        }
        Mall.settle();
        Mall.tap(page, "item1_gridview_item_img", 1);
        assertNotEquals("外来的券", ShadowToast.getTextOfLatestToast());

        Mall.tap(page, "item7_gridview_item_img", 0);
        assertEquals("t2", Mall.next(page).getStringExtra("templateId"));
        Mall.tap(page, "item7_gridview_item_img", 1);
        assertEquals("SecKillActionFragment", Mall.pageOf(Mall.next(page)));
        // The brand cell (after the three product cells, which share its image id).
        Mall.tap(page, "item_img", 3);
        Intent brand = Mall.next(page);
        assertEquals("EventActivity", Mall.pageOf(brand));
        assertEquals("t2", brand.getStringExtra("templateId"));
    }
}
