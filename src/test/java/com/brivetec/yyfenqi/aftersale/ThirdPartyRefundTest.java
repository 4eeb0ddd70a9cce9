/*
 * Drives the after-sale pages for third-party goods end to end under Robolectric, with Customer
 * placing orders on the backend and clicking through the pages. Each test runs one path and checks
 * both what the pages show and what the backend recorded. The first test goes from the order
 * detail through the received-goods choice, the service form, the result and progress pages, and
 * then the logistics form. The other tests open a page directly with an orderId extra and cover an
 * instant refund of an unshipped order, withdrawing a request, and the amount limit with a backend
 * refusal.
 */
package com.brivetec.yyfenqi.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderDetailFragment2;
import com.brivetec.yyfenqi.activity.aftersale.ApplyResultActivity;
import com.brivetec.yyfenqi.activity.aftersale.ChooseExpressFragment;
import com.brivetec.yyfenqi.activity.aftersale.ChooseGetGoodStatusFragment;
import com.brivetec.yyfenqi.activity.aftersale.LogisticsInfoInputFragment;
import com.brivetec.yyfenqi.activity.aftersale.ProgressActivity;
import com.brivetec.yyfenqi.activity.aftersale.ThirdChooseCommodityFragment;
import com.brivetec.yyfenqi.activity.aftersale.ThirdPartyApplyServiceDetailFragment;
import com.brivetec.yyfenqi.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * After-sale of goods bought through a third-party channel. The order detail asks the
 * stand-in (checkRefundApply) which page starts it: 1 the refund form for the whole order, 2 the
 * goods of an unshipped order, 3 whether shipped goods arrived; the first test starts from the
 * order detail of goods from a third-party shop, the others open those pages as it does.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyRefundTest {

    @Test
    public void returnsReceivedGoodsOfAThirdPartyShopAndSendsTheirTrackingNumber() throws Exception {
        Customer c = Customer.loggedIn();
        // ship runs before any page opens, so the goods list shows the lines as shipped and the
        // service form offers returning goods.
        String orderId = c.buy("200801", 2, "200802", 1);
        c.ship(orderId);

        // The order detail takes its id under the key ORDERID, while the pages opened directly in
        // the other tests take it as orderId.
        CommonActivity order = Customer.open(OrderDetailFragment2.class, Customer.extras("ORDERID", orderId));
        Customer.click(order, R.id.apply_shouhou);
        // Each follow names the fragment that the click before it should have opened, so the steps
        // only work in this order.
        CommonActivity status = Customer.follow(order, ChooseGetGoodStatusFragment.class);
        // have_get_good takes the received branch, which leads to the goods list rather than
        // straight to the refund form.
        Customer.click(status, R.id.have_get_good);
        CommonActivity choose = Customer.follow(status, ThirdChooseCommodityFragment.class);
        assertTrue(Customer.texts(choose).contains("[已发货]"));
        // The apply button in row 1 opens the service form for that line only.
        Customer.clickInRow((ListView) Customer.view(choose, R.id.cus_service_commodity_list), 1, R.id.apply_service);

        CommonActivity detail = Customer.follow(choose, ThirdPartyApplyServiceDetailFragment.class);
        // Shipped goods: returning them is the preselected service, the amount follows the quantity.
        assertTrue(Customer.view(detail, R.id.apply_good_num_layout).isShown());
        // The amount field is disabled, so the amount can only change through the quantity
        // buttons.
        assertFalse(Customer.view(detail, R.id.return_money_edit).isEnabled());
        assertEquals("259.00", Customer.text(detail, R.id.return_money_edit));
        // Worked through: one unit shows 259.00, and adding one gives 2 × 259.00 = 518.00.
        Customer.click(detail, R.id.third_party_apply_add);
        assertEquals("2", Customer.text(detail, R.id.commodity_amount));
        assertEquals("518.00", Customer.text(detail, R.id.return_money_edit));
        // Submitting with no reason is stopped by a toast, and no result page opens. The reason, a
        // photo and a description are filled in afterwards.
        Customer.click(detail, R.id.next);
        assertEquals("退款原因不能为空", ShadowToast.getTextOfLatestToast());
        Customer.click(detail, R.id.return_good_reason);
        // Index 0 picks the first entry of the reason dialog that the click above opened.
        Customer.chooseInDialog(0);
        Customer.addPhotoFromGallery(detail, (GridView) Customer.view(detail, R.id.good_grid_view));
        Customer.type(detail, R.id.problem_et, "外壳有划痕");
        Customer.click(detail, R.id.next);

        // The result page reports the service type as return-and-refund, matching the preselected
        // service.
        CommonActivity result = Customer.follow(detail, ApplyResultActivity.class);
        assertTrue(Customer.view(result, R.id.apply_success_title).isShown());
        assertEquals("退货退款", Customer.text(result, R.id.apply_success_type));
        Customer.click(result, R.id.progress_check);
        CommonActivity progress = Customer.follow(result, ProgressActivity.class);
        // Because the goods were received, the request now waits for the parcel: the page shows
        // the return address and offers no cancel button.
        assertEquals("请寄回商品", Customer.text(progress, R.id.service_status_tv));
        assertTrue(Customer.texts(progress).contains("[退货地址：上海市浦东新区张江路88号 售后仓]"));
        assertFalse(Customer.view(progress, R.id.service_cancel).isShown());
        // The merchant's phone opens the dialler.
        Customer.click(progress, R.id.service_blue);
        // The dial intent carries the merchant number as a tel: URI.
        assertEquals("tel:400-000-0000", Customer.started(progress, Intent.ACTION_DIAL).getDataString());

        Customer.click(progress, R.id.upload_info);
        CommonActivity logistics = Customer.follow(progress, LogisticsInfoInputFragment.class);
        // Confirming with an empty tracking number shows a toast and stays on the page.
        Customer.click(logistics, R.id.confirm_logistics_info);
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        // The tracking number is scanned from the parcel's label.
        Customer.click(logistics, R.id.scancode);
        // The scanner is started from the intent the page recorded. A number is typed into it, and
        // returnResult hands its result back, so the number appears in express_number_et.
        Intent scan = Customer.started(logistics, CaptureActivity.class.getName());
        Activity scanner = Customer.start(scan);
        Customer.type(scanner, R.id.capture_input, "SF1234567890");
        Customer.click(scanner, R.id.capture_ok);
        Customer.returnResult(logistics, scan, scanner);
        assertEquals("SF1234567890", Customer.text(logistics, R.id.express_number_et));
        // A number alone is not enough: the express company is checked next.
        Customer.click(logistics, R.id.confirm_logistics_info);
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        Customer.click(logistics, R.id.choose_express_layout);
        // The company list makes the same round trip as the scanner, and its first entry fills
        // express_tv.
        Intent pick = Customer.started(logistics, ChooseExpressFragment.class.getName());
        Activity companies = Customer.start(pick);
        Customer.clickItem((ListView) Customer.view(companies, R.id.express_list_view), 0);
        Customer.returnResult(logistics, pick, companies);
        assertEquals("顺丰速运", Customer.text(logistics, R.id.express_tv));
        Customer.click(logistics, R.id.confirm_logistics_info);
        // Once both fields are set, submitting shows the success toast and closes the logistics
        // page.
        assertEquals("提交物流信息成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logistics.isFinishing());

        // The backend's only request must match what the pages showed. It is waiting for the
        // merchant to receive the goods, company and number are joined by one space, and the line
        // count and refund are 2 and 518.00.
        JSONObject request = c.requests().get(0);
        assertEquals("等待商家收货", request.getString("statusText"));
        assertEquals("顺丰速运 SF1234567890", request.getString("express"));
        assertEquals(2, request.getJSONArray("lines").getJSONObject(0).getIntValue("count"));
        assertEquals(new BigDecimal("518.00"), request.getBigDecimal("refundAmount"));
    }

    @Test
    public void anUnshippedOrderIsRefundedAtOnce() throws Exception {
        Customer c = Customer.loggedIn();
        // The order is not shipped, so the form opens as the whole-order refund.
        String orderId = c.buy("200101", 1);
        // Used credit is read before the refund so its drop can be checked at the end.
        BigDecimal usedBefore = c.user.usedCredit;

        CommonActivity detail = Customer.open(ThirdPartyApplyServiceDetailFragment.class, Customer.extras("orderId", orderId));
        // The whole order, nothing received: only a refund, of the whole amount, which cannot be changed.
        assertFalse(Customer.view(detail, R.id.back_money_good).isEnabled());
        assertFalse(Customer.view(detail, R.id.return_money_edit).isEnabled());
        // The full order amount is shown with a thousands separator and cannot be edited.
        assertEquals("1,299.00", Customer.text(detail, R.id.return_money_edit));
        Customer.click(detail, R.id.return_good_reason);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Goods that did not arrive can be neither broken nor wrong.
        assertEquals(3, reasons.getListView().getAdapter().getCount());
        // Index 2 is the third of the three reasons, and its text is copied into the reason field.
        Customer.chooseInDialog(2);
        assertEquals("不想要了", Customer.text(detail, R.id.return_good_reason));
        Customer.click(detail, R.id.next);

        CommonActivity result = Customer.follow(detail, ApplyResultActivity.class);
        Customer.click(result, R.id.progress_check);
        CommonActivity progress = Customer.follow(result, ProgressActivity.class);
        // An unshipped refund is settled straight away: the progress page reports success and
        // offers no cancel.
        assertEquals("退款成功", Customer.text(progress, R.id.service_status_tv));
        assertFalse(Customer.view(progress, R.id.service_cancel).isShown());
        assertEquals(9, c.order(orderId).getIntValue("status"));
        // After the refund, used credit must equal usedBefore − 1299. compareTo ignores scale, so
        // 1299 and 1299.00 count as equal.
        assertEquals(0, usedBefore.subtract(new BigDecimal("1299")).compareTo(c.user.usedCredit));
    }

    @Test
    public void aRequestWaitingForTheMerchantCanBeWithdrawn() throws Exception {
        Customer c = Customer.loggedIn();
        // Both goods are shipped, so the status page is the entry point.
        String orderId = c.buy("200101", 1, "200102", 1);
        c.ship(orderId);

        CommonActivity status = Customer.open(ChooseGetGoodStatusFragment.class, Customer.extras("orderId", orderId));
        // not_get_good skips the goods list and opens the form for the whole order.
        Customer.click(status, R.id.not_get_good);
        CommonActivity detail = Customer.follow(status, ThirdPartyApplyServiceDetailFragment.class);
        // 1,299.00 + 1,499.00 = 2,798.00, the prices the other tests show for 200101 and 200102.
        assertEquals("2,798.00", Customer.text(detail, R.id.return_money_edit));
        Customer.click(detail, R.id.return_good_reason);
        Customer.chooseInDialog(0);
        Customer.click(detail, R.id.next);
        CommonActivity result = Customer.follow(detail, ApplyResultActivity.class);
        Customer.click(result, R.id.progress_check);
        CommonActivity progress = Customer.follow(result, ProgressActivity.class);
        // Unlike the other paths, this request waits for the merchant's review, and that is what
        // makes service_cancel usable.
        assertEquals("等待商家审核", Customer.text(progress, R.id.service_status_tv));

        // Withdrawing needs the dialog's confirm button. Afterwards both the progress page and the
        // status page below it are finishing.
        Customer.click(progress, R.id.service_cancel);
        Customer.clickInDialog("取消申请");
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(progress.isFinishing() && status.isFinishing());
        assertEquals("已撤销", c.requests().get(0).getString("statusText"));
        // Withdrawn, the goods can be asked for again.
        CommonActivity again = Customer.open(ThirdChooseCommodityFragment.class, Customer.extras("orderId", orderId));
        Customer.clickInRow((ListView) Customer.view(again, R.id.cus_service_commodity_list), 1, R.id.apply_service);
        Customer.follow(again, ThirdPartyApplyServiceDetailFragment.class);
    }

    @Test
    public void theAmountIsCheckedOnThePageAndARefusalShowsWhy() throws Exception {
        Customer c = Customer.loggedIn();
        String orderId = c.buy("200101", 1, "200102", 1);
        CommonActivity choose = Customer.open(ThirdChooseCommodityFragment.class, Customer.extras("orderId", orderId));
        ListView goods = Customer.view(choose, R.id.cus_service_commodity_list);
        // Row 2 is applied for twice before either form is submitted, which gives two open forms
        // for the same goods.
        Customer.clickInRow(goods, 2, R.id.apply_service);
        CommonActivity first = Customer.follow(choose, ThirdPartyApplyServiceDetailFragment.class);
        Customer.clickInRow(goods, 2, R.id.apply_service);
        CommonActivity second = Customer.follow(choose, ThirdPartyApplyServiceDetailFragment.class);

        // Not shipped: only a refund; the amount may be lowered but not raised.
        assertTrue(Customer.view(first, R.id.return_money_edit).isEnabled());
        assertEquals("1,499.00", Customer.text(first, R.id.return_money_edit));
        Customer.click(first, R.id.return_good_reason);
        Customer.chooseInDialog(0);
        // 1500 is above 1,499.00, so a toast appears and no activity starts.
        Customer.type(first, R.id.return_money_edit, "1500");
        Customer.click(first, R.id.next);
        assertEquals("退款金额不能超过可申请范围", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(first).getNextStartedActivity());
        // 1000 is accepted and recorded as 1000.00. BigDecimal equals compares scale, so the
        // stored amount must have two decimals.
        Customer.type(first, R.id.return_money_edit, "1000");
        Customer.click(first, R.id.next);
        Customer.follow(first, ApplyResultActivity.class);
        assertEquals(new BigDecimal("1000.00"), c.requests().get(0).getBigDecimal("refundAmount"));

        // The same goods from a page opened before: the stand-in refuses, the result page says why.
        Customer.click(second, R.id.return_good_reason);
        Customer.chooseInDialog(0);
        Customer.click(second, R.id.next);
        // A refusal still opens the result page, now in its failed state with the backend's
        // message and with the success buttons gone.
        CommonActivity refused = Customer.follow(second, ApplyResultActivity.class);
        assertTrue(Customer.view(refused, R.id.apply_failed_title).isShown());
        assertEquals("申请数量超出可申请范围", Customer.text(refused, R.id.apply_failed_description));
        assertEquals(View.GONE, Customer.view(refused, R.id.apply_success_bottom_layout).getVisibility());
        // The refusal adds no request, so the count stays at one.
        assertEquals(1, c.requests().size());
    }
}
