package me.crosswall.lib.coverflow;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the crosswall cover-flow library, which no registry serves here. It sets up a
 * ViewPager as a cover flow: pages are pagerMargin pixels apart, and a page shrinks by scale
 * (0.3 makes it 70 % high) and moves spaceSize pixels toward the middle as it moves one page
 * away from the current one.
 */
public class CoverFlow {

    /** Collects the settings; build applies them to the pager. */
    public static class Builder {
        private ViewPager viewPager;
        private float scale;
        private float pagerMargin;
        private float spaceSize;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(viewPager, scale, pagerMargin, spaceSize);
        }
    }

    private CoverFlow(ViewPager viewPager, final float scale, float pagerMargin, final float spaceSize) {
        viewPager.setPageMargin((int) pagerMargin);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is 0 for the current page and -1 or 1 one page to either side.
                float clamped = Math.max(-1f, Math.min(1f, position));
                float scaleFactor = 1f - scale * Math.abs(clamped);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setTranslationX(-clamped * spaceSize);
            }
        });
    }
}
