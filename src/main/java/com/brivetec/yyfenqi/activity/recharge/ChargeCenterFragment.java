/*
 * Landing screen of the recharge center. Two tabs share the R.id.content container, with tab A
 * holding ChargeHuafeiFragment and tab B holding ChargeOrderFragment. onActivityCreated reads
 * source and type from the launching intent into static fields, finds or creates both child
 * fragments, picks the first tab from source and logs an analytics event for it. Each tab press
 * restyles both tabs, then hides one child and shows the other. onDestroy nulls the static fields.
 */
package com.brivetec.yyfenqi.activity.recharge;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.AnalyticsHelper;

/**
 * 充值中心 首页
 */
@LayoutId(R.layout.fragment_charge_center_index)
public class ChargeCenterFragment extends BaseFragment {
    @BindView(R.id.tab_a)
    public TextView       tabA;
    @BindView(R.id.tab_b)
    public TextView       tabB;
    @BindView(R.id.more)
    public ImageView          helpIcon;

    public ChargeOrderFragment            orderFragment;
    public ChargeHuafeiFragment           recordFragment;

    /**
     * Static, so one value is held across all instances. It is set from the intent in
     * onActivityCreated and reset to null in onDestroy.
     */
    public static String source;
    public static String type;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitleText("充值中心");
        initTitleBar();

        // Defaults apply when the extra is absent: source becomes "3" and type becomes "0". The
        // intent must carry an extras bundle, because getExtras() is dereferenced directly.
        source = getActivity().getIntent().getExtras().getString("source", "3");
        type = getActivity().getIntent().getExtras().getString("type", "0");

        // Looking up by class-name tag matches the tag switchFragment adds with. A fragment the
        // manager still holds, such as after recreation, is therefore reused instead of being
        // added twice.
        recordFragment = (ChargeHuafeiFragment) getFragmentManager()
                .findFragmentByTag(ChargeHuafeiFragment.class.getName());
        if (recordFragment == null) {
            recordFragment = new ChargeHuafeiFragment();
        }
        orderFragment = (ChargeOrderFragment) getFragmentManager()
                .findFragmentByTag(ChargeOrderFragment.class.getName());
        if (orderFragment == null) {
            orderFragment = new ChargeOrderFragment();
        }
        // A source of "1" or "2" opens tab B. Empty, "3" or any other value opens tab A, which is
        // also what a launch without source gets.
        if (TextUtils.isEmpty(source)) {
            showTabA();
        } else if (source.equals("1") || source.equals("2")) {
            showTabB();
        } else {
            showTabA();
        }

        // One event is logged per known source value; other values log nothing.
        if(source != null) {
            if(source.equals("1")) {
                AnalyticsHelper.onEvent(getActivity(), "LLHD_SYDJ");
            } else if(source.equals("2")) {
                AnalyticsHelper.onEvent(getActivity(), "LLHD_JHDJ");
            } else if(source.equals("3")) {
                AnalyticsHelper.onEvent(getActivity(), "LLHD_CZDJ");
            }
        }

        // 帮助
        helpIcon.setVisibility(View.VISIBLE);
        helpIcon.setImageResource(R.drawable.ic_charge_help);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        source = null;
        type = null;
    }

    @ClickEvent(R.id.tab_a)
    public void tab_a(View v) {
        showTabA();
    }

    @ClickEvent(R.id.more)
    public void more(View v) {

        // Help opens the mall web page with the Virtual protocol fragment appended.
        String url =  AppConfig.UrlConfig.getMallWebUrl() + "#protocol/Virtual";
        UiHelper.openUrl(getActivity(), url);
    }

    private void showTabA() {
        resetTabStyles();
        // The cast assumes the tab background is a GradientDrawable. The selected look is a blue
        // fill and border with white text.
        GradientDrawable gd = (GradientDrawable) tabA.getBackground();
        gd.setColor(Color.parseColor("#00b8ff"));
        gd.setStroke(2, Color.parseColor("#00b8ff"));
        tabA.setTextColor(Color.parseColor("#ffffff"));

        switchFragment(recordFragment, orderFragment);
    }

    @ClickEvent(R.id.tab_b)
    public void tab_b(View v) {
        showTabB();
    }

    private void showTabB() {
        resetTabStyles();
        GradientDrawable gd = (GradientDrawable) tabB.getBackground();
        gd.setColor(Color.parseColor("#00b8ff"));
        gd.setStroke(2, Color.parseColor("#00b8ff"));
        tabB.setTextColor(Color.parseColor("#ffffff"));

        switchFragment(orderFragment, recordFragment);
    }

    /**
     * A child's first display adds it with its class name as tag. Later switches only hide and
     * show, so each child keeps its views and state.
     */
    private void switchFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (!showFragment.isAdded()) {
            ft.hide(hideFragment).add(R.id.content, showFragment, showFragment.getClass().getName())
                    .show(showFragment).commit();
        } else {
            ft.hide(hideFragment).show(showFragment).commit();
        }
    }

    /**
     * Puts both tabs in the unselected look (white fill, 2-pixel blue border and blue text) before
     * showTabA or showTabB fills the chosen one.
     */
    private void resetTabStyles() {
        GradientDrawable gd;
        gd = (GradientDrawable) tabB.getBackground();
        gd.setColor(Color.parseColor("#ffffff"));
        gd.setStroke(2, Color.parseColor("#00b8ff"));
        tabB.setTextColor(Color.parseColor("#00b8ff"));

        gd = (GradientDrawable) tabA.getBackground();
        gd.setColor(Color.parseColor("#ffffff"));
        gd.setStroke(2, Color.parseColor("#00b8ff"));
        tabA.setTextColor(Color.parseColor("#00b8ff"));
    }

    @Override
    public String getPageName() {
        return "ChargeCenterIndexFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @ClickEvent(R.id.go_back)
    public void go_back(View v) {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
