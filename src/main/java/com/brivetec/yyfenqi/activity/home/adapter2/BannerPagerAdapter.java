/*
 * Feeds a looping banner pager. The page count is one hundred times the item count, and each page
 * position is reduced modulo the item count to pick its item. Page views are inflated once and
 * keep a holder in their tag. When the pager destroys a view it is queued so the next
 * instantiation can reuse it. Each page loads its item image, and when the item has a jump target
 * it gets a click listener that sends a click report, logs an action and routes through the page
 * router.
 */
package com.brivetec.yyfenqi.activity.home.adapter2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbera.util.ListUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.home.ItemCellDetailBean;
import com.brivetec.yyfenqi.bean.home.JumpBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.util.ClickReporter;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    
    /**
     * Host that supplies the application context, the current activity's resources and the target
     * for routing on click.
     */
    private Navigator activity;
    private List<ItemCellDetailBean> items;
    private String tabName;
    /**
     * Views handed back by destroyItem; instantiateItem takes them from the front before it
     * inflates a new one.
     */
    private LinkedList<SimpleDraweeView> recycledViews = new LinkedList<>();
    /**
     * Fixed layout number sent with every click report and log entry from this adapter.
     */
    private int layoutType = 1;//这个布局类型号

    public BannerPagerAdapter(Navigator activity, 
                              List<ItemCellDetailBean> items, String tabName) {
        this.activity = activity;
        this.items = items;
        this.tabName = tabName;
    }

    @Override
    public int getCount() {
        // Multiplying makes the pager look endless: with 3 items this gives 300 pages, and
        // position 7 shows item 7 % 3 = 1.
        return items.size() * 100; //pager无线循环
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With no items nothing is created and null is returned instead of a view.
        if (ListUtils.isEmpty(items)) {
            return null;
        }
        View convertView;
        BannerViewHolder holder;
        if (recycledViews.size() == 0) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.home_viewpager_item, container, false);
            holder = new BannerViewHolder(convertView);
            // The holder rides in the tag so a recycled view can recover its image reference
            // without another lookup.
            convertView.setTag(holder);
        } else {
            convertView = recycledViews.removeFirst();
            holder = (BannerViewHolder)convertView.getTag();
        }

        final ItemCellDetailBean bean = items.get(position % items.size());
        String img = bean.getImg();
        if (!TextUtils.isEmpty(img)) {
            FrescoUtil.setImageUri(holder.image, img + ImageUrlHelper.getUrlSuffixByType(1));
        }

        final JumpBean jumpBean = bean.getJump();
        if (jumpBean != null) {
            final Context context = activity.getApplicationContext();
            final int jumpType = jumpBean.getJumpType();
            final String jumpUri = jumpBean.getJumpUri();
            
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The report uses the item index while the action log below gets the raw page
                    // position, so on page 7 with 3 items the report says 1 and the log says 7.
                    int itemIndex = position % items.size();
                    XClickStrBean clickBean = new XClickStrBean();
                    clickBean.setTabName(tabName);
                    clickBean.setLayoutType(layoutType);
                    clickBean.setPosition(itemIndex);
                    clickBean.setType(ClickReporter.contentKey);
                    ClickReporter.reportClick(context, clickBean);
                    ActionLogger.logAction(activity,
                            "home",
                            String.valueOf(position),
                            String.format(activity.getCurrentActivity().getResources().getString(R.string.new_home_event_calculate), tabName, layoutType, ClickReporter.contentKey));
                    PageRouter.navigateByCode(activity, jumpType, jumpUri);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // Clearing matters because the view may be recycled from a page whose item had a jump,
            // and it would otherwise keep that page's click target.
            holder.image.setOnClickListener(null);
        }
        
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed view goes back to the queue, where the next instantiateItem picks it up.
        View view = (View) object;
        container.removeView(view);
        recycledViews.add((SimpleDraweeView)view);
    }


    private class BannerViewHolder {
        SimpleDraweeView image;

        public BannerViewHolder(View view) {
            image = (SimpleDraweeView) view.findViewById(R.id.home_viewpager_item_img);
        }
    }
}
