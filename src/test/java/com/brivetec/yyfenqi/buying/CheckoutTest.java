/*
 * Exercises OrderConfirmActivity, starting from an order made with Shopper.order and following it
 * to the page it leads to. A cash remainder leads to the cashier, full credit cover to the
 * purchase result, and a refusal to the order list or the failure page. Tests open the page with
 * the order, tap the buy button, choose or skip a coupon, and type the pay password into the
 * dialog. They then read the next started activity and the server's order record: status,
 * couponId, total and buyerName. Coupon and address pickers are started for a result; the tests
 * build the picker activity themselves and hand its result back with receiveResult, sometimes
 * changing server state in between.
 */
package com.brivetec.yyfenqi.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderConfirmActivity;
import com.brivetec.yyfenqi.activity.coupon.CouponPayDialogV1;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.service.CacheStore;
import com.renbera.util.CodecUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * Confirming an order (OrderConfirmActivity, a page opened with the CreateOrderBean that the
 * cart or the product page gets from createOrder): coupons, the pay password, and its outcomes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CheckoutTest {

    @Before
    public void contactsAllowed() {
        // the buy button asks for READ_CONTACTS first; the user allows it
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * The page reads the order from the CreateOrderBean extra.
     */
    private static CommonActivity confirmPage(CreateOrderBean order) {
        return Shopper.open(OrderConfirmActivity.class, Shopper.extras("CreateOrderBean", order));
    }

    /**
     * Gives the decor view of the dialog shown most recently, for reading its text and tapping its
     * buttons.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the buy button and answers the "use a coupon?" prompt with "order without". */
    private static void buyWithoutCoupon(Activity page) {
        page.findViewById(R.id.zhifu).performClick();
        StandIn.settle();
        Shopper.tap(dialog(), "直接下单");
    }

    /**
     * Setting the text alone submits the password: no test taps anything after it, and settle lets
     * the check finish.
     */
    private static void enterPayPassword(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password)).setText(password);
        StandIn.settle();
    }

    @Test
    public void payingWithThePayPasswordPlacesTheOrderAndSendsTheCashPartToTheCashier() throws Exception {
        Shopper shopper = Shopper.loggedIn(1000);
        CreateOrderBean order = Shopper.order("200101", "200301");
        CommonActivity page = confirmPage(order);
        // 200101 and 200301 give two items.
        Shopper.shows(page, "[共2件]");
        // 1,299.00 + 19.90 = 1,318.90; a limit of 1,000.00 pays that much, leaving 318.90 in cash.
        Shopper.shows(page, "[代金券][2张可用][请选择][应付总额][￥1,318.90][钱包余额: ¥][1,000.00][额度支付:1,000.00  现金支付:318.90]");

        buyWithoutCoupon(page);
        // The password dialog shows the amount that will be charged to the credit limit.
        Shopper.shows(dialog(), "[1,000.00]");
        enterPayPassword(Shopper.PAY_PASSWORD);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("CommdityCashPay", Shopper.page(next));
        ConfirmOrderBean paid = (ConfirmOrderBean) next.getSerializableExtra("confirmOrderBean");
        // The cashier is handed exactly the cash part, 318.90.
        assertEquals(0, paid.getPayCashAmt().compareTo(new BigDecimal("318.90")));
        assertTrue(page.isFinishing());
        // Status 3 marks an order placed with its cash still unpaid; the whole 1,000 of credit is
        // now used.
        assertEquals(3, shopper.serverOrder(order.getOrderId()).getIntValue("status"));
        assertEquals(0, shopper.user.usedCredit.compareTo(new BigDecimal("1000")));
    }

    @Test
    public void creditCoveringTheWholeOrderEndsOnThePurchaseResult() throws Exception {
        // A limit of 5,000 covers 200501 completely, so no cash part is left.
        Shopper shopper = Shopper.loggedIn(5000);
        CreateOrderBean order = Shopper.order("200501");
        CommonActivity page = confirmPage(order);
        buyWithoutCoupon(page);
        enterPayPassword(Shopper.PAY_PASSWORD);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("OrderConfirmResultFragment", Shopper.page(next));
        // A fully credit-paid order ends in status 6, where an order with a cash part stays at 3.
        assertEquals(6, shopper.serverOrder(order.getOrderId()).getIntValue("status"));
        // follow starts the intent's activity, so the test can go on from the result page.
        Activity result = Shopper.follow(next);
        Shopper.shows(result, "[购买成功]");
        Shopper.tap(result.getWindow().getDecorView(), "查看订单");
        next = shadowOf(result).getNextStartedActivity();
        assertEquals("OrderListFragment", Shopper.page(next));
        // From the result page the order list opens with orderType 3; the already-placed refusal
        // uses 0.
        assertEquals(3, next.getIntExtra("orderType", -1));
    }

    @Test
    public void aWrongPayPasswordIsToldInTheDialogAndPlacesNothing() throws Exception {
        Shopper shopper = Shopper.loggedIn(1000);
        CreateOrderBean order = Shopper.order("200501");
        CommonActivity page = confirmPage(order);
        buyWithoutCoupon(page);
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        // Any password other than Shopper.PAY_PASSWORD is refused.
        enterPayPassword("246801");

        Shopper.shows(passwordDialog.getWindow().getDecorView(), "[支付密码错误，请重新输入]");
        assertTrue(passwordDialog.isShowing());
        // The field is cleared for a retry, the dialog stays open, nothing starts, and the order
        // keeps status 1.
        assertEquals("", ((EditText) passwordDialog.findViewById(R.id.pay_password)).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(1, shopper.serverOrder(order.getOrderId()).getIntValue("status"));
    }

    @Test
    public void aChosenCouponLowersWhatIsPaidAndIsUsedUp() throws Exception {
        Shopper shopper = Shopper.loggedIn(5000);
        CreateOrderBean order = Shopper.order("200501");
        CommonActivity page = confirmPage(order);
        // The first coupon takes 10.00 off: 599.00 − 10.00 = 589.00, all paid from credit, with
        // 0.00 in cash.
        String couponId = chooseCoupon(page, 0);
        Shopper.shows(page, "[-¥ 10.00]");
        Shopper.shows(page, "[额度支付:589.00  现金支付:0.00]");

        // With a coupon chosen, the buy tap goes straight to the password dialog, with no coupon
        // prompt.
        page.findViewById(R.id.zhifu).performClick();
        StandIn.settle();
        Shopper.shows(dialog(), "[589.00]");
        enterPayPassword(Shopper.PAY_PASSWORD);
        assertEquals("OrderConfirmResultFragment", Shopper.page(shadowOf(page).getNextStartedActivity()));
        assertEquals(couponId, shopper.serverOrder(order.getOrderId()).getString("couponId"));
        // The server stores the coupon on the order and its total after the discount.
        assertEquals(0, shopper.serverOrder(order.getOrderId()).getBigDecimal("total").compareTo(new BigDecimal("589")));
    }

    @Test
    public void aCouponUsedMeanwhileIsDroppedAndTheOrderVerifiedAgain() throws Exception {
        Shopper shopper = Shopper.loggedIn(5000);
        CreateOrderBean order = Shopper.order("200501");
        CommonActivity page = confirmPage(order);
        Shopper.shows(page, "[2张可用]");
        // The picker is driven by hand here so that another order can use the coupon between the
        // choice and its delivery to this page.
        ShadowActivity.IntentForResult picker = openCouponPicker(page);
        // The picker activity is built from the very intent the page started, so it reads the
        // page's extras.
        CouponPayDialogV1 coupons = Robolectric.buildActivity(CouponPayDialogV1.class, picker.intent).setup().get();
        // Tapping a row's item_bg chooses that coupon and sets the picker's result.
        Shopper.row((ListView) coupons.findViewById(R.id.couponpage_listview), R.id.item_bg, 0).findViewById(R.id.item_bg).performClick();
        String couponId = shadowOf(coupons).getResultIntent().getStringExtra("COUPONID");
        // the same coupon pays another order before this page gets the choice
        CreateOrderBean other = Shopper.order("200101");
        InstallmentApi.confirmOrder(other.getOrderId(), other.getAddressId(), CodecUtil.encode(Shopper.PAY_PASSWORD), "", couponId);

        // Delivers the picker's result to the page as if the picker had returned.
        shadowOf(page).receiveResult(picker.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        StandIn.settle();

        assertEquals("该代金券不可用于本订单", ShadowToast.getTextOfLatestToast());
        // The refused coupon drops out, so 2 available becomes 1, and the choice resets to 请选择.
        Shopper.shows(page, "[1张可用][请选择]");
        // After verifying again, the server's order holds an empty couponId.
        assertEquals("", shopper.serverOrder(order.getOrderId()).getString("couponId"));
    }

    @Test
    public void aChosenCouponRefusedLaterGivesBackTheFullTotal() throws Exception {
        Shopper.loggedIn(5000);
        CreateOrderBean order = Shopper.order("200501");
        CommonActivity page = confirmPage(order);
        // The coupon is first applied successfully, so the test below starts from a discounted
        // total.
        chooseCoupon(page, 0);
        Shopper.shows(page, "[-¥ 10.00][应付总额][￥589.00]");
        // the buyer picks the coupon again after it paid another order meanwhile
        ShadowActivity.IntentForResult picker = openCouponPicker(page);
        CouponPayDialogV1 coupons = Robolectric.buildActivity(CouponPayDialogV1.class, picker.intent).setup().get();
        Shopper.row((ListView) coupons.findViewById(R.id.couponpage_listview), R.id.item_bg, 0).findViewById(R.id.item_bg).performClick();
        CreateOrderBean other = Shopper.order("200101");
        InstallmentApi.confirmOrder(other.getOrderId(), other.getAddressId(), CodecUtil.encode(Shopper.PAY_PASSWORD), "", shadowOf(coupons).getResultIntent().getStringExtra("COUPONID"));
        shadowOf(page).receiveResult(picker.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        StandIn.settle();

        assertEquals("该代金券不可用于本订单", ShadowToast.getTextOfLatestToast());
        // Dropping the coupon restores the total: 589.00 + 10.00 = 599.00, both in the total and
        // in the amount paid.
        Shopper.shows(page, "[请选择][应付总额][￥599.00]");
        Shopper.shows(page, "[实付: ¥][599.00]");
    }

    @Test
    public void anOrderPlacedAlreadyIsRefusedWithTheWayToTheOrderList() throws Exception {
        Shopper.loggedIn(5000);
        CreateOrderBean order = Shopper.order("200501");
        // The order is placed through the API before the page opens, so the page's own attempt is
        // a duplicate.
        InstallmentApi.confirmOrder(order.getOrderId(), order.getAddressId(), CodecUtil.encode(Shopper.PAY_PASSWORD), "", "");
        CommonActivity page = confirmPage(order);
        buyWithoutCoupon(page);
        enterPayPassword(Shopper.PAY_PASSWORD);

        Shopper.shows(dialog(), "[该订单已提交，请到订单列表查看]");
        Shopper.tap(dialog(), "确定");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("OrderListFragment", Shopper.page(next));
        // From this refusal the order list opens with orderType 0.
        assertEquals(0, next.getIntExtra("orderType", -1));
    }

    @Test
    public void otherRefusalsEndOnTheFailurePage() throws Exception {
        Shopper shopper = Shopper.loggedIn(5000);
        CreateOrderBean order = Shopper.order("200501");
        CommonActivity page = confirmPage(order);
        // the delivery address is deleted elsewhere before paying
        InstallmentApi.deleteAddress(order.getAddressId());
        buyWithoutCoupon(page);
        enterPayPassword(Shopper.PAY_PASSWORD);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("VirtualCommodityBuyFailureFragment", Shopper.page(next));
        // The failure page gets the server's refusal text in the MSG extra.
        assertEquals("请先设置收货地址", next.getStringExtra("MSG"));
        assertTrue(page.isFinishing());
        // The refusal leaves the order at status 1, as before payment.
        assertEquals(1, shopper.serverOrder(order.getOrderId()).getIntValue("status"));
    }

    @Test
    public void anotherAddressPickedFromTheAddressListIsVerifiedForTheOrder() throws Exception {
        Shopper shopper = Shopper.loggedIn(5000);
        // Adds a second address, for 李四; the order still starts with 张三's, as the check below
        // shows.
        InstallmentApi.addAddress("2", "201", "20104", "漕溪北路2号", "", "李四", "13800000000", "上海市", "上海", "徐汇区", 0, "", "");
        CreateOrderBean order = Shopper.order("200501");
        CommonActivity page = confirmPage(order);
        Shopper.shows(page, "[收货人: 张三  " + shopper.user.mobile + "]");
        // This control opens the address list for a result, flagged with isFromConfirm.
        page.findViewById(R.id.zhanghu_yue_musk).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("AddressListFragment", Shopper.page(picker.intent));
        assertTrue(picker.intent.getBooleanExtra("isFromConfirm", false));

        Activity addresses = Shopper.follow(picker.intent);
        ListView list = (ListView) addresses.findViewById(R.id.list_data);
        // the second address, 李四's
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(page).receiveResult(picker.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        StandIn.settle();

        Shopper.shows(page, "[收货人: 李四  13800000000][漕溪北路2号]");
        // The buyer's name changes on the server order, so the page verified the order again with
        // the picked address.
        assertEquals("李四", shopper.serverOrder(order.getOrderId()).getString("buyerName"));
    }

    @Test
    public void withoutAPayPasswordTheBuyerIsSentToSetOne() throws Exception {
        Shopper.loggedIn(5000);
        // Removes the pay password from the cached user before the page opens, so the page finds
        // none.
        YYUser user = CacheStore.getYYUser();
        user.setPaypassword(null);
        CacheStore.saveYYUser(user);
        CommonActivity page = confirmPage(Shopper.order("200501"));
        page.findViewById(R.id.zhifu).performClick();
        StandIn.settle();

        assertEquals("购买前请设置支付密码", ShadowToast.getTextOfLatestToast());
        // Instead of the password dialog, the buyer is sent to MessageSafetyFragment to set one.
        assertEquals("MessageSafetyFragment", Shopper.page(shadowOf(page).getNextStartedActivity()));
    }

    /**
     * The youhuijuan row starts CouponPayDialogV1 for a result; the class check makes sure the
     * right picker opened.
     */
    private static ShadowActivity.IntentForResult openCouponPicker(CommonActivity page) {
        page.findViewById(R.id.youhuijuan).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CouponPayDialogV1.class.getName(), picker.intent.getComponent().getClassName());
        return picker;
    }

    /** Picks the n-th coupon in the order's coupon picker and returns its id. */
    private static String chooseCoupon(CommonActivity page, int n) {
        ShadowActivity.IntentForResult picker = openCouponPicker(page);
        CouponPayDialogV1 coupons = Robolectric.buildActivity(CouponPayDialogV1.class, picker.intent).setup().get();
        Shopper.row((ListView) coupons.findViewById(R.id.couponpage_listview), R.id.item_bg, n).findViewById(R.id.item_bg).performClick();
        // Choosing a coupon finishes the picker at once.
        assertTrue(coupons.isFinishing());
        shadowOf(page).receiveResult(picker.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        StandIn.settle();
        // The chosen id is read from the picker's result intent under COUPONID.
        return shadowOf(coupons).getResultIntent().getStringExtra("COUPONID");
    }
}
