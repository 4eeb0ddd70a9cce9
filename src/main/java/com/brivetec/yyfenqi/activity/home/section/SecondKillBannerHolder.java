/*
 * Caches the ViewPager and CircleIndicator of a second-kill banner row, so binding code can give
 * the pager an adapter and attach the indicator to it.
 */
package com.brivetec.yyfenqi.activity.home.section;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.home3.HomeBaseViewHolder;

import me.relex.circleindicator.CircleIndicator;

public class SecondKillBannerHolder extends HomeBaseViewHolder {

    public ViewPager viewPager;

    public CircleIndicator indicator;

    private int index;

    public SecondKillBannerHolder(View itemView) {
        super(itemView);
        viewPager = (ViewPager) itemView.findViewById(R.id.second_kill_7_vp);
        indicator = (CircleIndicator) itemView.findViewById(R.id.second_kill_indicator);
    }

}
