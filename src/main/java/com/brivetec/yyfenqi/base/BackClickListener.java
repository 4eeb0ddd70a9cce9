/*
 * A click listener that sends its activity back a page, first hiding the soft keyboard after a
 * delay.
 */
package com.brivetec.yyfenqi.base;

import android.view.View;

import com.renbera.ui.helper.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BackClickListener implements View.OnClickListener {

    private BaseActivity activity;

    public BackClickListener(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // In a full-screen activity the click does nothing apart from the click tracing calls.
        if (!activity.isFullScreen()) {
            UiHelper.hideKeyboardDelayed(activity);
            UiHelper.back(activity);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
