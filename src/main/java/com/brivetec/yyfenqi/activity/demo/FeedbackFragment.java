/*
 * Shows the feedback layout, with its text input bound through BindView and its send button wired
 * through ClickEvent, and sets the page title and title bar in onActivityCreated.
 */
package com.brivetec.yyfenqi.activity.demo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;

@LayoutId(value = R.layout.feedback)
public class FeedbackFragment extends BaseFragment {
    @BindView(value = R.id.feedback)
    private EditText feedbackInput;
    @ClickEvent(value = R.id.btn_send)
    public void send(View view) {
    }
    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getTagName() {
        return "LimitDetailFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("意见反馈");
        initTitleBar();
    }
}
