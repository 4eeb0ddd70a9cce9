package com.brivetec.yyfenqi.util;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivetec.yyfenqi.activity.views.ObservableScrollView;

/**
 * Parts shared by the result pages (repayment, order, wallet activation): the recommendation area
 * under the result and the back-to-top button of their scroll view.
 */
public class HomeViewUtil {

    /**
     * The recommendation area under a result. The code holds no recommendation source whose answer
     * can be drawn (RecommendBean carries no fields), so the area is cleared and hidden rather than
     * left showing its placeholder.
     */
    public static void showRecommend(FragmentActivity activity, LinearLayout group, int source) {
        if (group == null) {
            return;
        }
        group.removeAllViews();
        group.setVisibility(View.GONE);
    }

    /**
     * The button shows once the view has scrolled more than its own height and scrolls it back to
     * the top when tapped.
     */
    public static void bindScrollToTop(final ObservableScrollView scrollView, final ImageView goTop) {
        if (scrollView == null || goTop == null) {
            return;
        }
        goTop.setVisibility(View.GONE);
        scrollView.setScrollListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void onScroll(int cx, int cy) {
                goTop.setVisibility(cy > scrollView.getHeight() ? View.VISIBLE : View.GONE);
            }
        });
        goTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }
}
