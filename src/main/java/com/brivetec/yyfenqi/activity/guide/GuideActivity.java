/*
 * Shows the first-run guide. onCreate records the guide as seen and adds one GuideFragment to the
 * shared container. The overrides turn off back navigation and return the activity itself.
 */
package com.brivetec.yyfenqi.activity.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.renbera.ui.annotation.ContentView;

/**
 * The first-run guide: shows GuideFragment and marks the guide as seen.
 */
@ContentView(R.layout.activity_common)
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is written when the page is created, before the user has gone through the
        // guide.
        AppPrefs.setGuideSeen(true);
        // On a restore the fragment manager brings the old GuideFragment back, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.emptyContainer, Fragment.instantiate(this, GuideFragment.class.getName()))
                    .commit();
        }
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }
}
