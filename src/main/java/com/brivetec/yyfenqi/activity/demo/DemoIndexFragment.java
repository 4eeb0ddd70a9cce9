/*
 * A demo menu whose buttons open an H5 page at a fixed address, show a guide dialog, or open the
 * return-goods list and the open-screen page through openPage. It also shows, as a toast, the
 * string returned under KEY_URL by a screen started for result with request code 1001.
 */
package com.brivetec.yyfenqi.activity.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog.Builder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.OpenScreenFragment;
import com.brivetec.yyfenqi.activity.aftersale.ReturnGoodListFragment;
import com.brivetec.yyfenqi.base.BaseFragment;

@LayoutId(value = R.layout.f_demo_index)
public class DemoIndexFragment extends BaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("DEMO_HOME");
        initTitleBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are read, and only request code 1001 is handled; the extra is
        // read straight from data, so a 1001 result must carry an intent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    String url = data.getStringExtra("KEY_URL");
                    showToast(url);
                    break;
            }
        }
    }


    @Override
    public String getTagName() {
        return "DemoIndexFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }


    @ClickEvent(value = R.id.demo_h5_test_btn)
    public void h5Test(View view) {
        UiHelper.openUrl(getActivity(), "http://192.168.49.147/yysc-h5/page/");
    }

    @ClickEvent(value = R.id.demo_a_btn)
    public void demoA(View view) {
        new Builder(getActivity()).buildGuideWeixinDialog(getActivity()).show();
    }

    @ClickEvent(value = R.id.demo_b_btn)
    public void demoB(View view) {
        openPage(ReturnGoodListFragment.class);
    }

    @ClickEvent(value = R.id.demo_c_btn)
    public void demoC(View view) {
        openPage(OpenScreenFragment.class);
    }
}
