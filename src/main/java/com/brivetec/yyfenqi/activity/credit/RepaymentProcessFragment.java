/*
 * Polls the repayment status for the bill, request number and pay type in the launching intent
 * until it settles. Status "22" replaces this page with RepaymentSuccessFragment carrying the
 * result bean, "23" replaces it with RepaymentFailureFragment carrying the pay message, and "21"
 * schedules another query two seconds later on the handler. Any other status, or a null answer,
 * stops polling and leaves this page open. onDestroy empties the handler so a queued query never
 * runs after the page is gone.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.VCardService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(value = R.layout.repaymentresult_now)
public class RepaymentProcessFragment extends BaseFragment {

    @BindView(value = R.id.bar_cancel)
    private TextView bar_cancel;

    /** Posts the next status query; cleared when the page is destroyed. */
    private final Handler handler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("收银台");
        loadPaymentStatus();
        bar_cancel.setVisibility(View.VISIBLE);
        bar_cancel.setText("关闭");
    }

    private void loadPaymentStatus() {
        // BILLID, SOURCEBIZID and TYPE must be set by whoever starts this page; they are read once
        // and captured for every later poll.
        final String billId = getActivity().getIntent().getStringExtra("BILLID");
        final String requestNo = getActivity().getIntent().getStringExtra("SOURCEBIZID");
        final String payType = getActivity().getIntent().getStringExtra("TYPE");

        queryPaymentStatus(billId, requestNo, payType);

    }

    private void queryPaymentStatus(final String billId, final String requestNo, final String payType) {
        VCardService.getOpenCardByIds((Navigator)getActivity(), billId,requestNo,payType, new AbstractDataCallback<OpenCardBean>() {
            @Override
            public void onSuccess(final OpenCardBean openCardBean)  {
                // An answer that arrives after the page is gone is dropped.
                if (openCardBean != null && getActivity() != null) {
                    // getStatus must be non-null, since equals is called on it.
                    if (openCardBean.getStatus().equals("22")) {
                        // The activity is finished before the result page starts, so backing out
                        // of the result does not return to this waiting page.
                        getActivity().finish();
                        Map<String, Serializable> map = new HashMap<String, Serializable>();
                        // This key matches what RepaymentSuccessFragment reads from its intent;
                        // the bean goes into a map of Serializable values.
                        map.put("REPAYMENTRESULT", openCardBean);
                        startPageWithParams(RepaymentSuccessFragment.class, map);
                    } else if (openCardBean.getStatus().equals("23")) {
                        getActivity().finish();
                        Map<String, Serializable> map = new HashMap<String, Serializable>();
                        map.put("REPAYMSG", openCardBean.getPayMsg());
                        startPageWithParams(RepaymentFailureFragment.class, map);
                    } else if (openCardBean.getStatus().equals("21")) {//处理中
                        // Example: three "21" answers in a row mean three delayed re-queries,
                        // about six seconds before a fourth answer; the number of attempts has no
                        // limit.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryPaymentStatus(billId, requestNo,payType);
                            }
                        }, 2000);
                    }


                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @ClickEvent(value = R.id.lin_one)
    public void lin_one(View view) {
        getActivity().finish();

    }

    @ClickEvent(value = R.id.btn_text)
    public void btn_text(View view) {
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
