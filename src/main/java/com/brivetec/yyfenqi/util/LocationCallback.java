package com.brivetec.yyfenqi.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.logging.core.Logger;

/**
 * Receives the location fixes of the location client that MainTabsActivity starts. Nothing in
 * the app reads a position, so each fix is only written to the log.
 */
public class LocationCallback implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        Logger.debug("location %s,%s %s", location.getLatitude(), location.getLongitude(), location.getCity());
    }
}
