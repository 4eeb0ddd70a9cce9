/*
 * Shows the failure page of the cash withdrawal flow. Once the hosting activity is created it sets
 * the page title and shows the back button, and it returns itself to the base class as the current
 * fragment.
 */
package com.brivetec.yyfenqi.activity.cashloan;

import android.os.Bundle;
import android.view.View;

import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;

@LayoutId(R.layout.applycash_failure)
public class ApplyCashFailureFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("我要取钱");
        showBackButton();
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        return this;
    }

    @ClickEvent(R.id.btn)
    public void send(View v) {
    }

    @Override
    public String getPageName() {
        // Fixed page name handed to the base class, kept equal to the simple class name.
        return "ApplyCashFailureFragment";
    }
}
