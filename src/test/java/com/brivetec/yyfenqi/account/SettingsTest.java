package com.brivetec.yyfenqi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.MineTabFragment;
import com.brivetec.yyfenqi.activity.cart.CartStorage;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.activity.user.UserInfoFragment;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen.SciDtoListEntity;
import com.renbera.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The settings page of the personal centre, clearing the cache, logging out, code 304. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static String ticket() {
        return PrefsHelper.getString(RuntimeEnvironment.application, "APP_TICKET_KEY", "");
    }

    /** The settings page, opened from the top-right button of the "我的" tab. */
    private static Activity settings() {
        MainTabsActivity tabs = Pages.tabs();
        Pages.tap(tabs, R.id.maintab_3);
        View mine = Pages.tab(tabs, MineTabFragment.class).getView();
        Pages.tap(mine.findViewById(R.id.bar_right_menu));
        Activity settings = Pages.next();
        assertTrue(Pages.fragment(settings) instanceof UserInfoFragment);
        return settings;
    }

    @Test
    public void theSettingsShowTheAccountClearTheCacheAndLogOutToTheTabs() throws Exception {
        String mobile = Pages.loggedInUser();
        SciDtoListEntity item = new SciDtoListEntity();
        item.setId("1001");
        item.setAmount(1);
        CartStorage.saveCart(Collections.singletonList(item));
        String ticket = ticket();
        assertTrue(Pages.server().getState().sessions.containsKey(ticket));

        Activity settings = settings();
        String texts = Pages.texts(settings);
        assertTrue(texts, texts.contains("[" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "]"));
        assertTrue(texts, texts.contains("[设置支付密码]") && texts.contains("[未认证]"));
        assertFalse(texts.contains("还款银行卡"));

        Pages.tap(settings, R.id.user_info_clear_cache);
        Pages.tapIn(Pages.dialogWith("确定要清空缓存"), "确定");
        assertEquals("0KB", Pages.text(settings, R.id.cache_size));

        Pages.tap(settings, R.id.user_info_sign_out);
        Pages.tapIn(Pages.dialogWith("确定退出吗？"), "确定");
        Intent next = Pages.nextIntent();
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AppPrefs.getUserPhone());
        assertEquals("", ticket());
        assertFalse(Pages.server().getState().sessions.containsKey(ticket));
        assertTrue(CartStorage.loadCart().isEmpty());
    }

    @Test
    public void anAccountLoggedInElsewhereGetsTheOfflineDialogWhichLeadsToTheLogin() throws Exception {
        String mobile = Pages.loggedInUser();
        Activity settings = settings();
        Pages.loginOnAnotherDevice(mobile);

        Pages.tap(settings, R.id.bind_phone);
        Dialog offline = Pages.dialogWith("你的账号已在其他设备登录");
        assertTrue(Pages.texts(offline).contains("下线通知"));
        Pages.tapIn(offline, "重新登录");
        assertEquals(LoginOrRegisteIndexFragment.class.getName(), Pages.nextIntent().getComponent().getClassName());
        assertNull(AppPrefs.getUserPhone());
        assertEquals("", ticket());
    }
}
