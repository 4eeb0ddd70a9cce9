/*
 * Walks the factory-loan application through Robolectric: the job, identity and contact steps up
 * to submission, the checks each step makes on its input, the QR rescan from the result page, the
 * later personal, work and photo details, and filling a contact from the phone book. Pages are
 * opened with page(), which hosts a fragment in CommonActivity, or followed with Screens.next
 * after a click. Pages started for a result are answered by hand: forResult takes the started
 * intent and receiveResult hands back what the gallery, scanner, contact picker or search page
 * would return. pickPhoto and pickRow each drive a dialog that is already open, so each must
 * follow the click that opens it.
 */
package com.brivetec.yyfenqi.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.recharge.Recharger;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.factoryloan.CompletePersonalInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.CompleteWorkInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.UploadFactoryBankCardInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.UploadFactoryWorkInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.UploadInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.bluecollar.BluecollarJobFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationResultFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.ContactPersonFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.PersonInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.PersonInfoFragment2;
import com.brivetec.yyfenqi.activity.factoryloan.certification.QuqianIntroFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.SearchCompanyFragment;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.zxing.activity.CaptureActivity;
import com.renbera.http.error.ApiException;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The factory-loan application. No page outside its own pages opens it; the tests open its
 * pages as its own pages do.
 */
@RunWith(RobolectricTestRunner.class)
public class FactoryLoanTest {

    /**
     * The contact permission is granted before each test; CashLoanTest shows that a denied
     * READ_CONTACTS ends a flow in a toast.
     */
    @Before
    public void setUp() {
        AppPrefs.setGuideSeen(true);
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Hosts the fragment in CommonActivity by naming its class in the fragmentName extra; no other
     * extras are passed.
     */
    private static Activity page(Class<?> fragment) {
        return Screens.open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", fragment.getName()));
    }

    /** Answers the photo dialog with "相册" and the gallery with a small picture. */
    static void pickPhoto(Activity page) throws IOException {
        ((AlertDialog) Screens.dialog()).getListView().performItemClick(null, 1, 1);
        Screens.settle();
        // The picture is a real 40×30 PNG filled with one colour and written to a temp file, so
        // code that decodes the returned Uri gets a valid image.
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The gallery row must have started an ACTION_GET_CONTENT request; the answer is RESULT_OK
        // with the file's Uri as data, as a gallery returns it.
        ShadowActivity.IntentForResult gallery = forResult(page);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screens.settle();
    }

    /** The page started for a result last (also taken off its plain started list). */
    private static ShadowActivity.IntentForResult forResult(Activity page) {
        // Robolectric records an activity started for a result in both queues, so the plain one is
        // drained too; otherwise a later getNextStartedActivity would return this intent instead
        // of the next page.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).getNextStartedActivity();
        return started;
    }

    /** Confirms the open picker dialog; wheel1Row picks the first wheel's row first. */
    private static void pickRow(int wheel1Row) {
        // The open dialog must be an AlertDialog with a NumberPicker in it, otherwise this throws.
        AlertDialog picker = (AlertDialog) Screens.dialog();
        // Only the first wheel is set and any further wheels keep their rows.
        // NumberPicker.setValue does not call the change listener, so the row counts only because
        // the positive button reads the wheel's value.
        firstWheel(picker.getWindow().getDecorView()).setValue(wheel1Row);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    /**
     * Depth-first, parent before children; returns the first NumberPicker or null, which the await
     * conditions use to tell whether the picker's content is there yet.
     */
    private static NumberPicker firstWheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void anApplicationGoesFromJobAndIdentityToContactsAndIsSubmitted() throws Exception {
        // A wallet user is enough for the application; no bank card is bound.
        CreditUser.withWallet();
        Activity intro = page(QuqianIntroFragment.class);
        Screens.click(intro, R.id.next_step_btn);
        Activity job = Screens.next(intro);
        assertEquals(BluecollarJobFragment.class.getName(), Screens.page(job.getIntent()));

        // A job row must be chosen before next; with none the page answers with a toast, as the
        // next test shows.
        Screens.click(job, R.id.job_workers_layout);
        Screens.click(job, R.id.next_step_btn);
        Activity scan = Screens.next(job);
        assertEquals(PersonInfoFragment.class.getName(), Screens.page(scan.getIntent()));

        // No ID scanner here: the user switches to uploading the photos.
        Screens.click(scan, R.id.scan_fail);
        Activity identity = Screens.next(scan);
        assertEquals(PersonInfoFragment2.class.getName(), Screens.page(identity.getIntent()));
        // Each ID photo goes through pickPhoto right after the click that opens its photo dialog.
        Screens.click(identity, R.id.idcard_positive_fram);
        pickPhoto(identity);
        Screens.click(identity, R.id.idcard_negative_fram);
        pickPhoto(identity);
        type(identity, R.id.name, "张三");
        type(identity, R.id.idcard_number, "11010519491231002X");
        // The click is inside the condition, so it is repeated until a showing AlertDialog appears
        // rather than relying on a single click.
        StandIn.await(() -> {
            identity.findViewById(R.id.address_area).performClick();
            return Screens.dialog() instanceof AlertDialog && Screens.dialog().isShowing();
        });
        // Row 2 of the first wheel, with the later wheels left as they are, gives the area text
        // checked below.
        pickRow(2);
        assertEquals("广东广州市天河区", ((TextView) identity.findViewById(R.id.address_area)).getText().toString());
        type(identity, R.id.addreaa_detil, "科技路2号");
        Screens.click(identity, R.id.next_step_btn);

        Activity contacts = Screens.next(identity);
        assertEquals(ContactPersonFragment.class.getName(), Screens.page(contacts.getIntent()));
        // Each relation cell opens a dialog of radio rows. Friend and mother are picked, and the
        // two phone numbers differ, since equal numbers are refused.
        Screens.click(contacts, R.id.cell_relation);
        Screens.click(Screens.dialog().findViewById(R.id.radio_friend_layout));
        Screens.click(contacts, R.id.cell_family_relation);
        Screens.click(Screens.dialog().findViewById(R.id.radio_mother_layout));
        type(contacts, R.id.relation_name, "李四");
        type(contacts, R.id.relation_phone, "13800000001");
        type(contacts, R.id.relation_family_name, "王芳");
        type(contacts, R.id.relation_family_phone, "13800000002");
        Screens.click(contacts, R.id.next_step_btn);

        Activity result = Screens.next(contacts);
        assertEquals(CertificationResultFragment.class.getName(), Screens.page(result.getIntent()));
        // The result extra is 14 after submission; the rescan test opens the same page with 5,
        // where the button starts the scanner.
        assertEquals(14, result.getIntent().getIntExtra("result", 0));
        assertEquals(result.getString(R.string.certifi_result_issubmit), ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void theStepsCheckWhatIsEntered() throws ApiException {
        CreditUser.withWallet();
        Activity job = page(BluecollarJobFragment.class);
        // Each page is opened empty, on its own, to reach its first check.
        Screens.click(job, R.id.next_step_btn);
        assertEquals("请选择您的职业", ShadowToast.getTextOfLatestToast());
        // The server marks one job as not served: its row cannot be chosen.
        assertTrue(!job.findViewById(R.id.job_other_layout).isEnabled());

        Activity identity = page(PersonInfoFragment2.class);
        // The identity page checks the front ID photo first.
        Screens.click(identity, R.id.next_step_btn);
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

        // The relation is checked first. Once everything is filled, the only fault left is the
        // same number, 13800000001, for both contacts, which is refused before any page starts.
        Activity contacts = page(ContactPersonFragment.class);
        Screens.click(contacts, R.id.next_step_btn);
        assertEquals("联系人关系不能为空", ShadowToast.getTextOfLatestToast());
        Screens.click(contacts, R.id.cell_relation);
        Screens.click(Screens.dialog().findViewById(R.id.radio_friend_layout));
        Screens.click(contacts, R.id.cell_family_relation);
        Screens.click(Screens.dialog().findViewById(R.id.radio_father_layout));
        type(contacts, R.id.relation_name, "李四");
        type(contacts, R.id.relation_phone, "13800000001");
        type(contacts, R.id.relation_family_name, "张父");
        type(contacts, R.id.relation_family_phone, "13800000001");
        Screens.click(contacts, R.id.next_step_btn);
        assertEquals("第一联系人不能和第二联系人手机号码一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(contacts).getNextStartedActivity());
    }

    @Test
    public void onlyAFactorysQrCodeIsAcceptedWhenScanningAgain() throws ApiException {
        CreditUser.withWallet();
        // The scanner's answer reaches the page as the KEY_URL extra of the result intent.
        Activity result = Screens.open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", CertificationResultFragment.class.getName()).putExtra("result", 5));
        Screens.click(result, R.id.certifi_result_btn);
        ShadowActivity.IntentForResult scan = forResult(result);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The shop link is not taken as a factory code, and the page switches to the failure text.
        shadowOf(result).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_URL", "https://shop.example/x"));
        Screens.settle();
        assertEquals("认证失败", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());

        // The factory's code: the application goes on by its status, here to the job page.
        Screens.click(result, R.id.certifi_result_btn);
        // After a failure the button scans again; a link with factoryId=F01 lets the application
        // continue.
        scan = forResult(result);
        shadowOf(result).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("KEY_URL", "https://factory.example/qr?factoryId=F01"));
        Screens.settle();
        assertEquals(BluecollarJobFragment.class.getName(), Screens.page(shadowOf(result).getNextStartedActivity()));
    }

    @Test
    public void afterThePassThePersonalWorkAndPhotoDetailsAreCompleted() throws Exception {
        // The bound ICBC card is what the bank-card upload page shows later: 16 digits masked to
        // twelve stars plus the last four, 1234.
        CreditUser.withWallet().bindCard("ICBC", "6222020000001234");
        Activity personal = page(CompletePersonalInfoFragment.class);
        Screens.click(personal, R.id.btn_commit);
        // Committing empty stops at the education level, the first of the personal fields.
        assertEquals("请选择学历水平", ShadowToast.getTextOfLatestToast());
        // Each of the four pickers takes row 0 of its first wheel.
        for (int id : new int[]{R.id.layout_education, R.id.layout_marriage, R.id.layout_house_style, R.id.layout_social_style}) {
            Screens.click(personal, id);
            pickRow(0);
        }
        // Retried like the identity address until a picker with a wheel is showing.
        StandIn.await(() -> {
            personal.findViewById(R.id.layout_address).performClick();
            return Screens.dialog().isShowing() && firstWheel(Screens.dialog().getWindow().getDecorView()) != null;
        });
        pickRow(0);
        type(personal, R.id.et_social, "wx123");
        type(personal, R.id.et_address_detail, "建国路1号");
        Screens.click(personal, R.id.btn_commit);

        Activity work = Screens.next(personal);
        assertEquals(CompleteWorkInfoFragment.class.getName(), Screens.page(work.getIntent()));
        StandIn.await(() -> {
            work.findViewById(R.id.company_area_layout).performClick();
            return Screens.dialog().isShowing() && firstWheel(Screens.dialog().getWindow().getDecorView()) != null;
        });
        // Row 0 of the company area is a city not served, so the toast appears and the area is
        // picked again with row 2.
        pickRow(0);
        assertEquals("该城市还未开通业务", ShadowToast.getTextOfLatestToast());
        Screens.click(work, R.id.company_area_layout);
        pickRow(2);

        // The search page is started for a result; the test opens that intent itself, picks the
        // listed company and feeds the search page's result code and intent back to the work page.
        Screens.click(work, R.id.company_address_layout);
        ShadowActivity.IntentForResult searchIntent = forResult(work);
        Activity search = Screens.open(searchIntent.intent);
        assertEquals(SearchCompanyFragment.class.getName(), Screens.page(search.getIntent()));
        assertTrue(Screens.texts(search), Screens.texts(search).contains("[华南电子制造厂 华南电子]"));
        Screens.click(search, R.id.company_info_selector_status);
        shadowOf(work).receiveResult(searchIntent.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.settle();

        Screens.click(work, R.id.lt_occupation);
        Screens.click(Screens.dialog().findViewById(R.id.radio_employee_layout));
        // Industry, hire date and payday dialogs are confirmed with their default choices.
        for (int id : new int[]{R.id.lt_industry, R.id.lt_hiredate, R.id.lt_payday}) {
            Screens.click(work, id);
            ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settle();
        }
        type(work, R.id.et_pre_income, "5000");
        Screens.click(work, R.id.btn_commit);

        Activity upload = Screens.next(work);
        // The last toast is the failure message, so a refused work commit shows why.
        assertEquals(ShadowToast.getTextOfLatestToast(), UploadInfoFragment.class.getName(), Screens.page(upload.getIntent()));
        Screens.click(upload, R.id.view_image_group_photo);
        pickPhoto(upload);

        Screens.click(upload, R.id.view_bankcard);
        Activity card = Screens.next(upload);
        assertEquals(UploadFactoryBankCardInfoFragment.class.getName(), Screens.page(card.getIntent()));
        Screens.click(card, R.id.img_bankcard);
        pickPhoto(card);
        // The bank name and masked number match the card bound at the start, not anything in the
        // plain coloured picture.
        assertTrue(Screens.texts(card), Screens.texts(card).contains("[工商银行][************1234]"));
        Screens.click(card, R.id.btn_commit);
        // Committing the card page finishes it, leaving the upload page.
        assertTrue(card.isFinishing());

        // The work proof is still missing, so the upload commit is refused.
        Screens.click(upload, R.id.btn_commit);
        assertEquals("请上传工作证明", ShadowToast.getTextOfLatestToast());
        Screens.click(upload, R.id.view_work);
        Activity proofs = Screens.next(upload);
        assertEquals(UploadFactoryWorkInfoFragment.class.getName(), Screens.page(proofs.getIntent()));
        GridView grid = (GridView) proofs.findViewById(R.id.gridview);
        // The first grid cell's type chooser takes row 0, then clicking the cell opens the photo
        // dialog.
        Screens.click(grid.getChildAt(0).findViewById(R.id.tv_choose));
        pickRow(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pickPhoto(proofs);
        Screens.click(proofs, R.id.btn_commit);
        assertTrue(proofs.isFinishing());

        // Back on the upload page, which reloads the pictures, the details are complete.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(upload);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(upload);
        Screens.settle();
        Screens.click(upload, R.id.btn_commit);
        // The complete upload opens an Html5Activity whose extras include #loan/credit.
        Intent credit = shadowOf(upload).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), credit.getComponent().getClassName());
        assertTrue(String.valueOf(credit.getExtras()), String.valueOf(credit.getExtras()).contains("#loan/credit"));
    }

    @Test
    public void aPageOpenedFromAWrongScanTakesTheNextScannedCode() throws ApiException {
        CreditUser.withWallet();
        // Opened as after a scan of a non-factory link, the page shows the failure text at once.
        Activity result = Screens.open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", CertificationResultFragment.class.getName())
                .putExtra("comefromscan", true).putExtra("qrcode", "https://shop.example/x"));
        Screens.settle();
        assertEquals("认证失败", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());

        Screens.click(result, R.id.certifi_result_btn);
        // The page opened with result 5 went on to the job page after the same factory code; this
        // one goes elsewhere.
        ShadowActivity.IntentForResult scan = forResult(result);
        shadowOf(result).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("KEY_URL", "https://factory.example/qr?factoryId=F01"));
        Screens.settle();
        // The code is the factory's, so the application starts on the intro page.
        assertEquals(QuqianIntroFragment.class.getName(), Screens.page(shadowOf(result).getNextStartedActivity()));
    }

    @Test
    public void aContactFromThePhoneBookFillsInItsNumber() throws Exception {
        CreditUser.withWallet();
        // The phone book holds the number with a space and a hyphen; the page fills 13800000001
        // with both removed.
        Uri contact = Recharger.phoneBookWith("李四", "138 0000-0001");
        Activity contacts = page(ContactPersonFragment.class);
        // The contact icon starts an ACTION_PICK; answering it with the contact's Uri fills name
        // and number.
        Screens.click(contacts, R.id.relation_contact_icon);
        ShadowActivity.IntentForResult pick = forResult(contacts);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(contacts).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(contact));
        Screens.settle();
        assertEquals("李四", ((TextView) contacts.findViewById(R.id.relation_name)).getText().toString());
        assertEquals("13800000001", ((TextView) contacts.findViewById(R.id.relation_phone)).getText().toString());
    }
}
