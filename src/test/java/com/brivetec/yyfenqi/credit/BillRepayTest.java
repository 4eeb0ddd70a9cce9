/*
 * Exercises the wallet's bill pages and its repayment dialogs. Users are built with CreditUser,
 * which gives a wallet and, as a test asks, a bound card, a purchase or store lines, and server
 * state is edited under its lock. billsFromTheWalletTab reaches the bill page the way a user does,
 * tabs reads the pager's fragments, and toRepay asks the API for the latest bill's outstanding
 * amount, so a test can check the server after a UI flow. A repayment runs through dialogs in
 * order (amount, method, SMS code), each fetched with Screens.dialog after the click that shows
 * it. waitingPage builds the processing page for an injected repayment, and the main looper is
 * then advanced to watch its repeated queries.
 */
package com.brivetec.yyfenqi.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.credit.AddBankCardFragment;
import com.brivetec.yyfenqi.activity.credit.BeforeBillFragment;
import com.brivetec.yyfenqi.activity.credit.BillDetailFragment;
import com.brivetec.yyfenqi.activity.credit.CurrentBillFragment;
import com.brivetec.yyfenqi.activity.credit.MyBillFragment;
import com.brivetec.yyfenqi.activity.credit.RepaymentProcessFragment;
import com.brivetec.yyfenqi.activity.credit.RepaymentSuccessFragment;
import com.brivetec.yyfenqi.activity.credit.bill.StoreOrderIndexFragment2;
import com.brivetec.yyfenqi.activity.credit.storebill.StoreBillDetailFragment;
import com.brivetec.yyfenqi.activity.credit.storebill.StoreBillHistoryFragment;
import com.brivetec.yyfenqi.activity.credit.storebill.StoreBillListFragment;
import com.brivetec.yyfenqi.activity.factoryloan.StoreOrderIndexFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.util.PageRouter;
import com.renbera.http.error.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The bill pages and the repayment dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BillRepayTest {

    /**
     * Runs before every test and sets the guide-seen flag, so each test starts from the same
     * preference.
     */
    @Before
    public void guideSeen() {
        AppPrefs.setGuideSeen(true);
    }

    /** The bill page as the wallet tab's bill row opens it. */
    private static Activity billsFromTheWalletTab() {
        // The bill page is reached by clicking R.id.bottom2 on the wallet tab and building the
        // page that click started.
        Activity tabs = CreditHomeTest.walletTab();
        Screens.click(tabs, R.id.bottom2);
        return Screens.next(tabs);
    }

    private static List<Fragment> tabs(Activity bills) {
        // The bill page's pager has the id coupon_viewpage; its adapter is asked for each position
        // in order, so a list index matches a tab index.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) bills.findViewById(R.id.coupon_viewpage)).getAdapter();
        List<Fragment> tabs = new ArrayList<Fragment>();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabs.add(adapter.getItem(i));
        }
        return tabs;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toRepay() throws ApiException {
        // toPlainString gives no exponent form, so the result compares as text such as "1169.10".
        return InstallmentApi.getLatestBill().getToRepayAmount().toPlainString();
    }

    @Test
    public void theWalletBillIsRepaidByBankCardWithTheSmsCode() throws ApiException {
        CreditUser u = CreditUser.withWallet().bindCard("ICBC", "6222020000001234").buy("200101");
        Activity bills = billsFromTheWalletTab();
        // The balance shows grouping: 1,299.00 for the phone bought on credit.
        assertEquals("1,299.00", text(bills, R.id.text_balance));

        Screens.click(bills, R.id.huankua_now);
        Dialog amounts = Screens.dialog();
        // The minimum repayment is a tenth of the bill: 1299.00 × 0.1 = 129.90.
        assertTrue(Screens.texts(amounts), Screens.texts(amounts).contains("[全额还款][1299.00][最低还款][129.90]"));
        // R.id.button_2 picks the minimum amount, which is why the success page later shows
        // 129.90.
        Screens.click(amounts.findViewById(R.id.button_2));
        Screens.click(amounts.findViewById(R.id.buy_now));

        Dialog methods = Screens.dialog();
        // The card is named by its bank, with all but the last four digits masked.
        assertTrue(Screens.texts(methods), Screens.texts(methods).contains("工商银行 ************1234"));
        Screens.click(methods.findViewById(R.id.buy_now));

        Dialog code = Screens.dialog();
        ((EditText) code.findViewById(R.id.input_mag_code)).setText(u.wrongCode());
        // A wrong code gets a toast and leaves the dialog open, so the right code is typed into
        // the same dialog.
        Screens.click(code.findViewById(R.id.buy_now));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(code.isShowing());

        ((EditText) code.findViewById(R.id.input_mag_code)).setText(u.lastCode());
        Screens.click(code.findViewById(R.id.buy_now));
        // The right code starts the success page from the bill page, and the server then owes
        // 1299.00 − 129.90 = 1169.10.
        Activity done = Screens.next(bills);
        assertEquals(RepaymentSuccessFragment.class.getName(), Screens.page(done.getIntent()));
        assertTrue(Screens.texts(done), Screens.texts(done).contains("[还款成功][¥ 129.90]"));
        assertEquals("1169.10", toRepay());
    }

    /** The waiting page of a bank-card repayment whose result is not in yet (status 21). */
    private static ActivityController<CommonActivity> waitingPage(CreditUser u, JSONObject repayment) {
        // The repayment is put first in the user's list under the state lock, so the page's query
        // finds it before any other.
        repayment.put("status", "21");
        synchronized (u.server.getState()) {
            u.server.getState().users.get(u.mobile).repayments.add(0, repayment);
        }
        // The extras name the bill and, as SOURCEBIZID, the repayment's requestNo, which is how
        // the page asks for this repayment.
        Intent intent = new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", RepaymentProcessFragment.class.getName())
                .putExtra("BILLID", repayment.getString("billId")).putExtra("SOURCEBIZID", repayment.getString("requestNo"))
                .putExtra("TYPE", "1");
        // The controller is returned rather than the activity, so a test can later pause, stop and
        // destroy the page.
        ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        Screens.settle();
        return page;
    }

    @Test
    public void aRepaymentInProcessIsAskedAgainUntilItsResultAndNotOnceItsPageIsClosed() throws ApiException {
        CreditUser u = CreditUser.withWallet().bindCard("ICBC", "6222020000001234").buy("200101");
        String billId = InstallmentApi.getLatestBill().getBillId();
        JSONObject first = new JSONObject();
        first.put("requestNo", "R" + u.mobile);
        first.put("billId", billId);
        first.put("amount", new BigDecimal("100.00"));
        ActivityController<CommonActivity> page = waitingPage(u, first);
        // The status is changed after the page is showing, so only its repeated query over the
        // next two seconds of looper time can see it.
        first.put("status", "22");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Screens.settle();
        int results = 0;
        // Every started intent is drained and success pages are counted; exactly 1 shows the
        // queries stop once the result is in.
        for (Intent i; (i = shadowOf(page.get()).getNextStartedActivity()) != null; ) {
            results += RepaymentSuccessFragment.class.getName().equals(Screens.page(i)) ? 1 : 0;
        }
        assertEquals(1, results);

        // closed while in process: no later answer reaches the page
        JSONObject second = (JSONObject) first.clone();
        // The clone keeps billId and amount but gets its own requestNo; the status copied from the
        // first is reset to 21 by waitingPage.
        second.put("requestNo", "S" + u.mobile);
        ActivityController<CommonActivity> closed = waitingPage(u, second);
        // The page is closed with its button and then destroyed, before the server answer changes.
        Screens.click(closed.get(), R.id.btn_text);
        closed.pause().stop().destroy();
        second.put("status", "22");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Screens.settle();
        // No intent at all means the late status change reached nothing on the destroyed page.
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
    }

    @Test
    public void alipayAndWechatRepaymentsStayUnpaid() throws ApiException {
        CreditUser.withWallet().bindCard("ICBC", "6222020000001234").buy("200101");
        Activity bills = billsFromTheWalletTab();
        Screens.click(bills, R.id.huankua_now);
        // The amount dialog is passed with its default amount, so the bill stays at the full
        // 1299.00.
        Screens.click(Screens.dialog().findViewById(R.id.buy_now));

        Dialog methods = Screens.dialog();
        Screens.click(methods.findViewById(R.id.weichart_pay));
        Screens.click(methods.findViewById(R.id.buy_now));
        // No WeChat client is installed under Robolectric, so that toast comes at once; the Alipay
        // failure is awaited because it comes later.
        assertEquals("你还没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        Screens.click(methods.findViewById(R.id.alipay_pay));
        Screens.click(methods.findViewById(R.id.buy_now));
        StandIn.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither method paid anything, so the server still has the full 1299.00 to repay.
        assertEquals("1299.00", toRepay());
    }

    @Test
    public void withoutABankCardThePayDialogOffersToBindOne() throws ApiException {
        CreditUser.withWallet().buy("200101");
        Activity bills = billsFromTheWalletTab();
        Screens.click(bills, R.id.huankua_now);
        Screens.click(Screens.dialog().findViewById(R.id.buy_now));
        Dialog methods = Screens.dialog();
        // With no card bound, the bank row offers to bind one and its checkbox is hidden; tapping
        // it opens AddBankCardFragment.
        assertEquals("立即绑卡", ((TextView) methods.findViewById(R.id.bankcard_text)).getText().toString());
        assertEquals(View.GONE, methods.findViewById(R.id.checkbox_1).getVisibility());
        Screens.click(methods.findViewById(R.id.bankcard_text));
        assertEquals(AddBankCardFragment.class.getName(), Screens.page(shadowOf(bills).getNextStartedActivity()));
    }

    @Test
    public void theBillTabsFollowTheLinesTheUserHas() throws ApiException {
        CreditUser u = CreditUser.withWallet().bindCard("ICBC", "6222020000001234");
        List<Fragment> tabs = tabs(billsFromTheWalletTab());
        // A wallet with a card has two bill tabs; a store purchase and a loan bring that to four.
        assertEquals(2, tabs.size());
        assertTrue(tabs.get(0) instanceof CurrentBillFragment);
        assertTrue(tabs.get(1) instanceof StoreOrderIndexFragment2);

        synchronized (u.server.getState()) {
            // A store purchase of 1200 in 3 periods is written straight into the server state,
            // under its lock.
            u.server.getState().storePurchase(u.server.getState().users.get(u.mobile), "冰箱", new BigDecimal("1200"), 3,
                    System.currentTimeMillis());
        }
        u.pdLoan(1000);
        tabs = tabs(billsFromTheWalletTab());
        assertEquals(4, tabs.size());
        assertTrue(tabs.get(1) instanceof StoreBillListFragment);
        assertTrue(tabs.get(3) instanceof StoreOrderIndexFragment);
    }

    @Test
    public void aStoreBillIsRepaidFromItsDetailAndThenListedInTheHistory() throws ApiException {
        CreditUser u = CreditUser.withWallet().bindCard("ICBC", "6222020000001234");
        synchronized (u.server.getState()) {
            u.server.getState().storePurchase(u.server.getState().users.get(u.mobile), "冰箱", new BigDecimal("1200"), 3,
                    System.currentTimeMillis());
        }
        Activity bills = billsFromTheWalletTab();
        // The second tab's fragment is taken first, and the pager is moved to it before its view
        // is read.
        Fragment store = tabs(bills).get(1);
        ((ViewPager) bills.findViewById(R.id.coupon_viewpage)).setCurrentItem(1);
        Screens.settle();
        assertTrue(Screens.texts(store.getView()), Screens.texts(store.getView()).contains("[商品:][冰箱]"));

        Screens.click(store.getView().findViewById(R.id.title_content));
        Activity detail = Screens.next(bills);
        assertEquals(StoreBillDetailFragment.class.getName(), Screens.page(detail.getIntent()));
        // 1200 over 3 periods gives 400.00 a period.
        assertTrue(Screens.texts(detail), Screens.texts(detail).contains("[3][￥400.00]"));

        Screens.click(detail, R.id.btn_text);
        // The amount dialog's default is taken, then the SMS code dialog gets the last code sent.
        Screens.click(Screens.dialog().findViewById(R.id.buy_now));
        Dialog code = Screens.dialog();
        ((EditText) code.findViewById(R.id.input_mag_code)).setText(u.lastCode());
        Screens.click(code.findViewById(R.id.buy_now));
        assertEquals(RepaymentSuccessFragment.class.getName(), Screens.page(shadowOf(detail).getNextStartedActivity()));

        // R.id.skip opens the history, where the first of 3 periods is listed as repaid at 400.00.
        Screens.click(detail, R.id.skip);
        Activity history = Screens.next(detail);
        assertEquals(StoreBillHistoryFragment.class.getName(), Screens.page(history.getIntent()));
        assertTrue(Screens.texts(history), Screens.texts(history).contains("[1/3期 已还款成功(元)][400.00]"));
    }

    @Test
    public void theRepayBarAndPushCodesOpenTheOlderBillPage() throws ApiException {
        CreditUser.withWallet().buy("200101");
        Activity tabs = Screens.open(new Intent(RuntimeEnvironment.application, MainTabsActivity.class));
        // The repay bar shows because the phone left a bill to repay.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.repayview).getVisibility());
        Screens.click(tabs, R.id.torepay);
        Activity bills = Screens.open(shadowOf(tabs).getNextStartedActivity());
        assertEquals(MyBillFragment.class.getName(), Screens.page(bills.getIntent()));
        assertTrue(Screens.texts(bills), Screens.texts(bills).contains("[1,299.00]"));

        // The unsettled bill opens from the row with the fixed numeric id.
        Screens.click(bills, R.id.lin_one);
        // Only the row with id lin_one opens the bill detail, flagged as the unsettled bill.
        Intent unsettled = shadowOf(bills).getNextStartedActivity();
        assertEquals(BillDetailFragment.class.getName(), Screens.page(unsettled));
        assertTrue(unsettled.getBooleanExtra("isUnsettledBill", false));

        // Push code 5 opens it on the second tab, the earlier bills.
        PageRouter.navigateWithParams((Navigator) tabs, 5, "", null);
        // Push code 5 asks for tab index 1; the default of 0 would fail if the extra were missing.
        Intent second = shadowOf(tabs).getNextStartedActivity();
        assertEquals(1, second.getIntExtra("index", 0));
        Activity before = Screens.open(second);
        boolean shown = false;
        // Any visible BeforeBillFragment counts, so the order of fragments in the manager does not
        // matter.
        for (Fragment f : ((CommonActivity) before).getSupportFragmentManager().getFragments()) {
            shown |= f instanceof BeforeBillFragment && f.isVisible();
        }
        assertTrue(shown);
        // The earlier-bills tab has no repay-now button.
        assertFalse(Screens.texts(before).contains("[立即还款]"));
    }
}
