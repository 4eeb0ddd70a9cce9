/*
 * Confirmation page shown after an after-sale application has been submitted. When created, it
 * asks ActivityStack to finish the earlier application pages, and its button opens the progress
 * list.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.os.Bundle;
import android.view.View;

import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;

import java.util.HashMap;

/**
 * 提交成功页面
 */
@LayoutId(value = R.layout.fragment_result_afs_submit)
public class SubmitSuccessFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("申请售后");
        // Finishes the earlier pages by name; SubmitFragment registers itself with ActivityStack
        // when it is created.
        ActivityStack.getInstance().finishFragment("ApplyFragment2");
        ActivityStack.getInstance().finishFragment("SubmitFragment");
    }

    @ClickEvent(value = R.id.bt_seeProgressBtn)
    public void seeProgress(View v) {
        new HashMap<>();
        // Opens ProgressFragment and then finishes the hosting activity, so this page does not
        // stay open behind the progress list.
        startPage(ProgressFragment.class);
        getActivity().finish();
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "SubmitSucessfulFragment";
    }
}
