/*
 * Demo screen that fades a title bar in as a custom scroll view scrolls. The scroll listener
 * passes each new vertical offset to updateTitleAlpha, which sets the bar's alpha in proportion to
 * that offset, up to full opacity.
 */
package com.brivetec.yyfenqi.activity.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;

@LayoutId(R.layout.sroll_view_demo)
public class ScrollAlphaDemoFragment extends BaseFragment {
    @BindView(R.id.aaa)
    private NewCommodityDetailScrollView scrollView;
    @BindView(R.id.title_bar)
    private TextView title_bar;
    private float title_alpha = 0;

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "MyScrollViewDemo";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bar starts fully transparent, matching a scroll offset of 0 before any scroll event
        // arrives.
        title_bar.setAlpha(0);
        scrollView.setScrollViewListener(new NewCommodityDetailScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(View v, int l, int t, int oldl, int oldt) {
                updateTitleAlpha(oldt, t);
            }
        });
    }

    /**
     * @param oldTopY 之前滚动过的高度
     * @param topY    现在滚动过的高度
     *                高度满800px 时alpha值为1， 低于800 随滚动则变化。
     *                对title_bar设置alpha值即可。
     *                r = d/800
     */
    private void updateTitleAlpha(int oldTopY, int topY) {
        //计算出的透明率
        float alpha = topY / 800f;

        Log.e("alpha==", alpha + "");
        // Only the new offset is used. For example, an offset of 200 gives 0.25, while an offset
        // of 1000 gives 1.25, which is capped to 1.
        if (alpha < 1) {
            //改变title_bar的alpha值
            title_bar.setAlpha(alpha);
        } else {
            title_bar.setAlpha(1);
        }

    }
}
