/*
 * Shows a shop's header and a pager of its goods for the partner id taken from the launching
 * Activity's intent. Once the activity is created, the title bar is set up and the shop header is
 * requested; a successful, non-null reply reveals the full layout, fills name, description, item
 * count and logo, and then builds the pages. When the shop has hot items there are two pages, hot
 * and all, with a tab strip whose tabs are narrowed to their text and whose selections are logged.
 * Otherwise a single all-goods page is shown and the tab strip is collapsed to zero height. Each
 * page is a ShopDetailItemFragment told its type and partner id through arguments.
 */
package com.brivetec.yyfenqi.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseApplication;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.shop.ShopDetailTopBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.ShopService;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.shop_fragmen_layout)
public class ShopDetailFragment extends BaseFragment {
    private String partnerId;


    @BindView(value = R.id.shop_header_tab_layout)
     private TabLayout tabLayout;

    @BindView(value = R.id.shop_viewpager)
    private ViewPager viewPager;
    private String[] tabTitles = {};
    private List<Fragment> fragments = new ArrayList<>();
    private ShopDetailPagerAdapter pagerAdapter;
    /**
     * These two titles are both the tab text and the keys that onTabSelected compares against, so
     * changing one changes which action gets logged.
     */
    private String hotTabTitle = "小店热销";
    private String allTabTitle = "全部商品";

    @BindView(value = R.id.shop_logo_detail)
    private SimpleDraweeView logoView;

    @BindView(value = R.id.shop_detail_name)
    private TextView nameView;

    @BindView(value = R.id.shop_detail_ins)
    private TextView insView;

    @BindView(value = R.id.shop_detail_count)
    private TextView countView;


    @BindView(value = R.id.shop_full_layout)
    private LinearLayout fullLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("有用小店");
        initTitleBar();
        loadPartnerInfo();
    }

    private void loadPartnerInfo(){
        // The partner id must come as the string extra "partnerId"; without it, or when it is
        // empty, no request is made and the header stays as the layout defines it.
        Intent intent = getActivity().getIntent();
        if (intent != null){
            partnerId = intent.getStringExtra("partnerId");
            if (!TextUtils.isEmpty(partnerId)){
                ShopService.loadShopDetailTop((Navigator) getActivity(), partnerId, new DataCallback<ShopDetailTopBean>() {
                    @Override
                    public void onSuccess(ShopDetailTopBean bean) {
                        if (bean != null){
                            // The full layout is only made visible here, after a non-null reply.
                            fullLayout.setVisibility(View.VISIBLE);
                            String partnerId = bean.getPartnerId();
                            boolean hasHot = bean.isHasHotSku();
                            String name = bean.getName();
                            String desc = bean.getDesc();
                            String  skDesc = bean.getSkuNumDesc();
                            String logoUrl = bean.getLogoUrl();
                            // Each header field is only written when present, so an empty value
                            // leaves the view's text from the layout.
                            if (!TextUtils.isEmpty(name)){
                                nameView.setText(name);
                            }
                            if (!TextUtils.isEmpty(desc)){
                                insView.setText(desc);
                            }
                            if (!TextUtils.isEmpty(skDesc)){
                                countView.setText(skDesc);
                            }
                            if (!TextUtils.isEmpty(logoUrl)){
                                // The logo address gets the suffix ImageUrlHelper gives for type
                                // 16 appended before it is loaded.
                                FrescoUtil.setImageUri(logoView,logoUrl+ ImageUrlHelper.getUrlSuffixByType(16));
                            }
                            // The page list is rebuilt on each call, so a reload after the
                            // view is created again adds no duplicate pages.
                            setupTabs(hasHot);
                        }
                    }

                    @Override
                    public boolean onError(ApiException e) {
                        return false;
                    }
                });
            }
        }
    }

    private void setupTabs(boolean hasHot){
        fragments = new ArrayList<>();
        // The shop's hot-items flag alone decides between the two-page and the single-page layout.
        if (hasHot){
            tabTitles =  new String[]{hotTabTitle, allTabTitle};
            for (String tabTitle : tabTitles) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
            }
            ShopDetailItemFragment fragmentHot = new ShopDetailItemFragment();
            Bundle bundleHot = new Bundle();
            bundleHot.putInt("type", ShopDetailItemFragment.TYPE_HOT);
            // Stored under "partnerId", the key ShopDetailItemFragment reads back with getString.
            bundleHot.putSerializable("partnerId", partnerId);
            fragmentHot.setArguments(bundleHot);
            fragments.add(fragmentHot);
            ShopDetailItemFragment allFragment = new ShopDetailItemFragment();
            Bundle bundleAll = new Bundle();
            bundleAll.putInt("type", ShopDetailItemFragment.TYPE_ALL);
            bundleAll.putSerializable("partnerId", partnerId);
            allFragment.setArguments(bundleAll);
            fragments.add(allFragment);
            // The child fragment manager ties the pages' lifetimes to this fragment instead of the
            // hosting activity.
            pagerAdapter = new ShopDetailPagerAdapter(getChildFragmentManager());
            pagerAdapter.setTitles(tabTitles);
            pagerAdapter.setFragments(fragments);
            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager refills the tab strip from the adapter's page titles, so the
            // titles given to setTitles are what the tabs finally show.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.style_color_two));
            // Runs after setupWithViewPager so it resizes the final tab views, not the ones added
            // above.
            adjustTabIndicator(tabLayout);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab is identified by its text: the hot title logs "shophotsale", the all
                    // title logs "shoptotalsku", and any other text logs nothing.
                    CharSequence title = tab.getText();
                    if (title != null) {
                        String tabTitle = title.toString();
                        if (!TextUtils.isEmpty(tabTitle)) {
                            if (tabTitle.equals(hotTabTitle)) {
                                ActionLogger.logAction((Navigator) getActivity(), "shop","", "shophotsale");
                            } else if (tabTitle.equals(allTabTitle)) {
                                ActionLogger.logAction((Navigator) getActivity(), "shop","", "shoptotalsku");
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }else{
            // A height of 0 hides the tab strip while leaving it inside the AppBarLayout; no tabs
            // are added in this branch.
            AppBarLayout.LayoutParams layoutPa = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutPa.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutPa.height = 0;
            tabLayout.setLayoutParams(layoutPa);
            ShopDetailItemFragment allFragment = new ShopDetailItemFragment();
            Bundle bundleAll = new Bundle();
            bundleAll.putInt("type", ShopDetailItemFragment.TYPE_ALL);
            bundleAll.putSerializable("partnerId", partnerId);
            allFragment.setArguments(bundleAll);
            fragments.add(allFragment);
            pagerAdapter = new ShopDetailPagerAdapter(getChildFragmentManager());
            pagerAdapter.setFragments(fragments);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public String getPageName() {
        return "ShopDetailFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    /**
     * Makes each tab exactly as wide as its text plus 25dp margin on each side. The work is posted
     * so it runs after the tab layout has laid out its children; it reads each tab's private text
     * view through reflection, clears the tab's padding, uses the text's width, and re-measures
     * with unspecified size when the width is still 0. If the field is missing or inaccessible,
     * the stack trace is printed and the remaining tabs are left unchanged.
     */
    public void adjustTabIndicator(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is taken as the strip that holds one view
                    // per tab.
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    if (tabStrip != null) {
                        float leftDp = 25.0F;
                        int leftPx = UiHelper.dpToPx(tabLayout.getContext(), leftDp);
                        int tabCount = tabStrip.getChildCount();
                        for (int i = 0; i < tabCount; i++) {
                            View tabView = tabStrip.getChildAt(i);
                            if (tabView != null) {
                                Field field = tabView.getClass().getDeclaredField("mTextView");
                                if (field != null) {
                                    field.setAccessible(true);
                                    tabView.setPadding(0, 0, 0, 0);
                                    TextView mTextView = (TextView) field.get(tabView);
                                    if (mTextView != null) {
                                        int width = mTextView.getWidth();
                                        if (width == 0) {
                                            // Two zero measure specs mean an unspecified size, so
                                            // the measured width is the text's natural width.
                                            mTextView.measure(0, 0);
                                            width = mTextView.getMeasuredWidth();
                                        }
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                                        params.width = width;
                                        params.leftMargin = leftPx;
                                        params.rightMargin = leftPx;
                                        tabView.setLayoutParams(params);
                                        tabView.invalidate();
                                    }
                                }
                            }
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Serves the page fragments and titles set through setFragments and setTitles; both have to be
     * set before the adapter is attached to the pager.
     */
    class ShopDetailPagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles;
        private List<Fragment> fragments;
        private LayoutInflater inflater;
        public void setTitles(String[] titles) {
            this.titles = titles;
        }
        public ShopDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If super.instantiateItem throws, the exception is passed on to the caller.
            Fragment fragment = null;
            try {
                fragment = (Fragment) super.instantiateItem(container, position);
            } catch (RuntimeException e) {
                throw e;
            }
            return fragment;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the titles array when there are fewer titles than
            // pages.
            return titles[position % titles.length];
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        /**
         * Builds a tab view from tablayout_item showing the title at the position, which must be
         * below the number of titles since no modulo is applied here.
         */
        public View getTabView(int position) {
            inflater = LayoutInflater.from(BaseApplication.getInstance());
            View v = inflater.inflate(R.layout.tablayout_item, null);
            TextView textView = (TextView) v.findViewById(R.id.tab_text);
            textView.setText(titles[position]);
            return v;
        }
    }
}
