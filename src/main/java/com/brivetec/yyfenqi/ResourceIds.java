package com.brivetec.yyfenqi;

/**
 * Styleable attribute arrays of the app's own custom views, taken from R.styleable; the views read
 * them by index, in the order attrs.xml declares the attributes.
 */
public class ResourceIds {

    public static class Styleable {
        /** 0 step count, 1 current step (1-based), 2 stroke width, 3 inactive colour, 4 active colour. */
        public static final int[] CertificationProgressView = R.styleable.CertificationProgressView;
    }
}
