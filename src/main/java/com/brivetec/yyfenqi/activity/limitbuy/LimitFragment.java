/*
 * Hosts the current-session and next-session flash-sale fragments in R.id.content and switches
 * between them with two tab views. onActivityCreated sets the title, registers a broadcast
 * receiver for titleAction and shows the current-session fragment, and onDestroy unregisters that
 * receiver. The child fragments report their session titles, and whether a next session exists, by
 * broadcasting titleAction; the receiver writes these into the tabs.
 */
package com.brivetec.yyfenqi.activity.limitbuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;

/**
 * 限时抢购界面
 */
@LayoutId(value = R.layout.limit_list_fragment)
public class LimitFragment extends BaseFragment {

    @BindView(value = R.id.limit_tab_a)
    public TextView tabFirst;

    @BindView(value = R.id.limit_tab_b)
    public TextView tabSecond;

    /**
     * An inner class, so onReceive can write directly into this fragment's tab views.
     */
    public MyBroadcastReceiverGetTitleTextn titleReceiver;

    /**
     * Both child fragments send their broadcasts with this value, so the sender and the filter
     * always match.
     */
    public static String titleAction = "com.brivetec.yyfq.MyBroadcastReceiver.BoradCastTag_limitGetTitleText";

    /**
     * Created once in setupTabs and kept, so switching tabs reuses the same instances and their
     * loaded lists.
     */
    public LimitNowFragment nowFragment;

    public LimitNextFragment nextFragment;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("限时抢购");
        initTitleBar();
        setupTabs();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setupTabs, which runs from onActivityCreated.
        getActivity().unregisterReceiver(titleReceiver);
    }

    private void setupTabs() {
        titleReceiver = new MyBroadcastReceiverGetTitleTextn();
        IntentFilter filter = new IntentFilter();
        filter.addAction(titleAction);
        getActivity().registerReceiver(titleReceiver, filter);

        nowFragment = new LimitNowFragment();
        nextFragment = new LimitNextFragment();
        // Starts on the current session; text size 16 marks the selected tab and 14 the other.
        // Backgrounds are not set here, so the layout's colors apply until a tab is tapped.
        switchFragment(nowFragment,nextFragment);
        tabSecond.setTextSize(14);
        tabFirst.setTextSize(16);
    }

    @ClickEvent(value = R.id.limit_tab_a)
    public void limit_tab_a(View v) {
        tabFirst.setBackgroundColor(Color.parseColor("#ff0063"));
        tabSecond.setBackgroundColor(Color.parseColor("#30333c"));
        tabSecond.setTextSize(14);
        tabFirst.setTextSize(16);
        switchFragment(nowFragment,nextFragment);
    }

    @ClickEvent(value = R.id.limit_tab_b)
    public void limit_tab_b(View v) {
        tabFirst.setBackgroundColor(Color.parseColor("#30333c"));
        tabSecond.setBackgroundColor(Color.parseColor("#ff0063"));
        tabFirst.setTextSize(14);
        tabSecond.setTextSize(16);
        switchFragment(nextFragment,nowFragment);
    }

    /**
     * Hides from and shows to in one commit; to is added to R.id.content only the first time it is
     * shown.
     */
    private void switchFragment(Fragment to, Fragment from){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(!to.isAdded()){
            ft.hide(from).add(R.id.content, to).show(to).commit();
        }else {
            // An already added fragment only changes visibility, so it keeps its list, page and
            // running countdown.
            ft.hide(from).show(to).commit();
        }
    }


    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return LimitFragment.class.getSimpleName();
    }

    /**
     * 接受broadcast带回的fragment中顶部tab的title
     */
    public class MyBroadcastReceiverGetTitleTextn extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String nowTitle = intent.getStringExtra("nowTitle");
            String nextTitle = intent.getStringExtra("nextTitle");
            // A missing or empty extra leaves the tab text as it is, since each child sends only
            // its own title key.
            if (!TextUtils.isEmpty(nowTitle)) {
                tabFirst.setText(nowTitle);
            }
            if (!TextUtils.isEmpty(nextTitle)) {
                tabSecond.setText(nextTitle);
            }
            // The extra defaults to true, so a broadcast without it, such as the one from
            // LimitNextFragment, never hides the tab; nothing in this receiver makes the tab
            // visible again.
            if (!intent.getBooleanExtra("hasnext",true)){
                tabSecond.setVisibility(View.GONE);
            }
        }
    }
}
