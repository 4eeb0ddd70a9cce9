/*
 * Drives search: the search page opened from the mall tab, its hot words and live suggestions, the
 * history kept by SearchHistory, and the result list with sorting and a campaign banner.
 * Submitting goes through onEditorAction with IME_ACTION_SEARCH, as the keyboard's search key
 * would. Result lists are awaited through names, which stays empty until rows load, and each test
 * clears or seeds the history first so its checks see only its own words.
 */
package com.brivetec.yyfenqi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetec.yyfenqi.StandIn;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.search.SearchFragment;
import com.brivetec.yyfenqi.activity.search.SearchHistory;
import com.brivetec.yyfenqi.activity.search.SearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Search from the mall tab: hot words, suggestions, history in the local database, results, sort, rich hits. */
@RunWith(RobolectricTestRunner.class)
public class MallSearchTest {

    private static String names(Activity list) {
        StringBuilder b = new StringBuilder();
        for (View v : Mall.shown(Mall.root(list), "commdity_name")) {
            b.append(((TextView) v).getText()).append('|');
        }
        return b.toString();
    }

    /**
     * Result lists open as a fragment page in CommonActivity with the keyword under the
     * "keyywords" extra, the same key the search page puts on the intent it starts.
     */
    private static Activity results(String keyword) {
        Activity list = Mall.page(SearchListActivity.class, "keyywords", keyword);
        StandIn.await(() -> names(list).length() > 0);
        return list;
    }

    @Test
    public void aSearchFromTheMallTabSuggestsRemembersAndFindsProducts() {
        Mall.loggedOut();
        SearchHistory.clearHistory();
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class, new Intent().putExtra("index", 0)).setup().get();
        Mall.tap(main, "tsearch", 0);
        Activity search = Mall.open(Mall.next(main));
        StandIn.await(() -> Mall.texts(search).contains("热门搜索"));
        assertTrue(Mall.texts(search).contains("热门搜索|手机|蓝牙耳机|跑步鞋|电饭煲|T恤|"));

        EditText box = (EditText) Mall.view(search, "search", 0);
        // Typing alone fetches suggestions; the wait ends once the second one, 头戴式降噪耳机, shows.
        box.setText("耳机");
        StandIn.await(() -> Mall.texts(search).contains("头戴式降噪耳机"));
        assertTrue(Mall.texts(search).contains("无线蓝牙耳机|头戴式降噪耳机|"));
        // The search action records the word, finishes the search page and starts
        // SearchListActivity with it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Collections.singletonList("耳机"), SearchHistory.getHistory());
        assertTrue(search.isFinishing());

        Intent next = Mall.next(search);
        assertEquals("SearchListActivity", Mall.pageOf(next));
        Activity list = Mall.open(next);
        StandIn.await(() -> names(list).length() > 0);
        assertEquals("无线蓝牙耳机|头戴式降噪耳机|", names(list));
        Mall.tap(list, "item", 1);
        assertEquals("201201", Mall.next(list).getStringExtra("skuId"));
    }

    @Test
    public void anEmptySearchIsRefusedAndTheHistoryCanBeReusedAndCleared() {
        Mall.loggedOut();
        SearchHistory.clearHistory();
        // Re-adding 手机 leaves one entry and moves it after T恤, so getHistory lists oldest first,
        // while the page shows newest first: 手机|T恤.
        SearchHistory.addHistory("手机", true);
        SearchHistory.addHistory("T恤", true);
        SearchHistory.addHistory("手机", true);
        assertEquals(Arrays.asList("T恤", "手机"), SearchHistory.getHistory());

        Activity search = Mall.page(SearchFragment.class);
        ((EditText) Mall.view(search, "search", 0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        String texts = Mall.texts(search);
        assertTrue("newest first: " + texts, texts.contains("手机|T恤|热门搜索|"));

        // Child 1 of seach_content is T恤 in the newest-first order; tapping it starts a search for
        // that word.
        Mall.tap(((android.view.ViewGroup) Mall.view(search, "seach_content", 0)).getChildAt(1));
        Intent again = Mall.next(search);
        assertEquals("T恤", again.getStringExtra("keyywords"));

        Activity search2 = Mall.page(SearchFragment.class);
        // coler_seach_his asks first; only the dialog's ok view clears the stored history and the
        // shown list.
        Mall.tap(search2, "coler_seach_his", 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Mall.tap(confirm.findViewById(Mall.id(search2, "ok")));
        assertTrue(SearchHistory.getHistory().isEmpty());
        assertFalse(Mall.texts(search2).contains("手机|T恤|"));
    }

    @Test
    public void resultsSortByPriceAndARichHitOpensItsCampaign() {
        Mall.loggedOut();
        Activity list = results("星辰");
        assertEquals("星辰 X1 智能手机|星辰 X1 Lite 手机|Type-C 快充数据线|运动智能手表|10000mAh 移动电源|", names(list));
        // The first tap on commodity_3 moves the cable to the end; the second gives the exact
        // reverse of that order.
        Mall.tap(list, "commodity_3", 0);
        assertEquals("星辰 X1 智能手机|星辰 X1 Lite 手机|运动智能手表|10000mAh 移动电源|Type-C 快充数据线|", names(list));
        Mall.tap(list, "commodity_3", 0);
        assertEquals("Type-C 快充数据线|10000mAh 移动电源|运动智能手表|星辰 X1 Lite 手机|星辰 X1 智能手机|", names(list));

        // "星辰" matches a campaign, so the viewpager banner shows and its huodong_image opens
        // template t2.
        assertTrue(Mall.view(list, "viewpager", 0).isShown());
        Mall.tap(list, "huodong_image", 0);
        Intent campaign = Mall.next(list);
        assertEquals("EventActivity", Mall.pageOf(campaign));
        assertEquals("t2", campaign.getStringExtra("templateId"));

        Activity plain = results("电饭煲");
        assertEquals("智能电饭煲|", names(plain));
        // findViewById is used because Mall.view only finds shown views and would throw when the
        // banner is hidden.
        assertFalse("no campaign lists this word", plain.findViewById(Mall.id(plain, "viewpager")).isShown());
    }
}
