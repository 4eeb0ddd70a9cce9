/*
 * Supplies a ViewPager with banner images and makes a short list look endless by repeating it 100
 * times. Each page maps back to a banner by taking its position modulo the list size. Tapping a
 * page does three things in order: it fires an analytics event, saves a click record to CacheStore
 * and routes through PageRouter. The hosting activity must implement Navigator.
 */
package com.brivetec.yyfenqi.activity.home.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbera.util.ListUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XclickBean;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<HomeListBean.BannerEntity> banners;

    public BannerPagerAdapter(Activity activity, List<HomeListBean.BannerEntity> banners) {
        this.activity = activity;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // With 3 banners the pager reports 300 pages. An empty list gives 0 pages, so the pager
        // creates none.
        return banners.size() * 100;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough to match a view to its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        SimpleDraweeView image = null;

        // Returns null without adding any view. With a count of 0 this branch is normally not
        // reached.
        if (ListUtils.isEmpty(banners)) {
            return image;
        }
        // Wraps the pager position onto the list: page 7 with 3 banners shows banner 7 % 3 = 1.
        final HomeListBean.BannerEntity entity = banners.get(position % banners.size());
        // The view is inflated without attaching it and is added explicitly further down. The
        // layout's root must be a SimpleDraweeView or this cast throws.
        image = (SimpleDraweeView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.home_viewpager_item, container, false);

        String imgUrl = entity.getImg();
        if (!TextUtils.isEmpty(imgUrl)) {
            FrescoUtil.setImageUri(image, imgUrl);
        }

        final int jumpType = entity.getJumpType();
        final String jumpUri = entity.getJumpUri();

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The index is 1-based for reporting: page 7 of 3 banners gives pos 1, so the
                // event suffix is 2 and the saved index is "2".
                int pos = position % banners.size();
                AnalyticsHelper.onEvent(activity,"shoujiao"+(pos+1));

                XclickBean bean = new XclickBean();
                bean.setSrc("home.topBanner");
                bean.setIndex(pos + 1 + "");
                CacheStore.saveXclick(bean);
                // The cast throws ClassCastException if the activity does not implement Navigator.
                PageRouter.navigateByCode((Navigator) activity, jumpType, jumpUri);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

}
