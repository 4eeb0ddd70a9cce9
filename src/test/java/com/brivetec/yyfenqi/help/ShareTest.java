/*
 * Checks the share panel when it is reached from a product detail page and from a mall web page.
 * In both cases, a tap on the share control must start ShareMenuPopupWindow with the title,
 * content and URL to share. The product test then taps each share target and expects the failure
 * toast, and only cancel closes the panel. On the web page the menu starts nothing until the page
 * has sent its share action through H5ActionDispatcher, so that dispatch has to come between the
 * two taps.
 */
package com.brivetec.yyfenqi.help;

import static com.brivetec.yyfenqi.help.Customer.open;
import static com.brivetec.yyfenqi.help.Customer.started;
import static com.brivetec.yyfenqi.help.Customer.tap;
import static com.brivetec.yyfenqi.help.Customer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.ShareMenuPopupWindow;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.util.H5ActionDispatcher;
import com.renbera.ui.jsbridge.H5CallAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share panel, from a product page and from a web page; nothing can be shared here. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Both share targets must show this toast when no share can take place.
     */
    private static final String NOT_SHARED = "分享失败：分享服务在此不可用，未分享";

    @Test
    public void aProductIsOfferedToWeChatButNothingIsShared() throws Exception {
        Customer.register();
        Intent product = new Intent(RuntimeEnvironment.application, CommonActivity.class);
        product.putExtra("fragmentName", CommodityDetailFragment.class.getName());
        product.putExtra("skuId", "200101");
        product.putExtra("spuId", "2001");
        Activity detail = open(product);
        tap(detail.findViewById(R.id.share));
        Intent share = started(detail);
        assertEquals(ShareMenuPopupWindow.class.getName(), share.getComponent().getClassName());
        // The shared link is the mall web base URL plus the product route, with spu id first and
        // sku id second, taken from the extras set above.
        assertEquals(AppConfig.UrlConfig.getMallWebUrl() + "#wxbuy/detail?spuId=2001&skuId=200101", share.getStringExtra("url"));
        assertTrue(share.getStringExtra("title").contains("星辰 X1"));

        Activity panel = open(share);
        assertEquals("[分享到][微信好友][朋友圈][取消]", texts(panel));
        tap(panel.findViewById(R.id.wechat));
        assertEquals(NOT_SHARED, ShadowToast.getTextOfLatestToast());
        // The toast record is reset so the second check cannot pass on the first target's toast.
        ShadowToast.reset();
        tap(panel.findViewById(R.id.wechat_circle));
        assertEquals(NOT_SHARED, ShadowToast.getTextOfLatestToast());
        // A failed share leaves the panel open; it is the cancel button that finishes it.
        assertFalse(panel.isFinishing());
        tap(panel.findViewById(R.id.btn_cancel));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void aWebPageCanBeSharedOnceThePageHasGivenItsShareContent() throws Exception {
        Customer.register();
        Intent intent = new Intent(RuntimeEnvironment.application, Html5Activity.class);
        intent.putExtra("url", AppConfig.UrlConfig.getMallWebUrl() + "/page/campaign");
        intent.putExtra("rightBnt", "-1");
        Activity web = open(intent);
        tap(web.findViewById(R.id.bar_right_menu));
        // Before the page has given share content, the right menu starts nothing.
        assertNull(started(web));

        // The share action is handed to the dispatcher as the page would send it, with the share
        // content in its JSON argument.
        H5ActionDispatcher.handleH5Action((Navigator) web, new H5CallAction("share",
                "{\"title\":\"春季会场\",\"content\":\"全场包邮\",\"img\":\"\",\"url\":\"http://127.0.0.1/page/campaign\"}"), null);
        tap(web.findViewById(R.id.bar_right_menu));
        Intent share = started(web);
        assertEquals(ShareMenuPopupWindow.class.getName(), share.getComponent().getClassName());
        assertEquals("春季会场", share.getStringExtra("title"));
        assertEquals("全场包邮", share.getStringExtra("content"));
        // The URL from the action is passed on as given, not rebuilt from the page's own address.
        assertEquals("http://127.0.0.1/page/campaign", share.getStringExtra("url"));
    }
}
