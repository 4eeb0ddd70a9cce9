/*
 * Exercises the category page and the product lists it leads to, judging each screen by
 * Mall.texts, which joins every visible text with "|" in layout order. A page is reached either
 * directly through Mall.page or by taking the intent a tap started with Mall.next and starting it
 * with Mall.open. Taps go through Mall.tap or Mall.tapRow, so loading and the short delays finish
 * before the next check. Expected strings are exact, so a change in order, spelling or a trailing
 * "|" fails them.
 */
package com.brivetec.yyfenqi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.category.CategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The category page from the mall tab, its tabs, and the product lists it leads to (sorted, filtered). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MallCategoryTest {

    // The content arrives after setup, so this blocks through StandIn.await until "手机通讯", the
    // first group of the default tab, is on screen.
    private static Activity categories() {
        Activity page = Mall.page(CategoryFragment.class);
        StandIn.await(() -> Mall.texts(page).contains("手机通讯"));
        return page;
    }

    // Collects the visible "commdity_name" views in screen order, each name followed by "|", so
    // the result stays empty until at least one row has loaded.
    private static String names(Activity list) {
        StringBuilder b = new StringBuilder();
        for (View v : Mall.shown(Mall.root(list), "commdity_name")) {
            b.append(((android.widget.TextView) v).getText()).append('|');
        }
        return b.toString();
    }

    @Test
    public void aCategoryFromTheMallTabListsItsProductsAndOpensOne() {
        Mall.loggedOut();
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, new Intent().putExtra("index", 0)).setup().get();
        Mall.tap(main, "scan", 0);
        Intent next = Mall.next(main);
        assertEquals("CategoryFragment", Mall.pageOf(next));
        Activity page = Mall.open(next);
        StandIn.await(() -> Mall.texts(page).contains("手机通讯"));
        String texts = Mall.texts(page);
        assertTrue(texts, texts.contains("手机数码|家用电器|服饰鞋包|"));
        assertTrue(texts, texts.contains("手机通讯|手机|手机配件|数码影音|耳机|智能手表|热门品牌|星辰|声悦|"));

        // Grid 0 is the one under 手机通讯, so position 0 is 手机, which becomes the opened list's
        // title.
        Mall.tapRow(page, "sed_classificatio_gv", 0, 0);
        Activity phones = Mall.open(Mall.next(page));
        assertEquals("手机", Mall.text(phones, "theme_title"));
        assertEquals("星辰 X1 智能手机|星辰 X1 Lite 手机|", names(phones));
        assertTrue(Mall.texts(phones).contains("¥ 799.00"));

        // Rows follow the order of the names, so index 1 is 星辰 X1 Lite 手机, whose SKU is 200201.
        Mall.tap(phones, "item", 1);
        Intent product = Mall.next(phones);
        assertEquals("CommodityDetailFragment", Mall.pageOf(product));
        assertEquals("200201", product.getStringExtra("skuId"));
    }

    @Test
    public void theTabsShowTheirOwnCategoriesAndTheListsSortAsAsked() {
        Mall.loggedOut();
        Activity page = categories();
        // Index 1 of the tab labels is 家用电器; the tap goes to the label's parent view, and the wait
        // lasts until that tab's first group shows.
        Mall.tap((View) Mall.view(page, "first_classification_content", 1).getParent());
        StandIn.await(() -> Mall.texts(page).contains("生活电器"));
        assertTrue(Mall.texts(page).contains("生活电器|电风扇|吸尘器|厨房电器|电饭煲|热门品牌|清风|厨乐|"));

        // The category banner of 家用电器 lists all of that category.
        Mall.tap(page, "classifity_banner", 0);
        Activity all = Mall.open(Mall.next(page));
        assertEquals("静音落地扇|无线手持吸尘器|智能电饭煲|", names(all));
        Mall.tap(all, "commodity_2", 0);
        assertEquals("智能电饭煲|静音落地扇|无线手持吸尘器|", names(all));
        Mall.tap(all, "commodity_3", 0);
        assertEquals("无线手持吸尘器|智能电饭煲|静音落地扇|", names(all));
        // A second tap on commodity_3 gives the exact reverse of the first: 无线手持吸尘器 moves from
        // first to last.
        Mall.tap(all, "commodity_3", 0);
        assertEquals("静音落地扇|智能电饭煲|无线手持吸尘器|", names(all));

        Mall.tap(all, "commodity_1", 0);
        // The sort choices open in a PopupWindow outside the activity's window, so it is taken
        // from the application shadow and laid out on its own.
        PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = sorts.getContentView();
        Mall.layout(content);
        assertEquals("综合|销量|新品|", Mall.texts(content));
        android.widget.ListView options = (android.widget.ListView) Mall.shown(content, "category_list_view").get(0);
        // Position 2 is 新品; this click bypasses Mall.tap, so Mall.settle is called by hand.
        options.performItemClick(options.getChildAt(2), 2, 2);
        Mall.settle();
        assertFalse(sorts.isShowing());
        assertEquals("新品", Mall.text(all, "commodity_tv_1"));
        assertEquals("智能电饭煲|无线手持吸尘器|静音落地扇|", names(all));
    }

    @Test
    public void aBrandOpensTheListFilteredByCategoryAndBrand() {
        Mall.loggedOut();
        Activity page = categories();
        String texts = Mall.texts(page);
        assertTrue(texts, texts.contains("热门品牌|星辰|声悦|"));
        // Grid 2 is the 热门品牌 group (星辰, 声悦), so position 1 opens the list filtered to 声悦.
        Mall.tapRow(page, "sed_classificatio_gv", 2, 1);
        Intent next = Mall.next(page);
        assertEquals("CommodityListFragment", Mall.pageOf(next));
        Activity list = Mall.open(next);
        StandIn.await(() -> names(list).length() > 0);
        assertEquals("声悦", Mall.text(list, "theme_title"));
        assertEquals("无线蓝牙耳机|头戴式降噪耳机|", names(list));
        assertTrue("the category banner shows", Mall.view(list, "viewpager", 0).isShown());
        Mall.tap(list, "commodity_3", 0);
        assertEquals("头戴式降噪耳机|无线蓝牙耳机|", names(list));

        // After the reversed sort 头戴式降噪耳机 is row 0, hence SKU 201201.
        Mall.tap(list, "item", 0);
        assertEquals("201201", Mall.next(list).getStringExtra("skuId"));
    }
}
