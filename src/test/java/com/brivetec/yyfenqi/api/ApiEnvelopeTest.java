/*
 * Runs the app's service calls against a StubServer started in setUp and checks what reaches each
 * page's DataCallback. Answer records the one result or error and blocks the test until it
 * arrives. The handles flag decides whether an error counts as handled, and the unhandled cases
 * check the default toast, the dismissed loading dialog and the opened login page. The tests cover
 * typed results, session tickets, business errors, bad addresses and a port with nothing
 * listening.
 */
package com.brivetec.yyfenqi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationService;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.good.MyRegion;
import com.brivetec.yyfenqi.bean.good.ProvinceListBean;
import com.brivetec.yyfenqi.bean.user.UserHomeBean;
import com.brivetec.yyfenqi.bean.user.YanZhengMingBean;
import com.brivetec.yyfenqi.service.CommodityService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.SessionManager;
import com.brivetec.yyfenqi.service.UserApiTasks;
import com.brivetec.yyfenqi.service.UserService;
import com.renbera.http.error.ApiException;
import com.renbera.util.JsonUtils;
import com.renbera.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The answer envelope of the API layer, end to end: the app's services run InstallmentApi calls in
 * RequestTasks against the stand-in backend and hand results or errors to their DataCallbacks;
 * errors a page leaves unhandled get RequestTask's default handling.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiEnvelopeTest {

    /** A page hosting the requests (the Navigator the services are given). */
    public static class Host extends BaseActivity {
        /**
         * Both return the host itself, which is how the tests later find dialogs and started
         * activities on this page through Robolectric's shadows.
         */
        @Override
        public Activity getActivity() {
            return this;
        }

        @Override
        public BaseActivity getBaseActivity() {
            return this;
        }
    }

    /** Records what a request hands to its page; onError answers `handles`. */
    static class Answer<T> implements DataCallback<T> {
        /**
         * Returned from onError: true claims the error, while false leaves it to the default
         * handling that the unhandled-error tests observe.
         */
        final boolean handles;
        /**
         * Set by either callback, so await can end on success and on failure alike.
         */
        boolean done;
        boolean succeeded;
        T data;
        ApiException error;

        Answer(boolean handles) {
            this.handles = handles;
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
            succeeded = true;
            done = true;
        }

        @Override
        public boolean onError(ApiException e) {
            error = e;
            done = true;
            return handles;
        }

        /**
         * Blocks on StandIn.await until one of the callbacks has run.
         */
        Answer<T> await() {
            StandIn.await(() -> done);
            return this;
        }

        /**
         * Waits, then turns a failure into an AssertionError carrying the code and message, so the
         * test stops with the server's reason.
         */
        T result() {
            await();
            if (!succeeded) {
                throw new AssertionError("failed: " + error.getCode() + " " + error.getErrorMessage());
            }
            return data;
        }

        /**
         * Waits and requires a failure, returning the ApiException for checks on its code, message
         * or detail.
         */
        ApiException failure() {
            await();
            assertFalse("succeeded", succeeded);
            return error;
        }
    }

    /**
     * Bumped by each newMobile call, so two calls in the same microsecond still get different
     * numbers.
     */
    private static int serial;

    private StubServer server;
    private Host host;

    /**
     * Each test starts against a fresh StubServer and a logged-out session with the toast record
     * cleared, so the later null-toast checks only see this test's toasts.
     */
    @Before
    public void setUp() {
        server = StandIn.start();
        SessionManager.logout2(false);
        ShadowToast.reset();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** A mobile number the stand-in has not seen yet. */
    private static String newMobile() {
        // "139" followed by eight digits. If nanoTime / 1000 is 1234567890123 and serial becomes
        // 1, the sum modulo 10^8 is 67890124, giving 13967890124.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++serial) % 100000000L);
    }

    private static String ticket() {
        // The session ticket stored under APP_TICKET_KEY, or "" when none is stored.
        return PrefsHelper.getString(ActivityStack.getApplication(), "APP_TICKET_KEY", "");
    }

    /** Registers a new user the way the activation page does: SMS code, then createUserFromYY. */
    private String register(String mobile, String password) {
        // The code must be sent first, because loginByVerifyCode reads it back from the server
        // through lastSmsCode.
        Answer<Boolean> sent = new Answer<>(true);
        UserApiTasks.submitVerification(host, mobile, "100", "", "", sent);
        assertEquals(Boolean.TRUE, sent.result());
        Answer<YYUser> user = new Answer<>(true);
        UserApiTasks.loginByVerifyCode(host, mobile, server.lastSmsCode(mobile), password, user);
        return user.result().getUserid();
    }

    @Test
    public void resultsArriveAsTheTypesOfTheCalls() {
        Answer<ProvinceListBean> provinces = new Answer<>(true);
        CommodityService.loadProvinceList(host, provinces);
        List<String> names = new ArrayList<>();
        for (MyRegion region : provinces.result().getList()) {
            names.add(region.getName());
        }
        // The names are passed as the failure message, so a missing province shows what was
        // actually loaded.
        assertTrue(names.toString(), names.contains("北京") && names.contains("广东"));

        Answer<Boolean> sent = new Answer<>(true);
        UserApiTasks.submitVerification(host, newMobile(), "100", "", "", sent);
        // assertSame checks that the result is the canonical Boolean.TRUE instance, not just an
        // equal value.
        assertSame(Boolean.TRUE, sent.result());

        // data "农业银行" (a JSON string) arrives as its value
        Answer<String> bank = new Answer<>(true);
        UserService.loadSecret(host, "6228480012345678", bank);
        assertEquals("农业银行", bank.result());
    }

    @Test
    public void theTicketOfALoginAnswerIsSentBackAndSessionCallsAnswer() {
        // register logs the user in, so the test logs out again and checks that the ticket was
        // cleared before the login under test.
        String mobile = newMobile();
        String userId = register(mobile, "secret1");
        SessionManager.logout2(false);
        assertEquals("", ticket());

        Answer<YYUser> login = new Answer<>(true);
        // A password login must store the phone number and a ticket that the server holds as a
        // live session.
        UserApiTasks.loginByMobile(host, mobile, "secret1", login);
        assertEquals(userId, login.result().getUserid());
        assertEquals(mobile, AppPrefs.getUserPhone());
        String ticket = ticket();
        assertTrue(server.getState().sessions.containsKey(ticket));

        Answer<UserHomeBean> home = new Answer<>(true);
        // This session call only succeeds if the stored ticket is sent with it. A new user has no
        // paid orders.
        UserApiTasks.fetchUserHome(host, home);
        assertEquals(0, home.result().getPayOrderCount());

        // data null (no real name yet) reaches the page as null
        Answer<YanZhengMingBean> realName = new Answer<>(true);
        // Null data still counts as success, which is different from an error with no data.
        UserApiTasks.fetchRealNameVerification(host, realName);
        assertNull(realName.result());
        assertTrue(realName.succeeded);

        // an object for a String result arrives as its JSON text
        Answer<String> status = new Answer<>(true);
        // An object answer delivered as a String is parsed back here to read its status field.
        CertificationService.queryCertificationStatus(false, host, status);
        assertEquals(0, JsonUtils.fromJson(status.result(), JSONObject.class).getIntValue("status"));
    }

    @Test
    public void aBusinessErrorReachesThePageWithItsCodeAndDetail() {
        Answer<Boolean> sent = new Answer<>(true);
        // An unknown captcha id triggers business error 1001.
        UserApiTasks.submitVerification(host, newMobile(), "100", "no-such-captcha", "1234", sent);
        ApiException e = sent.failure();
        assertEquals(1001, e.getCode());
        assertEquals("图片验证码错误", e.getErrorMessage());
        // The error's detail is JSON for a new captcha, and both of its fields must be non-empty.
        JSONObject captcha = JsonUtils.fromJson(e.getDetail(), JSONObject.class);
        assertFalse(captcha.getString("dataId").isEmpty());
        assertFalse(captcha.getString("data").isEmpty());
        // The callback handled the error, so once pending work has settled no toast may have
        // appeared.
        StandIn.settle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void anUnhandledErrorIsShownAsAToastAndTheLoadingEnds() {
        Answer<Boolean> sent = new Answer<>(false);
        // "12345" is not a valid phone number. The loading dialog is open while the request runs.
        UserApiTasks.submitVerification(host, "12345", "100", "", "", sent);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != null && loading.isShowing());
        // Because the error is left unhandled, its message is shown as a toast, the loading dialog
        // closes, and no page opens.
        assertEquals(400, sent.failure().getCode());
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aSessionCallWithoutTicketIsAnswered302AndOpensTheLoginPage() {
        // A phone number is stored but no ticket, so the session call is answered with 302.
        AppPrefs.setUserPhone(newMobile());
        Answer<UserHomeBean> home = new Answer<>(false);
        UserApiTasks.fetchUserHome(host, home);
        // A 302 opens the login page, leaves the user logged out and shows no toast.
        assertEquals(302, home.failure().getCode());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginOrRegisteIndexFragment.class.getName(), next.getComponent().getClassName());
        assertFalse(UserApiTasks.isLoggedIn());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aRequestThatFailsUncheckedEndsItsLoadingAndReachesThePage() {
        // resetUrlCache runs after the address changes, and the request under test is sent to the
        // new address.
        AppPrefs.setLocalApi("127.0.0.1:" + server.getPort()); // the address typed without its scheme
        AppConfig.resetUrlCache();
        Answer<Boolean> sent = new Answer<>(true);
        UserApiTasks.submitVerification(host, newMobile(), "100", "", "", sent);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The failure arrives as InstallmentApi.CODE_BAD_ANSWER, and the loading dialog is closed
        // even so.
        assertEquals(InstallmentApi.CODE_BAD_ANSWER, sent.failure().getCode());
        assertFalse(loading.isShowing());
    }

    @Test
    public void noAnswerWhenNothingListensIsANetworkFailure() throws Exception {
        int port;
        // Opening a socket on port 0 picks a free port, and try-with-resources closes it so
        // nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppPrefs.setLocalApi("http://127.0.0.1:" + port);
        AppConfig.resetUrlCache();
        Answer<ProvinceListBean> provinces = new Answer<>(true);
        CommodityService.loadProvinceList(host, provinces);
        // The refused connection arrives as InstallmentApi.CODE_NO_ANSWER with a non-empty
        // message.
        ApiException e = provinces.failure();
        assertEquals(InstallmentApi.CODE_NO_ANSWER, e.getCode());
        assertFalse(e.getErrorMessage().isEmpty());
    }
}
