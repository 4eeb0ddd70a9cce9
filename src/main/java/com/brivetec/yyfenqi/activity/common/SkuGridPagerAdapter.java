/*
 * Pages a list of SKU groups, showing each group as a GridView on its own page. A new GridView is
 * inflated for each requested page and given a CommodityGridAdapter with that page's group, page
 * index and source tag. The view itself is the page key, and it is removed from the pager when the
 * page is destroyed.
 */
package com.brivetec.yyfenqi.activity.common;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;

import java.util.ArrayList;

/**
 * Comment:商品分页器加载适配器
 */
public class SkuGridPagerAdapter extends PagerAdapter {

    /**
     * Each inner list fills one page, so the page count is the number of groups.
     */
    public ArrayList<ArrayList<NewCommodityBean.RecSkusBean>> skuGroups;
    public FragmentActivity activity;
    private String sourceTag;

    public SkuGridPagerAdapter(FragmentActivity activity, ArrayList<ArrayList<NewCommodityBean.RecSkusBean>> skusGroups , String sourceTag) {
        this.activity = activity;
        this.skuGroups = skusGroups;
        this.sourceTag = sourceTag;
    }

    @Override
    public int getCount() {
        return skuGroups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough to match a view with
        // its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid_view = (GridView) View.inflate(container.getContext(),
                R.layout.viewpager_page_gridview, null);
        grid_view.setAdapter(new CommodityGridAdapter(activity, skuGroups.get(position), position, sourceTag));
        container.addView(grid_view);
        return grid_view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
