package com.brivetec.yyfenqi.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.Html5Activity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.SecKillActionFragment;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.activity.credit.BillDetailFragment;
import com.brivetec.yyfenqi.activity.credit.MyBillFragment;
import com.brivetec.yyfenqi.activity.event.EventActivity;
import com.brivetec.yyfenqi.activity.search.CategorySearchFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.bean.CategoryTwoOrTriLeveBean.CategoryBean.SubFrontCategoriesBean;
import com.brivetec.yyfenqi.service.ActionConstants;
import com.brivetec.yyfenqi.util.PageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Server-driven routing: the codes 1-12 of a yyfq:// link (MainTabsActivity.dispatchAction, reached
 * from the launcher) and of PageRouter (jump types of home cells, banners, categories, ads).
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /** The page the tabs open for a link "yyfq://actType=<code>&url=<url>". */
    private static Intent linkOpens(int code, String url) {
        // Each call builds its own tabs, so an earlier call's intents never reach this one's
        // check.
        MainTabsActivity tabs = Steps.startWithLink("yyfq://actType=" + code + "&url=" + url).get();
        return shadowOf(tabs).getNextStartedActivity();
    }

    private static void assertPage(Class<?> page, Intent opened) {
        // A fragment page is told apart from an activity by being a BaseFragment subclass.
        boolean fragment = com.brivetec.yyfenqi.base.BaseFragment.class.isAssignableFrom(page);
        assertEquals((fragment ? CommonActivity.class : page).getName(), opened.getComponent().getClassName());
        if (fragment) {
            assertEquals(page.getName(), opened.getStringExtra("fragmentName"));
        }
    }

    @Test
    public void eachLinkCodeOpensItsPage() {
        // Registering first keeps the account codes from turning into the login page, which the
        // next test shows for a logged-out user.
        Steps.register(Steps.loggedOut(), Steps.start().get());

        Intent web = linkOpens(1, "http://127.0.0.1/page/notice");
        assertPage(Html5Activity.class, web);
        assertEquals("http://127.0.0.1/page/notice", web.getStringExtra("url"));

        // Code 2 splits the url at "|" into skuId and then spuId, and marks the page as reached
        // from a push.
        Intent product = linkOpens(2, "200101|2001");
        assertPage(CommodityDetailFragment.class, product);
        assertEquals("200101", product.getStringExtra("skuId"));
        assertEquals("2001", product.getStringExtra("spuId"));
        assertEquals(CommodityDetailFragment.ACCESS_FROM_PUSH_KEY, product.getStringExtra(CommodityDetailFragment.ACCESS_FROM_KEY));

        Intent wallet = linkOpens(3, "");
        assertPage(MainTabsActivity.class, wallet);
        assertEquals(1, wallet.getIntExtra("index", -1));

        assertPage(MyBillFragment.class, linkOpens(4, ""));
        Intent earlierBills = linkOpens(5, "");
        assertPage(MyBillFragment.class, earlierBills);
        assertEquals(1, earlierBills.getIntExtra("index", -1));

        // Code 6 opens a settled bill; isUnsettledBill is read with a default of true, so only an
        // explicit false passes.
        Intent bill = linkOpens(6, "B202701");
        assertPage(BillDetailFragment.class, bill);
        assertEquals("B202701", bill.getStringExtra("billId"));
        assertEquals(false, bill.getBooleanExtra("isUnsettledBill", true));

        // 7 is the third tab ("我的"), index 2
        Intent mine = linkOpens(7, "");
        assertPage(MainTabsActivity.class, mine);
        assertEquals(2, mine.getIntExtra("index", -1));

        // Codes 8, 9 and 10 map to order types 3, 1 and 2.
        int[][] orderTypes = {{8, 3}, {9, 1}, {10, 2}};
        for (int[] codeAndType : orderTypes) {
            Intent orders = linkOpens(codeAndType[0], "");
            assertPage(OrderListFragment.class, orders);
            assertEquals(codeAndType[1], orders.getIntExtra("orderType", -1));
        }

        Intent home = linkOpens(11, "");
        assertPage(MainTabsActivity.class, home);
        // Code 11 starts the tabs with no index extra, so the test's fallback of -1 comes back.
        assertEquals(-1, home.getIntExtra("index", -1));

        Intent campaign = linkOpens(12, "t1");
        assertPage(EventActivity.class, campaign);
        assertEquals("t1", campaign.getStringExtra("templateId"));

        // a product link without its spu id, a campaign without template and an unknown code open nothing
        assertNull(linkOpens(2, "200101"));
        assertNull(linkOpens(12, ""));
        assertNull(linkOpens(13, "x"));
    }

    @Test
    public void loggedOutTheAccountCodesOpenTheLoginPage() {
        Steps.loggedOut();
        // Logged out, every code from 3 to 10 starts the login page with the action type CODE_END.
        for (int code = 3; code <= 10; code++) {
            Intent opened = linkOpens(code, "B202701");
            assertPage(LoginOrRegisteIndexFragment.class, opened);
            assertEquals(ActionConstants.CODE_END, opened.getIntExtra(ActionConstants.actionTypeKey, -1));
        }
        // Product and campaign codes still open their pages without a login.
        assertPage(CommodityDetailFragment.class, linkOpens(2, "200101|2001"));
        assertPage(EventActivity.class, linkOpens(12, "t1"));

        // PageRouter gates 20 and 23 as well, and hands the code and url to the login page
        MainTabsActivity tabs = Steps.start().get();
        // Through PageRouter the login page gets the code as actionTypePush, the url as Extra, and
        // CODE_START; code 4 is gated the same way as 20 and 23.
        for (int code : new int[]{4, 20, 23}) {
            PageRouter.navigateWithParams(tabs, code, "u" + code, null);
            Intent login = shadowOf(tabs).getNextStartedActivity();
            assertPage(LoginOrRegisteIndexFragment.class, login);
            assertEquals(code, login.getIntExtra("actionTypePush", -1));
            assertEquals("u" + code, login.getStringExtra("Extra"));
            assertEquals(ActionConstants.CODE_START, login.getIntExtra(ActionConstants.actionTypeKey, -1));
        }
    }

    @Test
    public void pageRouterFollowsTheJumpType() {
        Steps.register(Steps.loggedOut(), Steps.start().get());
        MainTabsActivity tabs = Steps.start().get();
        StandIn.settle();
        // Intents started while the tabs were set up are cleared, so each check below sees only
        // the route just taken.
        shadowOf(tabs).clearNextStartedActivities();

        // 0: no jump
        PageRouter.navigateByCode(tabs, 0, "http://127.0.0.1/page/a");
        // Type 0 starts nothing, even though a url is given.
        assertNull(shadowOf(tabs).getNextStartedActivity());
        // 1: native, as "actType=..&url=.." or as a yyfq:// link
        PageRouter.navigateByCode(tabs, 1, "actType=2&url=200201|2002");
        Intent product = shadowOf(tabs).getNextStartedActivity();
        assertPage(CommodityDetailFragment.class, product);
        assertEquals("200201", product.getStringExtra("skuId"));
        PageRouter.navigateByCode(tabs, 1, "yyfq://seckillingList?");
        assertPage(SecKillActionFragment.class, shadowOf(tabs).getNextStartedActivity());
        // 2: H5 (a yyfq:// link still opens its native page)
        PageRouter.navigateByCode(tabs, 2, "http://127.0.0.1/page/h5");
        assertPage(Html5Activity.class, shadowOf(tabs).getNextStartedActivity());
        PageRouter.navigateByCode(tabs, 2, "yyfq://campaigns?templateId=t2");
        Intent campaign = shadowOf(tabs).getNextStartedActivity();
        assertPage(EventActivity.class, campaign);
        assertEquals("t2", campaign.getStringExtra("templateId"));
        // 25: a category's product list, "title|id"
        PageRouter.navigateByCode(tabs, 25, "手机|111");
        Intent category = shadowOf(tabs).getNextStartedActivity();
        assertPage(CategorySearchFragment.class, category);
        SubFrontCategoriesBean bean = (SubFrontCategoriesBean) category.getSerializableExtra("thridbean");
        assertEquals("手机", bean.getTitle());
        assertEquals("111", bean.getId());
        // any other type is an act code; logged in, the account codes open their page with the params
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from", (Serializable) "banner");
        // The params entries reach the started intent as extras, as the from check below shows.
        PageRouter.navigateWithParams(tabs, 8, "", params);
        Intent orders = shadowOf(tabs).getNextStartedActivity();
        assertPage(OrderListFragment.class, orders);
        // Code 8 gives orderType 3 here, just as it does for a link.
        assertEquals(3, orders.getIntExtra("orderType", -1));
        assertEquals("banner", orders.getStringExtra("from"));
        PageRouter.navigateByCode(tabs, 6, "B202701");
        assertPage(BillDetailFragment.class, shadowOf(tabs).getNextStartedActivity());
        // a category without its id opens nothing
        PageRouter.navigateByCode(tabs, 25, "手机");
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }
}
