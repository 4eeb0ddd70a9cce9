/*
 * Relays connectivity-change broadcasts. Each time one arrives, it asks NetworkUtil whether the
 * device is connected and passes that boolean to every listener in networkListeners, in the order
 * they were added. Both listener lists are public and static, so the whole process shares them.
 * Callers register by adding to a list directly, and PushMessageReceiver reads pushListeners.
 */
package com.brivetec.yyfenqi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renbera.util.NetworkUtil;
import com.brivetec.yyfenqi.bean.push.PushMessage;

import java.util.ArrayList;

/**
 * description:接受消息
 */
public class MessageReceiver extends BroadcastReceiver {
    public static int receiverCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action reach no listener.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isConnected = NetworkUtil.isNetworkConnected(context);
            int count = networkListeners.size();
            for (int i = 0; i < count; i++) {
                NetworkStateListener listener = networkListeners.get(i);
                listener.onNetworkStateChanged(isConnected);
            }
        }
    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(boolean isConnected);
    }

    public interface PushMessageListener {
        void onPushMessage(PushMessage message);
    }

    /********************************************
     * listener
     ********************************************/
    public static ArrayList<NetworkStateListener> networkListeners = new ArrayList<NetworkStateListener>();

    /**
     * Callers fill this list, and PushMessageReceiver iterates it for each push message it
     * receives.
     */
    public static ArrayList<PushMessageListener> pushListeners = new ArrayList<PushMessageListener>();


}
