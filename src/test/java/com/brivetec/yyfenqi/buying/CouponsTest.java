/*
 * Drives the coupon pages in Robolectric against the StubServer that Shopper registers each user
 * with. Each test logs in a fresh user and opens CouponFragment in CommonActivity. It reads the
 * tab counts and coupon rows from the visible texts, waiting where the answer comes back from a
 * worker thread. codePage and redeem share the way to the promo-code page: tapping the entry
 * starts an activity, which follow builds, and redeem fills the field before tapping the submit
 * label. The tests cover a code that adds a coupon, the toasts for empty, unknown and reused
 * codes, and expired and spent coupons moving to their own tabs.
 */
package com.brivetec.yyfenqi.buying;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.coupon.CouponFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.renbera.util.CodecUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coupons (CouponFragment and its three pages) and redeeming a promo code (CommandInputFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CouponsTest {

    /**
     * Taps the redeem-code entry on an already opened coupon page, then builds the activity that
     * tap started, so the caller gets a laid-out page to type into.
     */
    private static Activity codePage(CommonActivity coupons) throws Exception {
        Shopper.tap(coupons.getWindow().getDecorView(), "兑换口令");
        return Shopper.follow(shadowOf(coupons).getNextStartedActivity());
    }

    private static void redeem(Activity codePage, String code) {
        ((EditText) codePage.findViewById(R.id.command_input_et)).setText(code);
        // The text is set before the tap, so the page reads the code when the click runs.
        Shopper.tap(codePage.getWindow().getDecorView(), "领取");
    }

    @Test
    public void aPromoCodeAddsItsCouponsToMyCoupons() throws Exception {
        Shopper.loggedIn(1000);
        CommonActivity coupons = Shopper.open(CouponFragment.class, null);
        // A fresh registration holds two coupons, so the unused tab reads 2 before any code is
        // redeemed.
        Shopper.shows(coupons, "[未使用(2)][已过期(0)][已使用(0)]");
        Shopper.shows(coupons, "[满100减10]");

        Activity codePage = codePage(coupons);
        Shopper.shows(codePage, "[领取代金券]");
        redeem(codePage, "yyhello");
        // The redeemed coupon is shown in a dialog, picked up as the latest one shown after the
        // submit tap.
        View gift = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Shopper.shows(gift, "[30][满500可用][满500减30]");
        Shopper.tap(gift, "继续兑换");

        // A newly opened coupon page fetches again, so the unused count goes from 2 to 3 with the
        // redeemed coupon.
        Shopper.shows(Shopper.open(CouponFragment.class, null), "[未使用(3)][已过期(0)][已使用(0)]");
    }

    @Test
    public void anEmptyWrongOrRepeatedCodeIsTold() throws Exception {
        Shopper.loggedIn(1000);
        Activity codePage = codePage(Shopper.open(CouponFragment.class, null));
        // With the field empty the toast comes at once, so it is asserted directly rather than
        // awaited.
        Shopper.tap(codePage.getWindow().getDecorView(), "领取");
        assertEquals("请输入口令", ShadowToast.getTextOfLatestToast());
        redeem(codePage, "NOSUCHCODE");
        // An unknown code is refused by the server on a worker thread, hence the wait for the
        // toast.
        StandIn.await(() -> "口令无效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code stays in the field so it can be edited.
        assertEquals("NOSUCHCODE", ((EditText) codePage.findViewById(R.id.command_input_et)).getText().toString());

        redeem(codePage, "DIGITAL50");
        // A redeemed code empties the field; waiting for that keeps the second attempt from
        // starting before the first has finished.
        StandIn.await(() -> "".equals(((EditText) codePage.findViewById(R.id.command_input_et)).getText().toString()));
        redeem(codePage, "DIGITAL50");
        StandIn.await(() -> "你已使用过该口令".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void usedAndExpiredCouponsAreCountedOnTheirOwnPages() throws Exception {
        Shopper shopper = Shopper.loggedIn(5000);
        // Edits to server state are made under the state's lock, as Shopper does, so server
        // threads never see a half-changed coupon.
        synchronized (shopper.server.getState()) {
            // registration gave [满100减10, 新人专享满50减5]; the newcomer coupon runs out
            shopper.user.coupons.get(1).put("expireTime", System.currentTimeMillis() - 1000);
        }
        // SKU 200501 costs 599.00 (see OrdersTest), above the 100 floor of the first offered
        // coupon, and the 5,000 limit covers it.
        CreateOrderBean order = Shopper.order("200501");
        String tenOff = order.getCoupon().getVoList().get(0).getId();
        // The coupon id goes in the last argument, so confirming spends the 10-off coupon: with
        // the other one expired, the counts become 0 unused, 1 expired, 1 used.
        InstallmentApi.confirmOrder(order.getOrderId(), order.getAddressId(), CodecUtil.encode(Shopper.PAY_PASSWORD), "", tenOff);

        CommonActivity coupons = Shopper.open(CouponFragment.class, null);
        Shopper.shows(coupons, "[未使用(0)][已过期(1)][已使用(1)]");
        Shopper.shows(coupons, "[满100减10]");
        Shopper.shows(coupons, "[新人专享满50减5]");
    }
}
