package com.brivetec.yyfenqi.util;

/**
 * Shake detection switch: ConfigFragment turns shaking off app-wide while it is open.
 */
public class ShakeDetector {

    public static boolean isShakeDisabled = false;
}
