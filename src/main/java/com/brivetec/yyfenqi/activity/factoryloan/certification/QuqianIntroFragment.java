/*
 * Shows an introduction page of six HTML-formatted text resources. On the next button it asks the
 * server for an auth status. A "true" reply hands control to
 * CertificationHelper.handleCertificationStatus, and any other non-null reply opens
 * CertificationResultFragment with result 4 and closes the activity. It also handles an activity
 * result with request code 1001 carrying a URL, which it submits; a true reply opens
 * BluecollarJobFragment.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.FactoryLoanHelper;
import com.brivetec.yyfenqi.activity.factoryloan.bluecollar.BluecollarJobFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.DataCallback;

import java.io.Serializable;
import java.util.HashMap;

@LayoutId(value = R.layout.fragment_quqian_introduce)
public class QuqianIntroFragment extends BaseFragment {

    @BindView(value = R.id.tv_1)
    private TextView amountText;

    @BindView(value = R.id.tv_2)
    private TextView approvalTimeText;

    @BindView(value = R.id.tv_3)
    private TextView termText;

    @BindView(value = R.id.tv_4)
    private TextView conditionText1;

    @BindView(value = R.id.tv_5)
    private TextView conditionText2;

    @BindView(value = R.id.tv_6)
    private TextView conditionText3;

    @BindView(value = R.id.next_step_btn)
    private TextView nextStepButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle("取钱");
        initTitleBar();
        setIntroTexts();
    }

    /**
     * Html.fromHtml lets each resource string carry markup, which is rendered as styled text in
     * its view.
     */
    private void setIntroTexts() {
        Resources res = getResources();
        amountText.setText(Html.fromHtml(res.getString(R.string.quqian_jiekuanedu)));
        approvalTimeText.setText(Html.fromHtml(res.getString(R.string.quqian_shenpishijian)));
        termText.setText(Html.fromHtml(res.getString(R.string.quqian_jiekuanqixian)));
        conditionText1.setText(Html.fromHtml(res.getString(R.string.quqian_tiaojian1)));
        conditionText2.setText(Html.fromHtml(res.getString(R.string.quqian_tiaojian2)));
        conditionText3.setText(Html.fromHtml(res.getString(R.string.quqian_tiaojian3)));
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return QuqianIntroFragment.class.getSimpleName();
    }

    @ClickEvent(value = R.id.next_step_btn)
    public void enter(View v) {
        queryAuthStatus();
    }

    /**
     * A null reply is ignored, leaving the user on this page with no message.
     */
    private void queryAuthStatus() {
        CertificationApi.queryAuthStatus(this, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    if (Boolean.valueOf(data)) {
                        CertificationHelper.handleCertificationStatus(QuqianIntroFragment.this);
                    } else {
                        HashMap<String, Serializable> params = new HashMap<String, Serializable>();
                        // The result fragment receives the integer 4 under the key "result".
                        params.put("result", 4);
                        startPageWithParams(CertificationResultFragment.class, params);
                        // Finishing the host activity removes this page, so pressing back does not
                        // return here.
                        getActivity().finish();
                    }
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When checkAndRequestSilent returns true, the result is not processed, including the scan
        // branch below.
        if (FactoryLoanHelper.checkAndRequestSilent(this, false, false, FactoryLoanHelper.orderType))
            return;

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    Log.e(CertificationResultFragment.class.getSimpleName(), "扫描二维码返回");
                    // The scanned URL arrives in the KEY_URL extra of the returned intent and is
                    // forwarded as is.
                    String url = data.getStringExtra("KEY_URL");
                    submitScanResult(url);
                    break;
            }
        }
    }

    private void submitScanResult(String url) {
        CertificationApi.submitScan(this, url, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.e(CertificationResultFragment.class.getSimpleName(), data != null ? data : "null");
                // Only a non-null reply reading "true" in any case counts as success. Anything
                // else shows the retry toast and keeps this page open.
                if (data != null && Boolean.valueOf(data)) {
                    startPage(BluecollarJobFragment.class);
                    getActivity().finish();
                } else {
                    showToast("扫描二维码失败，请稍后重试！");
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }
}
