/*
 * Opens the customer-service chat from the mine tab, from the message centre and from an order's
 * detail page, for a customer who has bought one item so that an order exists. Each route is
 * checked through the intent it starts: its BaseChatActivity class, its title and isOrder extras,
 * and the order id when it comes from an order. The chat page, once opened, reports that it is not
 * available.
 */
package com.brivetec.yyfenqi.help;

import static com.brivetec.yyfenqi.help.Customer.open;
import static com.brivetec.yyfenqi.help.Customer.started;
import static com.brivetec.yyfenqi.help.Customer.tap;
import static com.brivetec.yyfenqi.help.Customer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderDetailFragment2;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The customer-service chat, opened from the "mine" tab, the message centre and an order. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void theChatOpensFromItsThreePlacesAndSaysItIsNotAvailableHere() throws Exception {
        Customer c = Customer.register();
        // On first use, buy sets up the wallet, pay password and address, so the order helper
        // later has a message to show.
        String orderId = c.buy("200101");
        MainTabsActivity tabs = c.mineTab();

        tap(tabs.findViewById(R.id.kefu));
        Intent chat = started(tabs);
        assertEquals(BaseChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("在线客服", chat.getStringExtra("titleName"));
        // The fallback passed is true, so a false result means the extra was set to false.
        assertEquals(false, chat.getBooleanExtra("isOrder", true));
        Activity chatPage = open(chat);
        assertEquals("在线客服", chatPage.getTitle().toString());
        // The chat page's whole visible text is this one bracketed message, saying the service is
        // unavailable and not connected.
        assertEquals("[在线客服服务在此不可用，未连接]", texts(chatPage));

        // the message centre's chat row opens the chat only once the chat client is logged in,
        // which it never is here
        tap(tabs.findViewById(R.id.message_in));
        Activity centre = open(started(tabs));
        ShadowToast.reset();
        tap(centre.findViewById(R.id.kefu_message_item));
        // The row shows the busy toast, and started stays null because nothing was launched.
        assertEquals("请稍后，客服繁忙", ShadowToast.getTextOfLatestToast());
        assertNull(started(centre));

        // from an order the chat is given the order
        ListView rows = (ListView) centre.findViewById(R.id.message_list);
        // The first message row leads to the order helper page.
        tap(rows.getChildAt(0).findViewById(R.id.message_item_layout));
        Activity helper = open(started(centre));
        ListView messages = (ListView) helper.findViewById(R.id.order_helper_list);
        // The row is built straight from the adapter at position 0 rather than taken from the
        // list's laid-out children.
        tap(messages.getAdapter().getView(0, null, messages).findViewById(R.id.order_item_layout));
        Intent detailIntent = started(helper);
        assertEquals(OrderDetailFragment2.class.getName(), detailIntent.getStringExtra("fragmentName"));
        Activity detail = open(detailIntent);
        tap(detail.findViewById(R.id.kefu_layout));
        Intent orderChat = started(detail);
        assertEquals(BaseChatActivity.class.getName(), orderChat.getComponent().getClassName());
        assertTrue(orderChat.getBooleanExtra("isOrder", false));
        // The chat receives the id of the order bought at the start.
        assertEquals(orderId, orderChat.getStringExtra("orderId"));
        assertTrue(texts(open(orderChat)).contains("在线客服服务在此不可用"));
    }
}
