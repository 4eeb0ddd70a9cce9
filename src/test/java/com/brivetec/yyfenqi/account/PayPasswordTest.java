package com.brivetec.yyfenqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.credit.AddBankCardFragment;
import com.brivetec.yyfenqi.activity.user.FindPayPwdFragment;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.activity.user.SetPayPwdFragment;
import com.brivetec.yyfenqi.activity.user.UserInfoFragment;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.bean.vcard.CreditHomeBean;
import com.brivetec.yyfenqi.service.CacheStore;
import com.renbera.util.CodecUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting the pay password after an SMS check, and finding it again with the bank card. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    private static String other(String code) {
        return "111111".equals(code) ? "222222" : "111111";
    }

    /** Types a six-digit password into the set-password page. */
    private static void enter(Activity set, String pin) {
        Pages.type(set, R.id.setpwd_pwd, pin);
        StandIn.settle();
    }

    @Test
    public void thePayPasswordIsSetFromTheSettingsAfterTheSmsCheck() throws Exception {
        String mobile = Pages.loggedInUser();
        Activity settings = Pages.page(UserInfoFragment.class);
        assertEquals("设置支付密码", Pages.text(settings, R.id.v_label));
        Pages.tap(settings, R.id.user_info_card_item);
        Activity safety = Pages.next();
        assertTrue(Pages.fragment(safety) instanceof MessageSafetyFragment);
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), Pages.text(safety, R.id.user_phone_num));

        Pages.tap(safety, R.id.get_msg_code);
        StandIn.await(() -> Pages.text(safety, R.id.get_msg_code).endsWith("秒后重发"));
        String code = Pages.code(mobile);
        Pages.type(safety, R.id.mobileCode, other(code));
        Pages.awaitToast("验证码错误");
        Pages.type(safety, R.id.mobileCode, code);
        Activity set = Pages.next();
        assertTrue(Pages.fragment(set) instanceof SetPayPwdFragment);

        enter(set, "123456");
        Pages.awaitToast("你设置的密码过于简单，请避免使用连续或重复的数字");
        enter(set, "135790");
        assertEquals("请确认6位数字支付密码", Pages.text(set, R.id.text_msg));
        enter(set, "135791");
        Pages.tap(set, R.id.btn_setPwd);
        Pages.awaitToast("两次密码输入不一致,请重新输入");
        enter(set, "135790");
        enter(set, "135790");
        Pages.tap(set, R.id.btn_setPwd);
        Pages.awaitToast("支付密码设置成功");
        assertTrue(set.isFinishing());
        assertEquals(CodecUtil.encode("135790"), Pages.user(mobile).payPassword);

        settings = Pages.page(UserInfoFragment.class);
        assertEquals("找回支付密码", Pages.text(settings, R.id.v_label));
    }

    @Test
    public void aForgottenPayPasswordNeedsTheBoundCardOrFirstACard() throws Exception {
        String mobile = Pages.userWithWallet();
        InstallmentApi.sendMobileCode(mobile, "103", "", "");
        InstallmentApi.validatePayPasswordMobileCode(Pages.code(mobile));
        InstallmentApi.setPayPassword(CodecUtil.encode("135790"));
        CacheStore.saveYYUser(InstallmentApi.loginByMobile(mobile, CodecUtil.encode(Pages.PASSWORD)));

        // with no card bound, the settings ask for one first
        Activity settings = Pages.page(UserInfoFragment.class);
        Pages.tap(settings, R.id.user_info_card_item);
        assertEquals(AddBankCardFragment.class.getName(), Pages.pageOf(Pages.nextIntent()));

        CreditHomeBean step = InstallmentApi.bindVerifyCode("6222020012345678", "ICBC", mobile);
        InstallmentApi.bindCard(step.getBankCardSeq(), step.getBizId(), step.getChnId(), step.getToken(), Pages.code(mobile));
        CacheStore.saveYYUser(InstallmentApi.loginByMobile(mobile, CodecUtil.encode(Pages.PASSWORD)));

        settings = Pages.page(UserInfoFragment.class);
        Pages.tap(settings, R.id.user_info_card_item);
        Activity find = Pages.next();
        assertTrue(Pages.fragment(find) instanceof FindPayPwdFragment);
        assertEquals(mobile, Pages.text(find, R.id.bandPhone));

        Pages.tap(find, R.id.btnTComplete);
        Pages.awaitToast("银行卡号不能为空");
        Pages.tap(find, R.id.get_msg_code);
        StandIn.await(() -> Pages.text(find, R.id.get_msg_code).endsWith("秒后重发"));
        Pages.type(find, R.id.msgcode, Pages.code(mobile));
        Pages.type(find, R.id.inputBankcard, "6222020099998888");
        Pages.tap(find, R.id.btnTComplete);
        Pages.awaitToast("银行卡号与绑定的银行卡不符");
        Pages.type(find, R.id.inputBankcard, "6222 0200 1234 5678");
        Pages.tap(find, R.id.btnTComplete);
        Activity set = Pages.next();
        assertTrue(Pages.fragment(set) instanceof SetPayPwdFragment);
        enter(set, "246801");
        enter(set, "246801");
        Pages.tap(set, R.id.btn_setPwd);
        Pages.awaitToast("支付密码设置成功");
        assertEquals(CodecUtil.encode("246801"), Pages.user(mobile).payPassword);
    }
}
