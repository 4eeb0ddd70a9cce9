/*
 * Exercises MainTabsActivity against a StubServer: tab labels and colours, the repay reminder
 * after a credit-wallet order, switching tabs, the personal centre's texts, the login gate while
 * logged out, the back key, and an alert from the settings page. Steps starts the activity and
 * registers users; the tests then wait with StandIn and inspect the views directly. The helpers
 * find a tab's label and red point by walking the tab's view tree depth-first and taking the first
 * match. They therefore depend on the order of each tab's children.
 */
package com.brivetec.yyfenqi.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.MineTabFragment;
import com.brivetec.yyfenqi.activity.credit.MyBillFragment;
import com.brivetec.yyfenqi.activity.user.LoginOrRegisteIndexFragment;
import com.brivetec.yyfenqi.activity.user.UserInfoFragment;
import com.renbera.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The main tab shell: three tabs, the login gate, the server's tab look, the repay reminder, back. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void aUserWithADueBillIsRemindedAndMovesBetweenTheTabs() {
        StubServer server = Steps.loggedOut();
        ActivityController<MainTabsActivity> controller = Steps.start();
        MainTabsActivity tabs = controller.get();
        StandIn.settle();
        assertEquals("购物", label(tabs, R.id.maintab_1).getText().toString());
        assertEquals("信用钱包", label(tabs, R.id.maintab_2).getText().toString());
        assertEquals("我的", label(tabs, R.id.maintab_3).getText().toString());
        // the look of the tabs came from the stand-in's tab config (selected and normal label colours)
        assertTrue(PrefsHelper.getLong(tabs, "MAINTABS_ICON", -1L) > 0);
        // The selected mall tab is drawn in #f55e5e and the unselected credit tab in #999999.
        assertEquals(Color.parseColor("#f55e5e"), label(tabs, R.id.maintab_1).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), label(tabs, R.id.maintab_2).getCurrentTextColor());
        View repayBar = tabs.findViewById(R.id.repayview);
        assertEquals(View.GONE, repayBar.getVisibility());

        // the user registers; an order paid with the credit wallet this month makes a bill due; back to the tabs
        String mobile = Steps.register(server, tabs);
        Steps.creditOrder(server, mobile, "300.00");
        // Pausing and resuming the activity makes it check again for a due bill now that the order
        // exists.
        controller.pause().resume();
        StandIn.await(() -> repayBar.getVisibility() == View.VISIBLE);
        // ¥300.00 is the amount of the order placed just above.
        assertTrue(((TextView) tabs.findViewById(R.id.repayTip)).getText().toString().startsWith("本期账单¥300.00，请于"));
        assertEquals("[去还款][关闭]", StandIn.texts(tabs.findViewById(R.id.torepay)) + StandIn.texts(tabs.findViewById(R.id.close_repay)));

        tabs.findViewById(R.id.torepay).performClick();
        // The reminder's button opens MyBillFragment inside CommonActivity.
        Intent bill = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(MyBillFragment.class.getName(), bill.getStringExtra("fragmentName"));

        // The tabs map to pager pages 0, 1 and 2; being logged in, the user switches tabs here
        // without the login gate.
        tabs.findViewById(R.id.maintab_2).performClick();
        assertEquals(1, pager(tabs).getCurrentItem());
        tabs.findViewById(R.id.maintab_3).performClick();
        assertEquals(2, pager(tabs).getCurrentItem());
        assertEquals(Color.parseColor("#f55e5e"), label(tabs, R.id.maintab_3).getCurrentTextColor());
        // the personal centre: its labels and the cached user's number, no layout placeholder
        View mine = mine(tabs);
        // The cached user's number appearing marks the personal centre as loaded.
        StandIn.await(() -> StandIn.texts(mine).contains("[" + mobile + "]"));
        String shown = StandIn.texts(mine);
        assertTrue(shown, shown.contains("[我的]") && shown.contains("[设置]") && shown.contains("[待付款][进行中][退换货][全部订单]")
                && shown.contains("[代金券]"));
        // A Latin letter anywhere in the texts would mean a layout placeholder is still shown;
        // (?s) lets the dot match across line breaks.
        assertFalse(shown, shown.matches("(?s).*[A-Za-z].*"));
        // back on another tab goes to the mall tab, without the exit prompt
        ShadowToast.reset();
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager(tabs).getCurrentItem());
        assertFalse(ShadowToast.showedToast("再按一次退出程序"));

        // closing the reminder leaves a red point on the credit tab
        tabs.findViewById(R.id.close_repay).performClick();
        // One second of main-looper time lets the closing take effect before the views are
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, repayBar.getVisibility());
        assertEquals(View.VISIBLE, redPoint(tabs, R.id.maintab_2).getVisibility());
    }

    @Test
    public void loggedOutTheWalletAndMineTabsAskForLoginAndBackAsksBeforeExiting() throws Exception {
        Steps.loggedOut();
        MainTabsActivity tabs = Steps.start().get();
        StandIn.settle();
        // Logged out, each of the two tabs starts the login page while the pager stays on the mall
        // tab.
        for (int tab : new int[]{R.id.maintab_2, R.id.maintab_3}) {
            tabs.findViewById(tab).performClick();
            Intent login = shadowOf(tabs).getNextStartedActivity();
            assertEquals(LoginOrRegisteIndexFragment.class.getName(), login.getComponent().getClassName());
            assertEquals(0, pager(tabs).getCurrentItem());
        }
        // a registered user without bills sees no reminder
        Steps.register(StandIn.start(), tabs);
        // This user has placed no credit order, so the newly started tabs show no reminder.
        MainTabsActivity again = Steps.start().get();
        StandIn.settle();
        assertEquals(View.GONE, again.findViewById(R.id.repayview).getVisibility());

        // the first back press on the mall tab only warns; a second one within 2 s would end the
        // process (ActivityStack.exitApp), so the test waits for the 2 s to pass instead
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // backPressed is a static field, which is why it is read through reflection with a null
        // receiver; the wait ends once the flag has fallen back to false.
        Field armed = MainTabsActivity.class.getDeclaredField("backPressed");
        armed.setAccessible(true);
        StandIn.await(() -> !(Boolean) armed.get(null));
    }

    @Test
    public void anAlertWithoutATitleShowsNoTitle() {
        StubServer server = Steps.loggedOut();
        MainTabsActivity tabs = Steps.start().get();
        StandIn.settle();
        Steps.register(server, tabs);
        tabs.findViewById(R.id.maintab_3).performClick();
        // The personal centre's right menu button starts UserInfoFragment; the test builds that
        // page itself from the started intent.
        mine(tabs).findViewById(R.id.bar_right_menu).performClick();
        Intent settings = shadowOf(tabs).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), settings.getStringExtra("fragmentName"));
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, settings).setup().get();
        StandIn.settle();

        // Clearing the cache asks for confirmation in an alert built without a title.
        page.findViewById(R.id.user_info_clear_cache).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert holds only the button and the message, with no title text.
        assertEquals("[确定][确定要清空缓存]", StandIn.texts(alert.getWindow().getDecorView()));
    }

    /** The personal centre tab's page. */
    private static View mine(MainTabsActivity tabs) {
        // Scans the activity's fragments for MineTabFragment and fails the test if that tab was
        // never created.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineTabFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no personal centre tab");
    }

    private static ViewPager pager(MainTabsActivity tabs) {
        return (ViewPager) tabs.findViewById(R.id.id_viewpager);
    }

    /** The label of a tab (its only TextView). */
    private static TextView label(MainTabsActivity tabs, int tabId) {
        // Passing true makes find return the first TextView reached depth-first.
        return (TextView) find(tabs.findViewById(tabId), true);
    }

    /** The red point of a tab (its childless plain View). */
    private static View redPoint(MainTabsActivity tabs, int tabId) {
        // Passing false makes find return the first leaf whose class is exactly View.
        return find(tabs.findViewById(tabId), false);
    }

    /**
     * Depth-first search: a ViewGroup is never returned, only searched in child order. For a leaf,
     * text true accepts any TextView, and false accepts only an object whose exact class is View,
     * so subclasses such as TextView or ImageView don't match.
     */
    private static View find(View view, boolean text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        boolean wanted = text ? view instanceof TextView : view.getClass() == View.class;
        return wanted ? view : null;
    }
}
