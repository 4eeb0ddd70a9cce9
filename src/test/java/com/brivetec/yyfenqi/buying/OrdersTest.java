/*
 * Walks a user's orders through the list, detail, pay and logistics pages. placed creates and
 * confirms an order, orders opens the list for one orderType, and openRow clicks a row and builds
 * the page it started, so a test can chain list, detail and next page. Each test logs in a fresh
 * user with a chosen credit limit. With 1,000, the 1,299.00 phone leaves 299.00 to pay in cash and
 * stays pending, while the cable shows as running. Later tests read or change server state
 * directly: credit in use after a cancel, and a shipping delay that is shortened and then
 * restored.
 */
package com.brivetec.yyfenqi.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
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

import java.math.BigDecimal;

/**
 * My orders (OrderListFragment, opened with an orderType as the personal centre's shortcuts
 * open it: 0 to pay, 1 running, 3 all), an order's detail pages, cancelling, paying and logistics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrdersTest {

    /** Places an order of one SKU with the pay password; with a limit of 1,000 a phone leaves a cash part. */
    private static CreateOrderBean placed(String sku) throws Exception {
        // The draft is returned rather than the confirmation, since callers need its orderId,
        // which the server keeps across confirming.
        CreateOrderBean order = Shopper.order(sku);
        InstallmentApi.confirmOrder(order.getOrderId(), order.getAddressId(), CodecUtil.encode(Shopper.PAY_PASSWORD), "", "");
        return order;
    }

    private static CommonActivity orders(int orderType) {
        return Shopper.open(OrderListFragment.class, Shopper.extras("orderType", orderType));
    }

    private static Activity openRow(CommonActivity list, int n) throws Exception {
        // The click goes to the row's R.id.view child, not the row, because that child carries the
        // listener that starts the detail page.
        Shopper.row((ListView) list.findViewById(R.id.list_data), R.id.view, n).findViewById(R.id.view).performClick();
        return Shopper.follow(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aPendingOrderIsPaidFromItsDetailPage() throws Exception {
        Shopper.loggedIn(1000);
        CreateOrderBean order = placed("200101");
        CommonActivity list = orders(0);
        Shopper.shows(list, "[待付款][星辰 X1 智能手机][曜石黑 64G][￥1,299.00      ×1]");
        // 1,299.00 splits into the whole 1,000 limit plus 299.00 in cash.
        Shopper.shows(list, "[额度支付:¥1000.00][现金支付:¥299.00]");

        Activity detail = openRow(list, 0);
        // replaceAll strips the package, so "x.y.OrderDetailFragment" becomes
        // "OrderDetailFragment".
        assertEquals("OrderDetailFragment", detail.getIntent().getStringExtra("fragmentName").replaceAll(".*\\.", ""));
        Shopper.shows(detail, "[订单详情][待付款][剩余支付时间 ]");
        Shopper.shows(detail, "[取消订单][立即付款]");
        Shopper.tap(detail.getWindow().getDecorView(), "立即付款");

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("CommdityCashPay", Shopper.page(next));
        ConfirmOrderBean toPay = (ConfirmOrderBean) next.getSerializableExtra("confirmOrderBean");
        assertEquals(order.getOrderId(), toPay.getOrderId());
        // compareTo ignores scale, so 299.0 and 299.00 both pass where equals would not.
        assertEquals(0, toPay.getPayCashAmt().compareTo(new BigDecimal("299.00")));
    }

    @Test
    public void theTabsShowOrdersToPayRunningOrAll() throws Exception {
        Shopper.loggedIn(1000);
        placed("200301");
        placed("200101");
        String toPay = "[星辰 X1 智能手机]";
        String running = "[Type-C 快充数据线]";

        // The phone, with a cash part left, is only under tab 0; the cable is only under tab 1;
        // tab 3 shows both.
        String pending = Shopper.texts(orders(0));
        assertTrue(pending, pending.contains(toPay) && !pending.contains(running));
        String doing = Shopper.texts(orders(1));
        assertTrue(doing, doing.contains(running) && !doing.contains(toPay));
        CommonActivity all = orders(3);
        Shopper.shows(all, "[全部订单]");
        Shopper.shows(all, running);
        Shopper.shows(all, toPay);
        // only the order to pay has the list's own pay button
        Shopper.tap(all.getWindow().getDecorView(), "去支付");
        assertEquals("CommdityCashPay", Shopper.page(shadowOf(all).getNextStartedActivity()));
    }

    @Test
    public void cancellingAPendingOrderGivesItsCreditBack() throws Exception {
        Shopper shopper = Shopper.loggedIn(1000);
        CreateOrderBean order = placed("200101");
        // The phone has used the whole 1,000 limit before the cancel.
        assertEquals(0, shopper.user.usedCredit.compareTo(new BigDecimal("1000")));
        Activity detail = openRow(orders(0), 0);
        Shopper.tap(detail.getWindow().getDecorView(), "取消订单");
        // The confirm dialog repeats the button's label, so the second tap confirms the cancel.
        Shopper.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消订单");
        StandIn.await(detail::isFinishing);

        // After the cancel the server's order has status 9 and no credit is in use, so the order
        // drops off the to-pay tab.
        assertEquals(9, shopper.serverOrder(order.getOrderId()).getIntValue("status"));
        assertEquals(0, shopper.user.usedCredit.signum());
        Shopper.shows(orders(3), "[已取消]");
        assertFalse(Shopper.texts(orders(0)).contains("[星辰 X1 智能手机]"));
    }

    @Test
    public void aPaidOrderShipsAfterAShortWaitAndItsDetailLeadsToItsLogistics() throws Exception {
        Shopper shopper = Shopper.loggedIn(5000);
        CreateOrderBean order = placed("200501");
        Shopper.shows(openRow(orders(1), 0), "[待发货][订单已支付，等待商家发货]");
        // the stand-in's shipping delay, shortened to a second, passes
        int delay = shopper.server.getState().shipSeconds;
        shopper.server.getState().shipSeconds = 1;
        Activity detail;
        try {
            // Sleeping one second matches the shortened one-second delay, so the order has shipped
            // when the list is opened again.
            Thread.sleep(1000);
            detail = openRow(orders(1), 0);
        } finally {
            shopper.server.getState().shipSeconds = delay;
        }
        // shows matches a substring, so ending at "SF" lets the waybill number vary.
        Shopper.shows(detail, "[已发货][商家已发货，顺丰速运 运单号：SF");
        Shopper.shows(detail, "[实付金额][￥599.00]");
        // Clicking R.id.order starts the logistics page for this order, with its orderId as an
        // extra.
        detail.findViewById(R.id.order).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("OrderLogisticsFragment", Shopper.page(next));
        assertEquals(order.getOrderId(), next.getStringExtra("orderId"));
        Activity logistics = Shopper.follow(next);
        Shopper.shows(logistics, "[物流详情]");
        Shopper.shows(logistics, "[顺丰速运][已发货][物流跟踪][商家已发货，顺丰速运 运单号：SF");
        // The logistics trail also keeps the earlier paid-and-waiting step below the shipped one.
        Shopper.shows(logistics, "[订单已支付，等待商家发货]");
    }
}
