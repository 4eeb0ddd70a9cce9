/*
 * Hosts the flash-sale sessions as tabs, one SeckillListFragment page for each session the server
 * returns. onActivityCreated reads the skuId and activityId extras and calls loadSeckillData. That
 * method removes any earlier child fragments, stores the session token, builds new pages, sets a
 * fresh pager adapter, fills each tab's custom view and selects the current session. Child pages
 * call back through refresh() to rerun the whole build. The fragments list is shared with the
 * inner pager adapter, which reads it live for its items and count.
 */
package com.brivetec.yyfenqi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.SeckillBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.HomeCategoryService;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.seckill_tab_layout)
public class SecKillActionFragment extends BaseFragment implements SeckillListFragment.SeckillRefreshListener {


    @BindView(value = R.id.tab_lyout)
    private TabLayout tabLayout;

    @BindView(value = R.id.demo_tab_view_pager)
    private ViewPager viewPager;

    @BindView(value = R.id.sec_kill_time)
    private TextView startTimeText;

    @BindView(value = R.id.sec_kill_tip)
    private TextView tipText;

    @BindView(value = R.id.single_seckill_layout)
    private LinearLayout singleSeckillLayout;

    private SecKillPagerAdapter pagerAdapter;
    /**
     * Shared with SecKillPagerAdapter; it is cleared and refilled on every successful load, so the
     * adapter must be replaced after each refill.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept so the next load can detach the old listener; without that, every refresh would add one
     * more listener to the same TabLayout.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private String skuId = "";
    /**
     * activityId picks the one session page that also receives skuId; both stay empty strings
     * until read from the extras.
     */
    private String activityId = "";

    private final String skuIdKey = "skuId";
    private final String activityIdKey = "activityId";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHeaderBackground(R.drawable.second_kill_home);
        initTitleBar();
        // The strip stays hidden until the first successful response, so a failed first load shows
        // no tabs.
        tabLayout.setVisibility(View.GONE);

        Intent intent = getActivity().getIntent();
        // getExtras must be non-null here, so this screen must be opened with an extras bundle.
        skuId = intent.getExtras().getString(skuIdKey);
        activityId = intent.getExtras().getString(activityIdKey);
        loadSeckillData();
    }

    private void loadSeckillData() {
        // Only a non-null response rebuilds the pages; onError changes nothing, so the tabs from
        // the last good load stay in place.
        HomeCategoryService.loadSeckill(this, "0", "", "1", "10", true,
                new DataCallback<SeckillBean>() {
                    @Override
                    public void onSuccess(SeckillBean seckillBean) {
                        if (seckillBean != null) {

                            tabLayout.setVisibility(View.VISIBLE);
                            // On a reload the earlier pages are removed synchronously with
                            // commitNow before the list is cleared; otherwise FragmentPagerAdapter
                            // would find them still in the manager under the same position tags
                            // and reuse the old pages instead of calling getItem.
                            if (viewPager.getAdapter() != null) {
                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                if (fragments != null && fragments.size() > 0) {
                                    for (int i = 0; i < fragments.size(); i++) {
                                        ft.remove(fragments.get(i));
                                    }
                                }
                                ft.commitNow();
                            }

                            fragments.clear();
                            // Child pages read this token when they start and compare it with
                            // later responses; a change makes them call refresh() so the session
                            // set is rebuilt.
                            PrefsHelper.commitString(ActivityStack.getApplication(), "seckill_token", seckillBean.getTab().getToken());

                            List<SeckillBean.TabBean.ActivitiesBean> list = seckillBean.getTab().getActivities();

                            // Builds one page per session in server order, so tab index i matches
                            // activity i in the response.
                            for (int i = 0; i < list.size(); i++) {

                                String activityId = list.get(i).getId();
                                String status = list.get(i).getStatus();

                                SeckillListFragment fragment = null;

                                if (TextUtils.isEmpty(SecKillActionFragment.this.activityId)) {
                                    //没在限时里的
                                    fragment = SeckillListFragment.newInstance(activityId, "");
                                } else {
                                    //从首页来限时的
                                    if (SecKillActionFragment.this.activityId.equals(activityId)) {
                                        fragment = SeckillListFragment.newInstance(activityId, skuId);
                                    } else {
                                        fragment = SeckillListFragment.newInstance(activityId, "");
                                    }
                                }
                                fragments.add(fragment);
                                // The listener is set on each page so that its countdown end or a
                                // token change can reach refresh().
                                fragment.setListener(SecKillActionFragment.this);
                            }


                            // A new adapter is built on the activity's fragment manager, the same
                            // one the removals above used.
                            pagerAdapter = new SecKillPagerAdapter(getActivity().getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setupWithViewPager(viewPager);
                            singleSeckillLayout.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.VISIBLE);

                            // Fewer than five sessions use fixed tabs and five or more scroll;
                            // with exactly one, the strip is hidden and the single-session header
                            // shows activity 0's start time and status. For example, three
                            // sessions give three fixed tabs and a hidden header.
                            if (pagerAdapter.getCount() < 5) {
                                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                                if (pagerAdapter.getCount() == 1) {
                                    singleSeckillLayout.setVisibility(View.VISIBLE);
                                    tabLayout.setVisibility(View.GONE);
                                    startTimeText.setText(seckillBean.getTab().getActivities().get(0).getStartTime());
                                    tipText.setText(getStatusText(seckillBean, 0));
                                }
                            } else {
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            }

                            // Every tab gets the demo_tab_view layout with its start time and
                            // status text; only the current session's texts are made white here,
                            // and the others keep the layout's own color.
                            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.demo_tab_view, null);

                                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                                tabAt.setCustomView(view);

                                TextView time = (TextView) tabAt.getCustomView().findViewById(R.id.sec_kill_time);
                                TextView tip = (TextView) tabAt.getCustomView().findViewById(R.id.sec_kill_tip);

                                // getCurrent must be non-null; its id is matched against each
                                // session id to find the running one.
                                if (seckillBean.getCurrent().getId().equals(seckillBean.getTab().getActivities().get(i).getId())) {
                                    time.setTextColor(Color.parseColor("#ffffff"));
                                    tip.setTextColor(Color.parseColor("#ffffff"));
                                    time.setText(seckillBean.getTab().getActivities().get(i).getStartTime());
                                    tip.setText(getStatusText(seckillBean, i));

                                } else {
                                    time.setText(seckillBean.getTab().getActivities().get(i).getStartTime());
                                    tip.setText(getStatusText(seckillBean, i));
                                }

                            }

                            // The old listener must go before the new one is added, for the reason
                            // given at the field.
                            if (tabSelectedListener != null) {
                                tabLayout.removeOnTabSelectedListener(tabSelectedListener);
                            }
                            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    if (tab.getCustomView() != null) {
                                        TextView time = (TextView) tab.getCustomView().findViewById(R.id.sec_kill_time);
                                        TextView tip = (TextView) tab.getCustomView().findViewById(R.id.sec_kill_tip);
                                        time.setTextColor(Color.parseColor("#ffffff"));
                                        tip.setTextColor(Color.parseColor("#ffffff"));
                                    }

                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                    if (tab.getCustomView() != null) {
                                        TextView time = (TextView) tab.getCustomView().findViewById(R.id.sec_kill_time);
                                        TextView tip = (TextView) tab.getCustomView().findViewById(R.id.sec_kill_tip);
                                        time.setTextColor(Color.parseColor("#999999"));
                                        tip.setTextColor(Color.parseColor("#999999"));
                                    }

                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }
                            };
                            // The listener is added before the select loop, so selecting the
                            // current tab updates colors on both the newly selected tab and the
                            // one it replaces.
                            tabLayout.addOnTabSelectedListener(tabSelectedListener);


                            // 参与秒杀的商品页
                            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                                // Stops at the first session whose id matches the current one;
                                // with no match the tab selected by setupWithViewPager stays.
                                if (seckillBean.getCurrent().getId().equals(seckillBean.getTab().getActivities().get(i).getId())) {
                                    tabLayout.getTabAt(i).select();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onError(ApiException e) {
                        return false;
                    }
                });
    }

    /**
     * Maps a session status to its label: "1" gives 即将开始, "2" gives 秒杀中, and any other value gives
     * 已开抢; a null status throws a NullPointerException.
     */
    private String getStatusText(SeckillBean seckillBean, int position) {

        String status = seckillBean.getTab().getActivities().get(position).getStatus();
        if (status.equals("1")) {
            return "即将开始";
        } else if (status.equals("2")) {
            return "秒杀中";
        } else {
            return "已开抢";
        }
    }

    @Override
    public void refresh() {
        loadSeckillData();
    }

    /**
     * getItem and getCount both read the shared fragments list, so an adapter built before the
     * list is refilled would report stale items.
     */
    private class SecKillPagerAdapter extends FragmentPagerAdapter {

        public SecKillPagerAdapter(FragmentManager fm) {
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

    }

    @Override
    protected BaseFragment getBaseFragment() {
        return SecKillActionFragment.this;
    }

    @Override
    public String getTagName() {
        return SecKillActionFragment.class.getSimpleName();
    }
}
