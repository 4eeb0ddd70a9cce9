/*
 * Tests the train-ticket return page against orders booked directly in the backend state. Each
 * test books two passengers on one train and opens ApplyBackTrainTicketFragment with the order id.
 * The tests check the price, fee and refund text as passengers are chosen, what submitting does to
 * the tickets and the used credit, and that a departed train is refused.
 */
package com.brivetec.yyfenqi.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.aftersale.ApplyBackTrainTicketFragment;
import com.brivetec.yyfenqi.activity.aftersale.ApplyResultActivity;
import com.brivetec.yyfenqi.activity.aftersale.ProgressActivity;
import com.brivetec.yyfenqi.activity.ProtocolFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * Returning train tickets. The tickets are booked on the stand-in (no native page books them)
 * and the return page is opened as the train order's detail opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainTicketRefundTest {

    /**
     * One hour in milliseconds: book(c, 72 * HOUR) departs three days from now, and -HOUR departed
     * an hour ago.
     */
    private static final long HOUR = 3600L * 1000;

    @Test
    public void returnsOneOfTwoTickets() throws Exception {
        Customer c = Customer.loggedIn();
        String orderId = book(c, 72 * HOUR);
        BigDecimal usedBefore = c.user.usedCredit;

        CommonActivity page = Customer.open(ApplyBackTrainTicketFragment.class, Customer.extras("orderId", orderId));
        // The page's texts are passed as the failure message, so a missing route line shows what
        // was actually rendered.
        assertTrue(Customer.texts(page), Customer.texts(page).contains("[G101 北京南 → 上海虹桥]"));
        // Both tickets start chosen: 2 × 553.00 = 1,106.00, and the fee 55.30 is 5% of that.
        assertEquals("火车票价：￥1,106.00", Customer.text(page, R.id.train_ticket_price_tv));
        assertEquals("预估手续费：-￥55.30", Customer.text(page, R.id.fee_tv));
        ListView passengers = Customer.view(page, R.id.apply_back_train_ticket_lv);
        // Dropping row 1 leaves one ticket: 553.00 − 27.65 = 525.35.
        tap(passengers, 1);
        assertEquals("￥525.35", Customer.text(page, R.id.back_money_tv));
        // Nobody chosen: nothing to return.
        tap(passengers, 0);
        assertEquals("￥0.00", Customer.text(page, R.id.back_money_tv));
        assertFalse(Customer.view(page, R.id.apply_train_next).isEnabled());
        // Choosing row 0 again brings the fee down to one ticket's 27.65, which is 5% of 553.00.
        tap(passengers, 0);
        assertEquals("预估手续费：-￥27.65", Customer.text(page, R.id.fee_tv));

        // The commission dialog has to be dismissed before the notice link is clicked. The link
        // opens ProtocolFragment, passing its title as an extra.
        Customer.click(page, R.id.commission_dialog_tv);
        Customer.clickInDialog("我知道了");
        Customer.click(page, R.id.red_notice_tv);
        assertEquals("退票须知", Customer.started(page, ProtocolFragment.class.getName()).getStringExtra("title"));

        // Submitting asks for confirmation in a dialog before the result page opens.
        Customer.click(page, R.id.apply_train_next);
        Customer.clickInDialog("继续申请");
        CommonActivity result = Customer.follow(page, ApplyResultActivity.class);
        assertEquals("退票", Customer.text(result, R.id.apply_success_type));
        Customer.click(result, R.id.progress_check);
        CommonActivity progress = Customer.follow(result, ProgressActivity.class);
        assertEquals("退款成功", Customer.text(progress, R.id.service_status_tv));
        // Used credit drops by exactly the refund shown, 525.35. compareTo is used, so scale does
        // not matter.
        assertEquals(0, usedBefore.subtract(new BigDecimal("525.35")).compareTo(c.user.usedCredit));

        // Back on the page only the other ticket can still be returned.
        CommonActivity again = Customer.open(ApplyBackTrainTicketFragment.class, Customer.extras("orderId", orderId));
        ListView rows = Customer.view(again, R.id.apply_back_train_ticket_lv);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.check_id).getVisibility());
        assertEquals("火车票价：￥553.00", Customer.text(again, R.id.train_ticket_price_tv));
    }

    @Test
    public void returnsBothTicketsWhenOneTicketIdEndsWithTheOther() throws Exception {
        Customer c = Customer.loggedIn();
        String orderId = book(c, 72 * HOUR);
        // Prepending "1" makes ticket 0's id end with ticket 1's id. The edit is made while
        // holding the same state lock that book takes.
        synchronized (c.server.getState()) {
            JSONArray tickets = c.order(orderId).getJSONArray("tickets");
            tickets.getJSONObject(0).put("commodityId", "1" + tickets.getJSONObject(1).getString("commodityId"));
        }
        BigDecimal usedBefore = c.user.usedCredit;

        CommonActivity page = Customer.open(ApplyBackTrainTicketFragment.class, Customer.extras("orderId", orderId));
        assertEquals("火车票价：￥1,106.00", Customer.text(page, R.id.train_ticket_price_tv));
        // With nothing tapped, both tickets are submitted.
        Customer.click(page, R.id.apply_train_next);
        Customer.clickInDialog("继续申请");
        Customer.follow(page, ApplyResultActivity.class);

        // Each ticket must come back marked returned despite the overlapping ids.
        for (Object t : c.order(orderId).getJSONArray("tickets")) {
            assertTrue(((JSONObject) t).getBooleanValue("returned"));
        }
        // 2 × 525.35 = 1,050.70, which is also 1,106.00 − 55.30.
        assertEquals(0, usedBefore.subtract(new BigDecimal("1050.70")).compareTo(c.user.usedCredit));
    }

    @Test
    public void aDepartedTrainCannotBeReturned() throws Exception {
        Customer c = Customer.loggedIn();
        // A departure one hour in the past makes the page refuse online return.
        CommonActivity departed = Customer.open(ApplyBackTrainTicketFragment.class, Customer.extras("orderId", book(c, -HOUR)));
        // The refusal is a toast. The details and the next button stay hidden, so nothing can be
        // submitted.
        assertEquals("列车已发车，不能在线退票", ShadowToast.getTextOfLatestToast());
        assertFalse(Customer.view(departed, R.id.train_detail_scroll_view).isShown());
        assertFalse(Customer.view(departed, R.id.apply_train_next).isShown());
    }

    /**
     * Books through the backend state under its lock, departing departsIn milliseconds from now.
     * Each passenger is given as name:id, and the new order's id is returned.
     */
    private static String book(Customer c, long departsIn) {
        synchronized (c.server.getState()) {
            JSONObject order = c.server.getState().bookTrain(c.user, "G101", System.currentTimeMillis() + departsIn,
                    "张三:110101199001011234", "李四:110101199202022345");
            return order.getString("orderId");
        }
    }

    /** Taps a passenger's row, which chooses or drops the passenger. */
    private static void tap(ListView passengers, int position) {
        // The click goes to the row's inner layout rather than the ListView item, and settle lets
        // the page redraw before the caller asserts.
        passengers.getChildAt(position).findViewById(R.id.return_train_item_layout).performClick();
        StandIn.settle();
    }
}
