/*
 * Drives the factory-loan screens under Robolectric, and each test sets up its user through
 * CreditUser before tapping through pages in the order a user would. Screens opens each started
 * intent as a live activity and settles requests after every tap, so each assertion reads a page
 * whose requests have answered. The first test follows a 1000 loan from its bill tab to the detail
 * page, through a failed repayment and on to the loan records. The second takes a loan on the
 * withdraw form and checks the new 12-period bill. The third uploads the photo set and counts the
 * pictures the API returns.
 */
package com.brivetec.yyfenqi.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.cashloan.ApplyCashOkFragment;
import com.brivetec.yyfenqi.activity.factoryloan.CashInDetailsFragment;
import com.brivetec.yyfenqi.activity.factoryloan.CashInDetailsFragment2;
import com.brivetec.yyfenqi.activity.factoryloan.CashInListFragment;
import com.brivetec.yyfenqi.activity.factoryloan.PdLoanDetailFragment;
import com.brivetec.yyfenqi.activity.factoryloan.UploadImgIndexFragment;
import com.brivetec.yyfenqi.activity.factoryloan.UploadWorkImgFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.renbera.http.error.ApiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The PD (factory) loan's bills, records and loan photos. */
@RunWith(RobolectricTestRunner.class)
public class PdLoanTest {

    /**
     * Runs before each test, so every test starts with the guide flag already set.
     */
    @Before
    public void guideSeen() {
        AppPrefs.setGuideSeen(true);
    }

    @Test
    public void aPdLoanBillIsShownInItsTabWithDetailPaymentAndRecords() throws ApiException {
        // The user has a wallet, a bound card and a 1000 PD loan before any page opens, so the
        // bill list has that loan on its first request.
        CreditUser.withWallet().bindCard("ICBC", "6222020000001234").pdLoan(1000);
        Activity tabs = CreditHomeTest.walletTab();
        Screens.click(tabs, R.id.bottom2);
        Activity bills = Screens.next(tabs);
        ViewPager pager = (ViewPager) bills.findViewById(R.id.coupon_viewpage);
        // Index 2 is the third page of the bills pager, and the same index is then made current so
        // that page's view is shown and loaded.
        Fragment pd = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        pager.setCurrentItem(2);
        Screens.settle();
        // Texts come back one per view, each in brackets, so this checks that the period text 1/3
        // and the amount 341.33 sit next to each other. The first argument prints the full text
        // when the check fails.
        assertTrue(Screens.texts(pd.getView()), Screens.texts(pd.getView()).contains("[1/3期][341.33]"));

        Screens.click(pd.getView().findViewById(R.id.title_content));
        Activity detail = Screens.next(bills);
        // Screens.page reads the fragmentName extra, so a fragment page is identified by its
        // fragment class rather than by CommonActivity.
        assertEquals(PdLoanDetailFragment.class.getName(), Screens.page(detail.getIntent()));
        assertTrue(Screens.texts(detail), Screens.texts(detail).contains("[取现金额][1000.00]"));

        // Only WeChat or Alipay repay it, and neither completes here.
        Screens.click(detail, R.id.btn_text);
        Dialog methods = Screens.dialog();
        Screens.click(methods.findViewById(R.id.alipay_pay));
        Screens.click(methods.findViewById(R.id.buy_now));
        // Polls until the latest toast is the payment-failed message, rather than checking it once
        // right after the tap.
        StandIn.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The first bill still asks for 341.33, so the failed payment left the bill unchanged.
        assertEquals("341.33", InstallmentApi.getPdLoanBillList().getPdLoanBillList().get(0).getRepayAmount());

        // The all-records link sits on the bill tab's fragment, not on the detail page, so it is
        // looked up through pd's view.
        Screens.click(pd.getView().findViewById(R.id.all_cash_his));
        Activity records = Screens.next(bills);
        assertEquals(CashInListFragment.class.getName(), Screens.page(records.getIntent()));
        Screens.click(records.findViewById(R.id.content));
        // Tapping the record row opens that loan's detail, which shows the 1000.00 amount and the
        // loan-contract entry.
        Activity loan = Screens.next(records);
        assertEquals(CashInDetailsFragment2.class.getName(), Screens.page(loan.getIntent()));
        assertTrue(Screens.texts(loan), Screens.texts(loan).contains("[1000.00]"));
        assertTrue(Screens.texts(loan), Screens.texts(loan).contains("[借款合同]"));
    }

    @Test
    public void aPdLoanIsTakenOnTheFormTheWithdrawCheckOpens() throws ApiException {
        CreditUser u = CreditUser.withWallet().bindCard("ICBC", "6222020000001234");
        // Opens the withdraw form directly in CommonActivity and hands it the withdraw bean
        // fetched from the API.
        Activity form = Screens.open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", CashInDetailsFragment.class.getName())
                .putExtra("withdrawCashLoanBean", InstallmentApi.getWithdrawPdLoan()));
        Screens.click(form, R.id.repayment);
        ((AlertDialog) Screens.dialog()).getListView().performItemClick(null, 2, 2);
        Screens.settle();
        assertTrue(Screens.texts(form), Screens.texts(form).contains("[12期]"));

        Screens.click(form, R.id.btn_text);
        Dialog code = Screens.dialog();
        Screens.click(code.findViewById(R.id.send_vcode));
        ((EditText) code.findViewById(R.id.mobileCode)).setText(u.wrongCode());
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.mobileCode)).setText(u.lastCode());
        Screens.settle();

        Activity ok = Screens.next(form);
        assertEquals(ApplyCashOkFragment.class.getName(), Screens.page(ok.getIntent()));
        Screens.click(ok, R.id.quxianjilu);
        // The success page's records link starts the loan list page.
        assertEquals(CashInListFragment.class.getName(), Screens.page(shadowOf(ok).getNextStartedActivity()));
        // The new loan is first in the bill list and shows its first of 12 periods.
        assertEquals("1/12期", InstallmentApi.getPdLoanBillList().getPdLoanBillList().get(0).getRightTopMsg());
    }

    @Test
    public void theLoanPhotosAreUploadedBeforeTheApplicationCanBeSubmitted() throws Exception {
        CreditUser.withWallet();
        Activity photos = Screens.open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", UploadImgIndexFragment.class.getName()));
        CheckBox agree = (CheckBox) photos.findViewById(R.id.agree);
        agree.setChecked(true);
        // Checking the agreement alone does not enable submit while no photos are in place.
        assertFalse(photos.findViewById(R.id.btn_commit).isEnabled());

        // Fills four of the five slots. Slot 4 is left out here because it opens a page of its
        // own.
        for (int slot : new int[]{R.id.image_upload1, R.id.image_upload2, R.id.image_upload3, R.id.image_upload5}) {
            Screens.click(photos, slot);
            FactoryLoanTest.pickPhoto(photos);
        }
        // Submit is still disabled with four photos in place.
        assertFalse(photos.findViewById(R.id.btn_commit).isEnabled());

        Screens.click(photos, R.id.image_upload4);
        Activity work = Screens.next(photos);
        assertEquals(UploadWorkImgFragment.class.getName(), Screens.page(work.getIntent()));
        GridView grid = (GridView) work.findViewById(R.id.gridview);
        // Tapping the first grid cell starts a photo pick, which FactoryLoanTest.pickPhoto then
        // answers.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        FactoryLoanTest.pickPhoto(work);
        Screens.click(work, R.id.btn_commit);
        // Committing the work photo closes that page.
        assertTrue(work.isFinishing());

        // Back on the first page, its check counts the work photo.
        agree.setChecked(false);
        agree.setChecked(true);
        assertTrue(photos.findViewById(R.id.btn_commit).isEnabled());
        Screens.click(photos, R.id.btn_commit);
        assertTrue(photos.isFinishing());
        // Five pictures are stored: the four slots plus the one work photo.
        assertEquals(5, InstallmentApi.getLoanPics().size());
    }
}
