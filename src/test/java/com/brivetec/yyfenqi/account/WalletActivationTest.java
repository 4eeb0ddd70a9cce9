/*
 * Drives the credit wallet's identity page under Robolectric and checks both how the wallet opens
 * and how it is refused, reading and changing each user's server-side record through Pages.user.
 * The first test starts at the credit tab and checks the READ_CONTACTS gate. It then checks the
 * empty-field toasts in their order and expects the success page with cardStatus set to 1. The
 * second test grants the permission up front and sets up three users in turn, each with its own
 * record changed before identityPage() opens the page.
 */
package com.brivetec.yyfenqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.CreditHomeFragment;
import com.brivetec.yyfenqi.activity.credit.MyBillFragmentV2;
import com.brivetec.yyfenqi.activity.user.ActiveCardFailYuQiFragment;
import com.brivetec.yyfenqi.activity.user.ActiveCardSuccessFragment;
import com.brivetec.yyfenqi.activity.user.ActiveFailFragment;
import com.brivetec.yyfenqi.activity.user.IdentityInfoFragment;
import com.brivetec.yyfenqi.bean.vcard.VcardOpenFailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** Opening the credit wallet with the real name and the ID card's last four characters. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivationTest {

    /**
     * Opens IdentityInfoFragment in its own page with activeFromMy set to true, which every
     * refusal case uses instead of starting at the credit tab.
     */
    private static Activity identityPage() {
        return Pages.page(IdentityInfoFragment.class, "activeFromMy", true);
    }

    @Test
    public void theWalletOpensFromTheCreditTabOnceContactsMayBeRead() throws Exception {
        String mobile = Pages.loggedInUser();
        MainTabsActivity tabs = Pages.tabs();
        Pages.tap(tabs, R.id.maintab_2);
        // The button is held in a final local so the await condition below can keep reading its
        // visibility.
        final View open = Pages.tab(tabs, CreditHomeFragment.class).getView().findViewById(R.id.bootm_active);
        StandIn.await(() -> open.getVisibility() == View.VISIBLE);
        Pages.tap(open);
        Activity identity = Pages.next();
        assertTrue(Pages.fragment(identity) instanceof IdentityInfoFragment);

        // With contacts not yet readable, the first confirm only shows a toast and starts a
        // permission request; the grant after it is what lets the next tap reach the field checks.
        Pages.tap(identity, R.id.okButton);
        Pages.awaitToast("缺少必要的权限");
        Intent asked = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        assertTrue(asked.getAction().endsWith("REQUEST_PERMISSIONS"));
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_CONTACTS);

        // The fields are checked in order: the empty name is reported before the empty ID ending,
        // so each field is filled only after its own toast has appeared.
        Pages.tap(identity, R.id.okButton);
        Pages.awaitToast("姓名为空");
        Pages.type(identity, R.id.edt_ming, "张三");
        Pages.tap(identity, R.id.okButton);
        Pages.awaitToast("身份证补全信息为空");
        Pages.type(identity, R.id.edt_last4, "1234");
        Pages.tap(identity, R.id.okButton);
        // With both fields filled and the permission granted, the next page is the success page.
        Activity done = Pages.next();
        assertTrue(Pages.fragment(done) instanceof ActiveCardSuccessFragment);
        String texts = Pages.texts(done);
        assertTrue(texts, texts.contains("[恭喜你，开通成功]") && texts.contains("[信用额度(元)]") && texts.contains("[可用额度(元)]"));
        // The server-side record for the same mobile now marks the wallet as open.
        assertEquals(1, Pages.user(mobile).cardStatus);
        // The success page's button closes that page.
        Pages.tap(done, R.id.send_btn);
        assertTrue(done.isFinishing());
    }

    @Test
    public void anOpenWalletAnOverdueLoanOrAnotherNameAreRefused() throws Exception {
        // Granted first so that none of the three cases below stops at the permission check.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_CONTACTS);

        // 998: the wallet is open already
        String opened = Pages.loggedInUser();
        // An already open wallet is refused with a toast as soon as the page opens.
        Pages.user(opened).cardStatus = 1;
        identityPage();
        Pages.awaitToast("你已开通信用钱包");

        // 1002: an overdue loan, the page for overdue bills leads to the bills
        String late = Pages.loggedInUser();
        // One unpaid instalment whose due time is one day (24 × 60 × 60 × 1000 = 86,400,000 ms) in
        // the past makes the loan overdue.
        JSONObject due = new JSONObject();
        due.put("paid", false);
        due.put("dueTime", System.currentTimeMillis() - 86400000L);
        JSONArray schedule = new JSONArray();
        schedule.add(due);
        JSONObject loan = new JSONObject();
        loan.put("schedule", schedule);
        Pages.user(late).loans.add(loan);
        identityPage();
        Activity overdue = Pages.next();
        assertTrue(Pages.fragment(overdue) instanceof ActiveCardFailYuQiFragment);
        assertTrue(Pages.texts(overdue).contains("[你有逾期账单]"));
        Pages.tap(overdue, R.id.gotolist);
        // The overdue page's button opens the bills page at index 1, checked against a default of
        // 0.
        Intent bills = Pages.nextIntent();
        assertEquals(MyBillFragmentV2.class.getName(), Pages.pageOf(bills));
        assertEquals(1, bills.getIntExtra("index", 0));

        // another person's name: the refusal's detail reaches the failure page
        String other = Pages.loggedInUser();
        // The recorded real name and ID number differ from the name and ending typed below, which
        // makes the opening fail.
        State.User user = Pages.user(other);
        user.realName = "李四";
        user.idCardNum = "110101199001015678";
        Activity identity = identityPage();
        // The page shows the recorded name in its texts.
        assertTrue(Pages.texts(identity).contains("[李四]"));
        Pages.type(identity, R.id.edt_ming, "张三");
        Pages.type(identity, R.id.edt_last4, "1234");
        Pages.tap(identity, R.id.okButton);
        Intent fail = Pages.nextIntent();
        assertEquals(ActiveFailFragment.class.getName(), Pages.pageOf(fail));
        // The refusal travels to the failure page as a serializable VcardOpenFailBean extra
        // holding the message and a service number.
        VcardOpenFailBean bean = (VcardOpenFailBean) fail.getSerializableExtra("VcardOpenFailBean");
        assertEquals("身份信息与账户不符", bean.getErrorMsg());
        assertEquals("400-000-0000", bean.getServiceNo());
        // The failure page is built from that intent; its next button leads back to the main tabs.
        Activity failed = Pages.open(fail);
        assertTrue(Pages.texts(failed).contains("[身份信息与账户不符]"));
        Pages.tap(failed, R.id.next_btn);
        assertEquals(MainTabsActivity.class.getName(), Pages.nextIntent().getComponent().getClassName());
    }
}
