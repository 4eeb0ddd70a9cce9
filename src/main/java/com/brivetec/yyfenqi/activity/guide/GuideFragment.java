/*
 * Shows a guide screen of pager pages with dot indicators, then moves to the main tabs on its own.
 * onActivityCreated reads the "type" extra, builds the pages with createPages and wires them into
 * the pager with setupPages. It then posts a timer that, 3 seconds later, starts MainTabsActivity
 * at index 0 with the top cleared and finishes the current activity. The guide does not require
 * login.
 */
package com.brivetec.yyfenqi.activity.guide;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.guide.adapter.GuidePagerAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(R.layout.activity_guide)
public class GuideFragment extends BaseFragment {

    /**
     * Updated by the page-change listener in setupPages.
     */
    private int currentIndex = 0;// 当前页数
    private Context context;
    @BindView(R.id.guide_viewpager)
    private ViewPager guidePager;
    private GuidePagerAdapter pagerAdapter;
    @BindView(R.id.num1)
    private TextView dot1;
    @BindView(R.id.num2)
    private TextView dot2;
    @BindView(R.id.num3)
    private TextView dot3;
    @BindView(R.id.guide_dots)
    private LinearLayout dotsLayout;// 导航点layout
    private TextView dots[];// 导航点
    /**
     * Read from the intent's "type" extra, 0 when it is absent.
     */
    private int guideType = 0;

    @Override
    public String getFragmentName() {

        return "GuideFrament";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        guideType = getActivity().getIntent().getIntExtra("type", 0);
        context = getActivity();
        List<View> views = createPages();
        setupPages(views, 0);
        // Fires after 3000 ms whatever the user does on the pager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        }, 3000);
    }

    private void goToMain() {
        // Any exception while navigating is caught and dropped, so a failed jump leaves the guide
        // on screen without a crash.
        try {
            Map<String, Serializable> mapparams = new HashMap<>();
            mapparams.put("index", 0);
            UiHelper.startActivityClearTop(getActivity(), MainTabsActivity.class, mapparams);
            getActivity().finish();
        } catch (Exception e) {
            // Exception eated
        }
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    public boolean isSkipEnabled() {
        return false;
    }

    // 引导页面
    public void setupPages(final List<View> views, int default_index) {
        // The dot array has one slot per page; with the single page from createPages it holds only
        // dot1, and dot2 and dot3 are not placed in it.
        dots = new TextView[views.size()];
        dots[0] = dot1;
        pagerAdapter = new GuidePagerAdapter(context, views);
        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int selection) {
                // Gives the selected dot the focus background and white text, greys all others,
                // then records the index.
                for (int i = 0; i < dots.length; i++) {
                    if (i == selection) {
                        dots[i].setBackgroundResource(R.drawable.dot_focus);
                        dots[i].setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        dots[i].setBackgroundResource(R.drawable.dot_normal);
                        dots[i].setTextColor(Color.parseColor("#cdcdcd"));
                    }
                }
                currentIndex = selection;
            }
        });
        guidePager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        guidePager.setAdapter(pagerAdapter);
        guidePager.setCurrentItem(default_index);
        // Sets the focus background for the starting dot directly, alongside the listener.
        dots[default_index].setBackgroundResource(R.drawable.dot_focus);
    }

    public List<View> createPages() {
        List<View> views = new ArrayList<>();
        // Inflated with no parent, so the pager adapter attaches it when the page is created.
        views.add(((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.guide_page_4, null));
        return views;
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }
}
