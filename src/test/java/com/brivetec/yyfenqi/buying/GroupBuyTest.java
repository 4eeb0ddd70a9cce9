/*
 * Checks that a group-buy order leads from its result page and from its order-list row to the H5
 * join page. placed creates and confirms an order with the pay password and returns the
 * confirmation. Its orderType and orderId are then compared with the url of the intent the page
 * starts. The result page's invite button sends isCallShare=true and finishes the page. The list
 * row sends isCallShare=false, and in the test's list only the group-buy row carries the invite
 * label.
 */
package com.brivetec.yyfenqi.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderConfirmResultFragment;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.renbera.util.CodecUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Group buy. The stand-in's catalogue lists the power bank (SPU 2011) as a group-buy good; its
 * orders are of type 15, whose result page and order-list row open the mall's H5 join/share page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GroupBuyTest {

    /**
     * The last confirm argument, which CouponsTest fills with a coupon id, is left empty, so no
     * coupon is spent.
     */
    private static ConfirmOrderBean placed(String sku) throws Exception {
        CreateOrderBean order = Shopper.order(sku);
        return InstallmentApi.confirmOrder(order.getOrderId(), order.getAddressId(), CodecUtil.encode(Shopper.PAY_PASSWORD), "", "");
    }

    @Test
    public void aPlacedGroupBuyInvitesFriendsToJoin() throws Exception {
        Shopper.loggedIn(5000);
        ConfirmOrderBean placed = placed("201101");
        // SKU 201101 is the group-buy good, and its confirmation reports order type "15".
        assertEquals("15", placed.getOrderType());
        CommonActivity result = Shopper.open(OrderConfirmResultFragment.class, Shopper.extras("ConfirmOrderBean", placed));
        Shopper.shows(result, "[拼团订单已支付，邀请好友参团吧]");
        // The invite button sits in a dialog shown over the result page, not in the page's own
        // views.
        Shopper.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "邀请好友参团");

        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals("Html5Activity", Shopper.page(share));
        // The url is passed as the assert message so a failure prints it; only the ending is
        // checked, since the test does not fix the base url.
        assertTrue(share.getStringExtra("url"), share.getStringExtra("url").endsWith("#tuan/join?orderId=" + placed.getOrderId() + "&isCallShare=true"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void onlyAGroupBuyRowOfTheOrderListSharesTheGroup() throws Exception {
        Shopper.loggedIn(5000);
        ConfirmOrderBean group = placed("201101");
        // This order is placed second, so the newest-first list shows it above the group-buy
        // order.
        placed("200501");
        // orderType 3 opens the list of all orders.
        CommonActivity list = Shopper.open(OrderListFragment.class, Shopper.extras("orderType", 3));
        ListView rows = (ListView) list.findViewById(R.id.list_data);
        // newest first: the watch, then the power bank
        assertFalse(Shopper.texts(Shopper.row(rows, R.id.go_h5, 0)).contains("[邀请好友参团]"));
        // row counts only rows that hold a go_h5 view, so index 1 is the second such row.
        Shopper.tap(Shopper.row(rows, R.id.go_h5, 1), "邀请好友参团");

        Intent share = shadowOf(list).getNextStartedActivity();
        // From the list the join page is opened with isCallShare=false, unlike the result page's
        // true.
        assertTrue(share.getStringExtra("url"), share.getStringExtra("url").endsWith("#tuan/join?orderId=" + group.getOrderId() + "&isCallShare=false"));
    }
}
