/*
 * Drives the QQ-coin and game-card recharge pages under Robolectric as a user meets them. Each
 * test starts from a new logged-in user made by Recharger.user and moves page to page through the
 * intents each page starts, typing, tapping and reading screen texts with Recharger's helpers. The
 * game and server pickers go through pick, which hands the picker's result back to its host.
 * Outcomes are checked on screen and in the orders and used credit of the server-side user.
 * Entered accounts persist in GameAndQqCache across page openings, so forgetAccounts clears them
 * where a case needs the empty two-field entry.
 */
package com.brivetec.yyfenqi.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.CommonActivity;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.activity.gamecharge.ChargeCenterOtherFragment;
import com.brivetec.yyfenqi.activity.gamecharge.GameCardSearchFragment;
import com.brivetec.yyfenqi.activity.gamecharge.GameQuFuFragment;
import com.brivetec.yyfenqi.activity.recharge.ChargeCenterFragment;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyFailureFragment;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyOverFragment;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;
import com.brivetec.yyfenqi.service.GameAndQqCache;
import com.brivetec.yyfenqi.ui.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

import static com.brivetec.yyfenqi.recharge.Recharger.click;
import static com.brivetec.yyfenqi.recharge.Recharger.dialog;
import static com.brivetec.yyfenqi.recharge.Recharger.enterPayPassword;
import static com.brivetec.yyfenqi.recharge.Recharger.open;
import static com.brivetec.yyfenqi.recharge.Recharger.page;
import static com.brivetec.yyfenqi.recharge.Recharger.started;
import static com.brivetec.yyfenqi.recharge.Recharger.tapItem;
import static com.brivetec.yyfenqi.recharge.Recharger.texts;
import static com.brivetec.yyfenqi.recharge.Recharger.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * QQ coins and game cards (the recharge center's Tencent and game entries): the game and
 * area/server pickers, the account and its history, the charge type, the order sheet and its pay
 * branches, and the lettered game list.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRechargeTest {

    /** The recharge center's "游戏充值": pick the game and its server, order and pay from the wallet. */
    @Test
    public void topsUpAGameAccount() throws Exception {
        // Limit 5000 with a pay password, so the whole order is paid from the credit wallet after
        // the password dialog.
        Recharger r = Recharger.user(5000, true);
        // A remembered account would fill the first field and hide the second (see the reopened
        // page in the next test), so the cache is emptied first.
        forgetAccounts();
        Activity center = chargeCenter();
        click(center, R.id.recharge_game);
        Intent next = started(center);
        assertEquals(ChargeCenterOtherFragment.class.getName(), page(next));
        Activity game = open(next);
        assertTrue(texts(game), texts(game).contains("[游戏充值][请选择游戏]"));

        // Typing "星海" filters the search list and row 0 is taken; the picker returns its choice as
        // a GameCardSearchBean in the result's DATA extra.
        Intent chosen = pick(game, R.id.choose_game, GameCardSearchFragment.class, new Picker() {
            public void choose(Activity list) {
                type(list, R.id.search, "星海");
                tapItem(list, R.id.seach_list_view, 0);
            }
        });
        assertEquals("3", ((GameCardSearchBean) chosen.getSerializableExtra("DATA")).getGameId());
        // Once the result is back the host shows the game and its products, and asks for a server
        // because this game has some.
        assertTrue(texts(game), texts(game).contains("[星海传说]") && texts(game).contains("[60 星钻]"));
        assertTrue(texts(game), texts(game).contains("[请选择区服]"));

        // The server list shows "电信一区" before "网通一区", so position 1 takes the second.
        pick(game, R.id.choose_qufu, GameQuFuFragment.class, new Picker() {
            public void choose(Activity list) {
                assertTrue(texts(list), texts(list).contains("[电信一区][网通一区]"));
                tapItem(list, R.id.qufu_listview, 1);
            }
        });
        assertTrue(texts(game), texts(game).contains("[网通一区]"));

        // Both account fields get the same text; the QQ test shows that a mismatch blocks the
        // order.
        type(game, R.id.input_qq_first, "player01");
        type(game, R.id.input_qq_second, "player01");
        // Grid cell 1 is the 300 星钻 product; with game, server and matching accounts set, the tap
        // opens the order sheet as the latest dialog.
        tapItem(game, R.id.gridview, 1);
        Dialog sheet = dialog();
        assertTrue(texts(sheet), texts(sheet).contains("[星海传说 300 星钻（网通一区）]") && texts(sheet).contains("[player01]"));
        click(sheet.findViewById(R.id.buy_now));
        enterPayPassword(Recharger.PAY_PASSWORD);

        next = started(game);
        assertEquals(VirtualCommodityBuyOverFragment.class.getName(), page(next));
        assertEquals("星海传说 300 星钻（网通一区）已充值到player01", next.getStringExtra("DATA"));
        // Orders come newest first, so index 0 is this one; its remark carries the chosen server.
        JSONObject order = r.orders().get(0);
        assertEquals("网通一区", order.getString("remark"));
        // compareTo ignores scale, so 30.00 matches however many decimals usedCredit holds, unlike
        // BigDecimal.equals.
        assertEquals(0, new BigDecimal("30.00").compareTo(r.user.usedCredit));
        assertTrue(GameAndQqCache.loadList().contains("player01"));
    }

    /** Tencent: the account must be entered twice alike; the charge type switches the products; the account is kept. */
    @Test
    public void qqAccountChargeTypeAndHistory() throws Exception {
        Recharger r = Recharger.user(5000, true);
        forgetAccounts();
        Activity qq = tencentPage();
        assertTrue(texts(qq), texts(qq).contains("[QQ币]") && texts(qq).contains("[QQ号]") && texts(qq).contains("[10 Q币]"));

        // Two different entries: no price is shown and tapping a product creates no order.
        type(qq, R.id.input_qq_first, "12345678");
        type(qq, R.id.input_qq_second, "12345679");
        assertFalse(texts(qq), texts(qq).contains("[10.00]"));
        tapItem(qq, R.id.gridview, 0);
        assertTrue(r.orders().isEmpty());

        click(qq, R.id.btn_charge_type);
        Dialog types = dialog();
        assertTrue(texts(types), texts(types).contains("[QQ币][QQ会员]"));
        ((android.widget.AdapterView<?>) types.findViewById(R.id.qqstydle_gridview)).performItemClick(null, 1, 1);
        StandIn.settle();
        assertTrue(texts(qq), texts(qq).contains("[QQ会员]") && texts(qq).contains("[3个月]"));

        // Making the second entry equal the first brings the price "30.00" up.
        type(qq, R.id.input_qq_second, "12345678");
        assertTrue(texts(qq), texts(qq).contains("[30.00]"));
        tapItem(qq, R.id.gridview, 1);
        click(dialog().findViewById(R.id.buy_now));
        enterPayPassword(Recharger.PAY_PASSWORD);
        assertEquals("QQ会员 3个月已充值到12345678", started(qq).getStringExtra("DATA"));

        // The reopened page finds the paid account remembered: it fills the first field, hides the
        // second and shows the price at once.
        Activity again = tencentPage();
        assertEquals("12345678", ((TextView) again.findViewById(R.id.input_qq_first)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.input_qq_second).getVisibility());
        assertTrue(texts(again), texts(again).contains("[10.00]"));

        // The first field's adapter lists remembered accounts; row 0's view is built straight from
        // the adapter and its clear_his button removes the account from the cache.
        AutoCompleteTextView first = (AutoCompleteTextView) again.findViewById(R.id.input_qq_first);
        assertEquals("12345678", first.getAdapter().getItem(0));
        View row = first.getAdapter().getView(0, null, (ViewGroup) first.getParent());
        click(row.findViewById(R.id.clear_his));
        assertFalse(GameAndQqCache.loadList().contains("12345678"));
    }

    /** The order sheet: wrong pay password (600), a server refusal, no pay password, a cash part. */
    @Test
    public void orderSheetBranches() throws Exception {
        Recharger r = Recharger.user(5000, true);
        forgetAccounts();
        Activity qq = qqOrderSheet("23456789");
        click(dialog().findViewById(R.id.buy_now));
        // "000000" is not the pay password: the server answers 600 and the dialog stays open with
        // the error.
        Dialog pay = enterPayPassword("000000");
        assertTrue(texts(pay), texts(pay).contains("[支付密码错误，请重新输入]"));
        assertTrue(pay.isShowing());
        // The server's user is edited under its state's monitor, as Recharger does; with the
        // password gone there while the app still believes one is set, the next correct entry is
        // refused and leads to the failure page with MSG.
        synchronized (r.server.getState()) {
            r.user.payPassword = null;
        }
        enterPayPassword(Recharger.PAY_PASSWORD);
        Intent failed = started(qq);
        assertEquals(VirtualCommodityBuyFailureFragment.class.getName(), page(failed));
        assertEquals("请先设置支付密码", failed.getStringExtra("MSG"));

        // A new user without a pay password: buy_now goes to the safety page and leaves the sheet
        // showing.
        Recharger.user(5000, false);
        qq = qqOrderSheet("23456789");
        Dialog sheet = dialog();
        click(sheet.findViewById(R.id.buy_now));
        assertEquals(MessageSafetyFragment.class.getName(), page(started(qq)));
        assertTrue(sheet.isShowing());

        // Limit 0 means no wallet: buy_now sends the amount to the cashier, flagged as virtual,
        // and the order is created without paidTime.
        Recharger cash = Recharger.user(0, true);
        qq = qqOrderSheet("23456789");
        sheet = dialog();
        assertTrue(texts(sheet), texts(sheet).contains("[未开通信用钱包]"));
        click(sheet.findViewById(R.id.buy_now));
        Intent cashier = started(qq);
        assertEquals(CommdityCashPay.class.getName(), page(cashier));
        assertTrue(cashier.getBooleanExtra("isvirtualpay", false));
        assertFalse(cash.orders().get(0).containsKey("paidTime"));
    }

    /** A game with servers cannot be ordered before its server is picked. */
    @Test
    public void gameServerIsNeeded() throws Exception {
        Recharger r = Recharger.user(5000, true);
        // otherPage(2) opens the page with the game picker directly, skipping the recharge center.
        Activity game = open(otherPage(2));
        pick(game, R.id.choose_game, GameCardSearchFragment.class, new Picker() {
            public void choose(Activity list) {
                type(list, R.id.search, "疾风");
                tapItem(list, R.id.seach_list_view, 0);
            }
        });
        type(game, R.id.input_qq_first, "racer001");
        type(game, R.id.input_qq_second, "racer001");
        // 疾风赛车 has servers and none was picked, so the tap shows the toast and orders nothing.
        tapItem(game, R.id.gridview, 0);
        assertEquals("请选择游戏区服", ShadowToast.getTextOfLatestToast());
        assertTrue(r.orders().isEmpty());
    }

    /** The game list: by letter with section heads, hot games, the side bar, search and recent picks. */
    @Test
    public void gameListBySideBarSearchAndRecent() throws Exception {
        Recharger.user(5000, true);
        Activity list = open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", GameCardSearchFragment.class.getName()));
        ListView games = (ListView) list.findViewById(R.id.seach_listview);
        String shown = texts(games);
        // Hot games first, then one head per letter; the negative check rules out 疾风赛车 standing
        // right before the J head, as it would if it were also among the hot games.
        assertTrue(shown, shown.contains("[热门游戏][星海传说][J][疾风赛车][X][星海传说]") && !shown.contains("[疾风赛车][J]"));
        assertFalse(shown, shown.contains("QQ"));
        // SideBar.customLetters is static and filled by the page, "热" standing for the hot
        // section.
        assertTrue(SideBar.customLetters.toString(), SideBar.customLetters.containsAll(Arrays.asList("热", "J", "X")));

        // a list taller than its screen: one row high
        games.getLayoutParams().height = 60;
        games.requestLayout();
        StandIn.settle();
        SideBar bar = (SideBar) list.findViewById(R.id.sidebar);
        touchLetter(bar, SideBar.customLetters.indexOf("X"));
        assertEquals("X", ((TextView) list.findViewById(R.id.letter_center_tv)).getText().toString());
        // List positions count the header views first; the expected first row is one past them.
        assertEquals(games.getHeaderViewsCount() + 1, games.getFirstVisiblePosition());

        type(list, R.id.search, "不存在的游戏");
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_search).getVisibility());
        // Search results go to a separate list, seach_list_view; tapping row 0 ends the picker
        // with code 200 and the game in DATA.
        type(list, R.id.search, "疾风");
        tapItem(list, R.id.seach_list_view, 0);
        GameCardSearchBean back = (GameCardSearchBean) Shadows.shadowOf(list).getResultIntent().getSerializableExtra("DATA");
        assertEquals(200, Shadows.shadowOf(list).getResultCode());
        assertEquals("7", back.getGameId());

        Activity reopened = open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", GameCardSearchFragment.class.getName()));
        shown = texts(reopened.findViewById(R.id.seach_listview));
        // The game just picked is listed under "最近充值" above the hot games, and the side bar gains
        // "历" as its first letter.
        assertTrue(shown, shown.startsWith("[最近充值]") && shown.substring(0, shown.indexOf("[热门游戏]")).contains("[疾风赛车]"));
        assertEquals("历", SideBar.customLetters.get(0));
    }

    // ---- helpers ----

    private interface Picker {
        void choose(Activity list);
    }

    /** Taps the row that opens a picker, chooses in the picker, hands its result back; returns the result. */
    private static Intent pick(Activity host, int row, Class<?> picker, Picker choice) {
        // The host must record the for-result request before the picker is opened from that
        // intent, and the picker must have finished before its result is handed back.
        click(host, row);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(picker.getName(), page(request.intent));
        Activity list = open(request.intent);
        choice.choose(list);
        assertTrue(list.isFinishing());
        Intent result = Shadows.shadowOf(list).getResultIntent();
        // receiveResult matches the result to the host's request by its intent and delivers the
        // picker's code and data to the host's onActivityResult.
        Shadows.shadowOf(host).receiveResult(request.intent, Shadows.shadowOf(list).getResultCode(), result);
        StandIn.settle();
        return result;
    }

    private static void forgetAccounts() {
        for (String account : GameAndQqCache.loadList()) {
            GameAndQqCache.removeCachedString(account);
        }
    }

    private static Activity chargeCenter() {
        Activity center = open(new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", ChargeCenterFragment.class.getName()));
        type(center, R.id.inputMobile, "13800138000");
        return center;
    }

    private static Intent otherPage(int type) {
        // The type extra picks the page's entry; the Tencent entry sends 1, as tencentPage checks.
        return new Intent(RuntimeEnvironment.application, CommonActivity.class)
                .putExtra("fragmentName", ChargeCenterOtherFragment.class.getName()).putExtra("type", type);
    }

    /** The "腾讯充值" entry of the recharge center. */
    private static Activity tencentPage() {
        Activity center = chargeCenter();
        click(center, R.id.recharge_tencent);
        Intent next = started(center);
        assertEquals(1, next.getIntExtra("type", 0));
        return open(next);
    }

    /** The Tencent page with an account entered twice and the 10 Q币 product tapped: its order sheet shows. */
    private static Activity qqOrderSheet(String account) {
        // Clearing the cache first keeps the two-field entry, so both fields can be typed.
        forgetAccounts();
        Activity qq = open(otherPage(1));
        type(qq, R.id.input_qq_first, account);
        type(qq, R.id.input_qq_second, account);
        tapItem(qq, R.id.gridview, 0);
        return qq;
    }

    /** The side bar draws its letters (it reads them on drawing), then is touched on the row of one. */
    private static void touchLetter(SideBar bar, int index) {
        // Drawing fills displayLetters; the bitmap is at least 1×1 because createBitmap refuses
        // zero sizes when the bar has none yet.
        bar.draw(new Canvas(Bitmap.createBitmap(Math.max(1, bar.getWidth()), Math.max(1, bar.getHeight()), Bitmap.Config.ARGB_8888)));
        // Letters are taken as 40 px rows centred vertically: with height 400 and 5 letters top is
        // (400 − 200) / 2 = 100, and index 2 is touched at 100 + 80 + 20 = 200, the middle of its
        // row, 5 px from the left.
        float top = (bar.getHeight() - 40f * bar.displayLetters.length) / 2;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, top + 40 * index + 20, 0));
        StandIn.settle();
    }
}
