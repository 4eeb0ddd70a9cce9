package com.brivetec.yyfenqi.util.d;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Paging effect of the home group-buy pager: the pages beside the current one are drawn smaller
 * and fainter, and grow back to full size as they reach the centre.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
