/*
 * Drives ShoppingCartFragment inside CommonActivity against the server state kept by the Shopper
 * helper, for a logged-in buyer and for a guest. Each test seeds a cart, taps row controls reached
 * through Shopper.row, and waits with StandIn.settle or StandIn.await before reading anything. It
 * then checks the rendered text with Shopper.shows, the next started activity, or the account's
 * cart rows in shopper.user.cart. The ids helper turns those rows into a bracketed list of ids for
 * comparison.
 */
package com.brivetec.yyfenqi.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.cart.CartStorage;
import com.brivetec.yyfenqi.activity.cart.ShoppingCartFragment;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/** The shopping cart, logged in and as a guest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CartTest {

    /**
     * Opens the cart page with no extras.
     */
    private static CommonActivity openCart() {
        return Shopper.open(ShoppingCartFragment.class, null);
    }

    /**
     * list_data is the ListView that holds the cart rows.
     */
    private static ListView list(CommonActivity cart) {
        return (ListView) cart.findViewById(R.id.list_data);
    }

    @Test
    public void settlingChecksOutTheSelectedRowsWithTheirAmounts() throws Exception {
        Shopper shopper = Shopper.loggedIn(1000);
        shopper.cart("200101", "200301", "200501");
        CommonActivity cart = openCart();
        // rows come newest first: 200501, 200301, 200101
        Shopper.row(list(cart), R.id.add, 0).findViewById(R.id.add).performClick();
        StandIn.settle();
        // Rows start ticked, so this tap unticks 200301 and leaves 200501 twice and 200101 in the
        // total.
        Shopper.row(list(cart), R.id.add, 1).findViewById(R.id.commdity_selected).performClick();
        StandIn.settle();
        // With a credit limit of 1,000, the total of 2,497.00 leaves 2,497.00 − 1,000.00 =
        // 1,497.00 as the cash first payment.
        Shopper.shows(cart, "[合计: 2,497.00元][首付现金: 1497.00元]");

        cart.findViewById(R.id.shappingcart_lin_create_order).performClick();
        StandIn.settle();

        // getNextStartedActivity takes the next queued intent, so each intent can be read only
        // once.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals("OrderConfirmActivity", Shopper.page(next));
        CreateOrderBean order = (CreateOrderBean) next.getSerializableExtra("CreateOrderBean");
        // Only the ticked rows become outlines, in the list's order, and the unticked 200301 is
        // not among them.
        assertEquals(2, order.getOutlines().size());
        assertEquals("200501", order.getOutlines().get(0).getId());
        assertEquals(2, order.getOutlines().get(0).getAmount());
        assertEquals("200101", order.getOutlines().get(1).getId());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 2497.00 and 2497.0 would differ.
        assertEquals(0, order.getTotalPrice().compareTo(new BigDecimal("2497.00")));
    }

    @Test
    public void aGuestCartIsKeptOnTheDeviceAndMergedIntoTheAccountAtLogin() throws Exception {
        Shopper.loggedOut();
        // A guest's rows go straight into device storage through CartStorage.
        for (ShoppingCartDataBen.SciDtoListEntity row : Shopper.rows("200101", "200301")) {
            CartStorage.addToCart(row);
        }
        CommonActivity guestCart = openCart();
        Shopper.shows(guestCart, "[登录后可同步购物车中的商品][登录]");
        Shopper.row(list(guestCart), R.id.add, 0).findViewById(R.id.add).performClick();
        StandIn.settle();
        // A guest sees rows in stored order, so row 0 is 200101: 2 × 1,299.00 + 19.90 for 200301
        // gives 2,617.90.
        Shopper.shows(guestCart, "[合计: 2,617.90元]");
        // The new amount is written to the device at once, before any login.
        assertEquals(2, CartStorage.loadCart().get(0).getAmount());
        guestCart.findViewById(R.id.shappingcart_login).performClick();
        assertEquals("LoginOrRegisteIndexFragment", Shopper.page(shadowOf(guestCart).getNextStartedActivity()));

        // A newly registered account is logged in; opening the cart again is what merges the guest
        // rows into it.
        Shopper shopper = Shopper.register(5000);
        CommonActivity cart = openCart();

        // After the merge the device cart is empty and the account holds both rows, with the
        // raised amount kept on 200101.
        assertTrue(CartStorage.loadCart().isEmpty());
        assertEquals(2, shopper.user.cart.size());
        assertEquals(2, shopper.user.cart.get(1).getIntValue("amount"));
        assertFalse(Shopper.texts(cart).contains("[登录]"));
        // A limit of 5,000 covers the whole 2,617.90, so the cash first payment is 0.00.
        Shopper.shows(cart, "[合计: 2,617.90元][首付现金: 0.00元]");
    }

    @Test
    public void editModeChangesARowsSkuAndDeletesTheTickedRows() throws Exception {
        Shopper shopper = Shopper.loggedIn(1000);
        shopper.cart("200101", "200301", "200401");
        CommonActivity cart = openCart();
        // This control switches the cart into edit mode: its label becomes 完成, and the footer
        // shows select-all and delete.
        cart.findViewById(R.id.mesaage_msg).performClick();
        StandIn.settle();
        Shopper.shows(cart, "[完成]");
        assertTrue(Shopper.texts(cart).endsWith("[全选][删除]"));

        // the row's attributes open the SKU dialog; the other colour replaces the row with one piece
        Shopper.row(list(cart), R.id.add, 0).findViewById(R.id.commdity_saleAttribute).performClick();
        // The SKU dialog fills its attribute list later, so the test waits until that list exists.
        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.commodity_listview) != null);
        View sku = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Shopper.shows(sku, "[颜色][黑色][白色]");
        Shopper.tap(sku, "白色");
        Shopper.tap(sku, "确定");
        Shopper.shows(cart, "[无线蓝牙耳机][白色]");
        // The white variant 200402 takes the edited row's place at the head of the account's cart,
        // with one piece.
        assertEquals("[200402, 200301, 200101]", ids(shopper));

        // In edit mode no row starts ticked, so this tick marks only 200301 for deletion.
        Shopper.row(list(cart), R.id.add, 1).findViewById(R.id.commdity_selected).performClick();
        cart.findViewById(R.id.shappingcart_lin_del_more).performClick();
        // The deletion reaches the server asynchronously, hence the wait on the cart size.
        StandIn.await(() -> shopper.user.cart.size() == 2);
        assertEquals("[200402, 200101]", ids(shopper));
    }

    @Test
    public void aLongPressOnARowDeletesItOnceConfirmed() throws Exception {
        Shopper shopper = Shopper.loggedIn(1000);
        shopper.cart("200101", "200301");
        CommonActivity cart = openCart();
        View name = Shopper.row(list(cart), R.id.add, 0).findViewById(R.id.commdity_name);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a frame lays the loaded rows out
        // These are window coordinates of the name view; both touches land 5 px inside its
        // top-left corner, on the row.
        int[] at = new int[2];
        name.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        View window = cart.getWindow().getDecorView();
        // The touch goes through the decor view, so it travels the normal dispatch path down to
        // the list row.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        // Advancing past the tap timeout and then the long-press timeout lets the long-press
        // callback fire while the finger is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        // The UP comes after the long press has fired, so it must not also count as a click that
        // opens the product.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        StandIn.settle();
        assertNull("the press opens no product", shadowOf(cart).getNextStartedActivity());
        // Confirming the delete dialog sends the deletion; the wait below covers its round trip.
        Shopper.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandIn.await(() -> shopper.user.cart.size() == 1);
        assertEquals("[200101]", ids(shopper));
    }

    @Test
    public void settlingNeedsASelectedRowAndAnOpenedWallet() throws Exception {
        Shopper shopper = Shopper.loggedIn(1000);
        shopper.cart("200101");
        CommonActivity cart = openCart();
        Shopper.row(list(cart), R.id.add, 0).findViewById(R.id.commdity_selected).performClick();
        StandIn.settle();
        cart.findViewById(R.id.shappingcart_lin_create_order).performClick();
        StandIn.settle();
        // The earlier tap unticked the only row, because rows start ticked, so settling shows a
        // toast and starts nothing.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        // The account change is made while holding the monitor of the server's state object.
        synchronized (shopper.server.getState()) {
            shopper.user.cardStatus = 0;
        }
        // Select-all ticks the row again, so settling now gets past the selection check and
        // reaches the wallet check.
        cart.findViewById(R.id.shappingcart_select_all).performClick();
        StandIn.settle();
        cart.findViewById(R.id.shappingcart_lin_create_order).performClick();
        StandIn.settle();
        Intent next = shadowOf(cart).getNextStartedActivity();
        // With cardStatus 0, settling opens IdentityInfoFragment instead of the order
        // confirmation.
        assertEquals("IdentityInfoFragment", Shopper.page(next));
        assertTrue(next.getBooleanExtra("activeFromMy", false));
    }

    /**
     * Lists the account's cart ids in stored order, in the same bracketed form that List.toString
     * uses, so they compare with a literal.
     */
    private static String ids(Shopper shopper) {
        StringBuilder b = new StringBuilder();
        for (JSONObject row : shopper.user.cart) {
            // A separator is added only once something has already been written, so there is no
            // leading comma.
            b.append(b.length() == 0 ? "" : ", ").append(row.getString("id"));
        }
        return "[" + b + "]";
    }
}
