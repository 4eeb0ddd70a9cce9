/*
 * Builds and shows a full-screen dialog that pages through a list of ads in a cover-flow
 * ViewPager, with a row of indicator dots under it. One dot is created per ad, and a page-change
 * listener moves the focus drawable to the dot at the selected position. AdPagerAdapter receives
 * the same dialog, so tapping an ad or the close image dismisses it. The dots are built and the
 * adapter is attached after the dialog is already showing.
 */
package com.brivetec.yyfenqi.activity.advertisement;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean;
import com.brivetec.yyfenqi.ui.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.core.PagerContainer;

public class AdvertisementDialog {
    public static void showAdvertisement(final Activity activity, List<AdvertismentBean.AdsBean> ads) {

        final Dialog dialog = new Dialog(activity,R.style.Adv_dialog);
        dialog.setContentView(R.layout.demo_layout);
        PagerContainer container = (PagerContainer) dialog.findViewById(R.id.pager_container);
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.overlap_pager);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.linearlayout_dot);
        ImageView finishView = (ImageView) dialog.findViewById(R.id.finish_id);
        final List<ImageView> dots = new ArrayList<ImageView>();

        // The window attributes object is edited in place to make the dialog fill the screen
        // before it is shown.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();

        // Each dot is 10dp square with a 5dp margin on every side, so each dot takes up 20dp of
        // the row. For example, three ads give a row 60dp wide.
        for (int i = 0; i < ads.size(); i++) {
            ImageView view = new ImageView(activity);
            int width = DisplayUtil.dpToPx(activity, 10f);
            int height = DisplayUtil.dpToPx(activity, 10f);
            int margin = DisplayUtil.dpToPx(activity, 5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            view.setImageResource(R.drawable.dot_norma_adv);
            layout.addView(view);
            dots.add(view);
        }
        // With a single ad there is nothing to page through, so the indicator row is hidden.
        if (ads.size() == 1) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        // The first page starts selected, so its dot gets the focus drawable. This requires at
        // least one ad, because an empty list throws here.
        dots.get(0).setImageResource(R.drawable.dot_focus_adv);
        pager.setAdapter(new AdPagerAdapter(activity, ads, dialog));
        pager.setClipChildren(false);
        // Keeps up to two pages on each side of the current one. Together with unclipped children,
        // this lets neighbouring pages stay drawn beside the centre page.
        pager.setOffscreenPageLimit(2);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(activity, "点击", Toast.LENGTH_SHORT).show();
            }
        });
        //设置页变换监听
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset and then only the selected one is highlighted. The position
                // indexes dots directly because there is exactly one dot per ad.
                for (ImageView dot : dots) {
                    dot.setImageResource(R.drawable.dot_norma_adv);
                }
                dots.get(position).setImageResource(R.drawable.dot_focus_adv);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Adds the cover-flow page transformation to the pager, with scale 0.3, no extra space,
        // and the pager_margin dimension between pages.
        new me.crosswall.lib.coverflow.CoverFlow.Builder()
            .with(pager)
            .scale(0.3f)
            .pagerMargin(activity.getResources().getDimensionPixelSize(R.dimen.pager_margin))
            .spaceSize(0f)
            .build();
        // The close image only dismisses the dialog and does not trigger any ad action.
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
