package com.brivetec.yyfenqi.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.activity.recharge.ChargeCenterFragment;
import com.brivetec.yyfenqi.activity.recharge.ChargeHuafeiFragment;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyFailureFragment;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyOverFragment;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.service.ChargeHistoryService;
import com.renbera.ui.helper.UiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import static com.brivetec.yyfenqi.recharge.Recharger.click;
import static com.brivetec.yyfenqi.recharge.Recharger.dialog;
import static com.brivetec.yyfenqi.recharge.Recharger.enterPayPassword;
import static com.brivetec.yyfenqi.recharge.Recharger.open;
import static com.brivetec.yyfenqi.recharge.Recharger.page;
import static com.brivetec.yyfenqi.recharge.Recharger.started;
import static com.brivetec.yyfenqi.recharge.Recharger.tapItem;
import static com.brivetec.yyfenqi.recharge.Recharger.texts;
import static com.brivetec.yyfenqi.recharge.Recharger.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Phone credit and mobile data (recharge center): the number typed, picked from the history or
 * from the contacts, the products of its carrier, the order sheet and its pay branches.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

    /** The home page's "充话费" cell (yyfq://charge?type=1), tapped on its text, through to the paid recharge. */
    @Test
    public void topsUpPhoneCreditFromTheHomeCell() throws Exception {
        Recharger r = Recharger.user(5000, true);
        Activity home = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        // The cell comes with content the home page loads, so the test waits for its text before
        // touching it.
        StandIn.await(() -> texts(home).contains("[充话费]"));
        StandIn.settle();
        // Each started() call pops one recorded intent, so this drains what the home page started
        // by itself and leaves the next call to return the tap's intent.
        while (started(home) != null) {
            // what the home page opened on its own
        }
        // The tap goes through the window's touch dispatch on the cell's text rather than a
        // performClick.
        touch(home.getWindow().getDecorView(), "充话费");
        Intent next = started(home);
        assertEquals(ChargeCenterFragment.class.getName(), page(next));
        Activity center = open(next);

        // The page recognises the carrier of 13300000001 and lists its products; the 100元 product
        // carries an activity price of 98.00.
        type(center, R.id.inputMobile, "13300000001");
        String shown = texts(center);
        assertTrue(shown, shown.contains("[中国电信]") && shown.contains("[30元话费]") && shown.contains("[100元话费]"));
        assertTrue(shown, shown.contains("[活动价¥98.00]"));

        // Cell 1 is 50元话费, sold for 49.80 as the sheet shows.
        tapItem(center, R.id.gridview, 1);
        String sheet = texts(dialog());
        assertTrue(sheet, sheet.contains("[50元话费]") && sheet.contains("[13300000001]") && sheet.contains("[49.80]"));
        click(dialog().findViewById(R.id.buy_now));
        enterPayPassword(Recharger.PAY_PASSWORD);

        next = started(center);
        assertEquals(VirtualCommodityBuyOverFragment.class.getName(), page(next));
        assertEquals("50元话费已充值到13300000001", next.getStringExtra("DATA"));
        // compareTo ignores scale; the full 49.80 went on the wallet, and the number joined the
        // charge history.
        assertEquals(0, new BigDecimal("49.80").compareTo(r.user.usedCredit));
        assertTrue(ChargeHistoryService.getChargeHistory().contains("13300000001"));
        Activity over = open(next);
        assertTrue(texts(over).contains("[50元话费已充值到13300000001]"));
        click(over, R.id.over_see_orders);
        assertEquals(OrderListFragment.class.getName(), page(started(over)));
    }

    /** yyfq://charge?type=2 opens the data tab; the number comes from the history or the contacts. */
    @Test
    public void dataTabTakesNumbersFromHistoryAndContacts() throws Exception {
        Recharger.user(5000, true);
        // Two numbers are put in the history for the list to show.
        ChargeHistoryService.addChargeHistory("18912345678", true);
        ChargeHistoryService.addChargeHistory("15500000000", true);
        // The contact's number is stored with country code, spaces and dashes; the page later
        // shows it as 13130000001.
        Uri contact = Recharger.phoneBookWith("李四", "+86 131-3000-0001");
        // A bare activity serves to open the link from; the link starts the center on its data
        // tab.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.openUrl(start, "yyfq://charge?type=2");
        Activity center = open(started(start));

        // With the field emptied, clicking it shows the history list.
        type(center, R.id.inputMobile, "");
        click(center, R.id.inputMobile);
        ListView history = (ListView) center.findViewById(R.id.his_phonenum);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertTrue(texts(history), texts(history).contains("[18912345678]") && texts(history).contains("[15500000000]"));
        // The delete button of the 15500000000 row removes it from both the history and the list.
        for (int i = 0; i < history.getChildCount(); i++) {
            View row = history.getChildAt(i);
            if (texts(row).equals("[15500000000]")) {
                click(row.findViewById(R.id.del_phonenumber));
            }
        }
        assertFalse(ChargeHistoryService.getChargeHistory().contains("15500000000"));
        assertFalse(texts(history), texts(history).contains("[15500000000]"));
        // The tap position is the number's index in the history, which takes the list to be in
        // history order.
        tapItem(center, R.id.his_phonenum, ChargeHistoryService.getChargeHistory().indexOf("18912345678"));
        String shown = texts(center);
        assertTrue(shown, shown.contains("[18912345678]") && shown.contains("[中国电信]") && shown.contains("[500M 全国流量]"));
        assertTrue(shown, shown.contains("[流量当月有效]"));

        type(center, R.id.inputMobile, "");
        // choose_contact starts ACTION_PICK on the contacts; the result carries the contact's URI,
        // and the page reads name and number through the provider.
        click(center, R.id.choose_contact);
        Intent pick = started(center);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        Shadows.shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        StandIn.settle();
        shown = texts(center);
        assertTrue(shown, shown.contains("[13130000001]") && shown.contains("[中国联通]"));

        // Cell 1 for this carrier is 1G 全国流量 at 48.00.
        tapItem(center, R.id.gridview, 1);
        String sheet = texts(dialog());
        assertTrue(sheet, sheet.contains("[1G 全国流量]") && sheet.contains("[13130000001]") && sheet.contains("[48.00]"));

        // "more" opens an Html5Activity page whose url ends in #protocol/Virtual.
        click(center, R.id.more);
        Intent help = started(center);
        assertEquals(Html5Activity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url"), help.getStringExtra("url").endsWith("#protocol/Virtual"));
    }

    /** Turning the phone on the recharge center keeps a single phone-credit form. */
    @Test
    public void turningThePhoneKeepsOneRechargeForm() throws Exception {
        Recharger.user(5000, true);
        // Built with a controller so the same activity can be recreated, as a turn of the phone
        // does.
        ActivityController<CommonActivity> center = Robolectric.buildActivity(CommonActivity.class,
                new Intent(RuntimeEnvironment.application, CommonActivity.class)
                        .putExtra("fragmentName", ChargeCenterFragment.class.getName())).setup();
        StandIn.settle();
        // recreate rebuilds the activity from its saved state; if the page added its form again on
        // top of the restored one, the count below would be 2.
        center.recreate();
        StandIn.settle();
        int forms = 0;
        for (Fragment f : center.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChargeHuafeiFragment) {
                forms++;
            }
        }
        assertEquals(1, forms);
    }

    /** A number of no known carrier gets greyed products; an invalid one is refused on the tap. */
    @Test
    public void numbersThatCannotBeToppedUpOrderNothing() throws Exception {
        Recharger r = Recharger.user(5000, true);
        // This number gets no carrier name: products show but no "中国…" label, and a tap orders
        // nothing.
        Activity center = chargeCenterWithNumber("14012345678");
        String shown = texts(center);
        assertTrue(shown, shown.contains("[30元话费]"));
        assertFalse(shown, shown.contains("中国"));
        tapItem(center, R.id.gridview, 0);
        assertTrue(r.orders().isEmpty());

        // The full number first, then one digit short: ten digits are refused on the tap with the
        // 手机号不合法 toast.
        type(center, R.id.inputMobile, "13300000001");
        type(center, R.id.inputMobile, "1330000000");
        tapItem(center, R.id.gridview, 0);
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(r.orders().isEmpty());
    }

    /** The pay password: wrong (600) keeps the dialog, none set sends to the safety page, other errors fail. */
    @Test
    public void payPasswordBranches() throws Exception {
        Recharger r = Recharger.user(5000, true);
        Activity center = chargeCenterWithNumber("13800138000");
        tapItem(center, R.id.gridview, 0);
        Dialog sheet = dialog();

        click(sheet.findViewById(R.id.buy_now));
        // "111111" is wrong: the server answers 600, the dialog stays with the error and no page
        // is started.
        Dialog pay = enterPayPassword("111111");
        assertTrue(texts(pay), texts(pay).contains("[支付密码错误，请重新输入]"));
        assertTrue(pay.isShowing());
        assertNull(started(center));

        // Dropping the password at the server under its state's monitor makes the next correct
        // entry a refusal, which opens the failure page showing MSG.
        synchronized (r.server.getState()) {
            r.user.payPassword = null;
        }
        enterPayPassword(Recharger.PAY_PASSWORD);
        Intent failed = started(center);
        assertEquals(VirtualCommodityBuyFailureFragment.class.getName(), page(failed));
        assertEquals("请先设置支付密码", failed.getStringExtra("MSG"));
        assertTrue(texts(open(failed)).contains("[请先设置支付密码]"));

        // A new user without a pay password: buy_now goes to the safety page, and the same sheet
        // stays the latest dialog, still showing.
        Recharger.user(5000, false);
        center = chargeCenterWithNumber("13800138000");
        tapItem(center, R.id.gridview, 0);
        sheet = dialog();
        click(sheet.findViewById(R.id.buy_now));
        assertEquals(MessageSafetyFragment.class.getName(), page(started(center)));
        assertSame(sheet, dialog());
        assertTrue(sheet.isShowing());
    }

    /** A part the wallet cannot cover goes to the cashier, where the order waits unpaid. */
    @Test
    public void cashPartGoesToTheCashier() throws Exception {
        // A limit of 20 against the product at cell 1 (49.80) leaves 49.80 − 20.00 = 29.80 in
        // cash, which the sheet marks 额度+现金支付.
        Recharger r = Recharger.user(20, true);
        Activity center = chargeCenterWithNumber("13800138000");
        tapItem(center, R.id.gridview, 1);
        Dialog sheet = dialog();
        assertTrue(texts(sheet), texts(sheet).contains("[额度+现金支付]"));
        click(sheet.findViewById(R.id.buy_now));

        Intent cashier = started(center);
        assertEquals(CommdityCashPay.class.getName(), page(cashier));
        assertTrue(cashier.getBooleanExtra("isvirtualpay", false));
        // The cashier gets the split in confirmOrderBean and is flagged as a virtual purchase.
        ConfirmOrderBean bean = (ConfirmOrderBean) cashier.getSerializableExtra("confirmOrderBean");
        assertEquals(0, new BigDecimal("29.80").compareTo(bean.getPayCashAmt()));
        assertEquals(0, new BigDecimal("20.00").compareTo(bean.getPayVcardAmt()));
        // The order exists without paidTime and no credit is used yet.
        JSONObject order = r.orders().get(0);
        assertFalse(order.containsKey("paidTime"));
        assertEquals(0, BigDecimal.ZERO.compareTo(r.user.usedCredit));
        assertTrue(texts(open(cashier)).contains("29.80"));
    }

    /** The shown TextView with this text (null when none). */
    private static TextView textView(View view, String text) {
        // Depth first in child order, returning the first match; a view that is not VISIBLE hides
        // its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares with any CharSequence, so styled text in a TextView matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the shown text, given to the window as the screen gives it. */
    private static void touch(View root, String text) {
        // Measuring and laying out at 720×6000 gives every view a place in the window, even one
        // far down the page, before its location is read.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 6000);
        // With no such shown text view is null, and the next call fails the test with an
        // exception.
        View view = textView(root, text);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, then up 50 ms later, makes a tap; idling the main looper 300 ms runs the click the
        // view posts on the up.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        StandIn.settle();
    }

    private static Activity chargeCenterWithNumber(String mobile) {
        // Opens the recharge center through CommonActivity and types the number into its mobile
        // field.
        Activity center = open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", ChargeCenterFragment.class.getName()));
        type(center, R.id.inputMobile, mobile);
        return center;
    }
}
