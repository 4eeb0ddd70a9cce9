package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which no registry serves here: the listener that
 * LocationClient hands location fixes to.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
