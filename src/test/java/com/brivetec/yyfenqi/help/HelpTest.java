/*
 * Drives the "mine" tab of a newly registered customer through three service entries: the hotline
 * dialog, the help centre and the WeChat service. Every tap goes to the same MainTabsActivity.
 * Each outcome is read from what Robolectric recorded: the latest dialog, the next started intent,
 * the clipboard and the latest toast. Each check therefore reads what the tap just before it
 * produced.
 */
package com.brivetec.yyfenqi.help;

import static com.brivetec.yyfenqi.help.Customer.started;
import static com.brivetec.yyfenqi.help.Customer.tap;
import static com.brivetec.yyfenqi.help.Customer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.base.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hotline, the help centre and the WeChat service of the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void theMineTabOffersTheHotlineTheHelpCentreAndWeChatService() throws Exception {
        // register sets up a customer, and mineTab gives the main activity with the mine tab
        // showing; every tap below goes to this one activity.
        MainTabsActivity tabs = Customer.register().mineTab();

        // the hotline: cancel dials nothing, call opens the dialer with the service number
        tap(tabs.findViewById(R.id.contact));
        // The dialog comes from Robolectric's record of the most recent one, so it has to be
        // fetched right after the tap that showed it.
        Dialog call = ShadowDialog.getLatestDialog();
        // texts joins the strings of the dialog's view tree, each in brackets and in layout order,
        // so one compare checks the title, the number and both button labels.
        assertEquals("[客服热线][400-000-0000][呼叫][取消]", texts(call.getWindow().getDecorView()));
        tap(call.findViewById(R.id.btn_cancel));
        assertFalse(call.isShowing());
        // A null here means the cancel button started no activity, so nothing was dialled.
        assertNull(started(tabs));
        tap(tabs.findViewById(R.id.contact));
        // The first dialog was dismissed, so the dialog is shown again and fetched again before
        // its call button is tapped.
        call = ShadowDialog.getLatestDialog();
        tap(call.findViewById(R.id.call));
        Intent dial = started(tabs);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so the
        // test needs no calling permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertFalse(call.isShowing());

        // the help centre is the mall's help page, with the page's right button
        tap(tabs.findViewById(R.id.help));
        Intent help = started(tabs);
        assertEquals(Html5Activity.class.getName(), help.getComponent().getClassName());
        // The help address is the mall web base URL with the help route added as a fragment, so it
        // follows whatever base AppConfig gives.
        assertEquals(AppConfig.UrlConfig.getMallWebUrl() + "#help/home", help.getStringExtra("url"));
        assertEquals("1", help.getStringExtra("rightBnt"));

        // WeChat service: the account to follow is copied, and the article about it opens
        tap(tabs.findViewById(R.id.wechat));
        // The account name is read back from the activity's own clipboard service, where the tap
        // placed it.
        ClipboardManager clipboard = (ClipboardManager) tabs.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("helpdesk_account", clipboard.getText().toString());
        assertEquals("已经将helpdesk_account复制到剪切板", ShadowToast.getTextOfLatestToast());
        // The copy, the toast and the article launch all come from the one tap on the WeChat
        // entry.
        Intent article = started(tabs);
        assertEquals(Html5Activity.class.getName(), article.getComponent().getClassName());
        // Unlike the help page, the article address is compared as a full literal URL.
        assertEquals("https://mall.example/#article/detail/wxkf20170302", article.getStringExtra("url"));
    }
}
