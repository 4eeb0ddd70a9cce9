/*
 * Tests CommdityCashPay with an order whose cash remainder is still unpaid. Each test first calls
 * cashier(), which logs in with a limit of 1,000, creates an order for 200101, confirms it with
 * the pay password through InstallmentApi, and opens the cashier with the resulting
 * ConfirmOrderBean. The tests then tap through the choice of pay way, the pay button and the leave
 * dialog. They check the toasts, whether the page finishes, and the order as the server records it
 * through shopper.serverOrder.
 */
package com.brivetec.yyfenqi.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.renbera.util.CodecUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cashier (CommdityCashPay) for the cash part of an order. Alipay and WeChat are
 * stand-ins that never take a payment, so every attempt ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CashierTest {

    /**
     * Set by cashier(), so a test may read these only after calling it.
     */
    private Shopper shopper;
    private CreateOrderBean order;

    /** A placed order of 1,299.00 with 1,000.00 from the credit limit: 299.00 left to pay in cash. */
    private CommonActivity cashier() throws Exception {
        shopper = Shopper.loggedIn(1000);
        order = Shopper.order("200101");
        // The pay password goes through CodecUtil.encode before it is sent, as in every
        // confirmOrder call in these tests.
        ConfirmOrderBean placed = InstallmentApi.confirmOrder(order.getOrderId(), order.getAddressId(),
                CodecUtil.encode(Shopper.PAY_PASSWORD), "", "");
        // The cashier reads the placed order from the confirmOrderBean extra.
        return Shopper.open(CommdityCashPay.class, Shopper.extras("confirmOrderBean", placed));
    }

    @Test
    public void anAlipayAttemptEndsUnpaidAndTheOrderStaysToBePaid() throws Exception {
        CommonActivity cashier = cashier();
        // The cash part shown is 1,299.00 − 1,000.00 = 299.00, and the prompt repeats the credit
        // already paid.
        Shopper.shows(cashier, "[订单总额][￥1,299.00][额度支付: 1000.00元][现金支付: 299.00元][额度已支付¥1000.00，请支付剩余现金]");
        Shopper.tap(cashier.getWindow().getDecorView(), "支付宝支付");
        // The pay button's label carries the cash amount still due.
        Shopper.tap(cashier.getWindow().getDecorView(), "继续支付 ￥299.00");
        // The payment result arrives asynchronously, so the test waits for the failure toast
        // rather than reading it at once.
        StandIn.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(cashier.isFinishing());
        // The attempt leaves alipay recorded as the channel and the status at 3, which the order
        // details report as 待付款.
        assertEquals("alipay", shopper.serverOrder(order.getOrderId()).getString("payChannel"));
        assertEquals(3, shopper.serverOrder(order.getOrderId()).getIntValue("status"));
        assertEquals("待付款", InstallmentApi.getFullOrderDetails(order.getOrderId()).getOrderState());
    }

    @Test
    public void aPaymentNeedsAChosenWayAndWeChatIsNotInstalled() throws Exception {
        CommonActivity cashier = cashier();
        // With no pay way chosen, the pay button only shows a toast.
        cashier.findViewById(R.id.buy_now).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        Shopper.tap(cashier.getWindow().getDecorView(), "微信支付");
        cashier.findViewById(R.id.buy_now).performClick();
        StandIn.settle();
        assertEquals("你还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        // No payNo is stored on the order, and the page stays open, when the WeChat client is
        // missing.
        assertNull(shopper.serverOrder(order.getOrderId()).getString("payNo"));
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void leavingTheCashierWarnsOfThePayTimeLimit() throws Exception {
        CommonActivity cashier = cashier();
        cashier.findViewById(R.id.bar_back).performClick();
        View leave = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Back does not leave at once: a dialog warns of the 30-minute pay limit.
        Shopper.shows(leave, "订单需要在30分钟内支付,不然会自动取消哦~");
        // 继续支付 closes the dialog and keeps the cashier open.
        Shopper.tap(leave, "继续支付");
        assertFalse(cashier.isFinishing());

        cashier.findViewById(R.id.bar_back).performClick();
        // A second back, answered with 确认离开, finishes the page.
        Shopper.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认离开");
        assertTrue(cashier.isFinishing());
    }
}
