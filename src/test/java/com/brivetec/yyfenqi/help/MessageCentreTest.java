/*
 * Walks a registered customer through the message centre: its four category rows, their red unread
 * marks, and the page that each row and each message opens. Purchases made through Customer.buy
 * give the order helper its messages. afterSaleMessage writes further order messages straight into
 * the user's list while holding the server state's lock. Each step taps a view, reads the intent
 * the tap started, checks the fragment it names and opens that page as a new activity, so every
 * page loads its data afresh. Rows are read through row, which falls back to the adapter when the
 * list has not laid a row out.
 */
package com.brivetec.yyfenqi.help;

import static com.brivetec.yyfenqi.help.Customer.open;
import static com.brivetec.yyfenqi.help.Customer.page;
import static com.brivetec.yyfenqi.help.Customer.started;
import static com.brivetec.yyfenqi.help.Customer.tap;
import static com.brivetec.yyfenqi.help.Customer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.affirm2.OrderDetailFragment2;
import com.brivetec.yyfenqi.activity.aftersale.ProgressActivity;
import com.brivetec.yyfenqi.activity.aftersale.ProgressListFragment;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.activity.event.EventActivity;
import com.brivetec.yyfenqi.activity.message.AccountMessageFragment;
import com.brivetec.yyfenqi.activity.message.MyMessageFragment;
import com.brivetec.yyfenqi.activity.message.OrderHelperFragment;
import com.brivetec.yyfenqi.activity.message.SystemMessageFragment;
import com.brivetec.yyfenqi.activity.message.WelfareNoticeFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.service.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** The message centre, its four message lists and where their rows lead. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Test
    public void aCustomerFollowsTheirOrdersFromTheMessageCentre() throws Exception {
        Customer c = Customer.register();
        c.buy("200101");
        // Two purchases give the order helper two messages. Only the second order id is kept,
        // because the newest message is the one tapped later.
        String cable = c.buy("200301");
        MainTabsActivity tabs = c.mineTab();
        tap(tabs.findViewById(R.id.message_in));
        Intent centreIntent = started(tabs);
        // page gives the fragment name the intent carries; the centre is a fragment hosted by a
        // common activity, not an activity of its own.
        assertEquals(MyMessageFragment.class.getName(), page(centreIntent));
        Activity centre = open(centreIntent);

        ListView rows = (ListView) centre.findViewById(R.id.message_list);
        // The four rows come in a fixed order (order helper, system notices, welfare notices,
        // account messages), and every index below depends on it.
        assertEquals(4, rows.getCount());
        String order = texts(row(rows, 0));
        assertTrue(order, order.startsWith("[订单助手]"));
        // Row 0 ends with the content of the newest order message, which here is the payment
        // message of the second purchase.
        assertTrue(order, order.endsWith("已支付成功，我们将尽快为你发货。]"));
        assertTrue(texts(row(rows, 1)).startsWith("[系统通知][2024.03.01][系统升级公告]"));
        assertTrue(texts(row(rows, 2)).startsWith("[有用福利][2024.03.05][数码会场全场包邮]"));
        assertTrue(texts(row(rows, 3)).endsWith("[你的支付密码已设置成功。]"));
        // unread order and account messages are marked; the notices are not the user's own
        assertEquals(View.VISIBLE, redPoint(rows, 0));
        assertEquals(View.GONE, redPoint(rows, 1));
        assertEquals(View.VISIBLE, redPoint(rows, 3));

        // The tap goes to the row's inner layout, the same target rowPage uses for every centre
        // row.
        tap(row(rows, 0).findViewById(R.id.message_item_layout));
        Intent helperIntent = started(centre);
        assertEquals(OrderHelperFragment.class.getName(), page(helperIntent));
        Activity helper = open(helperIntent);
        assertEquals("订单助手", title(helper));
        ListView messages = (ListView) helper.findViewById(R.id.order_helper_list);
        // There is one message per purchase, and the newest comes first, so row 0 is the cable
        // order.
        assertEquals(2, messages.getCount());
        String newest = texts(row(messages, 0));
        assertTrue(newest, newest.contains("[订单支付成功][Type-C 快充数据线]"));
        assertTrue(newest, newest.contains("[物流单号：YY"));
        tap(row(messages, 0).findViewById(R.id.order_item_layout));
        Intent detail = started(helper);
        assertEquals(OrderDetailFragment2.class.getName(), page(detail));
        // The detail page gets the id of the second purchase, which shows the tapped row maps to
        // its own order.
        assertEquals(cable, detail.getStringExtra("ORDERID"));

        // back in the centre the order messages are read, the account messages not yet
        Activity again = open(centreIntent);
        rows = (ListView) again.findViewById(R.id.message_list);
        assertEquals(View.GONE, redPoint(rows, 0));
        assertEquals(View.VISIBLE, redPoint(rows, 3));
        tap(row(rows, 3).findViewById(R.id.message_item_layout));
        Intent accountIntent = started(again);
        assertEquals(AccountMessageFragment.class.getName(), page(accountIntent));
        Activity account = open(accountIntent);
        String list = texts(account);
        assertTrue(list, list.contains("[支付密码已设置][你的支付密码已设置成功。]"));
        assertTrue(list, list.contains("[注册成功][欢迎加入，新人代金券已放入你的账户。]"));
        // A third centre, opened after the account list was shown, is looked up again because each
        // open gives a new activity.
        rows = (ListView) open(centreIntent).findViewById(R.id.message_list);
        assertEquals(View.GONE, redPoint(rows, 3));
    }

    @Test
    public void eachKindOfMessageLeadsToItsOwnPage() throws Exception {
        Customer c = Customer.register();
        // This test buys only one order. The two messages added below are inserted at the front of
        // the list, so A2 (added last) is row 0 and A1 is row 1, both ahead of the purchase's own
        // message.
        String order = c.buy("200101");
        afterSaleMessage(c, order, "A1", "1");
        afterSaleMessage(c, order, "A2", "2");
        Activity centre = open(centre());
        ListView rows = (ListView) centre.findViewById(R.id.message_list);

        // after-sale messages: own-store requests open the request list, third-party ones their progress
        Activity helper = rowPage(centre, rows, 0, OrderHelperFragment.class);
        ListView messages = (ListView) helper.findViewById(R.id.order_helper_list);
        assertTrue(texts(row(messages, 0)).contains("[订单编号：YY"));
        tap(row(messages, 0).findViewById(R.id.order_item_layout));
        Intent progress = started(helper);
        assertEquals(ProgressActivity.class.getName(), page(progress));
        // Row 0 has link type 2, so its id goes as progressId to the progress activity.
        assertEquals("A2", progress.getStringExtra("progressId"));
        tap(row(messages, 1).findViewById(R.id.order_item_layout));
        Intent requests = started(helper);
        assertEquals(ProgressListFragment.class.getName(), page(requests));
        // Row 1 has link type 1, so its id goes as afsId to the request list.
        assertEquals("A1", requests.getStringExtra("afsId"));

        // system notices open their page when they have one
        Activity notices = rowPage(centre, rows, 1, SystemMessageFragment.class);
        messages = (ListView) notices.findViewById(R.id.system_message_list);
        // There are two notices: the first has a page, the second has none.
        assertEquals(2, messages.getCount());
        tap(row(messages, 0).findViewById(R.id.system_layout));
        Intent web = started(notices);
        assertEquals(Html5Activity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/page/notice/upgrade"));
        tap(row(messages, 1).findViewById(R.id.system_layout));
        // A notice without a page starts nothing when tapped.
        assertNull(started(notices));

        // welfare notices go where their act code says, ended ones nowhere
        Activity welfare = rowPage(centre, rows, 2, WelfareNoticeFragment.class);
        messages = (ListView) welfare.findViewById(R.id.welfare_notice_list);
        // There are three welfare notices, in order: a campaign, a product and one that has ended.
        assertEquals(3, messages.getCount());
        tap(row(messages, 0).findViewById(R.id.go_to_actites));
        Intent campaign = started(welfare);
        assertEquals(EventActivity.class.getName(), page(campaign));
        assertEquals("t1", campaign.getStringExtra("templateId"));
        tap(row(messages, 1).findViewById(R.id.go_to_actites));
        Intent product = started(welfare);
        assertEquals(CommodityDetailFragment.class.getName(), page(product));
        assertEquals("200101", product.getStringExtra("skuId"));
        // The product jump carries both the sku id and the spu id it belongs to.
        assertEquals("2001", product.getStringExtra("spuId"));
        View ended = row(messages, 2);
        // The ended notice shows its over mark, and its go button starts nothing.
        assertEquals(View.VISIBLE, ended.findViewById(R.id.welfare_is_over).getVisibility());
        tap(ended.findViewById(R.id.go_to_actites));
        assertNull(started(welfare));
    }

    @Test
    public void aNewCustomerSeesEmptyListsAndIsAskedToTurnOnNotifications() throws Exception {
        Customer.register();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.application
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are switched off before the centre opens. The later check that they are on
        // again uses a newly opened centre rather than this one.
        shadowOf(notifications).setNotificationsEnabled(false);
        Activity centre = open(centre());
        ListView rows = (ListView) centre.findViewById(R.id.message_list);
        // With no orders, the order row shows its empty text and no red mark.
        assertEquals("[订单助手][暂无消息]", texts(row(rows, 0)));
        assertEquals(View.GONE, redPoint(rows, 0));

        View banner = centre.findViewById(R.id.push_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        tap(centre.findViewById(R.id.setting_of_message));
        Intent settings = started(centre);
        // The settings button opens the system's app details screen for this package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.brivetec.yyfenqi", settings.getDataString());
        tap(centre.findViewById(R.id.message_close));
        assertEquals(View.GONE, banner.getVisibility());
        // Closing the banner also leaves the placeholder layout hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.place_holder_layout).getVisibility());

        Activity helper = rowPage(centre, rows, 0, OrderHelperFragment.class);
        assertEquals(View.GONE, helper.findViewById(R.id.order_helper_list).getVisibility());
        // The empty view stands in for the hidden list. Its button, tapped next, leads back to the
        // main tabs.
        assertTrue(texts(helper.findViewById(R.id.emptyView_1)).startsWith("[订单为空～啥啥没有哇...][去首页逛逛]"));
        tap(helper.findViewById(R.id.new_address_bnt));
        assertEquals(MainTabsActivity.class.getName(), started(helper).getComponent().getClassName());

        shadowOf(notifications).setNotificationsEnabled(true);
        // With notifications on, a newly opened centre shows no banner.
        assertEquals(View.GONE, open(centre()).findViewById(R.id.push_layout).getVisibility());

        // logged out, the message icon of the mall tab asks for a login
        SessionManager.logout2(false);
        StandIn.start();
        // The session is dropped and the app is started again, so the mall tab's message icon is
        // reached without a login.
        MainTabsActivity tabs = Customer.startApp();
        tap(tabs.findViewById(R.id.message_center));
        assertEquals(LoginOrRegisteIndexFragment.class.getName(), started(tabs).getComponent().getClassName());
    }

    /** The message centre as the "mine" tab opens it. */
    private static Intent centre() {
        Intent i = new Intent(RuntimeEnvironment.application, com.brivetec.yyfenqi.activity.CommonActivity.class);
        // fragmentName tells CommonActivity which fragment to host.
        i.putExtra("fragmentName", MyMessageFragment.class.getName());
        return i;
    }

    /** An after-sale message of the order in the stand-in: link type 1 own-store request list, 2 third-party progress. */
    private static void afterSaleMessage(Customer c, String orderId, String afsId, String linkType) {
        // The list is changed while holding the server state's lock, the same object these tests
        // synchronize on whenever they touch its lists.
        synchronized (c.server.getState()) {
            JSONObject m = new JSONObject();
            m.put("id", afsId);
            m.put("kind", "order");
            m.put("title", "售后申请已提交");
            m.put("content", "你的售后申请已提交，请等待商家处理。");
            m.put("time", System.currentTimeMillis());
            // The message is marked unread so that its row keeps a red mark.
            m.put("read", false);
            m.put("orderId", orderId);
            m.put("afsId", afsId);
            m.put("linkType", linkType);
            // Index 0 puts the message at the head of the user's list, ahead of any earlier
            // messages.
            c.user().messages.add(0, m);
        }
    }

    /**
     * Taps a centre row and checks that the started intent names the expected fragment, failing
     * the test at once if the row leads elsewhere. It then opens that page and returns it.
     */
    private static Activity rowPage(Activity centre, ListView rows, int position, Class<?> page) {
        tap(row(rows, position).findViewById(R.id.message_item_layout));
        Intent opened = started(centre);
        assertEquals(page.getName(), page(opened));
        return open(opened);
    }

    /** The row as the list shows it (or as its adapter makes it when the list has not laid it out). */
    private static View row(ListView list, int position) {
        // getChildAt counts only rows that are laid out, so the position is shifted by the first
        // visible one. For example, position 5 with first visible 3 is child 2.
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        // When the row is not laid out, the child is null and the adapter builds a view for that
        // position from the same data.
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    private static int redPoint(ListView rows, int position) {
        // This is the visibility of the row's unread mark; the tests expect VISIBLE or GONE.
        return row(rows, position).findViewById(R.id.message_red_point).getVisibility();
    }

    private static String title(Activity page) {
        // Reads the text of the page's title bar.
        return ((android.widget.TextView) page.findViewById(R.id.theme_title)).getText().toString();
    }
}
