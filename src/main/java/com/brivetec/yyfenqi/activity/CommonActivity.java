/*
 * Hosts a single fragment whose class name getFragmentClassName reads from the launching intent,
 * and adds it to the emptyContainer view once. Key presses go first to that fragment when it is a
 * BaseFragment. They fall back to the activity's default handling only when the fragment does not
 * consume them.
 */
package com.brivetec.yyfenqi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renbera.ui.annotation.ContentView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseFragment;

/**
 * 通用的 显示一个Fragment的Activity
 */
@ContentView(value = R.layout.activity_common)
public class CommonActivity extends BaseActivity {

    private Fragment contentFragment;

    @Override
    public Activity getActivity() {
        return getBaseActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // After recreation the fragment manager has already restored the fragment into the
        // container, so looking it up first avoids adding a second copy.
        contentFragment = getSupportFragmentManager().findFragmentById(R.id.emptyContainer);
        if (null == contentFragment) {
            contentFragment = Fragment.instantiate(getApplicationContext(),
                    getFragmentClassName(getIntent()), null);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.add(R.id.emptyContainer, contentFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != contentFragment && contentFragment instanceof BaseFragment) {
            // A true result from the fragment means it handled the key, so the activity stops
            // there.
            if (!((BaseFragment) contentFragment).onKeyDown(keyCode, event)) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
