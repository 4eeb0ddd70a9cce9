package com.brivetec.yyfenqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.MineTabFragment;
import com.brivetec.yyfenqi.activity.ProtocolFragment;
import com.brivetec.yyfenqi.activity.user.ActiveAccountStaffFragment;
import com.brivetec.yyfenqi.activity.user.IdentityInfoFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.service.SessionManager;
import com.brivetec.yyfenqi.util.PageRouter;
import com.renbera.util.CodecUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** A new number registers from the login page, with SMS, image and voice codes. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** The registration page the login page opens for a new number. */
    private static Activity registration(String mobile) {
        Pages.server();
        SessionManager.logout2(false);
        Activity login = Robolectric.buildActivity(LoginOrRegisteIndexFragment.class).setup().get();
        Pages.type(login, R.id.inputMobile, mobile);
        Pages.tap(login, R.id.btnLogin);
        return Pages.next();
    }

    private static String wrong(String code) {
        return "111111".equals(code) ? "222222" : "111111";
    }

    /** The id of the image captcha the stand-in last gave this client. */
    private static String captchaId() {
        State st = Pages.server().getState();
        synchronized (st) {
            return st.captchaIds.values().iterator().next();
        }
    }

    /** The answer of the image captcha the stand-in last gave this client. */
    private static String captchaAnswer() {
        State st = Pages.server().getState();
        synchronized (st) {
            return st.captchas.get(captchaId());
        }
    }

    @Test
    public void aNewNumberRegistersWithItsCodesAndGoesOnToOpenTheWallet() {
        String mobile = Pages.newMobile();
        Activity form = registration(mobile);
        assertTrue(Pages.texts(form).contains("验证码将发送到" + mobile));

        Pages.tap(form, R.id.next_btn);
        Pages.awaitToast("验证码为空");

        Pages.tap(form, R.id.send_vcode_btn);
        StandIn.await(() -> Pages.text(form, R.id.get_msg_code).endsWith("秒后重发"));
        State.Sms first = Pages.server().getState().sms.get(mobile);

        // asking again needs the image captcha: a wrong answer gets a new picture, the right one a new code
        Pages.tap(form, R.id.send_vcode_btn);
        Dialog captcha = Pages.dialogWith("请输入图片验证码");
        Pages.typeIn(captcha, R.id.image_code, "abcd");
        Pages.tapIn(captcha, "确定");
        Pages.awaitToast("图片验证码错误");
        assertTrue(captcha.isShowing());
        // a fresh picture is the one answered
        String shown = captchaId();
        Pages.tap(captcha.findViewById(R.id.chuange_bnt));
        StandIn.await(() -> !captchaId().equals(shown));
        Pages.typeIn(captcha, R.id.image_code, captchaAnswer());
        Pages.tapIn(captcha, "确定");
        StandIn.await(() -> !captcha.isShowing());
        assertTrue(Pages.server().getState().sms.get(mobile) != first);

        Pages.tap(form, R.id.get_video_code);
        Pages.tapIn(Pages.dialogWith("语音验证码已发出"), "我知道了");
        String voice = Pages.code(mobile);

        Pages.type(form, R.id.vcode, wrong(voice));
        Pages.type(form, R.id.password, Pages.PASSWORD);
        Pages.tap(form, R.id.next_btn);
        Pages.awaitToast("验证码错误");

        Pages.type(form, R.id.vcode, voice);
        Pages.tap(form, R.id.next_btn);
        assertEquals(IdentityInfoFragment.class.getName(), Pages.pageOf(Pages.nextIntent()));
        assertTrue(form.isFinishing());
        assertEquals(mobile, AppPrefs.getUserPhone());
        State.User user = Pages.user(mobile);
        assertEquals(1, user.source);
        assertEquals(CodecUtil.encode(Pages.PASSWORD), user.password);
    }

    @Test
    public void anInvitedStaffNumberRegistersWithTheStaffFormAndReadsTheAgreement() {
        String mobile = Pages.newMobile();
        Pages.server().getState().invitations.put(mobile, 2);
        Activity form = registration(mobile);
        assertTrue(Pages.fragment(form) instanceof ActiveAccountStaffFragment);
        assertEquals("设置密码:", Pages.text(form, R.id.label_bankcard));

        TextView footer = (TextView) form.findViewById(R.id.footer_text);
        ClickableSpan[] links = ((Spanned) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class);
        links[0].onClick(footer);
        android.content.Intent agreement = Pages.nextIntent();
        assertEquals(ProtocolFragment.class.getName(), Pages.pageOf(agreement));
        assertEquals("示例折扣协议", agreement.getStringExtra("title"));

        Pages.tap(form, R.id.send_vcode_btn);
        StandIn.await(() -> Pages.code(mobile) != null);
        Pages.type(form, R.id.vcode, Pages.code(mobile));
        Pages.type(form, R.id.password, Pages.PASSWORD);
        Pages.tap(form, R.id.next_btn);
        assertEquals(IdentityInfoFragment.class.getName(), Pages.pageOf(Pages.nextIntent()));
        assertEquals(2, Pages.user(mobile).source);
        assertEquals(mobile, AppPrefs.getUserPhone());
    }

    /** The user registered by SMS code is kept: the personal centre shows the number and 立即支付 goes on to paying. */
    @Test
    public void aUserRegisteredByCodeIsKeptForThePersonalCentreAndPaying() throws Exception {
        String mobile = Pages.newMobile();
        Activity form = registration(mobile);
        Pages.tap(form, R.id.send_vcode_btn);
        StandIn.await(() -> Pages.code(mobile) != null);
        Pages.type(form, R.id.vcode, Pages.code(mobile));
        Pages.type(form, R.id.password, Pages.PASSWORD);
        Pages.tap(form, R.id.next_btn);
        Pages.nextIntent();
        InstallmentApi.openCardV2("张三", "1234");

        MainTabsActivity tabs = Pages.tabs();
        tabs.findViewById(R.id.maintab_3).performClick();
        StandIn.settle();
        assertEquals(mobile, ((TextView) Pages.tab(tabs, MineTabFragment.class).getView().findViewById(R.id.user_phonenum)).getText().toString());

        Shadows.shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_CONTACTS);
        PageRouter.navigateByCode((Navigator) tabs, 1, "yyfq://charge?type=1");
        Activity center = Pages.next();
        Pages.type(center, R.id.inputMobile, "13300000001");
        StandIn.settle();
        ((AdapterView<?>) center.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        StandIn.settle();
        Pages.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buy_now));
        assertEquals(MessageSafetyFragment.class.getName(), Pages.pageOf(Pages.nextIntent()));
    }
}
