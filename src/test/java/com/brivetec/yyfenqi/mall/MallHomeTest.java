/*
 * Opens the mall tab of MainTabsActivity and checks its feed, the cells that start other pages,
 * the popup ad, the floating ad, the credit-limit dialog and the tab chooser. Dialogs are read
 * with ShadowDialog.getLatestDialog, so ShadowDialog.reset comes before a reopening of the tab to
 * make sure a dialog found afterwards, or null, belongs to that opening.
 */
package com.brivetec.yyfenqi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.PopupWindow;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.bean.CategoryTwoOrTriLeveBean.CategoryBean.SubFrontCategoriesBean;
import com.renbera.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** The mall tab's feed from the stand-in, its cells, ads and popups. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    /**
     * Waits through StandIn.await for the section title "热卖推荐", since the feed is drawn only after
     * its request returns.
     */
    private static MainTabsActivity mallTab() {
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, new Intent().putExtra("index", 0)).setup().get();
        StandIn.await(() -> Mall.texts(main).contains("热卖推荐"));
        return main;
    }

    @Test
    public void theMallTabShowsTheFeedAndItsCellsOpenTheirPages() {
        Mall.loggedOut();
        PrefsHelper.commitInt(org.robolectric.RuntimeEnvironment.getApplication(), "ADV", 0);
        MainTabsActivity main = mallTab();
        String texts = Mall.texts(main);
        assertTrue(texts, texts.contains("精选|手机数码|家用电器|服饰鞋包|限时特惠|"));
        assertTrue(texts, texts.contains("热卖推荐|大家都在买|星辰 X1 智能手机|"));
        assertTrue(texts, texts.contains("新用户注册即送满100减10代金券"));

        // The first feed product opens the detail page with both its SKU 200101 and SPU 2001 as
        // string extras.
        Mall.tap(main, "new_home_8_item_ll", 0);
        Intent product = Mall.next(main);
        assertEquals("CommodityDetailFragment", Mall.pageOf(product));
        assertEquals("200101", product.getStringExtra("skuId"));
        assertEquals("2001", product.getStringExtra("spuId"));

        // The third grid cell passes its category as a Serializable SubFrontCategoriesBean under
        // "thridbean"; its id is 121.
        Mall.tap(main, "gridview8_item", 2);
        Intent category = Mall.next(main);
        assertEquals("CategorySearchFragment", Mall.pageOf(category));
        assertEquals("121", ((SubFrontCategoriesBean) category.getSerializableExtra("thridbean")).getId());

        Mall.tap(main, "news_msg", 1);
        Intent campaign = Mall.next(main);
        assertEquals("EventActivity", Mall.pageOf(campaign));
        assertEquals("t1", campaign.getStringExtra("templateId"));
    }

    @Test
    public void popupAdsShowOnceADayAndTheFloatingAdOpensItsCampaign() {
        Mall.loggedOut();
        PrefsHelper.commitInt(org.robolectric.RuntimeEnvironment.getApplication(), "ADV", 0);
        MainTabsActivity main = mallTab();
        Dialog ads = ShadowDialog.getLatestDialog();
        assertTrue(ads.isShowing());
        // image_cover sits in the dialog's window, so it is looked up on the dialog; tapping it
        // closes the dialog and starts campaign t1.
        Mall.tap(ads.findViewById(Mall.id(main, "image_cover")));
        assertFalse(ads.isShowing());
        assertEquals("t1", Mall.next(main).getStringExtra("templateId"));

        Mall.tap(main, "float_ad", 0);
        assertEquals("EventActivity", Mall.pageOf(Mall.next(main)));

        ShadowDialog.reset();
        // A second opening in the same test must not show the ad again; getLatestDialog gives null
        // when no dialog was shown since reset.
        mallTab();
        assertNull("shown already today", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aChangedCreditLimitIsAnnouncedOnceAndLeadsToTheWallet() throws Exception {
        // loggedIn(true) opens the wallet, after which the mall tab shows a dialog with the limit
        // 5000.00 and the change +5000.00.
        Mall.loggedIn(true);
        // Clears any dialog recorded before this point so the latest one comes from the tab opened
        // next.
        ShadowDialog.reset();
        MainTabsActivity main = mallTab();
        Dialog raise = ShadowDialog.getLatestDialog();
        assertTrue(raise.isShowing());
        String texts = Mall.texts(raise.getWindow().getDecorView());
        assertTrue(texts, texts.contains("查看额度|5000.00|+5000.00|"));
        // amount_bnt starts MainTabsActivity again on index 1, the wallet tab.
        Mall.tap(raise.findViewById(Mall.id(main, "amount_bnt")));
        Intent wallet = Mall.next(main);
        assertEquals(MainTabsActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(1, wallet.getIntExtra("index", -1));

        ShadowDialog.reset();
        mallTab();
        Dialog again = ShadowDialog.getLatestDialog();
        // The second opening may show another dialog, such as an ad, so the check fails only if a
        // shown dialog still carries amount_bnt.
        assertTrue(again == null || !again.isShowing() || again.findViewById(Mall.id(main, "amount_bnt")) == null);
    }

    @Test
    public void withMoreThanFourTabsTheChooserPicksATab() {
        Mall.loggedOut();
        MainTabsActivity main = mallTab();
        TabLayout tabs = (TabLayout) Mall.view(main, "top_tab", 0);
        assertEquals(0, tabs.getSelectedTabPosition());
        Mall.tap(main, "iv_expand", 0);
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        View content = chooser.getContentView();
        Mall.layout(content);
        String names = Mall.texts(content);
        assertTrue(names, names.contains("精选|手机数码|家用电器|服饰鞋包|限时特惠|"));
        // Label 4 is 限时特惠; choosing it closes the chooser, selects tab 4 and loads that tab's
        // content, which contains "特惠好物".
        Mall.tap(Mall.shown(content, "king_text").get(4));
        assertFalse(chooser.isShowing());
        assertEquals(4, tabs.getSelectedTabPosition());
        StandIn.await(() -> Mall.texts(main).contains("特惠好物"));
    }
}
