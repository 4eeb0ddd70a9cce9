/*
 * Takes the store's own goods through return and exchange requests as a user would, from the order
 * detail, the goods chooser, the apply page, submission and the progress pages. Each test creates
 * a fresh Customer, buys through the app's API, opens the first page with Customer.open, and
 * follows every intent a page records with Customer.follow, since Robolectric does not start those
 * activities by itself. Outcomes are checked both on screen and in the stub server's state: the
 * after-sale requests, newest first, and the uploaded photo bytes.
 */
package com.brivetec.yyfenqi.aftersale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderDetailFragment2;
import com.brivetec.yyfenqi.activity.aftersale.ApplyFragment;
import com.brivetec.yyfenqi.activity.aftersale.ChooseCommodityFragment;
import com.brivetec.yyfenqi.activity.aftersale.ProgressActivity;
import com.brivetec.yyfenqi.activity.aftersale.ProgressFragment;
import com.brivetec.yyfenqi.activity.aftersale.ProgressListFragment;
import com.brivetec.yyfenqi.activity.aftersale.ReturnGoodListFragment;
import com.brivetec.yyfenqi.activity.aftersale.SubmitFragment;
import com.brivetec.yyfenqi.activity.aftersale.SubmitSuccessFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Returns and exchanges of the store's own goods. */
@RunWith(RobolectricTestRunner.class)
public class ReturnExchangeTest {

    @Test
    public void returnsGoodsFromTheOrderDetailAndFollowsTheProgress() throws Exception {
        Customer c = Customer.loggedIn();
        // Two lines: sku 200101 with quantity 2 and sku 200102 with quantity 1.
        String orderId = c.buy("200101", 2, "200102", 1);
        // Shipping lets the order count as delivered; the second test leaves its order unshipped
        // to see the before-delivery choices.
        c.ship(orderId);

        CommonActivity detail = Customer.open(OrderDetailFragment2.class, Customer.extras("ORDERID", orderId));
        Customer.click(detail, R.id.apply_shouhou);
        CommonActivity choose = Customer.follow(detail, ChooseCommodityFragment.class);
        ListView goods = Customer.view(choose, R.id.list_view);
        // One header row plus one row per order line, so 1 + 2 = 3; row 1 is sku 200101 and row 2
        // is sku 200102.
        assertEquals(1 + 2, goods.getAdapter().getCount());
        assertTrue(Customer.texts(Customer.row(goods, 2)).contains("曜石黑 128G"));
        Customer.clickInRow(goods, 1, R.id.state_id);

        CommonActivity apply = Customer.follow(choose, ApplyFragment.class);
        assertTrue(Customer.texts(apply), Customer.texts(apply).contains("曜石黑 64G"));
        // The quantity starts at 1; the first add raises it to 2 and the second stays at 2, the
        // count bought on this line.
        Customer.click(apply, R.id.add);
        Customer.click(apply, R.id.add);
        assertEquals("2", Customer.text(apply, R.id.commdity_amount));
        byte[] photo = Customer.addPhotoFromGallery(apply, (GridView) Customer.view(apply, R.id.gridview));
        // The first Next, made without a description, must only show the toast; the second, after
        // typing, opens the submit page.
        Customer.click(apply, R.id.next);
        assertEquals("请描述一下商品的问题哦！", ShadowToast.getTextOfLatestToast());
        Customer.type(apply, R.id.problem_id, "屏幕有坏点");
        Customer.click(apply, R.id.next);

        CommonActivity submit = Customer.follow(apply, SubmitFragment.class);
        assertEquals("上门取件", Customer.text(submit, R.id.pick_up_way));
        // The address is the one Customer.loggedIn added for the user.
        assertTrue(Customer.text(submit, R.id.receipt_address).endsWith("建国路1号"));
        Customer.click(submit, R.id.bt_next_3);
        Customer.clickInDialog("确认提交");
        CommonActivity done = Customer.follow(submit, SubmitSuccessFragment.class);
        assertTrue(apply.isFinishing() && submit.isFinishing());

        // Requests are newest first, so index 0 is the one just submitted.
        JSONObject request = c.requests().get(0);
        JSONObject line = request.getJSONArray("lines").getJSONObject(0);
        assertEquals("退货", request.getString("type"));
        assertEquals("200101", line.getString("skuId"));
        assertEquals(2, line.getIntValue("count"));
        // Two pieces were returned, so 2598.00 means 1299.00 per piece.
        assertEquals(new BigDecimal("2598.00"), request.getBigDecimal("refundAmount"));
        JSONArray photos = request.getJSONArray("photos");
        assertEquals(1, photos.size());
        // Photo paths start with /img/; the remainder is the key of the uploaded bytes, which must
        // equal the gallery file's bytes.
        assertArrayEquals(photo, c.server.getState().uploads.get(photos.getString(0).substring("/img/".length())));

        Customer.click(done, R.id.bt_seeProgressBtn);
        CommonActivity progress = Customer.follow(done, ProgressFragment.class);
        ListView requests = Customer.view(progress, R.id.listview);
        assertEquals(request.getString("afsId"), Customer.text(progress, R.id.number_id));
        assertEquals("等待商家审核", Customer.text(progress, R.id.state_id));
        Customer.clickInRow(requests, requests.getAdapter().getCount() - 1, R.id.check_id);
        CommonActivity timeline = Customer.follow(progress, ProgressListFragment.class);
        assertTrue(Customer.texts(timeline), Customer.texts(timeline).contains("[服务单号: " + request.getString("afsId") + "]"));
        assertTrue(Customer.texts(timeline).contains("[提交了退货申请：屏幕有坏点]"));

        // The personal centre's 退换货 lists it too.
        MainTabsActivity tabs = Robolectric.buildActivity(MainTabsActivity.class, new Intent()).setup().get();
        // Tab 3 is the personal centre holding the 退换货 entry.
        Customer.click(tabs, R.id.maintab_3);
        Customer.click(tabs, R.id.order_returns);
        CommonActivity returns = Customer.follow(tabs, ReturnGoodListFragment.class);
        assertTrue(Customer.texts(returns), Customer.texts(returns).contains("[等待商家审核]"));
        ListView rows = Customer.view(returns, R.id.return_good_lv);
        Customer.clickInRow(rows, rows.getAdapter().getCount() - 1, R.id.progress_check_id);
        // The row's progress button starts the timeline with the request's afsId in the intent.
        Intent opened = Customer.started(returns, ProgressListFragment.class.getName());
        assertEquals(request.getString("afsId"), opened.getStringExtra("afsId"));
    }

    /**
     * An unshipped order offers only a refund: the refund choice shows while the return and repair
     * choices are not clickable.
     */
    @Test
    public void beforeDeliveryOnlyAReturnIsOfferedAndABlankDescriptionIsRefused() throws Exception {
        Customer c = Customer.loggedIn();
        String orderId = c.buy("200101", 1);
        // This page reads the order id under "orderId", while the order detail page in the first
        // test reads "ORDERID".
        CommonActivity choose = Customer.open(ChooseCommodityFragment.class, Customer.extras("orderId", orderId));
        Customer.clickInRow((ListView) Customer.view(choose, R.id.list_view), 1, R.id.state_id);
        CommonActivity apply = Customer.follow(choose, ApplyFragment.class);
        assertTrue(Customer.view(apply, R.id.refund_way).isShown());
        assertFalse(Customer.view(apply, R.id.reback_goods).isClickable());
        assertFalse(Customer.view(apply, R.id.repair_goods).isClickable());
        // One piece: the quantity stays at 1.
        Customer.click(apply, R.id.add);
        assertEquals("1", Customer.text(apply, R.id.commdity_amount));
        // Spaces pass the page's check; the stand-in refuses them and no success page opens.
        Customer.type(apply, R.id.problem_id, "   ");
        Customer.click(apply, R.id.next);
        CommonActivity submit = Customer.follow(apply, SubmitFragment.class);
        Customer.click(submit, R.id.bt_next_3);
        Customer.clickInDialog("确认提交");
        assertEquals("请描述一下商品的问题", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(submit).getNextStartedActivity());
        assertTrue(c.requests().isEmpty());
    }

    @Test
    public void goodsAlreadyUnderARequestAreNotOfferedAgain() throws Exception {
        Customer c = Customer.loggedIn();
        String orderId = c.buy("200101", 1, "200102", 1);
        // A request on sku 200101 is made through the API before the chooser opens, so row 1 must
        // be refused while row 2 still opens the apply page.
        InstallmentApi.applyAftersale(orderId, 1, 10, "200101", "不想要了", "");
        CommonActivity choose = Customer.open(ChooseCommodityFragment.class, Customer.extras("orderId", orderId));
        ListView goods = Customer.view(choose, R.id.list_view);
        Customer.clickInRow(goods, 1, R.id.state_id);
        assertEquals("商品已提交售后或不支持售后", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(choose).getNextStartedActivity());
        Customer.clickInRow(goods, 2, R.id.state_id);
        Customer.follow(choose, ApplyFragment.class);
    }

    /**
     * A request on the shipped order and a refund on the unshipped one open different pages from
     * the return list, each with its own id extra.
     */
    @Test
    public void theReturnListOpensEachRequestWhereItsProgressIsKept() throws Exception {
        Customer c = Customer.loggedIn();
        String own = c.buy("200101", 1);
        String other = c.buy("200102", 1);
        c.ship(own);
        InstallmentApi.applyAftersale(own, 1, 20, "200101", "换个颜色", "");
        // The order left unshipped gets a refund through the API; it is the newer request, so
        // index 0 holds it and index 1 the after-sale request.
        InstallmentApi.applyRefund("1", "", "", "", other, "5", "1", "1499", "2", "200102");
        String ownId = c.requests().get(1).getString("afsId");
        String otherId = c.requests().get(0).getString("afsId");

        CommonActivity returns = Customer.open(ReturnGoodListFragment.class, Customer.extras());
        ListView rows = Customer.view(returns, R.id.return_good_lv);
        // The list's last two rows are these requests: the one before last is the refund, opened
        // in ProgressActivity under "progressId", and the last is the after-sale request, opened
        // in ProgressListFragment under "afsId".
        int last = rows.getAdapter().getCount() - 1;
        Customer.clickInRow(rows, last - 1, R.id.over);
        assertEquals(otherId, Customer.started(returns, ProgressActivity.class.getName()).getStringExtra("progressId"));
        Customer.clickInRow(rows, last, R.id.over);
        assertEquals(ownId, Customer.started(returns, ProgressListFragment.class.getName()).getStringExtra("afsId"));
    }
}
