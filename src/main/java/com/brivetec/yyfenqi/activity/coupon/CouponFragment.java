/*
 * Shows three coupon lists as ViewPager pages under a PagerSlidingTabStrip, with a title-bar
 * button that opens CommandInputFragment. The tab titles come from pageTitles, which
 * onActivityCreated fills with zero counts before initViewPager, so the adapter starts with three
 * pages. After a child page loads its first page, it broadcasts COUPON_UPDATE_ACTION.
 * MyBroadcastReceiver, registered with the activity in onActivityCreated and unregistered in
 * onDestroy, rebuilds the titles from those counts and refreshes the strip.
 */
package com.brivetec.yyfenqi.activity.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.PagerSlidingTabStrip;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.CommandInputFragment;
import com.brivetec.yyfenqi.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.couponfragment)
public class CouponFragment extends BaseFragment {

    @BindView(value = R.id.coupon_viewpage)
    private ViewPager viewPager;
    @BindView(value = R.id.bar_cancel)
    private TextView cancelText;
    @BindView(value = R.id.tabs)
    private PagerSlidingTabStrip tabStrip;
    private String[] tabTitles = new String[]{"可用(2)", "不可用(1)", "已过期(0)"};

    /**
     * Set in initViewPager before styleTabs, which uses it to turn dp and sp sizes into pixels.
     */
    private DisplayMetrics displayMetrics;
    private List<String> pageTitles = new ArrayList<>();
    private List<Fragment> fragments;
    private CouponPagerAdapter pagerAdapter;
    // Broadcast action carrying the coupon counts shown in the tab titles
    public static final String COUPON_UPDATE_ACTION = "com.brivetec.yyfenqi.coupon.1020";
    /**
     * Held in a field so onDestroy unregisters the same instance that was registered.
     */
    private MyBroadcastReceiver couponReceiver;

    public CouponFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setPageTitle("代金券");
        initTitleBar();
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText("兑换口令");
        // Order must match the fragments list built in initViewPager: index 0 unused, 1 expired, 2
        // used. The receiver rebuilds the titles in the same order.
        pageTitles.add("未使用(0)");
        pageTitles.add("已过期(0)");
        pageTitles.add("已使用(0)");

        initViewPager();
        registerCouponReceiver();
    }

    private void registerCouponReceiver() {
        couponReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(COUPON_UPDATE_ACTION);
        getActivity().registerReceiver(couponReceiver,intentFilter);
    }

    private void unregisterCouponReceiver() {
        getActivity().unregisterReceiver(couponReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initViewPager() {
        // With three pages and the pager on page 0, a limit of 2 keeps every page alive. Each
        // child fragment is therefore created and starts its own first load without the user
        // swiping to it.
        viewPager.setOffscreenPageLimit(2);
        displayMetrics = this.getResources().getDisplayMetrics();
        fragments = new ArrayList<Fragment>();
        CouponPageOne couponPageOne = new CouponPageOne();
        CouponPageTwo couponPageTwo = new CouponPageTwo();
        CouponPageThree couponPageThree = new CouponPageThree();
        fragments.add(couponPageOne);
        // CouponPageThree goes at index 1 and CouponPageTwo at index 2, lining up index by index
        // with pageTitles.
        fragments.add(couponPageThree);
        fragments.add(couponPageTwo);

        pagerAdapter = new CouponPagerAdapter(this.getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        //绑定tabstrip
        tabStrip.setViewPager(viewPager);
        styleTabs();
        viewPager.setCurrentItem(0);
    }

    public class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the live list, so titles rebuilt by the receiver appear once the strip is
            // notified.
            return pageTitles.get(position);

        }

        @Override
        public int getCount() {
            // The page count follows pageTitles, not fragments, so the two lists must stay the
            // same length for getItem to find a fragment at every position.
            return pageTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    /**
     * 初始化tab
     */
    private void styleTabs() {


        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Example: 0.5dp at density 3 gives 1.5, which the int cast makes 1px; at density 1 it
        // gives 0.5, which the cast turns into 0px.
        tabStrip.setDividerWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, displayMetrics));
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, displayMetrics));//0.5dp
        tabStrip.setUnderlineColorResource(R.color.item_gap);
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, displayMetrics));
        // Converted from sp, so 13sp at a scaled density of 2 gives 26px.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, displayMetrics));
        tabStrip.setIndicatorColor(Color.parseColor("#f55e5e"));
        tabStrip.setSelectedTextColor(Color.parseColor("#f55e5e"));
        tabStrip.setTextColor(Color.parseColor("#323232"));
        tabStrip.setTabBackground(R.drawable.slibingtab);

    }

    @ClickEvent(value = R.id.bar_cancel)
    private void bar_cancel(View view) {// 兑换口令

        startPage(CommandInputFragment.class);

    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "CouponFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onActivityCreated, on the same activity.
        unregisterCouponReceiver();
    }

    // Rebuilds the tab titles from the counts sent by the coupon pages
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra makes getStringExtra return null, which string concatenation renders
            // as "null" in the title.
            String validCount = intent.getStringExtra("validCount");
            String usedCount = intent.getStringExtra("usedCount");
            String expiredCount = intent.getStringExtra("expiredCount");
            // Clearing and re-adding in the same order as onActivityCreated keeps the titles
            // aligned with the fragments list. Only the strip is refreshed, because the page count
            // stays at three.
            pageTitles.clear();
            pageTitles.add("未使用(" + validCount +")");
            pageTitles.add("已过期("+expiredCount+")");
            pageTitles.add("已使用("+usedCount+")");
            tabStrip.notifyDataSetChanged();
        }
    }
}
