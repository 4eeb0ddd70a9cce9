/*
 * Opens the product page as a fragment in CommonActivity with skuId and spuId extras and waits
 * until it has loaded. SKU, quantity and buying happen in a dialog whose views are reached through
 * the dialog's window, with ids resolved from the page's activity. Cart rows and collected coupons
 * are read from the logged-in user's StubServer state inside synchronized on Mall.state(), and
 * polled with StandIn.await because the requests finish after the tap. With the wallet opened buy
 * now reaches OrderConfirmActivity; without it, IdentityInfoFragment.
 */
package com.brivetec.yyfenqi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.activity.common.ShopDetailFragment;
import com.brivetec.yyfenqi.activity.user.model.SlideDetailsLayout;
import com.brivetec.yyfenqi.bean.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The product page: SKU and quantity, cart and buy now, promotions, coupons, delivery region, shop, details pane. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Blocks until "进店逛逛" is among the shown texts, taken here as the sign that the product has
     * been drawn.
     */
    private static Activity product(String skuId, String spuId) {
        Activity page = Mall.page(CommodityDetailFragment.class, "skuId", skuId, "spuId", spuId);
        StandIn.await(() -> Mall.texts(page).contains("进店逛逛"));
        return page;
    }

    /**
     * Option chips are found by a tag equal to their label; the dialog window is laid out first,
     * and a missing chip fails with its label as the message.
     */
    private static View chip(Dialog dialog, String text) {
        View root = dialog.getWindow().getDecorView();
        Mall.layout(root);
        View found = root.findViewWithTag(text);
        assertNotNull(text, found);
        return found;
    }

    @Test
    public void aShopperPicksAnotherSkuAddsItToTheCartAndBuysIt() throws Exception {
        State.User user = Mall.loggedIn(true);
        Activity page = product("200101", "2001");
        String texts = Mall.texts(page);
        assertTrue(texts, texts.contains("1,299.00|原价:￥1,499.00|星辰 X1 智能手机 曜石黑 64G|"));
        assertTrue(texts, texts.contains("已选|曜石黑,  64G,  数量 X1|送至|"));

        Mall.tap(page, "commodity_detail_sel_model", 0);
        Dialog attrs = ShadowDialog.getLatestDialog();
        // The price text is awaited after the color change before the next chip is tapped.
        Mall.tap(chip(attrs, "珍珠白"));
        StandIn.await(() -> Mall.texts(attrs.getWindow().getDecorView()).contains("1,299.00"));
        // Tapping 128G and then 64G ends on 珍珠白 64G, the SKU saved to the cart as 200103.
        Mall.tap(chip(attrs, "128G"));
        Mall.tap(chip(attrs, "64G"));
        Mall.tap(attrs.findViewById(Mall.id(page, "new_commodity_detail_add")));
        assertEquals("2", ((TextView) attrs.findViewById(Mall.id(page, "new_commodity_detail_num_et"))).getText().toString());
        Mall.tap(attrs.findViewById(Mall.id(page, "new_commodity_detail_add_shopping_cart")));
        // The cart row is written by a request that completes after the tap, so the user's cart is
        // polled under the state lock.
        StandIn.await(() -> {
            synchronized (Mall.state()) {
                return !user.cart.isEmpty();
            }
        });
        synchronized (Mall.state()) {
            assertEquals("200103", user.cart.get(0).getString("id"));
            assertEquals(2, user.cart.get(0).getIntValue("amount"));
        }

        Mall.tap(attrs.findViewById(Mall.id(page, "new_commodity_detail_buy_now")));
        Intent order = Mall.next(page);
        // Buy now can start several activities; each Mall.next call takes the next one, so the
        // loop skips to OrderConfirmActivity or stops at null.
        while (order != null && !"OrderConfirmActivity".equals(Mall.pageOf(order))) {
            order = Mall.next(page);
        }
        assertNotNull("buy now opens the order page", order);
        assertNotNull(order.getSerializableExtra("CreateOrderBean"));
    }

    @Test
    public void promotionsCouponsRegionAndShop() throws Exception {
        State.User user = Mall.loggedIn(false);
        int held;
        synchronized (Mall.state()) {
            held = user.coupons.size();
        }
        Activity page = product("200101", "2001");
        assertTrue(Mall.texts(page).contains("领券|满100减10|满500减30|满1000减50|新人专享满50减5|满减|满1000减50（用券）|赠品|购买即送手机壳一个|"));

        Mall.tap(page, "commodity_detail_sale_layout_2", 0);
        Dialog sales = ShadowDialog.getLatestDialog();
        assertTrue(Mall.texts(sales.getWindow().getDecorView()).contains("满减|满1000减50（用券）|赠品|购买即送手机壳一个|"));
        sales.dismiss();

        Mall.tap(page, "commodity_detail_sale_layout", 0);
        Dialog coupons = ShadowDialog.getLatestDialog();
        View root = coupons.getWindow().getDecorView();
        StandIn.await(() -> Mall.texts(root).contains("满100减10"));
        ListView list = (ListView) root.findViewById(Mall.id(page, "commodity_detail_coupons_lv"));
        Mall.layout(root);
        // 满100减10 came with the registration; 满500减30 is collected now.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        StandIn.await(() -> {
            synchronized (Mall.state()) {
                return user.coupons.size() == held + 1;
            }
        });
        // Settling again and repeating the check makes sure no later request adds a second coupon.
        StandIn.settle();
        synchronized (Mall.state()) {
            assertEquals(held + 1, user.coupons.size());
        }
        coupons.dismiss();

        Mall.tap(page, "commodity_detail_address_text", 0);
        Intent picker = Mall.next(page);
        assertEquals("RegionPickerFragment", Mall.pageOf(picker));
        City city = new City();
        city.setProvince("广东");
        city.setCity("深圳市");
        city.setDistrict("南山区");
        city.setProvinceCode("19");
        city.setCityCode("1903");
        city.setDistrictCode("190301");
        // The region picker's answer arrives as result code 200 with a City extra; the address
        // line then shows province, city and district joined by spaces.
        shadowOf(page).receiveResult(picker, 200, new Intent().putExtra("city", city));
        StandIn.settle();
        assertEquals("广东 深圳市 南山区", Mall.text(page, "commodity_detail_address_text"));

        Mall.tap(page, "shop_enter", 0);
        Intent shopIntent = Mall.next(page);
        assertEquals("501", shopIntent.getStringExtra("partnerId"));
        Activity shop = Mall.open(shopIntent);
        StandIn.await(() -> Mall.texts(shop).contains("全部商品"));
        String texts = Mall.texts(shop);
        assertTrue(texts, texts.contains("星辰数码旗舰店|手机、耳机与数码配件|"));
        assertTrue(texts, texts.contains("小店热销|全部商品|"));
        assertTrue(texts, texts.contains("星辰 X1 智能手机|"));

        // Buying needs the credit wallet: without it the identity page opens.
        Mall.tap(page, "commodity_detail_buy_now", 0);
        Dialog attrs = ShadowDialog.getLatestDialog();
        // Without the wallet the dialog's buy-now button leads to IdentityInfoFragment, found by
        // the same draining loop.
        Mall.tap(attrs.findViewById(Mall.id(page, "new_commodity_detail_buy_now")));
        Intent next = Mall.next(page);
        while (next != null && !"IdentityInfoFragment".equals(Mall.pageOf(next))) {
            next = Mall.next(page);
        }
        assertNotNull("the identity page opens", next);
    }

    @Test
    public void pullingUpAtTheEndOpensTheDetailsPaneAndAMissingProductIsReported() {
        Mall.loggedOut();
        Activity page = product("200401", "2004");
        SlideDetailsLayout slide = (SlideDetailsLayout) Mall.view(page, "commodity_detail_scroll_container", 0);
        assertEquals(2, slide.getChildCount());
        View scroll = Mall.view(page, "commodity_detail_scroll_view", 0);
        // Scrolls the inner view to a far offset so its content is at the end before the drag.
        scroll.scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        // A press at y 900 dragged up through 700 to 300 and released: a 600-pixel upward pull.
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 900, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 700, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 300, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, 300, 0));
        // A positive scrollY on the slide layout means its second child, the details pane, has
        // moved into view.
        assertTrue("the details pane moved in", slide.getScrollY() > 0);

        // An unknown SKU makes the page report the missing product with a toast instead of showing
        // it.
        Mall.page(CommodityDetailFragment.class, "skuId", "999999", "spuId", "9999");
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
    }
}
