package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for the Baidu location SDK, which no registry serves here. It reaches no location
 * service: start asks for nothing, so no fix is ever handed to a registered listener.
 */
public class LocationClient {

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void start() {
    }
}
