/*
 * Shows the success page for a new login password. Its one button logs an analytics event,
 * finishes the current activity and opens LoginOrRegisteIndexFragment.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.view.View;

import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.AnalyticsHelper;

/**
 * 类名：SetOverFragment
 * 描述： 设置登录密码成功界面
 */
@LayoutId(R.layout.set_over)
public class SetOverFragment extends BaseFragment{

    @Override
    public String getFragmentName() {
        return "SetOverFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("设置成功");
        initViews();
    }

    @ClickEvent(R.id.btn_next)
    public void btn_next(View v){
        // Here finish() comes before startPage, the reverse of the order in SetLoginPwdFragment;
        // the new page is still started from the finishing activity.
        AnalyticsHelper.onEvent(getActivity(), "retrievepassword_button_done");
        getActivity().finish();
        startPage(LoginOrRegisteIndexFragment.class);
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

}
