package com.brivetec.yyfenqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.account.PhoneNumSuccessFragment;
import com.brivetec.yyfenqi.activity.account.RevisePhoneForRealnameFragment;
import com.brivetec.yyfenqi.activity.account.RevisePhoneInputFragment;
import com.brivetec.yyfenqi.activity.account.RevisePhoneNumberFragment;
import com.brivetec.yyfenqi.activity.account.VerifyBankCardFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.activity.user.UserInfoFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.vcard.CreditHomeBean;
import com.brivetec.yyfenqi.service.CacheStore;
import com.renbera.util.CodecUtil;
import com.renbera.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changing the bound phone number by SMS codes or with the bound bank card, then logging in again. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    /**
     * This groups an 11-digit number as 3-4-4 with spaces, so "13800001111" becomes "138 0000
     * 1111". The input needs at least seven characters.
     */
    private static String spaced(String mobile) {
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }

    /**
     * This returns a six-digit code that differs from the given one, so the code is certain to be
     * wrong.
     */
    private static String other(String code) {
        return "111111".equals(code) ? "222222" : "111111";
    }

    /** Types the code the stand-in sent to this number into the code dialog showing for it. */
    private static void enterCode(String mobile) {
        // The dialog is found by the number's first three digits followed by asterisks, which
        // tells the dialogs for the old and the new number apart.
        Dialog d = Pages.dialogWith("验证码已发送到" + mobile.substring(0, 3) + "****");
        Pages.typeIn(d, R.id.mobileCode, Pages.code(mobile));
    }

    @Test
    public void theNumberChangesWithCodesToTheOldAndTheNewNumberAndLogsInAgain() throws Exception {
        String old = Pages.loggedInUser();
        // The session ticket is read before the change, so the test can check afterwards that the
        // backend dropped its session.
        String ticket = PrefsHelper.getString(RuntimeEnvironment.application, "APP_TICKET_KEY", "");
        Activity settings = Pages.page(UserInfoFragment.class);
        Pages.tap(settings, R.id.bind_phone);
        Activity current = Pages.next();
        assertTrue(Pages.fragment(current) instanceof RevisePhoneForRealnameFragment);
        assertTrue(Pages.texts(current).contains(old.substring(0, 3) + "****" + old.substring(7)));

        Pages.tap(current, R.id.btn_next);
        Dialog first = Pages.dialogWith("验证码已发送到");
        Pages.typeIn(first, R.id.mobileCode, other(Pages.code(old)));
        Pages.awaitToast("验证码错误");
        // After the failed code, the next button is clicked again directly, and the test waits for
        // a dialog other than the first so that enterCode reads the fresh one.
        current.findViewById(R.id.btn_next).performClick();
        StandIn.await(() -> Pages.dialog() != null && Pages.dialog() != first);
        enterCode(old);
        Activity input = Pages.next();
        assertTrue(Pages.fragment(input) instanceof RevisePhoneInputFragment);
        // Next stays disabled until a complete number is typed; the spaced form below is enough to
        // enable it.
        assertFalse(input.findViewById(R.id.btn_next).isEnabled());

        String fresh = Pages.newMobile();
        Pages.type(input, R.id.mobileCode, spaced(fresh));
        assertTrue(input.findViewById(R.id.btn_next).isEnabled());
        Pages.tap(input, R.id.btn_next);
        enterCode(fresh);
        Activity done = Pages.next();
        assertTrue(Pages.fragment(done) instanceof PhoneNumSuccessFragment);
        assertTrue(Pages.texts(done).contains("[新手机号为:" + fresh + "]"));
        assertEquals(fresh, Pages.user(fresh).mobile);
        // The record under the old number is gone rather than copied, and the old ticket no longer
        // has a session.
        assertNull(Pages.user(old));
        assertFalse(Pages.server().getState().sessions.containsKey(ticket));

        Pages.tap(done, R.id.login_again);
        Activity login = Pages.next();
        assertTrue(login instanceof LoginOrRegisteIndexFragment);
        // The first tap is made before any password is typed. Once the button shows the login
        // label, the password is typed and the button is tapped again.
        Pages.tap(login, R.id.btnLogin);
        StandIn.await(() -> "登录".equals(Pages.text(login, R.id.btnLogin)));
        Pages.type(login, R.id.inputPassword, Pages.PASSWORD);
        Pages.tap(login, R.id.btnLogin);
        Pages.awaitToast("登录成功");
        assertEquals(fresh, AppPrefs.getUserPhone());
    }

    @Test
    public void withARealNameTheBoundCardVerifiesTheNewNumberAndTheHotlineIsOffered() throws Exception {
        String old = Pages.userWithWallet();
        CreditHomeBean step = InstallmentApi.bindVerifyCode("6222020012345678", "ICBC", old);
        InstallmentApi.bindCard(step.getBankCardSeq(), step.getBizId(), step.getChnId(), step.getToken(), Pages.code(old));
        CacheStore.saveYYUser(InstallmentApi.loginByMobile(old, CodecUtil.encode(Pages.PASSWORD)));
        // Creating a second user switches the session to it, so the old user logs in again and the
        // phone preferences are reset to the old number. The second number stays registered and is
        // used as the taken one.
        String taken = Pages.loggedInUser();
        CacheStore.saveYYUser(InstallmentApi.loginByMobile(old, CodecUtil.encode(Pages.PASSWORD)));
        AppPrefs.setUserPhone(old);
        PrefsHelper.commitString(RuntimeEnvironment.application, "LAST_LOGIN_MOBILE", old);

        Activity settings = Pages.page(UserInfoFragment.class);
        Pages.tap(settings, R.id.bind_phone);
        Activity ways = Pages.next();
        assertTrue(Pages.fragment(ways) instanceof RevisePhoneNumberFragment);

        TextView hotline = (TextView) ways.findViewById(R.id.span_tv);
        ((Spanned) hotline.getText()).getSpans(0, hotline.length(), ClickableSpan.class)[0].onClick(hotline);
        Dialog call = Pages.dialogWith("呼叫");
        Pages.tapIn(call, "取消");
        assertFalse(call.isShowing());

        // item_2 is the bank-card route, and its number page shows the red notice that the plain
        // route does not.
        Pages.tap(ways, R.id.item_2);
        Activity input = Pages.next();
        assertEquals(View.VISIBLE, input.findViewById(R.id.red_text).getVisibility());
        Pages.type(input, R.id.mobileCode, spaced(taken));
        Pages.tap(input, R.id.btn_next);
        Pages.awaitToast("该手机号已被注册");
        String fresh = Pages.newMobile();
        Pages.type(input, R.id.mobileCode, spaced(fresh));
        Pages.tap(input, R.id.btn_next);
        Activity card = Pages.next();
        assertTrue(Pages.fragment(card) instanceof VerifyBankCardFragment);
        String texts = Pages.texts(card);
        // The name is shown as the first character plus an asterisk, and the new number keeps its
        // first three and last four digits.
        assertTrue(texts, texts.contains("[张*]") && texts.contains(fresh.substring(0, 3) + "****" + fresh.substring(7)));

        // Typing a card number fills in the bank name asynchronously. This number belongs to the
        // same bank as the bound card but is a different card, so verification fails.
        Pages.type(card, R.id.edittet_bankcardnum, "6222 0200 9999 8888");
        StandIn.await(() -> "工商银行".equals(Pages.text(card, R.id.bankCardName)));
        Pages.tap(card, R.id.btn_next);
        Pages.awaitToast("银行卡信息验证失败");
        Pages.type(card, R.id.edittet_bankcardnum, "6222 0200 1234 5678");
        Pages.tap(card, R.id.btn_next);
        enterCode(fresh);
        Activity done = Pages.next();
        assertTrue(Pages.fragment(done) instanceof PhoneNumSuccessFragment);
        assertEquals(fresh, Pages.user(fresh).mobile);
        // The last-login number is moved to the new number too, so the login page starts from it.
        assertEquals(fresh, PrefsHelper.getString(RuntimeEnvironment.application, "LAST_LOGIN_MOBILE", ""));
    }
}
