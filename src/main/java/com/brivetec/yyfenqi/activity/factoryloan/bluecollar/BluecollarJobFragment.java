/*
 * Lets the user pick one of six job categories for blue-collar certification and sends the chosen
 * code to the server. After the views are bound, setupJobItems gathers each row's views into four
 * parallel arrays indexed 0 to 5. It also tags each row with its index and its server code from
 * tagOrders, and one shared click listener keeps at most one row chosen, tracking the chosen code
 * in selectedCode. loadJobTypes fetches the job list, disables rows whose entry has status 1, and
 * only then calls restoreSelectedJob, which shows a previously saved choice if the user has not
 * tapped yet. The next-step button submits selectedCode and opens PersonInfoFragment once the
 * server accepts it.
 */
package com.brivetec.yyfenqi.activity.factoryloan.bluecollar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationApi;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationHelper;
import com.brivetec.yyfenqi.activity.factoryloan.certification.PersonInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.JobTypeBean;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.DataCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 蓝领认证选择职业页
 */
@LayoutId(value = R.layout.fragment_bluecollar_choose_job)
public class BluecollarJobFragment extends BaseFragment
{
    /**
     * Each job has four bound views: a clickable row layout, its icon, a check mark that is
     * visible only while that job is chosen, and its label; setupJobItems copies them into the
     * arrays below at the same index.
     */
    @BindView(value = R.id.job_express_delivery_layout)
    private RelativeLayout expressDeliveryLayout;
    @BindView(value = R.id.job_express_delivery_icon)
    private ImageView expressDeliveryIcon;
    @BindView(value = R.id.job_express_delivery_check)
    private ImageView expressDeliveryCheck;
    @BindView(value = R.id.job_express_delivery)
    private TextView expressDelivery;

    @BindView(value = R.id.job_takeaway_layout)
    private RelativeLayout takeawayLayout;
    @BindView(value = R.id.job_takeaway_icon)
    private ImageView takeawayIcon;
    @BindView(value = R.id.job_takeaway_check)
    private ImageView takeawayCheck;
    @BindView(value = R.id.job_takeaway)
    private TextView takeaway;

    @BindView(value = R.id.job_house_intermediary_layout)
    private RelativeLayout houseIntermediaryLayout;
    @BindView(value = R.id.job_house_intermediary_icon)
    private ImageView houseIntermediaryIcon;
    @BindView(value = R.id.job_house_intermediary_check)
    private ImageView houseIntermediaryCheck;
    @BindView(value = R.id.job_house_intermediary)
    private TextView houseIntermediary;

    @BindView(value = R.id.job_driver_layout)
    private RelativeLayout driverLayout;
    @BindView(value = R.id.job_driver_icon)
    private ImageView driverIcon;
    @BindView(value = R.id.job_driver_check)
    private ImageView driverCheck;
    @BindView(value = R.id.job_driver)
    private TextView driver;

    @BindView(value = R.id.job_workers_layout)
    private RelativeLayout workersLayout;
    @BindView(value = R.id.job_workers_icon)
    private ImageView workersIcon;
    @BindView(value = R.id.job_workers_check)
    private ImageView workersCheck;
    @BindView(value = R.id.job_workers)
    private TextView workers;

    @BindView(value = R.id.job_other_layout)
    private RelativeLayout otherLayout;
    @BindView(value = R.id.job_other_icon)
    private ImageView otherIcon;
    @BindView(value = R.id.job_other_check)
    private ImageView otherCheck;
    @BindView(value = R.id.job_other)
    private TextView other;

    @BindView(value = R.id.next_step_btn)
    private TextView nextStepBtn;

    /**
     * Sizes the four parallel arrays and bounds the clearing loop in the click handler; adding a
     * job means raising this and filling every array slot, or that loop reaches a null entry.
     */
    private int itemCount = 6;
    /**
     * Maps a view index to the server's job code, for example index 4 holds code 1, so choosing
     * that row makes selectedCode 1; the switches in loadJobTypes and restoreSelectedJob use the
     * inverse mapping (code 1 to index 4) and must be kept in step with this array.
     */
    private int[] tagOrders = new int[]{3, 2, 4, 5, 1, 6};  // 0快递，1外卖，2房产中介，3司机，4工人，5其他
    private ImageView[] icons = new ImageView[itemCount];
    private ImageView[] checkIcons = new ImageView[itemCount];
    private TextView[] titles = new TextView[itemCount];
    private View[] itemLayouts = new View[itemCount];

    private ArrayList<JobTypeBean> jobTypes;
    /**
     * Three states: -1 means nothing has been chosen since the page opened, 0 means the user
     * cleared a choice, and a positive value is a server code; restoreSelectedJob applies only
     * while this is -1, and next accepts only values above 0.
     */
    private int selectedCode = -1;  // 0为无选择

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName()
    {
        return BluecollarJobFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // setupJobItems must run before loadJobTypes, because the load callback indexes the view
        // arrays and adds to jobTypes, which would still be null otherwise.
        super.onActivityCreated(savedInstanceState);
        CertificationHelper.addActivity(this);
        setPageTitle("选择职业");
        initViews();
        setupJobItems();
        loadJobTypes();
    }

    /**
     * 为所有Item设置布局、图标、选选框和文字
     */
    private void setupJobItems()
    {
        // Created here, before loadJobTypes starts, so the response callback always has a list to
        // add to.
        jobTypes = new ArrayList<>();
        // Each row carries two tags: bluecollar_tag_one holds its server code from tagOrders and
        // bluecollar_tag_two its array index, so the single shared listener can find the row's own
        // check and title views and the code to submit.
        expressDeliveryLayout.setTag(R.id.bluecollar_tag_one, tagOrders[0]);
        expressDeliveryLayout.setTag(R.id.bluecollar_tag_two, 0);
        itemLayouts[0] = expressDeliveryLayout;

        takeawayLayout.setTag(R.id.bluecollar_tag_one, tagOrders[1]);
        takeawayLayout.setTag(R.id.bluecollar_tag_two, 1);
        itemLayouts[1] = takeawayLayout;

        houseIntermediaryLayout.setTag(R.id.bluecollar_tag_one, tagOrders[2]);
        houseIntermediaryLayout.setTag(R.id.bluecollar_tag_two, 2);
        itemLayouts[2] = houseIntermediaryLayout;

        driverLayout.setTag(R.id.bluecollar_tag_one, tagOrders[3]);
        driverLayout.setTag(R.id.bluecollar_tag_two, 3);
        itemLayouts[3] = driverLayout;

        workersLayout.setTag(R.id.bluecollar_tag_one, tagOrders[4]);
        workersLayout.setTag(R.id.bluecollar_tag_two, 4);
        itemLayouts[4] = workersLayout;

        otherLayout.setTag(R.id.bluecollar_tag_one, tagOrders[5]);
        otherLayout.setTag(R.id.bluecollar_tag_two, 5);
        itemLayouts[5] = otherLayout;

        icons[0] = expressDeliveryIcon;
        icons[1] = takeawayIcon;
        icons[2] = houseIntermediaryIcon;
        icons[3] = driverIcon;
        icons[4] = workersIcon;
        icons[5] = otherIcon;

        checkIcons[0] = expressDeliveryCheck;
        checkIcons[1] = takeawayCheck;
        checkIcons[2] = houseIntermediaryCheck;
        checkIcons[3] = driverCheck;
        checkIcons[4] = workersCheck;
        checkIcons[5] = otherCheck;

        titles[0] = expressDelivery;
        titles[1] = takeaway;
        titles[2] = houseIntermediary;
        titles[3] = driver;
        titles[4] = workers;
        titles[5] = other;

        // Every row gets its own listener instance; all of them write the same selectedCode field.
        for (View itemLayout : itemLayouts)
        {
            handleImgClick(itemLayout);
        }
    }

    /**
     * 布局整合点击事件
     */
    private void handleImgClick(View v)
    {
        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The trace engine's enter and exit calls bracket the whole handler and run even
                // when the row is disabled, so they stay paired.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Rows disabled by loadJobTypes ignore taps here.
                if (v.isEnabled()) {
                    // Tapping the chosen row again clears it; selectedCode becomes 0 rather than
                    // -1, so a late restoreSelectedJob response will not put a choice back.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        selectedCode = 0;
                        int index = (Integer) v.getTag(R.id.bluecollar_tag_two);
                        checkIcons[index].setVisibility(View.INVISIBLE);
                        titles[index].setSelected(false);
                    } else {
                        // Single choice: every row is cleared first, including a check mark and
                        // title selection shown by restoreSelectedJob, then only the tapped row is
                        // marked.
                        for (int i = 0; i < itemCount; i++) {
                            itemLayouts[i].setSelected(false);
                            checkIcons[i].setVisibility(View.INVISIBLE);
                            titles[i].setSelected(false);
                        }
                        v.setSelected(true);
                        int index = (Integer) v.getTag(R.id.bluecollar_tag_two);
                        checkIcons[index].setVisibility(View.VISIBLE);
                        titles[index].setSelected(true);
                        // For example, tapping the driver row gives index 3 from tag_two, and
                        // tag_one gives code 5, which becomes selectedCode.
                        selectedCode = (Integer) v.getTag(R.id.bluecollar_tag_one);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @ClickEvent(value = R.id.next_step_btn)
    public void next(View v)
    {
        // Covers both -1 (never chosen) and 0 (cleared), so the server is only called with a real
        // code.
        if (selectedCode <= 0) {
            showToast("请选择您的职业");
        } else {
            submitSelectedJob();
        }
    }

    /**
     * 加载职业数据
     */
    private void loadJobTypes()
    {
        CertificationApi.getJobTypes(this, new DataCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // getActivity() is null once the fragment is detached, so a late response touches
                // no views and skips the restore.
                if (getActivity() != null && result != null) {
                    // The result is JSON array text; each element is turned back into a string and
                    // parsed into a JobTypeBean.
                    JSONArray jobArray = JSON.parseArray(result);
                    int count = jobArray.size();
                    for (int i = 0; i < count; i++) {
                        JobTypeBean jobTypeBean = JSON.parseObject(jobArray.get(i).toString(), JobTypeBean.class);
                        // Status 1 disables the job's row, icon and title and hides its check;
                        // beans of any status are still added to jobTypes below.
                        if (jobTypeBean.getStatus() == 1) {
                            // The code must be numeric text or Integer.valueOf throws
                            // NumberFormatException; codes outside 1 to 6 change nothing. For
                            // example, code "5" maps to index 3, the driver row, matching
                            // tagOrders[3].
                            switch (Integer.valueOf(jobTypeBean.getCode())) {
                                case 1:
                                    itemLayouts[4].setEnabled(false);
                                    icons[4].setEnabled(false);
                                    checkIcons[4].setVisibility(View.INVISIBLE);
                                    titles[4].setEnabled(false);
                                    break;
                                case 2:
                                    itemLayouts[1].setEnabled(false);
                                    icons[1].setEnabled(false);
                                    checkIcons[1].setVisibility(View.INVISIBLE);
                                    titles[1].setEnabled(false);
                                    break;
                                case 3:
                                    itemLayouts[0].setEnabled(false);
                                    icons[0].setEnabled(false);
                                    checkIcons[0].setVisibility(View.INVISIBLE);
                                    titles[0].setEnabled(false);
                                    break;
                                case 4:
                                    itemLayouts[2].setEnabled(false);
                                    icons[2].setEnabled(false);
                                    checkIcons[2].setVisibility(View.INVISIBLE);
                                    titles[2].setEnabled(false);
                                    break;
                                case 5:
                                    itemLayouts[3].setEnabled(false);
                                    icons[3].setEnabled(false);
                                    checkIcons[3].setVisibility(View.INVISIBLE);
                                    titles[3].setEnabled(false);
                                    break;
                                case 6:
                                    itemLayouts[5].setEnabled(false);
                                    icons[5].setEnabled(false);
                                    checkIcons[5].setVisibility(View.INVISIBLE);
                                    titles[5].setEnabled(false);
                                    break;
                            }
                        }
                        jobTypes.add(jobTypeBean);
                    }
                    // Called only after every row has been disabled or left enabled, so the
                    // isEnabled checks in restoreSelectedJob see the final state.
                    restoreSelectedJob();
                }
            }

            @Override
            public boolean onError(ApiException e)
            {
                return false;
            }
        });
    }

    /**
     * 提交选择的職業
     */
    private void submitSelectedJob()
    {
        // The code is sent as decimal text, for example "5" for the driver row, and the next page
        // opens only on success.
        CertificationApi.submitJob(this, String.valueOf(selectedCode), new DataCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                startFragment(PersonInfoFragment.class);
            }

            // No handling is done here: the page stays open and selectedCode is kept, so the user
            // can tap next again.
            @Override
            public boolean onError(ApiException e)
            {
                return false;
            }
        });
    }

    /**
     * 恢复已经选择的职业
     */
    private void restoreSelectedJob()
    {
        CertificationApi.getSelectedJob(this, new DataCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // The saved choice is applied only while selectedCode is still -1, so any tap made
                // before this response arrives, even one that clears a choice, wins. The result is
                // expected as numeric text such as "3".
                if (getActivity() != null && result != null && selectedCode == -1) {
                    switch (Integer.valueOf(result)) {
                        case 1:
                            // A saved job whose row is now disabled is not restored, which leaves
                            // selectedCode at -1, so the user must pick again. The row layout
                            // itself is not marked selected here, so the first tap on a restored
                            // row goes through the selecting branch and keeps it chosen.
                            if (itemLayouts[4].isEnabled()) {
                                icons[4].setEnabled(true);
                                checkIcons[4].setVisibility(View.VISIBLE);
                                titles[4].setEnabled(true);
                                titles[4].setSelected(true);
                                // For example, result "1" maps to index 4, and tagOrders[4] is 1,
                                // so selectedCode ends equal to the saved server code.
                                selectedCode = tagOrders[4];
                            }
                            break;
                        case 2:
                            if (itemLayouts[1].isEnabled()) {
                                icons[1].setEnabled(true);
                                checkIcons[1].setVisibility(View.VISIBLE);
                                titles[1].setEnabled(true);
                                titles[1].setSelected(true);
                                selectedCode = tagOrders[1];
                            }
                            break;
                        case 3:
                            if (itemLayouts[0].isEnabled()) {
                                icons[0].setEnabled(true);
                                checkIcons[0].setVisibility(View.VISIBLE);
                                titles[0].setEnabled(true);
                                titles[0].setSelected(true);
                                selectedCode = tagOrders[0];
                            }
                            break;
                        case 4:
                            if (itemLayouts[2].isEnabled()) {
                                icons[2].setEnabled(true);
                                checkIcons[2].setVisibility(View.VISIBLE);
                                titles[2].setEnabled(true);
                                titles[2].setSelected(true);
                                selectedCode = tagOrders[2];
                            }
                            break;
                        case 5:
                            if (itemLayouts[3].isEnabled()) {
                                icons[3].setEnabled(true);
                                checkIcons[3].setVisibility(View.VISIBLE);
                                titles[3].setEnabled(true);
                                titles[3].setSelected(true);
                                selectedCode = tagOrders[3];
                            }
                            break;
                        case 6:
                            if (itemLayouts[5].isEnabled()) {
                                icons[5].setEnabled(true);
                                checkIcons[5].setVisibility(View.VISIBLE);
                                titles[5].setEnabled(true);
                                titles[5].setSelected(true);
                                selectedCode = tagOrders[5];
                            }
                            break;
                    }
                }
            }

            @Override
            public boolean onError(ApiException e)
            {
                // Errors only return false; selectedCode stays -1 and nothing is preselected.
                return false;
            }
        });
    }
}
