/*
 * Displays a finished repayment from the OpenCardBean passed in the REPAYMENTRESULT extra: pay
 * message, repaid and available amounts, and the overdue message. It also fills linearLayout_group
 * through HomeViewUtil.showRecommend and wires the go_top image to the scroll view. Both click
 * handlers close the host activity, and the button logs an analytics event first.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.views.ObservableScrollView;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.util.HomeViewUtil;

@LayoutId(value = R.layout.repaymentresult_ok)
public class RepaymentSuccessFragment extends BaseFragment {

    @BindView(value = R.id.bar_cancel)
    private TextView bar_cancel;
    @BindView(value = R.id.payMsg)
    private TextView payMsg;
    @BindView(value = R.id.repayAmount)
    private TextView repayAmount;
    @BindView(value = R.id.availAmount)
    private TextView availAmount;
    @BindView(value = R.id.overDueMsg)
    private TextView overDueMsg;
    @BindView(value = R.id.linearLayout_group)
    private LinearLayout linearLayout_group;
    @BindView(value = R.id.ScrollView)
    private ObservableScrollView scrollview;
    @BindView(value = R.id.go_top)
    private ImageView go_top;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("收银台");
        showResult();
        bar_cancel.setVisibility(View.VISIBLE);
        bar_cancel.setText("关闭");
    }

    private void showResult() {

        HomeViewUtil.showRecommend(getActivity(), linearLayout_group,3);
        HomeViewUtil.bindScrollToTop(scrollview, go_top);

        // The extra is required: if it is missing, the cast yields null and the next line throws
        // NullPointerException.
        OpenCardBean openCardBean = (OpenCardBean) getActivity().getIntent().getSerializableExtra("REPAYMENTRESULT");
        payMsg.setText(openCardBean.getPayMsg());
        // Amounts are shown as the bean returns them with only a "¥ " prefix, with no number
        // formatting such as CurrentBillFragment applies through formatMoney.
        repayAmount.setText("¥ "+openCardBean.getRepayAmount());
        availAmount.setText("¥ "+openCardBean.getAvailAmount());
        overDueMsg.setText(openCardBean.getOverDueMsg());
    }

    @ClickEvent(value = R.id.lin_one)
    public void lin_one(View view) {
        getActivity().finish();

    }

    @ClickEvent(value = R.id.btn_text)
    public void btn_text(View view) {
        // The event is logged before finishing, using the activity as context.
        AnalyticsHelper.onEvent(getActivity(),"creditwallet_button_done");
        getActivity().finish();
    }
    @Override
    public String getPageName() {
        return "RepaymentResultFragment";
    }

    @Override
    protected BaseFragment getFragment() {
        return this;
    }
}
