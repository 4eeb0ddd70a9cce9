/*
 * Shows the message of a failed repayment, read from the REPAYMSG intent extra that
 * RepaymentProcessFragment supplies, with a close action in the bar; both click handlers just
 * finish the host activity.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;

@LayoutId(value = R.layout.repaymentresult_failure)
public class RepaymentFailureFragment extends BaseFragment {

    @BindView(value = R.id.bar_cancel)
    private TextView bar_cancel;
    @BindView(value = R.id.payMsg)
    private TextView payMsg;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("收银台");
        bar_cancel.setVisibility(View.VISIBLE);
        bar_cancel.setText("关闭");

        // A missing extra yields null, which setText shows as empty text.
        String repayMsg = getActivity().getIntent().getStringExtra("REPAYMSG");
        payMsg.setText(repayMsg);
    }

    @ClickEvent(value = R.id.lin_one)
    public void lin_one(View view) {
        // Tapping this row or the button ends the page and returns to the screen beneath it.
        getActivity().finish();

    }


    @ClickEvent(value = R.id.btn_text)
    public void btn_text(View view) {
        getActivity().finish();

    }
    @Override
    public String getPageName() {
        return "RepaymentResultFailureFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }
}
