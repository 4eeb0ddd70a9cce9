package com.brivetec.yyfenqi.activity.home2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseApplication;

import java.util.List;

/**
 * Pages come from a caller-supplied list. setFragments must run before the adapter is attached,
 * because getCount and getItem read that list directly.
 */
public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {

    private LayoutInflater inflater;
    private String[] titles;
    private List<Fragment> fragments;

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public HomeTabPagerAdapter(FragmentManager fm) {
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
        Fragment fragment = null;
        try {
            // If the superclass throws, the exception is passed on to the caller.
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

        // Position wraps around the title array. With 3 titles, position 4 gives titles[1].
        return titles[position % titles.length];
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public View createTabView(int position) {
        inflater = LayoutInflater.from(BaseApplication.getInstance());
        View view = inflater.inflate(R.layout.tablayout_item, null);
        TextView text = (TextView) view.findViewById(R.id.tab_text);
        // Unlike getPageTitle, there is no wrap here, so position must be below titles.length.
        text.setText(titles[position]);
        return view;
    }
}
