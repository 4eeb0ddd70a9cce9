/*
 * Result page of the certification flow: it shows an image, a title, a description and an action
 * button chosen by a numeric status, and lets the user act on that status. The status either
 * arrives in the starting intent under "result", or, for a page opened from a scan, comes from
 * verifying the scanned code and then querying CertificationService. Status 14 starts
 * CountdownThread, which counts 30 seconds through countdownHandler and polls the status several
 * times until it changes or time runs out. Pull-to-refresh and returns from the QR scanner also
 * run queryStatus, which either routes to another page or redraws this one.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.factoryloan.CompletePersonalInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.FactoryLoanHelper;
import com.brivetec.yyfenqi.activity.factoryloan.bluecollar.BluecollarJobFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.zxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(value = R.layout.fragment_certification_result)
public class CertificationResultFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(value = R.id.img_result)
    private ImageView resultImage;
    @BindView(value = R.id.tv_result)
    private TextView resultTitle;
    @BindView(value = R.id.tv_result_description)
    private TextView resultDescription;
    @BindView(value = R.id.certifi_result_btn)
    private TextView actionButton;
    @BindView(value = R.id.refresh_layout)
    private BGARefreshLayout refreshLayout;

    private LinearLayout container;
    private RefreshViewHolder refreshHolder;


    /**
     * Status currently shown: -1 until read from the intent, and 100 for the scan-error view set
     * locally.
     */
    private int resultCode = -1;
    /**
     * Request code for the scanner started from the action button, checked again in
     * onActivityResult.
     */
    public final int requestCode = 1001;
    /**
     * Volatile because CountdownThread reads it on each loop, while the UI thread and the status
     * callbacks set or clear it.
     */
    private volatile boolean countingDown = true;
    /**
     * True when the page was opened from a scan. A status-14 answer to a scan clears it, so later
     * queries take the normal path.
     */
    private boolean fromScan = false;
    private String qrCode = "";

    /**
     * Runs on the thread that created the fragment. msg.what carries the seconds remaining, and 0
     * ends the countdown with the failure text.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 0) {
                countingDown = false;
                resultDescription.setText(R.string.query_order_loop_fail_txt);
            } else {
                // For example, what 29 fills the query_order_loop_txt format with 29.
                resultDescription.setText(String.format(getResources().getString(R.string.query_order_loop_txt), what));
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes the activities of every page registered with CertificationHelper before this page
        // sets itself up.
        CertificationHelper.finishAllActivities();

        fromScan = getActivity().getIntent().getBooleanExtra("comefromscan", false);
        resultCode = getActivity().getIntent().getIntExtra("result", -1);
        qrCode = getActivity().getIntent().getStringExtra("qrcode");
        setTitleText("取钱申请");
        initTitleBar();
        if (fromScan) {
            // Setup continues only when checkAndRequestSilent returns false; otherwise nothing is
            // drawn here.
            if (!FactoryLoanHelper.checkAndRequestSilent(this, false, true, FactoryLoanHelper.orderType)) {
                if (qrCode != null && !qrCode.isEmpty()) {
                    queryByQrCode(qrCode);
                } else {
                    // A scan start without a code shows the scan-error view (status 100).
                    resultCode = 100;
                    updateUiForStatus(resultCode);
                    initRefresh();
                }
            }
        } else {
            updateUiForStatus(resultCode);
            initRefresh();
            // A status-14 result starts polling at once; other statuses stay as drawn until
            // refreshed.
            if (resultCode == 14) {
                new CountdownThread().start();
            }
        }
    }


    /**
     * Draws the views for one status; unknown statuses leave the views as they are. Only statuses
     * 12 and 100 explicitly make the description visible.
     */
    private void updateUiForStatus(int resultCode) {
        switch (resultCode) {
            case 12:
                resultImage.setBackgroundResource(R.drawable.certifi_result_pass);
                resultTitle.setText(R.string.certifi_result_pass);
                resultDescription.setVisibility(View.VISIBLE);
                resultDescription.setText(R.string.certifi_result_pass_description);
                resultDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                actionButton.setText(R.string.certifi_result_pass_btn_txt);
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 14:
                resultImage.setBackgroundResource(R.drawable.certifi_result_issubmit);
                resultTitle.setText(R.string.certifi_result_issubmit);
                // Status 14 first shows the failure text, which CountdownThread messages then
                // overwrite with the remaining seconds.
                resultDescription.setText(R.string.query_order_loop_fail_txt);
                resultDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                actionButton.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 6:
                resultImage.setBackgroundResource(R.drawable.after_scan_revice_ing);
                resultTitle.setText(R.string.quqian_review_ing);
                resultDescription.setText(R.string.quqian_review_ing_description);
                resultDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                actionButton.setText(R.string.certifi_result_fail_btn_txt);
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                resultImage.setBackgroundResource(R.drawable.after_scan_revice_deny);
                resultTitle.setText(R.string.quqian_review_deny);
                resultDescription.setText(R.string.quqian_review_deny_description);
                resultDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                actionButton.setVisibility(View.GONE);
                break;
            case 3:
                resultImage.setBackgroundResource(R.drawable.certifi_result_get_shouxin);
                resultTitle.setText(R.string.quqian_review_get_shouxin);
                resultDescription.setText("");
                resultDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                actionButton.setText(R.string.quqian_review_get_shouxin_btn_txt);
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                resultImage.setBackgroundResource(R.drawable.after_scan_revice_cancle);
                resultTitle.setText(R.string.quqian_review_cancle);
                resultDescription.setText(R.string.quqian_review_cancle_description);
                resultDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                actionButton.setText(R.string.quqian_review_cancle_btn_txt);
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 100:
                resultImage.setBackgroundResource(R.drawable.certifi_result_scan_error);
                resultTitle.setText(R.string.certifi_result_error);
                resultDescription.setVisibility(View.VISIBLE);
                resultDescription.setText(R.string.certifi_result_error_description);
                resultDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                actionButton.setText(R.string.certifi_result_error_btn_txt);
                actionButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Uses an empty LinearLayout as the custom header, then picks the refresh holder for the
     * current resultCode.
     */
    private void initRefresh() {

        refreshLayout.setDelegate(this);
        container = new LinearLayout(getActivity());
        refreshLayout.setCustomHeaderView(container, true);
        updateRefreshHolder();
    }

    private void updateRefreshHolder() {
        // A holder is rebuilt only when its loading-more setting does not match the status. Status
        // 14 needs a holder built with (true, true), and every other status one built with (false,
        // false). Repeated calls with the same status keep the existing holder.
        if (resultCode == 14) {
            if (refreshHolder == null || !refreshHolder.isLoadingMoreEnabled()) {
                refreshHolder = new RefreshViewHolder(getActivity(), true, true);
                refreshLayout.setRefreshViewHolder(refreshHolder);
            }
        } else {
            if (refreshHolder == null || refreshHolder.isLoadingMoreEnabled()) {
                refreshHolder = new RefreshViewHolder(getActivity(), false, false);
                refreshLayout.setRefreshViewHolder(refreshHolder);
            }
        }
    }


    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return CertificationResultFragment.class.getSimpleName();
    }

    /**
     * Action for the shown status: 1, 2 and 6 go home, 3 opens the main tabs with index 2, 5 and
     * 100 start a new scan, and 12 opens CompletePersonalInfoFragment. Other statuses, such as 4
     * and 14 whose button is hidden, do nothing.
     */
    @ClickEvent(value = R.id.certifi_result_btn)
    public void setButtonClick(View view) {
        switch (resultCode) {
            case 1:
            case 2:
            case 6:
                // 首页
                startPage(MainTabsActivity.class);
                getActivity().finish();
                break;
            case 3:
                Map<String, Serializable> params = new HashMap<>();
                params.put("index", 2);
                startPageWithParams(MainTabsActivity.class, params);
                getActivity().finish();
                break;
            case 5:
            case 100:
                // 扫码取钱
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started from this fragment, so the result comes back to its own onActivityResult
                // with requestCode 1001.
                startActivityForResult(intent, requestCode);
                break;
            case 12:
                // 完善资料
                startPage(CompletePersonalInfoFragment.class);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same name, so this.resultCode is used below when the
     * page's status must change. Nothing happens when checkAndRequestSilent returns true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!FactoryLoanHelper.checkAndRequestSilent(this, false, true, FactoryLoanHelper.orderType)) {
            // A scan-started page verifies the newly scanned code when one is returned, otherwise
            // its stored qrCode.
            if (fromScan) {
                if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
                    qrCode = data.getStringExtra("KEY_URL");
                }
                if (qrCode != null && !qrCode.isEmpty()) {
                    queryByQrCode(qrCode);
                } else {
                    this.resultCode = 100;
                    updateUiForStatus(this.resultCode);
                    initRefresh();
                }
            } else {
                // A page not opened from a scan reacts only to a successful return with request
                // code 1001.
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case 1001:
                            Log.e(CertificationResultFragment.class.getSimpleName(), "扫描二维码返回");
                            String code = data.getStringExtra("KEY_URL");
                            queryByQrCode(code);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Verifies the code. The service answer is parsed with Boolean.valueOf, so only "true" in any
     * letter case counts as valid and leads to a status query; any other answer, or null, shows
     * the scan-error view.
     */
    private void queryByQrCode(String code) {
        CertificationService.verifyQrCode(this, code, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(CertificationResultFragment.class.getSimpleName(), (result != null ? result : "null"));
                if (result != null && Boolean.valueOf(result)) {
                    // 二维码正确性校验成功
                    queryStatus(true);
                } else {
                    resultCode = 100;
                    updateUiForStatus(100);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pull-to-refresh runs a query with refresh set to true, which never takes the keep-polling
     * branch in queryStatus.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        queryStatus(true);
    }

    /**
     * Returning false declines loading more.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


    /**
     * refresh separates user-driven queries (true) from CountdownThread polls (false).
     * Scan-started pages handle statuses 0, 9 and 14 first. A poll that still sees 14 or 10 just
     * keeps the countdown going. Every other answer stops the countdown, ends the refresh
     * animation and redraws the page for the new status.
     */
    private void queryStatus(final boolean refresh) {
        CertificationService.queryCertificationStatus(refresh, this, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {

                JSONObject jsonObject = JSON.parseObject(result);
                int certificationStatus = jsonObject.getInteger("status");

                if (fromScan && (certificationStatus == 0 || certificationStatus == 9 || certificationStatus == 14)) {
                    switch (certificationStatus) {
                        case 9:
                        case 0:
                            startPage(QuqianIntroFragment.class);
                            getActivity().finish();
                            break;
                        case 14:
                            // Clearing fromScan makes this page behave like one opened with status
                            // 14, so later polls take the normal branches.
                            fromScan = false;
                            resultCode = certificationStatus;
                            updateUiForStatus(certificationStatus);
                            initRefresh();
                            countingDown = true;
                            new CountdownThread().start();
                            break;
                        default:
                            break;
                    }
                } else if (!refresh && certificationStatus == 14 || !refresh && certificationStatus == 10) {
                    Log.e("a", "return");
                    countingDown = true;
                } else {
                    countingDown = false;

                    // Statuses 0 and 9 also open BluecollarJobFragment and finish the activity.
                    if (certificationStatus == 0 || certificationStatus == 9) {
                        startPage(BluecollarJobFragment.class);
                        getActivity().finish();
                    }
                    resultCode = certificationStatus;
                    refreshLayout.endRefreshing();
                    updateRefreshHolder();
                    updateUiForStatus(certificationStatus);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                // Stops the refresh animation on failure; the countdown state is left unchanged.
                refreshLayout.endRefreshing();
                return false;
            }
        });
    }

    /**
     * Counts down from 30 with one-second sleeps. It polls queryStatus(false) when the counter
     * reads 27, 24, 21, 11 and 1 before decrementing, which is about 3, 6, 9, 19 and 29 seconds
     * in. It stops when countingDown is cleared or the counter reaches 0.
     */
    private class CountdownThread extends Thread {
        int timeout = 3 * 10;

        @Override
        public void run() {
            while (countingDown) {
                Log.e("CountDownThred", "run: ");
                switch (timeout) {
                    case 1:
                    case 11:
                    case 3*7:
                    case 3*8:
                    case 3*9:
                        queryStatus(false);
                        break;
                    default:
                        break;
                }
                try {
                    timeout--;

                    // Each decremented value goes to the handler, which shows it as the seconds
                    // remaining; a value of 0 shows the failure text.
                    countdownHandler.sendEmptyMessage(timeout);
                    // At 0 the loop ends without sleeping, right after the final poll sent at
                    // counter 1.
                    if (timeout == 0) {
                        countingDown = false;
                        break;
                    }
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing countingDown ends the thread at its next check. Dropping queued messages keeps
        // the handler from updating views after they are gone.
        super.onDestroyView();
        countingDown = false;
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
