/*
 * Shows the launch screen for two seconds, then opens either the guide screen, when AppSession
 * says it is needed, or the main tabs at index 0. When started by a view intent carrying a yyfq
 * link, the link's actType and url parameters are kept and passed on to the main tabs.
 */
package com.brivetec.yyfenqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.jsbridge.CRequest;
import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.guide.GuideActivity;
import com.brivetec.yyfenqi.base.AppSession;
import com.brivetec.yyfenqi.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动页面,默认显示2s
 */
@ContentView(value = R.layout.activity_launcher)
public class LauncherActivity extends BaseActivity {
	int splashDelayMillis = 2000;
    private String pendingActType = "";
    private String pendingUrl = "";
    private final Handler navigationHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The delayed task runs on this thread's looper after onCreate returns, so the link fields
        // parsed below are already set when it reads them.
        scheduleNavigation();

        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();

            if (uri != null) {
                String fullUri = uri.toString().replace("yyfq://", "yyfq://login?");
                Map<String, String> paramsMap = CRequest.URLRequest(fullUri);
                // A missing key leaves null here, which the TextUtils.isEmpty check in
                // scheduleNavigation treats as empty.
                pendingActType = paramsMap.get("actType");
                pendingUrl = paramsMap.get("url");
            }
        }
    }

    private void scheduleNavigation() {
        navigationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppSession.isGuideRequired()) {
                    openActivity(GuideActivity.class);
                    getBaseActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                } else {
                    Map<String, Serializable> map = new HashMap<String, Serializable>();
                    map.put("index", 0);
                    // Link parameters are forwarded only when actType is non-empty; url is then
                    // passed even if it is null.
                    if (!TextUtils.isEmpty(pendingActType)) {
                        map.put("actTypeFromPhoneMsg", pendingActType);//将scheme中的actType字段传过去
                        map.put("urlFromPhoneMsg", pendingUrl);//将scheme中的url字段传过去
                    }
                    UiHelper.startActivity(getBaseActivity(), MainTabsActivity.class, map);
                    getBaseActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            }
        }, splashDelayMillis);
    }

    @Override
    protected void onDestroy() {
        // Dropping the queued callbacks stops navigation from firing if the activity is destroyed
        // during the delay.
        navigationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return getBaseActivity();
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }
}
