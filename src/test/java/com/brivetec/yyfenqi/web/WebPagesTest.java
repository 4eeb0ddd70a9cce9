/*
 * Exercises Html5Activity's JavaScript bridge and the agreement pages against the StubServer,
 * using Browser to play the page's side. loanCreditPage opens the loan credit page the way the app
 * opens it. takePhoto sends the bridge's takePhoto call and returns the chooser dialog. The photo
 * tests then feed activity results back and read what reaches the page through lastMessageToPage.
 * The last two tests check which address each AgreementService flag opens and how Html5Activity
 * routes links and bridge calls. "Nothing sent to the page" is checked as an unchanged last
 * evaluated script.
 */
package com.brivetec.yyfenqi.web;

import static com.brivetec.yyfenqi.web.Browser.finishLoading;
import static com.brivetec.yyfenqi.web.Browser.followLink;
import static com.brivetec.yyfenqi.web.Browser.fromPage;
import static com.brivetec.yyfenqi.web.Browser.lastMessageToPage;
import static com.brivetec.yyfenqi.web.Browser.lastScript;
import static com.brivetec.yyfenqi.web.Browser.open;
import static com.brivetec.yyfenqi.web.Browser.show;
import static com.brivetec.yyfenqi.web.Browser.started;
import static com.brivetec.yyfenqi.web.Browser.title;
import static com.brivetec.yyfenqi.web.Browser.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.AboutFragment;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.ProtocolFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.service.AgreementService;
import com.renbera.ui.helper.UiHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.net.URLEncoder;

import stubserver.StubServer;

/**
 * The app's web container (Html5Activity with its JS bridge) and the agreement pages
 * (ProtocolFragment through AgreementService).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** The loan credit page, opened as the loan application opens it, asking for a photo. */
    private Activity loanCreditPage(StubServer server) throws Exception {
        // Mounted storage lets the app keep the photo file; the second test unmounts it to check
        // the other path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A bare activity serves only as the caller whose started intent is read back.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.openUrl(from, AppConfig.UrlConfig.getMallH5Url() + "#loan/credit");
        Intent intent = started(from);
        assertEquals(Html5Activity.class.getName(), intent.getComponent().getClassName());
        // With the stub server running, the mall H5 host is its base URL, so the page fragment is
        // appended directly to it.
        assertEquals(server.getBaseUrl() + "#loan/credit", intent.getStringExtra("url"));
        return open(intent);
    }

    /** The page calls "takePhoto" for slot 1; the app answers the call and asks where from. */
    private AlertDialog takePhoto(WebView view, String callbackId) throws Exception {
        // The arguments are the handler name, slot 1 and the callback id. All are strings, because
        // fromPage looks the bridge method up by that many String parameters.
        fromPage(view, "send", "takePhoto", "1", callbackId);
        // The app answers the call at once with a response carrying the same id, before any photo
        // exists.
        assertEquals(callbackId, lastMessageToPage(view).getString("responseId"));
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(choose.isShowing());
        return choose;
    }

    @Test
    public void theLoanCreditPageAsksForAPhotoAndGetsItBackAsBase64() throws Exception {
        StubServer server = StandIn.start();
        Activity web = loanCreditPage(server);
        WebView view = webView(web);
        String url = server.getBaseUrl() + "#loan/credit";
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The title shows a loading text until the page reports it has finished.
        assertEquals("加载中...", ((TextView) web.findViewById(R.id.html_title)).getText().toString());

        finishLoading(view);
        // finishLoading calls onPageFinished, which is when the app runs the bridge script in the
        // page.
        assertTrue("the page gets the bridge", lastScript(view).contains("window.WebViewJavascriptBridge = {"));

        AlertDialog choose = takePhoto(view, "js_1");
        assertEquals("选择方式", shadowOf(choose).getTitle().toString());
        assertEquals("拍照", shadowOf(choose).getItems()[0].toString());
        // Row 0 is the camera and row 1 the gallery. The gallery pick carries the file path where
        // the picture must be written.
        shadowOf(choose).clickOnItem(1);
        Intent pick = started(web);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(out.getPath(), out.getPath().endsWith("/coolcard51/image/1coolcard.jpg"));

        // the gallery writes the chosen picture where the app asked
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The test writes a 64x48 red JPEG at that path itself, as a gallery would.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The result's data intent is empty, so the app can only find the picture through the file
        // it asked for.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent());
        StandIn.settle();

        JSONObject call = lastMessageToPage(view);
        assertEquals("setPhotoBase64", call.getString("handlerName"));
        JSONObject photo = new JSONObject(call.getString("data"));
        assertEquals(1, photo.getInt("position"));
        String base64 = photo.getString("base64Code");
        // The picture comes back as a PNG data URL even though a JPEG was written, and its
        // position 1 matches the slot asked for.
        assertTrue(base64, base64.startsWith("data:image/png;base64,"));
        byte[] png = Base64.decode(base64.substring("data:image/png;base64,".length()), Base64.DEFAULT);
        assertTrue(png.length > 0);
        assertNotNull("the page answers", call.getString("callbackId"));
        // Answers the app's callback as the page would.
        fromPage(view, "respond", call.getString("callbackId"), "ok");
    }

    @Test
    public void aPhotoThatIsNotChosenSendsNothingToThePage() throws Exception {
        StubServer server = StandIn.start();
        Activity web = loanCreditPage(server);
        WebView view = webView(web);
        finishLoading(view);

        // "cancel" in the choice: nothing is started
        AlertDialog choose = takePhoto(view, "js_1");
        // Row 2 is cancel: the dialog closes and nothing is started.
        shadowOf(choose).clickOnItem(2);
        assertFalse(choose.isShowing());
        assertNull(started(web));

        // the gallery comes back without a picture
        shadowOf(takePhoto(view, "js_2")).clickOnItem(1);
        Intent pick = started(web);
        String before = lastScript(view);
        // A cancelled result with no data leaves the last script as it was, so the page received
        // nothing.
        shadowOf(web).receiveResult(pick, Activity.RESULT_CANCELED, null);
        StandIn.settle();
        assertEquals(before, lastScript(view));

        // the camera's picture can't be kept without storage
        shadowOf(takePhoto(view, "js_3")).clickOnItem(0);
        Intent capture = started(web);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Storage is unmounted after the camera starts but before its result comes back. The
        // capture still goes on to a crop, but the cropped picture never reaches the page.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(web).receiveResult(capture, Activity.RESULT_OK, new Intent());
        StandIn.settle();
        Intent crop = started(web);
        // After a camera result the app starts a crop step before anything is sent to the page.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        before = lastScript(view);
        shadowOf(web).receiveResult(crop, Activity.RESULT_OK, new Intent());
        StandIn.settle();
        assertEquals(before, lastScript(view));
    }

    @Test
    public void theAgreementsOpenTheirAddresses() throws Exception {
        StubServer server = StandIn.start();
        String base = server.getBaseUrl();
        Intent aboutIntent = new Intent(RuntimeEnvironment.application, CommonActivity.class);
        aboutIntent.putExtra("fragmentName", AboutFragment.class.getName());
        Activity about = open(aboutIntent);

        // AgreementService's pages 0-12 (and a number it does not know), as title | address
        String[] agreements = {
                "示例折扣协议|http://shop.example/#protocol/reg",
                "咨询与管理服务协议|http://shop.example/#protocol/ccAccount",
                "示例公司定存宝投资协议|" + base + "/web/contract?type=agreementFinancePlan",
                "还款划扣授权书|http://shop.example/#protocol/withholding",
                "现金贷借款服务合同|https://shop.example/#protocol/cashloan",
                "借款合同协议|http://assets.example/fenqi-h/static/html/agreement2.html",
                "用户授权书|https://shop.example/#protocol/authorization",
                "拍照帮助|https://shop.example/#loan/photoHelp",
                "借款服务合同|http://assets.example/fenqi-h/static/html/agreement2.html",
                "授权书|http://assets.example/fenqi-h/static/html/authorization.html",
                "帮助中心|https://shop.example/#helpCenter",
                "拼团规则|https://shop.example/#article/detail/groupon_tips",
                "退票须知|https://shop.example#train/notes",
                "示例折扣协议|http://shop.example",
        };
        // The cast requires the About page's host activity to be a Navigator, and
        // openAgreementPage starts each agreement through it.
        Navigator page = (Navigator) about;
        // Flags run from 0 to 13. Flag 13 is a number AgreementService has no page for, and it
        // gets flag 0's title with the plain host.
        for (int flag = 0; flag < agreements.length; flag++) {
            // split takes a regex, so the bar is escaped. The titles and addresses contain no
            // other bar.
            String[] expected = agreements[flag].split("\\|");
            AgreementService.openAgreementPage(page, flag);
            Intent intent = started(about);
            assertEquals(ProtocolFragment.class.getName(), intent.getStringExtra("fragmentName"));
            // show rather than open, because an agreement page sends no request.
            Activity agreement = show(intent);
            assertEquals(expected[0], title(agreement));
            // Only flag 2's address depends on the stub server; every other expected address is a
            // fixed host.
            assertEquals(expected[1], shadowOf(webView(agreement)).getLastLoadedUrl());
        }
    }

    @Test
    public void linksAndCallsInAPageGoWhereTheAppRoutesThem() throws Exception {
        StubServer server = StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.application, Html5Activity.class);
        intent.putExtra("url", server.getBaseUrl() + "#help/home");
        Activity web = open(intent);
        WebView view = webView(web);
        finishLoading(view);

        // web links load in the page itself
        assertTrue(followLink(view, server.getBaseUrl() + "#helpCenter"));
        assertNull(started(web));

        // an app link with act code 1 opens its (encoded) address in a new web page
        String about = server.getBaseUrl() + "/#about";
        // The url parameter is percent-encoded, and the new page must receive it decoded, exactly
        // equal to about.
        assertFalse(followLink(view, "yyfq://jump?actType=1&url=" + URLEncoder.encode(about, "UTF-8")));
        Intent next = started(web);
        assertEquals(Html5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(about, next.getStringExtra("url"));

        // app links without an act code, and the title code 10, open nothing
        assertFalse(followLink(view, "yyfq://noop?url=x"));
        assertFalse(followLink(view, "yyfq://title/帮助?actType=10"));
        // Both links are taken over by the app, since followLink returns false, yet neither starts
        // anything.
        assertNull(started(web));

        // the page asks for the login page, and gets its answer
        fromPage(view, "send", "login", "", "js_1");
        // The login call starts the activity named after LoginOrRegisteIndexFragment and still
        // answers js_1.
        assertEquals(LoginOrRegisteIndexFragment.class.getName(), started(web).getComponent().getClassName());
        assertEquals("js_1", lastMessageToPage(view).getString("responseId"));

        // a call the app does not know gets no answer and opens nothing
        String before = lastScript(view);
        fromPage(view, "send", "nosuch", "x", "js_2");
        // An unknown handler leaves the last script unchanged, so the app sent no response.
        assertEquals(before, lastScript(view));
        assertNull(started(web));
    }
}
