/*
 * Shows the user's bills as one titled page or as a set of swipeable tabs, one per group. The
 * groups come from a CreditHomeBeanV2, taken from the launching intent or, if that is absent,
 * fetched through CashLoanService. showGroups rebuilds the parallel titles and fragments lists,
 * and the inner pager adapter reads both. While the fragment lives, a broadcast receiver for
 * RECEIVER_ACTION reads the cached payment result. It then opens the callback page matching the
 * cached payFrom, or shows a toast.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.PagerSlidingTabStrip;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.cashloan.payresultquery.CashLaon3CPayCallBackFragment;
import com.brivetec.yyfenqi.activity.credit.bill.StoreOrderIndexFragment2;
import com.brivetec.yyfenqi.activity.credit.storebill.StoreBillListFragment;
import com.brivetec.yyfenqi.activity.factoryloan.StoreOrderIndexFragment;
import com.brivetec.yyfenqi.activity.factoryloan.PdLoanPayCallBackFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.alipay.PayResult;
import com.brivetec.yyfenqi.bean.cashloan.CreditHomeBeanV2;
import com.brivetec.yyfenqi.bean.cashloan.GroupsBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.CashLoanService;
import com.brivetec.yyfenqi.wxapi.WecharCallBackFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单列表
 */
@LayoutId(value = R.layout.fragment_my_bill_v2)
public class MyBillFragmentV2 extends BaseFragment {

    /**
     * Reads the outer titles and fragments at call time. The count comes from titles, so both
     * lists must have the same length and order.
     */
    public class CreditPagerAdapter extends FragmentPagerAdapter {
        public CreditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
           return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Action this fragment's payment receiver listens for; it is registered in onActivityCreated
     * and unregistered in onDestroy.
     */
    public static final String RECEIVER_ACTION = "com.brivetec.yyfenqi.credit.MyBroadcastReceiver1019";
    @BindView(value = R.id.theme_title)
    private TextView title_tv;
    @BindView(value = R.id.coupon_viewpage)
    private ViewPager viewPager;
    @BindView(value = R.id.tabs)
    private PagerSlidingTabStrip tabs;
    private DisplayMetrics dm;
    private CreditPagerAdapter creditPagerAdapter;
    private CreditHomeBeanV2 creditHomeBeanV2;
    /**
     * Parallel to titles: index i holds the page whose tab label is titles.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both the single title and the tab strip start hidden; showGroups reveals one of them
        // once the group count is known.
        title_tv.setVisibility(View.GONE);
        tabs.setVisibility(View.GONE);
        // A bean passed in the intent extras is used directly; only when it is missing is the home
        // data requested from the network.
        creditHomeBeanV2 = (CreditHomeBeanV2) this.getActivity().getIntent().getExtras().getSerializable("creditHomeBeanV2");
        if(creditHomeBeanV2!=null){
            List<GroupsBean> groupses = creditHomeBeanV2.getGroups();
            // An empty or null group list leaves the page blank, with both headers hidden.
            if(!ListUtils.isEmpty(groupses))
            showGroups(groupses);
        }else{
            loadCreditHome();
        }
        registerPayReceiver();
    }

    private void loadCreditHome() {
        CashLoanService.getCreditHomeV2(this, new AbstractDataCallback<CreditHomeBeanV2>() {
            @Override
            public void onSuccess(CreditHomeBeanV2 result) {
                if(result!=null){
                    List<GroupsBean> groupses = result.getGroups();
                    if(!ListUtils.isEmpty(groupses))
                    showGroups(groupses);
                }
            }
        });
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

    @Override
    public String getPageName() {
        return "MyBillFragmentV2";
    }

    private void showGroups(List<GroupsBean> groupses) {
        // Keeps up to two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        // dm must be set here before styleTabs runs, since every size conversion there reads it.
        dm = getResources().getDisplayMetrics();
        fragments = new ArrayList<>();
        titles.clear();
        // With exactly one group the first label becomes the page title and the tabs stay hidden;
        // with more, the tab strip is shown.
        if(groupses.size()==1){
            title_tv.setVisibility(View.VISIBLE);
            GroupsBean beans = groupses.get(0);
            title_tv.setText(beans.getLabel());
        }else{
            tabs.setVisibility(View.VISIBLE);
        }
        // Group types 1 to 4 each map to one bill fragment. Example: types 1, 7, 2 give titles for
        // the first and third groups, and the fragments CurrentBillFragment and
        // StoreBillListFragment.
        for(GroupsBean bean : groupses){
            String label = bean.getLabel();
            int type = bean.getType();
            titles.add(label);
            switch (type){
                case 1:
                    CurrentBillFragment currentBillFragment = new CurrentBillFragment();
                    fragments.add(currentBillFragment);
                    break;
                case 2:
                    StoreBillListFragment storeBillListFragment = new StoreBillListFragment();
                    fragments.add(storeBillListFragment);
                    break;
                case 3:
                    StoreOrderIndexFragment2 storeOrderIndexFragment2 = new StoreOrderIndexFragment2();
                    fragments.add(storeOrderIndexFragment2);
                    break;
                case 4:
                    StoreOrderIndexFragment storeOrderIndexFragment = new StoreOrderIndexFragment();
                    fragments.add(storeOrderIndexFragment);
                    break;
                default:
                    // An unknown type drops the label just added, so titles and fragments stay the
                    // same length.
                    titles.remove(titles.size() - 1);
                    break;
            }
        }
        creditPagerAdapter = new CreditPagerAdapter(this.getActivity().getSupportFragmentManager());
        viewPager.setAdapter(creditPagerAdapter);
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        styleTabs();
    }

    private void styleTabs() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(0x00000000);
        // The dp values become whole pixels by truncation. At density 2, 0.5dp gives 1px and 2dp
        // gives 4px; at density 1, 0.5dp truncates to 0px.
        tabs.setDividerWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm));
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm));
        tabs.setUnderlineColorResource(R.color.transparent);
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm));
        // Text size is converted from sp with the font scale, then truncated. For example, 13sp at
        // a scaled density of 3 gives 39px.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm));
        tabs.setIndicatorColor(Color.parseColor("#FFFFFF"));
        tabs.setSelectedTextColor(Color.parseColor("#FFFFFF"));
        tabs.setTextColor(Color.parseColor("#F5F5F5"));
    }

    private MyBroadcastReceiver payResultReceiver = new MyBroadcastReceiver();

    private void registerPayReceiver() {
        // Replaces the instance made at field initialisation; onDestroy unregisters whichever
        // receiver this method stored.
        payResultReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_ACTION);
        getActivity().registerReceiver(payResultReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(payResultReceiver);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing unless a payment message has been cached. Its obj string is parsed into
            // a PayResult, and the status is compared with two fixed codes.
            Message msg = CacheStore.getMessage();
            if (msg != null) {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    WeiChartPayBean cacheWeichartBean = CacheStore.getWeiChartPay();
                    Map<String, Serializable> params = new HashMap<String, Serializable>();
                    params.put("isAlipay", true);
                    // Under the first code, the cached payFrom picks the callback page: 0, 2 and 3
                    // each open a different fragment with isAlipay set. Any other value, or a
                    // missing cached bean, opens nothing.
                    if (cacheWeichartBean != null) {
                        int payFrom = cacheWeichartBean.getPayfrom();
                        if (payFrom == 0) {
                            startFragment(WecharCallBackFragment.class, params);
                        } else if (payFrom == 2) {
                            startFragment(CashLaon3CPayCallBackFragment.class, params);
                        } else if (payFrom == 3) {
                            startFragment(PdLoanPayCallBackFragment.class, params);
                        }
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // The second code shows a pending-confirmation toast; every other status shows
                    // a failure toast.
                    Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @ClickEvent(value = R.id.theme_back)
    public void go_back(View view) {
            getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
