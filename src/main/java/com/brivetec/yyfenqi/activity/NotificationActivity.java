/*
 * Routes incoming notification and alert intents on to MainTabsActivity. onCreate runs
 * routePushIntent, then routeAlertIntent. A pushType of 1, or an alertType of 101, forwards its
 * extras after a 200 ms delay with a fade transition and closes this screen. Other push types open
 * MainTabsActivity at once. This screen closes when neither a push of type 1 nor an alert of type
 * 101 arrived.
 */
package com.brivetec.yyfenqi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.renbera.ui.annotation.ContentView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.bean.push.PushMessage;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

@ContentView(value = R.layout.activity_none)
public class NotificationActivity extends BaseActivity {

    @Override
    public Activity getActivity() {
        return getBaseActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 跳转推送的详情页面
         */
        routePushIntent();

        /**
         * 跳转弹出框中的详情页面
         */
        routeAlertIntent();
    }

    public void routePushIntent() {
        int pushType = getIntent().getIntExtra("pushType", 0);
        if (pushType == 1) {
            final int pushType_s = pushType;
            final String pushUrl_s = getIntent().getStringExtra("pushUrl");
            final PushMessage pushMessage = (PushMessage) getIntent()
                    .getSerializableExtra("PushMessage");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hashtable rejects null values, so the URL and message are added only when
                    // present.
                    Map<String, Serializable> extras = new Hashtable<String, Serializable>();
                    extras.put("pushType", pushType_s);
                    if (pushUrl_s != null)
                        extras.put("pushUrl", pushUrl_s);
                    if (pushMessage != null)
                        extras.put("PushMessage", pushMessage);
                    // MainTabsActivity.handlePushMessage reads these same extra keys.
                    openActivityWithExtras(MainTabsActivity.class, extras);
                    getBaseActivity().overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                    getBaseActivity().finish();
                }
            }, 200);
        } else {
            openActivity(MainTabsActivity.class);
        }
    }

    public void routeAlertIntent() {
        int alertType = getIntent().getIntExtra("alertType", 0);

        // Only alert type 101 is forwarded. It is sent to MainTabsActivity under "alertType".
        if (alertType == 101) {
            final int type = alertType;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Map<String, Serializable> extras = new Hashtable<String, Serializable>();
                    extras.put("alertType", type);
                    openActivityWithExtras(MainTabsActivity.class, extras);
                    getBaseActivity().overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                    getBaseActivity().finish();

                }
            }, 200);

        } else if (getIntent().getIntExtra("pushType", 0) != 1)
            getBaseActivity().finish();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

}
