package com.brivetec.yyfenqi.mall;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric: the built-in shadow keeps tab specs in a list,
 * adds no indicator views and finds the tab widget only in an attached activity, where the
 * category page (which builds its FragmentTabHost before attaching it) gets null.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab specs' own code too (the built-in shadow keeps the indicator to itself). */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
