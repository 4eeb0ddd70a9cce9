/*
 * Caches a group-purchase banner row: a ViewPager, the CircleIndicator that shows its page dots,
 * and a footer divider. Binding code sets the pager's adapter and then links it to the indicator.
 */
package com.brivetec.yyfenqi.activity.home.section;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.home3.HomeBaseViewHolder;

import me.relex.circleindicator.CircleIndicator;

public class GroupPurchaseBannerHolder extends HomeBaseViewHolder {

    public ViewPager viewPager;

    public CircleIndicator indicator;

    public View footDivider;

    /**
     * The indicator can only show dots after the pager it is attached to has an adapter.
     */
    public GroupPurchaseBannerHolder(View itemView) {
        super(itemView);
        viewPager = itemView.findViewById(R.id.group_purchase_single_vp);
        indicator = itemView.findViewById(R.id.group_purchase_indicator);
        footDivider = itemView.findViewById(R.id.new_home_item_foot_line);
    }

}
