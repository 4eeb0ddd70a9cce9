/*
 * Opens the main tabs, switches to the credit-wallet tab and checks what it shows and where it
 * leads for a wallet that is open, not opened or frozen. Each test sets up the account through
 * CreditUser before walletTab(), so the tab shows the state found when it opens. The frozen cases
 * write a frozenReason straight into the server's user profile. Started pages are read from the
 * Robolectric shadow, and each getNextStartedActivity call removes the intent it returns, so
 * successive checks see successive starts.
 */
package com.brivetec.yyfenqi.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CreditHomeFragment;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.credit.LimitDetailFragment;
import com.brivetec.yyfenqi.activity.credit.MyBillFragment;
import com.brivetec.yyfenqi.activity.credit.RaiseAmountRecordFragment;
import com.brivetec.yyfenqi.activity.event.EventActivity;
import com.brivetec.yyfenqi.activity.factoryloan.CashInDetailsFragment;
import com.brivetec.yyfenqi.activity.user.IdentityInfoFragment;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.cashloan.WithdrawCashLoanBean;
import com.renbera.http.error.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The credit-wallet tab, its limit panel, banners, action rows and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CreditHomeTest {

    @Before
    public void guideSeen() {
        AppPrefs.setGuideSeen(true);
    }

    /** The main tabs with the credit-wallet tab chosen, as the user taps it. */
    static Activity walletTab() {
        // Clicking maintab_2 is the tap on the wallet tab; the tabs host is returned, so the
        // wallet views are found on it.
        Activity tabs = Screens.open(new Intent(RuntimeEnvironment.application, MainTabsActivity.class));
        Screens.click(tabs, R.id.maintab_2);
        return tabs;
    }

    /**
     * A missing view or one that is not a TextView fails the test with an exception rather than an
     * assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletTabShowsTheLimitsAndLeadsToLimitDetailAndItsRecords() throws ApiException {
        // One purchase of SKU 200101 puts 1299.00 on the bill, so of the 5000.00 limit 5000.00 −
        // 1299.00 = 3701.00 stays available, and the whole 1299.00 is due this period.
        CreditUser.withWallet().buy("200101");
        Activity tabs = walletTab();
        assertEquals("可用额度(元)", text(tabs, R.id.left_tv_title));
        assertEquals("3701.00", text(tabs, R.id.left_tv_amount));
        assertEquals("5000.00", text(tabs, R.id.right_tv_amount));
        assertEquals("本期应还¥1299.00", text(tabs, R.id.item2_subtitle));

        Screens.click(tabs, R.id.edu_detail);
        Activity detail = Screens.next(tabs);
        assertEquals(LimitDetailFragment.class.getName(), Screens.page(detail.getIntent()));
        assertTrue(Screens.texts(detail), Screens.texts(detail).contains("[已用额度][1299.00]"));

        // The raise record lists the initial +5000.00, the same amount as the total limit on the
        // tab.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.raise_amount_layout).getVisibility());
        Screens.click(detail, R.id.raise_amount_layout);
        Activity records = Screens.next(detail);
        assertEquals(RaiseAmountRecordFragment.class.getName(), Screens.page(records.getIntent()));
        assertTrue(Screens.texts(records), Screens.texts(records).contains("[+5000.00][开通信用钱包，获得初始额度]"));
    }

    @Test
    public void aWalletNotOpenOffersTheIdentityPageAndKeepsTheBillsClosed() throws ApiException {
        // Registered only: no wallet is opened, so the limit amount is hidden and the activation
        // image shows.
        CreditUser.register();
        Activity tabs = walletTab();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.top_img).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.left_tv_amount).getVisibility());

        // The bills row refuses with a toast and starts nothing.
        Screens.click(tabs, R.id.bottom2);
        assertEquals("请先开通信用钱包", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());

        // The take-money row shows the guide dialog, as the code has it.
        Screens.click(tabs, R.id.want_repayment);
        assertTrue(Screens.dialog().isShowing());

        // getBooleanExtra defaults to false, so the assertion also fails if activeFromMy is
        // missing.
        Screens.click(tabs, R.id.bootm_active);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(IdentityInfoFragment.class.getName(), Screens.page(open));
        assertTrue(open.getBooleanExtra("activeFromMy", false));
    }

    @Test
    public void aFrozenWalletExplainsWhyAndOffersTheHotline() throws ApiException {
        CreditUser u = CreditUser.withWallet();
        // The profile is changed while holding the state object's lock and before the tab opens,
        // so the first load already sees the frozen account.
        synchronized (u.server.getState()) {
            u.server.getState().users.get(u.mobile).profile.put("frozenReason", "账户存在异常交易，已冻结");
        }
        Activity tabs = walletTab();
        // The limit-detail link is INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.see_reason).getVisibility());
        assertEquals(View.INVISIBLE, tabs.findViewById(R.id.edu_detail).getVisibility());

        Screens.click(tabs, R.id.see_reason);
        Dialog reason = Screens.dialog();
        assertTrue(Screens.texts(reason), Screens.texts(reason).contains("账户存在异常交易，已冻结"));
        assertNotNull(reason.findViewById(R.id.call_service_bnt));
    }

    @Test
    public void bannersOpenTheirTargetsThroughThePageRouter() throws ApiException {
        CreditUser.withWallet();
        Activity tabs = walletTab();
        // instantiateItem is called on the adapter directly to get the view of each of the first
        // two banners, which is then clicked as a user would.
        ViewPager banners = (ViewPager) tabs.findViewById(R.id.item_viewpager);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab2_banner).getVisibility());

        // An H5 jump with a campaign link opens the campaign page.
        Screens.click((View) banners.getAdapter().instantiateItem(banners, 0));
        Intent campaign = shadowOf(tabs).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), Screens.page(campaign));
        assertEquals("t1", campaign.getStringExtra("templateId"));

        // A native jump with act code 4 opens the bills.
        Screens.click((View) banners.getAdapter().instantiateItem(banners, 1));
        assertEquals(MyBillFragment.class.getName(), Screens.page(shadowOf(tabs).getNextStartedActivity()));
    }

    @Test
    public void theWithdrawCheckShowsTheDialogOfTheAccountStateOrOpensTheForm() throws ApiException {
        CreditUser u = CreditUser.withWallet().bindCard("ICBC", "6222020000001234");
        Activity tabs = walletTab();
        // If several CreditHomeFragments were found the last would win; if none is, the call below
        // throws.
        CreditHomeFragment home = null;
        for (Fragment f : ((FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            if (f instanceof CreditHomeFragment) {
                home = (CreditHomeFragment) f;
            }
        }

        // With the card bound and the account in good state, the check opens the withdraw form,
        // here the factoryloan CashInDetailsFragment, with a bean whose maximum of 5000 equals the
        // wallet limit.
        home.checkValidateLimit();
        Screens.settle();
        Intent form = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CashInDetailsFragment.class.getName(), Screens.page(form));
        assertEquals(5000, ((WithdrawCashLoanBean) form.getSerializableExtra("withdrawCashLoanBean")).getMaxAmount());

        // Freezing after the first check shows the state is read again on each call: the second
        // call opens the frozen dialog instead of a page, and confirming only closes it.
        synchronized (u.server.getState()) {
            u.server.getState().users.get(u.mobile).profile.put("frozenReason", "账户已冻结");
        }
        home.checkValidateLimit();
        Screens.settle();
        Dialog frozen = Screens.dialog();
        assertTrue(Screens.texts(frozen), Screens.texts(frozen).contains("冻结"));
        Screens.click(frozen.findViewById(R.id.confirm_btn));
        assertTrue(!frozen.isShowing());
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
    }
}
