package com.brivetec.yyfenqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.user.ActiveAccountFragment;
import com.brivetec.yyfenqi.activity.user.ActiveAccountStaffFragment;
import com.brivetec.yyfenqi.activity.user.FindLoginPwdFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.service.SessionManager;
import com.renbera.ui.view.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in with the phone number and then the password, from the tabs that need it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static Activity loginPage() {
        Pages.server();
        return Robolectric.buildActivity(LoginOrRegisteIndexFragment.class).setup().get();
    }

    /** Types the number and goes on to the password step. */
    private static void toPasswordStep(Activity login, String mobile) {
        Pages.type(login, R.id.inputMobile, mobile);
        Pages.tap(login, R.id.btnLogin);
        StandIn.await(() -> "登录".equals(Pages.text(login, R.id.btnLogin)));
    }

    @Test
    public void aLoggedOutUserLogsInFromTheMeTabWhichThenOpens() throws Exception {
        String mobile = Pages.loggedInUser();
        SessionManager.logout2(false);
        MainTabsActivity tabs = Pages.tabs();

        Pages.tap(tabs, R.id.maintab_3);
        Intent next = Pages.nextIntent();
        assertEquals(LoginOrRegisteIndexFragment.class.getName(), next.getComponent().getClassName());
        assertEquals(ActionConstants.CODE_END, next.getIntExtra(ActionConstants.actionTypeKey, 0));
        Activity login = Pages.open(next);

        toPasswordStep(login, mobile);
        Pages.type(login, R.id.inputPassword, Pages.PASSWORD);
        Pages.tap(login, R.id.btnLogin);
        StandIn.await(login::isFinishing);
        Pages.awaitToast("登录成功");
        assertEquals(mobile, AppPrefs.getUserPhone());

        Pages.tap(tabs, R.id.maintab_3);
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.id_viewpager)).getCurrentItem());
    }

    @Test
    public void theNumberIsCheckedAndANewNumberGoesToTheRegistrationOfItsSource() {
        Activity login = loginPage();
        Pages.tap(login, R.id.btnLogin);
        Pages.awaitToast("请输入手机号");
        // a typed digit reaches the field's change listener once, and the number is spaced as typed
        ClearEditText field = (ClearEditText) login.findViewById(R.id.inputMobile);
        field.setText("");
        int[] changes = {0};
        field.setTextChangedListener((text, start, before, count) -> changes[0]++);
        field.getText().append("1");
        assertEquals(1, changes[0]);
        field.getText().append("381");
        assertEquals("138 1", field.getText().toString());
        Pages.type(login, R.id.inputMobile, "1234567");
        Pages.tap(login, R.id.btnLogin);
        Pages.awaitToast("请输入正确的手机号");

        // a number nobody invited registers itself (source 1)
        String mobile = Pages.newMobile();
        Pages.type(login, R.id.inputMobile, mobile);
        Pages.tap(login, R.id.btnLogin);
        Intent next = Pages.nextIntent();
        assertEquals(ActiveAccountFragment.class.getName(), Pages.pageOf(next));
        assertEquals(mobile, next.getStringExtra("mobile"));
        assertTrue(login.isFinishing());

        // an invited staff number (source 2) gets the staff registration
        String staff = Pages.newMobile();
        Pages.server().getState().invitations.put(staff, 2);
        login = loginPage();
        Pages.type(login, R.id.inputMobile, staff);
        Pages.tap(login, R.id.btnLogin);
        assertEquals(ActiveAccountStaffFragment.class.getName(), Pages.pageOf(Pages.nextIntent()));

        // any other source has no right to register
        String other = Pages.newMobile();
        Pages.server().getState().invitations.put(other, 3);
        login = loginPage();
        Pages.type(login, R.id.inputMobile, other);
        Pages.tap(login, R.id.btnLogin);
        Pages.dialogWith("抱歉，你暂无注册资格");
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aWrongPasswordIsToldAndALockedLoginsDialogOffersRetryOrReset() throws Exception {
        String mobile = Pages.loggedInUser();
        SessionManager.logout2(false);
        Activity login = loginPage();
        toPasswordStep(login, mobile);

        Pages.type(login, R.id.inputPassword, "123");
        Pages.tap(login, R.id.btnLogin);
        Pages.awaitToast("请输入6-16位密码");

        Pages.type(login, R.id.inputPassword, "wrong-pass");
        Pages.tap(login, R.id.btnLogin);
        Pages.awaitToast("登录密码错误，还可以输入4次");

        // the server has locked the login (its answer -120)
        synchronized (Pages.server().getState()) {
            Pages.user(mobile).loginLockedUntil = Long.MAX_VALUE;
        }
        Pages.tap(login, R.id.btnLogin);
        Dialog locked = Pages.dialogWith("密码错误次数过多");

        // retry repeats the same login, which is still locked
        Pages.tapIn(locked, "重试");
        Dialog again = Pages.dialogWith("密码错误次数过多");
        assertTrue(again != locked && !locked.isShowing());

        Pages.tapIn(again, "忘记密码");
        Intent reset = Pages.nextIntent();
        assertEquals(FindLoginPwdFragment.class.getName(), Pages.pageOf(reset));
        assertEquals(mobile, reset.getStringExtra("phone"));
        assertEquals(null, AppPrefs.getUserPhone());
    }
}
