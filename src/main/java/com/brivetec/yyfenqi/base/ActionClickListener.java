/*
 * Handles a click on a fragment's back control. It may first report an analytics event, and then,
 * unless the fragment handles back itself, it hides the keyboard and goes back through the hosting
 * activity. That hosting activity is captured once, in the constructor.
 */
package com.brivetec.yyfenqi.base;

import android.text.TextUtils;
import android.view.View;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 功能说明：统一的点击监听 用来统计事件和返回上一页
 */
@NBSInstrumented
public class ActionClickListener implements View.OnClickListener {

    private BaseFragment fragment;
    private BaseActivity activity;
    private String action;

    public ActionClickListener(BaseFragment fragment) {
        this.fragment = fragment;
        // The host is read at construction time only. If the fragment is not yet attached to a
        // BaseActivity, activity stays null and later clicks never navigate back.
        if (fragment.getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) fragment.getActivity();
        }
    }

    public ActionClickListener(BaseFragment fragment, String action) {
        this.fragment = fragment;
        this.action = action;
        if (fragment.getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) fragment.getActivity();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!TextUtils.isEmpty(action)) {
            AnalyticsHelper.onEvent(activity, action);
        }
        if (!fragment.interceptsBack()) {
            if (activity != null) {
                UiHelper.hideKeyboardDelayed(activity);
                UiHelper.back(activity);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
