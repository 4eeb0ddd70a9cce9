/*
 * Drives the cash-loan withdraw form through Robolectric, from choosing the number of instalments
 * to the repayment schedule of the new loan, and checks two cases where the SMS code dialog is not
 * reached. Each test first logs in a user through CreditUser and then opens the form with
 * withdrawForm, which asks the server for the withdraw information at that moment, so the user
 * must exist before the form is opened. Each following page is taken with Screens.next and
 * identified with Screens.page on its intent.
 */
package com.brivetec.yyfenqi.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.cashloan.ApplyCashOkFragment;
import com.brivetec.yyfenqi.activity.cashloan.CashInDetailsFragment;
import com.brivetec.yyfenqi.activity.cashloan.CashInDetailsFragment2;
import com.brivetec.yyfenqi.activity.cashloan.CashInListFragment;
import com.brivetec.yyfenqi.activity.cashloan.RepayHistoryListFragment;
import com.brivetec.yyfenqi.activity.cashloan.RepaymentPreviewActivity;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.renbera.http.error.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The cash-loan withdrawal and its records. Nothing in the app opens the withdraw form but a
 * private method of the credit home that nobody calls; it is opened here as that method does.
 */
@RunWith(RobolectricTestRunner.class)
public class CashLoanTest {

    /**
     * Runs before each test: marks the guide as seen and grants READ_CONTACTS, which the withdraw
     * button checks; the second test denies it to get the missing-permission toast.
     */
    @Before
    public void setUp() {
        AppPrefs.setGuideSeen(true);
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** The withdraw form with the server's withdraw information, as CreditHomeFragment.jumpToCashLoan opens it. */
    private static Activity withdrawForm() throws ApiException {
        // getWithdrawCashLoan runs before the page exists, for whichever user CreditUser logged in
        // last, so the form must be reopened after a new login to show that user's data.
        return Screens.open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", CashInDetailsFragment2.class.getName())
                .putExtra("withdrawCashLoanBean", InstallmentApi.getWithdrawCashLoan()));
    }

    /**
     * Depth-first search that checks a view before its children and returns the first view whose
     * tag equals the given one, or null. The match uses tag.equals, so an Integer 3 finds only an
     * Integer tag of 3, not a String or a Long, and tag must not be null.
     */
    private static View withTag(View root, Object tag) {
        if (tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTag(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cashIsWithdrawnWithTheSmsCodeAndShowsInTheRecords() throws ApiException {
        CreditUser u = CreditUser.withWallet().bindCard("ICBC", "6222020000001234");
        Activity form = withdrawForm();
        // The form opens at three instalments. The checked substrings use the bracketed form of
        // Screens.texts, where two neighbouring texts read [a][b], and the same texts serve as the
        // failure message.
        assertTrue(Screens.texts(form), Screens.texts(form).contains("[3期][每月"));

        // Six instalments: the server works the figures out again.
        Screens.click(form, R.id.repayment);
        ((AlertDialog) Screens.dialog()).getListView().performItemClick(null, 1, 1);
        Screens.settle();
        assertTrue(Screens.texts(form), Screens.texts(form).contains("[6期]"));
        assertTrue(Screens.texts(form), Screens.texts(form).contains("[174.66]"));

        // The preview page lists one row per instalment, so its 6 rows must match the choice made
        // above.
        Screens.click(form, R.id.pay_plan_view);
        Activity plan = Screens.next(form);
        assertEquals(RepaymentPreviewActivity.class.getName(), Screens.page(plan.getIntent()));
        assertEquals(6, ((ListView) plan.findViewById(R.id.list_data)).getAdapter().getCount());

        // Entering text in mobileCode is what submits the code, since no button is pressed after
        // setText. A wrong code gives the error toast and the form stays; the right one moves on
        // to the result page.
        Screens.click(form, R.id.btn_text);
        Dialog code = Screens.dialog();
        Screens.click(code.findViewById(R.id.send_vcode));
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.mobileCode)).setText(u.wrongCode());
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.mobileCode)).setText(u.lastCode());
        Screens.settle();

        // The card is shown as bank name plus its last four digits: 6222020000001234 ends in 1234.
        Activity ok = Screens.next(form);
        assertEquals(ApplyCashOkFragment.class.getName(), Screens.page(ok.getIntent()));
        assertTrue(Screens.texts(ok), Screens.texts(ok).contains("[1000.00][工商银行(1234)]"));

        Screens.click(ok, R.id.quxianjilu);
        Activity records = Screens.next(ok);
        assertEquals(CashInListFragment.class.getName(), Screens.page(records.getIntent()));
        assertTrue(Screens.texts(records), Screens.texts(records).contains("[1000.00][还款中]"));

        Screens.click(records.findViewById(R.id.content));
        Activity detail = Screens.next(records);
        assertEquals(CashInDetailsFragment.class.getName(), Screens.page(detail.getIntent()));

        // The entry tagged with the Integer 3 opens the repayment schedule, whose six rows again
        // match the six instalments chosen.
        Screens.click(withTag(detail.getWindow().getDecorView(), 3));
        Activity schedule = Screens.next(detail);
        assertEquals(RepayHistoryListFragment.class.getName(), Screens.page(schedule.getIntent()));
        assertTrue(Screens.texts(schedule), Screens.texts(schedule).contains("[还款计划]"));
        assertEquals(6, ((ListView) schedule.findViewById(R.id.list_data)).getAdapter().getCount());
    }

    @Test
    public void withoutABankCardOrPermissionTheCodeIsNotAsked() throws ApiException {
        // With no bank card, the button shows a notice dialog instead of the code dialog, which is
        // why send_vcode is absent.
        CreditUser.withWallet();
        Activity form = withdrawForm();
        Screens.click(form, R.id.btn_text);
        assertTrue(Screens.texts(Screens.dialog()), Screens.texts(Screens.dialog()).contains("请先绑定银行卡后再取现"));
        assertNull(Screens.dialog().findViewById(R.id.send_vcode));

        // withWallet logs in a new number, so this case starts from a user with a card, and only
        // the denied permission stands between the button and the code dialog.
        CreditUser.withWallet().bindCard("ICBC", "6222020000004321");
        shadowOf(RuntimeEnvironment.application).denyPermissions(Manifest.permission.READ_CONTACTS);
        form = withdrawForm();
        Screens.click(form, R.id.btn_text);
        assertEquals("缺少必要的权限", ShadowToast.getTextOfLatestToast());
    }
}
