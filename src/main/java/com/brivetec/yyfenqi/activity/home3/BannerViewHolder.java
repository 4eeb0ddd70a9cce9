/*
 * Holds the views of the home-page banner row: an auto-scrolling pager, its circle indicator, a
 * dot container and the enclosing layout. All of them are looked up once, when the holder is
 * created.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbera.ui.autoscroller.AutoScrollViewPager;
import com.brivetec.yyfenqi.R;

import me.relex.circleindicator.CircleIndicator;

public class BannerViewHolder extends HomeBaseViewHolder {

    public RelativeLayout bannerLayout;
    public LinearLayout dotLayout;
    public AutoScrollViewPager viewPager;
    public View bottomLineView;
    public CircleIndicator indicator;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerLayout = (RelativeLayout) itemView.findViewById(R.id.new_home_banner);
        dotLayout = (LinearLayout) itemView.findViewById(R.id.new_home_banner_dot);
        viewPager = (AutoScrollViewPager) itemView
            .findViewById(R.id.new_home_banner_viewpager);
        indicator = (CircleIndicator) itemView.findViewById(R.id.circleIndicator);
        // Uses the same id as the inherited footLineView, so both fields refer to the same view
        // whenever it exists.
        bottomLineView = itemView.findViewById(R.id.new_home_item_foot_line);

    }

}
