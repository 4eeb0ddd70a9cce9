package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the getui push SDK, which no registry serves here. initialize registers nothing
 * with a push service, so no client id is ever given and no push message arrives.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
