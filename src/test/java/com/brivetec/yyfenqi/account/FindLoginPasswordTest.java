package com.brivetec.yyfenqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.user.FindLoginPwdFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.activity.user.SetLoginPwdFragment;
import com.brivetec.yyfenqi.activity.user.SetOverFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.service.SessionManager;
import com.renbera.util.CodecUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A forgotten login password is set anew after the ID card and SMS checks, then used. */
@RunWith(RobolectricTestRunner.class)
public class FindLoginPasswordTest {

    @Test
    public void theForgottenPasswordIsResetFromTheLoginPageAndLogsIn() throws Exception {
        String mobile = Pages.loggedInUser();
        // The real name is opened with 1234, and later only the ID number ending in those digits
        // passes the check.
        InstallmentApi.openCardV2("张三", "1234");
        SessionManager.logout2(false);
        // After the logout, the login page is built on its own rather than reached through
        // navigation.
        Activity login = Robolectric.buildActivity(LoginOrRegisteIndexFragment.class).setup().get();
        Pages.tap(login, R.id.textFogetPassword);
        Activity find = Pages.next();
        assertTrue(Pages.fragment(find) instanceof FindLoginPwdFragment);

        Pages.type(find, R.id.input_user_phone_num, mobile);
        Pages.tap(find, R.id.dumiao);
        Pages.awaitToast("身份证号码不能为空");
        Pages.type(find, R.id.input_user_card_num, "110101199001015678");
        Pages.tap(find, R.id.dumiao);
        StandIn.await(() -> Pages.code(mobile) != null);
        // The code is read only after the wait above, since the send request answers on a worker
        // thread.
        Pages.type(find, R.id.input_mag_code, Pages.code(mobile));
        Pages.tap(find, R.id.btn_next);
        Pages.awaitToast("身份证号码与账户不符");

        // the code is used up only by a check that passes
        Pages.type(find, R.id.input_user_card_num, "110101199001011234");
        Pages.tap(find, R.id.btn_next);
        Activity set = Pages.next();
        assertTrue(Pages.fragment(set) instanceof SetLoginPwdFragment);
        assertEquals(mobile, set.getIntent().getStringExtra("PHONENUM"));

        // On this page the fields named for the phone and the ID card take the new password and
        // its confirmation.
        Pages.type(set, R.id.input_user_phone_num, "newpass1");
        Pages.type(set, R.id.input_user_card_num, "newpass2");
        Pages.tap(set, R.id.btn_next);
        Pages.awaitToast("两次输入的密码不一致");
        Pages.type(set, R.id.input_user_card_num, "newpass1");
        Pages.tap(set, R.id.btn_next);
        Activity over = Pages.next();
        assertTrue(Pages.fragment(over) instanceof SetOverFragment);
        // The backend stores the password in the form CodecUtil.encode gives, as in the API login
        // calls of the other tests.
        assertEquals(CodecUtil.encode("newpass1"), Pages.user(mobile).password);

        Pages.tap(over, R.id.btn_next);
        Activity again = Pages.next();
        assertTrue(again instanceof LoginOrRegisteIndexFragment);
        // As on the other login pages, the first tap is made before any password is typed, and the
        // test waits for the login label before typing it.
        Pages.tap(again, R.id.btnLogin);
        StandIn.await(() -> "登录".equals(Pages.text(again, R.id.btnLogin)));
        Pages.type(again, R.id.inputPassword, "newpass1");
        Pages.tap(again, R.id.btnLogin);
        Pages.awaitToast("登录成功");
        assertEquals(mobile, AppPrefs.getUserPhone());
    }
}
