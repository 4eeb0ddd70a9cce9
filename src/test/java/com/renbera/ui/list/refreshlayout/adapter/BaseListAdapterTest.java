/*
 * Binds coupon items through a CouponDialogAdapter in a ListView and reads what the laid-out rows
 * show. It checks that each row holds the item at its position and that setData replaces or clears
 * the list. Rows exist only after measure and layout, so shownAmounts forces a pass at a fixed
 * size before reading the children. coupon builds each item with every description field set.
 */
package com.renbera.ui.list.refreshlayout.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.coupon.CouponDialogAdapter;
import com.brivetec.yyfenqi.bean.coupon.CouponDialogBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A BaseListAdapter (the coupon dialog's) in a ListView: each row shows the item at its position,
 * bound through bindItem with the row's ViewHolderHelper; setData replaces the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    private Activity activity;
    private ListView listView;
    private CouponDialogAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new ListView(activity);
        activity.setContentView(listView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new CouponDialogAdapter(activity);
        listView.setAdapter(adapter);
    }

    /**
     * The amount sets the id, name and threshold, so rows can be told apart; for example coupon(5,
     * ...) gets id c5 and a threshold of 50.
     */
    private static CouponDialogBean.VoListEntity coupon(int amount, String category) {
        CouponDialogBean.VoListEntity.CouponDescDtoEntity desc =
                new CouponDialogBean.VoListEntity.CouponDescDtoEntity();
        desc.setThresholdDesc("满" + (amount * 10) + "可用");
        desc.setValidPeriodDesc("2030-01-01前有效");
        desc.setNameDesc("券" + amount);
        desc.setCategoryRestrictionDesc(category);
        // Set to empty strings so no description field is left null.
        desc.setRegionRestrictionDesc("");
        desc.setExpireReminderDesc("");
        CouponDialogBean.VoListEntity item = new CouponDialogBean.VoListEntity();
        item.setId("c" + amount);
        item.setAmount(amount);
        item.setCouponDescDto(desc);
        return item;
    }

    private List<String> shownAmounts() {
        // Runs any work posted to the main thread before the layout pass.
        ShadowLooper.idleMainLooper();
        // 4000 px is tall enough for every row here, so getChildCount equals the item count; a
        // shorter ListView would only create the rows that fit.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 4000);
        List<String> amounts = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            // Each row's amount view shows its item's amount as plain digits; for example 5 shows
            // "5".
            amounts.add(((TextView) listView.getChildAt(i).findViewById(R.id.amount)).getText().toString());
        }
        return amounts;
    }

    @Test
    public void eachRowShowsTheItemAtItsPosition() {
        adapter.setData(new ArrayList<>(Arrays.asList(coupon(5, "数码"), coupon(10, ""), coupon(20, "家电"))));
        assertEquals(Arrays.asList("5", "10", "20"), shownAmounts());

        View second = listView.getChildAt(1);
        assertEquals("券10", ((TextView) second.findViewById(R.id.tv_yhj)).getText().toString());
        // An empty category description hides the bottom text; a non-empty one shows it, as the
        // third row checks.
        assertEquals(View.GONE, second.findViewById(R.id.bootm_text).getVisibility());
        TextView thirdCategory = listView.getChildAt(2).findViewById(R.id.bootm_text);
        assertEquals(View.VISIBLE, thirdCategory.getVisibility());
        assertEquals("家电", thirdCategory.getText().toString());
    }

    @Test
    public void setDataReplacesTheList() {
        adapter.setData(new ArrayList<>(Arrays.asList(coupon(5, ""), coupon(10, ""), coupon(20, ""))));
        assertEquals(3, shownAmounts().size());

        // The shorter list replaces the old one rather than adding to it.
        adapter.setData(new ArrayList<>(Arrays.asList(coupon(50, ""))));
        assertEquals(1, adapter.getCount());
        assertEquals(Arrays.asList("50"), shownAmounts());

        // null empties the adapter instead of throwing.
        adapter.setData(null);
        assertEquals(0, adapter.getCount());
        assertEquals(0, shownAmounts().size());
    }
}
