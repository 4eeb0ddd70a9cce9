/*
 * Pages recommended SKUs in a ViewPager: each page is a list of RecSkusBean shown in a freshly
 * inflated GridView, whose CommodityGridAdapter gets the page items, the page index and
 * pageSource. instantiateItem returns the view itself as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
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

public class RecSkuPagerAdapter extends PagerAdapter{
	/**
	 * One inner list per page; getCount returns its size, so pages must not be null.
	 */
	public ArrayList<ArrayList<NewCommodityBean.RecSkusBean>> pages;
	private String pageSource;

	public FragmentActivity activity;



	public RecSkuPagerAdapter(FragmentActivity activity, ArrayList<ArrayList<NewCommodityBean.RecSkusBean>> pages, String pageSource) {
		this.activity = activity;
		this.pages = pages;
		this.pageSource = pageSource;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(container.getContext(), R.layout.viewpager_page_gridview, null);
		GridView gridView = (GridView) view;
		gridView.setAdapter(new CommodityGridAdapter(activity, pages.get(position), position, pageSource));
		container.addView(view);
		return view;
	}



	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
