package com.brivetec.yyfenqi;

/**
 * Styleable attribute arrays of the framework's custom views (CircleLayout,
 * ChangeColorIconWithTextView), taken from R.styleable; the views read them by index, in the order
 * attrs.xml declares the attributes.
 */
public class AppResources {

    public static class Styleable {
        /** 0 radius (dimension), 1 start angle (float). */
        public static final int[] CircleLayout = R.styleable.CircleLayout;
        /** 0 selected icon, 1 icon, 2 text colour, 3 text, 4 text size. */
        public static final int[] ChangeColorIconView = R.styleable.ChangeColorIconView;
    }
}
