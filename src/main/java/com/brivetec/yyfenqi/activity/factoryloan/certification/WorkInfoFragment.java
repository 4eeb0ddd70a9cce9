/*
 * Collects the user's work details as the third certification step: company region, company, job
 * title and an optional recommend code, then saves them and ends the certification. The region
 * list is parsed from the city.json asset on a worker thread, and the handler builds the picker
 * afterwards on its own thread. Saved details, then the recommend code, are fetched from the
 * server to prefill the form. A region choice is kept only if the server says the city is open,
 * and a company comes back from SearchCompanyFragment through onActivityResult. submit runs
 * validation, an optional code check, saveCompanyInfo and then finishWorkInfo, in that order.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.ClearEditText;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CityBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CountyBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ProvinceBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.WorkInfoBean;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.ui.CertificationProgressView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 工作信息填写
 */
@LayoutId(R.layout.fragment_certifi_wrok_info)
public class WorkInfoFragment extends BaseFragment {

    @BindView(R.id.certifi_progress)
    private CertificationProgressView progressView;
    @BindView(R.id.tv_person_info)
    private TextView personInfoText;
    @BindView(R.id.tv_person_contact)
    private TextView personContactText;
    @BindView(R.id.tv_work_info)
    private TextView workInfoText;
    @BindView(R.id.company_area_layout)
    private RelativeLayout companyAreaLayout;
    @BindView(R.id.company_area)
    private TextView companyAreaText;
    @BindView(R.id.company_info_layout)
    private RelativeLayout companyInfoLayout;
    @BindView(R.id.company_name)
    private TextView companyNameText;
    @BindView(R.id.company_address)
    private TextView companyAddressText;
    @BindView(R.id.job_title_layout)
    private RelativeLayout jobTitleLayout;
    @BindView(R.id.job_title)
    private TextView jobTitleText;
    @BindView(R.id.recommend_code_layout)
    private RelativeLayout recommendCodeLayout;
    @BindView(R.id.label_recommend_code)
    private TextView recommendCodeLabel;
    @BindView(R.id.recommend_code)
    private ClearEditText recommendCodeEdit;
    @BindView(R.id.submit_btn)
    private TextView submitButton;
    @BindView(R.id.tv_write_recommend_code)
    private TextView writeRecommendCodeText;

    /**
     * Parallel lists for the three picker columns. cities.get(i) holds the cities of
     * provinces.get(i), and counties.get(i).get(j) holds the counties of that city, so the
     * picker's indices address all three directly.
     */
    private List<ProvinceBean> provinces;
    private List<List<CityBean>> cities;
    private List<List<List<CountyBean>>> counties;
    /**
     * Stays null until the asset is parsed, so taps on the area row before then do nothing.
     */
    private OptionsPickerView cityPicker;

    /**
     * Sent as the "code" argument and expected back in the reply's "code" extra. It equals the
     * default SearchCompanyFragment uses when no request code reaches it.
     */
    private final int requestCode = 10001;

    /**
     * Set only by loadWorkInfo, and by checkCityOpen after the server confirms the city. submit
     * requires the province and city pairs but not the county.
     */
    private String companyProvince = "";
    private String companyProvinceCode = "";
    private String companyCity = "";
    private String companyCityCode = "";
    private String companyCounty = "";
    private String companyCountyCode = "";
    /**
     * Filled from a company picked in the search list or from saved work info; a manual company
     * entry sets them to empty strings.
     */
    private String factoryIndustry = "";
    private String factoryPhone = "";
    private String factoryId = "";
    /**
     * Job title code: 1 to 4 for the student, employee, boss and farmers rows. It is 0 before any
     * choice and -1 when saved info has no position.
     */
    private int position = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CertificationHelper.addActivity(this);
        setTitle("工作认证");
        initTitleBar();
        // Parsing runs on a new thread, while setupViews and loadWorkInfo run right away. The
        // picker exists only after loadCityData posts message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCityData();
            }
        }).start();
        setupViews();
        loadWorkInfo();
    }

    private void setupViews() {
        // Step 3 of the progress view, with the first three step labels set selected.
        progressView.setStep(3);
        personInfoText.setSelected(true);
        personContactText.setSelected(true);
        workInfoText.setSelected(true);
        SpannableString hint = new SpannableString("推荐码(选填):");
        // The label has 8 characters. The gray span covers indices 3 to 8, "(选填):", while the 0.7
        // size span covers 3 to 7, "(选填)", so the closing colon keeps full size.
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 3, "推荐码(选填):".length(), 0);
        hint.setSpan(new RelativeSizeSpan(0.7f), 3, "推荐码(选填):".length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recommendCodeLabel.setText(hint);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return WorkInfoFragment.class.getSimpleName();
    }

    @ClickEvent(R.id.company_area_layout)
    public void setCompanyArea(View view) {
        // Ignored until the background parse has built the picker.
        if (cityPicker != null) {
            cityPicker.show();
        }
    }

    @ClickEvent(R.id.company_info_layout)
    public void setCompanyInfo(View view) {
        // The company search is filtered by region, so a region must be chosen first. The codes
        // passed here are the last confirmed ones.
        if (TextUtils.isEmpty(companyAreaText.getText().toString())) {
            showToast("请先选择单位地区");
        } else {
            HashMap<String, Serializable> args = new HashMap<>();
            args.put("code", requestCode);
            args.put("provinceCode", companyProvinceCode);
            args.put("cityCode", companyCityCode);
            args.put("countyCode", companyCountyCode);
            startFragmentForResult(this, SearchCompanyFragment.class, args);
        }
    }

    @ClickEvent(R.id.job_title_layout)
    public void setJobTitle(View view) {
        showJobTitleDialog(jobTitleText.getText().toString());
    }

    @ClickEvent(R.id.submit_btn)
    public void submit(View view) {
        // 选择单位地区
        if (TextUtils.isEmpty(companyAreaText.getText().toString())
                || TextUtils.isEmpty(companyProvince)
                || TextUtils.isEmpty(companyProvinceCode)
                || TextUtils.isEmpty(companyCity)
                || TextUtils.isEmpty(companyCityCode)) {
            showToast("请选择单位地区");
        } else if (TextUtils.isEmpty(companyAddressText.getText().toString())
                || TextUtils.isEmpty(companyNameText.getText().toString())) {
            showToast("单位信息不能为空");
        } else if (TextUtils.isEmpty(jobTitleText.getText().toString())) {
            showToast("请选择职位名称");
        } else if (!TextUtils.isEmpty(recommendCodeEdit.getText().toString())) {
            verifyRecommendCode(recommendCodeEdit.getText().toString());
        } else {
            saveCompanyInfo();
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment. Message 0 from loadCityData
     * builds the picker there, because the parse itself runs on a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showCityPicker();
            }
        }
    };

    public void showJobTitleDialog(String title) {
        final Dialog dialog = CertificationHelper.showLayoutDialog(getActivity(), R.layout.dialog_job_title);
        // Not cancelable, so back and outside touches don't close it; it closes only when one of
        // the four rows is tapped.
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        RelativeLayout studentLayout = (RelativeLayout) dialog.findViewById(R.id.radio_student_layout);
        RelativeLayout employeeLayout = (RelativeLayout) dialog.findViewById(R.id.radio_employee_layout);
        RelativeLayout bossLayout = (RelativeLayout) dialog.findViewById(R.id.radio_boss_layout);
        RelativeLayout farmersLayout = (RelativeLayout) dialog.findViewById(R.id.radio_farmers_layout);

        final ImageView studentIcon = (ImageView) dialog.findViewById(R.id.radio_student);
        final ImageView employeeIcon = (ImageView) dialog.findViewById(R.id.radio_employee);
        final ImageView bossIcon = (ImageView) dialog.findViewById(R.id.radio_boss);
        final ImageView farmersIcon = (ImageView) dialog.findViewById(R.id.radio_farmers);
        // All icons are reset, then the one matching position is selected; 0 or -1 leaves none
        // selected.
        studentIcon.setSelected(false);
        employeeIcon.setSelected(false);
        bossIcon.setSelected(false);
        farmersIcon.setSelected(false);

        switch (position) {
            case 1: {
                studentIcon.setSelected(true);
                break;
            }
            case 2: {
                employeeIcon.setSelected(true);
                break;
            }
            case 3: {
                bossIcon.setSelected(true);
                break;
            }
            case 4: {
                farmersIcon.setSelected(true);
                break;
            }
            default : {
                break;
            }
        }

        // Each row stores its code in position, shows its title and moves the selection before
        // dismissing. The NBSEventTraceEngine enter and exit calls bracket the handler for event
        // tracing.
        studentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                position = 1;
                jobTitleText.setText("学生");
                studentIcon.setSelected(true);
                employeeIcon.setSelected(false);
                bossIcon.setSelected(false);
                farmersIcon.setSelected(false);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        employeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                position = 2;
                jobTitleText.setText("工薪");
                studentIcon.setSelected(false);
                employeeIcon.setSelected(true);
                bossIcon.setSelected(false);
                farmersIcon.setSelected(false);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        bossLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                position = 3;
                jobTitleText.setText("老板");
                studentIcon.setSelected(false);
                employeeIcon.setSelected(false);
                bossIcon.setSelected(true);
                farmersIcon.setSelected(false);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        farmersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                position = 4;
                jobTitleText.setText("农民");
                studentIcon.setSelected(false);
                employeeIcon.setSelected(false);
                bossIcon.setSelected(false);
                farmersIcon.setSelected(true);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void loadCityData() {
        // New lists on each call, filled in step so that index i lines up across provinces, cities
        // and counties.
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        counties = new ArrayList<>();
        JSONArray regionArray = JSON.parseArray(CertificationHelper.readAssetText(getActivity(), "city.json"));
        int length = regionArray.size();
        for (int i = 0; i < length; i++) {
            ProvinceBean provinceBean = JSON.parseObject(regionArray.get(i).toString(), ProvinceBean.class);
            List<CityBean> cityBeans = provinceBean.getSub();
            List<List<CountyBean>> countyBeans = new ArrayList<>();
            int len = cityBeans.size();
            for (int j = 0; j < len; j++) {
                // A city's county list is stored as given; an empty list is handled at selection
                // time in showCityPicker.
                List<CountyBean> sub = cityBeans.get(j).getSub();
                countyBeans.add(sub);
            }
            counties.add(countyBeans);
            cities.add(cityBeans);
            provinces.add(provinceBean);
        }
        // Hands off to the handler's thread to build the picker.
        handler.sendEmptyMessage(0);
    }

    private void showCityPicker() {
        cityPicker = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                ProvinceBean provinceBean = provinces.get(options1);
                CityBean cityBean = cities.get(options1).get(options2);
                CountyBean countyBean = new CountyBean();
                // A city without counties gets a new county bean with the city's own name and
                // code, so the county fields are never empty. Picking such a city in province P
                // shows P + city + city in the area text.
                if (counties.get(options1).get(options2).size() > 0) {
                    countyBean = counties.get(options1).get(options2).get(options3);
                } else {
                    countyBean.setName(cityBean.getName());
                    countyBean.setCode(cityBean.getCode());
                }
                // Nothing is stored yet; the choice is kept only if checkCityOpen's server reply
                // is "true".
                checkCityOpen(provinceBean, cityBean, countyBean);
            }
        }).setTitleText("城市选择").setTitleColor(Color.BLACK).setTitleSize(20).setOutSideCancelable(false).build();
        // The three nested lists feed the province, city and county columns.
        cityPicker.setPicker(provinces, cities, counties);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only replies whose "code" extra is 10001. Both a list pick and a manual entry
        // from SearchCompanyFragment arrive here, the manual one with empty industry, phone and
        // factory id.
        if (data != null && this.requestCode == data.getIntExtra("code", 0)) {
            Log.e(WorkInfoFragment.class.getSimpleName(), "填写公司信息返回");
            companyNameText.setText(data.getStringExtra("companyName"));
            companyAddressText.setText(data.getStringExtra("companyAddress"));
            factoryIndustry = data.getStringExtra("factoryDustry");
            factoryPhone = data.getStringExtra("factoryPhone");
            factoryId = data.getStringExtra("factoryId");
        }
    }

    private void saveCompanyInfo() {
        // "detail" carries the company address, and position is sent as its numeric code in text
        // form.
        Map<String, String> args = new TreeMap<>();
        args.put("companyProvince", companyProvince);
        args.put("companyProvinceCode", companyProvinceCode);
        args.put("companyCity", companyCity);
        args.put("companyCityCode", companyCityCode);
        args.put("companyCounty", companyCounty);
        args.put("companyCountyCode", companyCountyCode);
        args.put("companyName", companyNameText.getText().toString());
        args.put("detail", companyAddressText.getText().toString());
        args.put("fIndustry", factoryIndustry);
        args.put("fPhone", factoryPhone);
        args.put("factoryId", factoryId);
        args.put("position", String.valueOf(position));
        CertificationApi.saveWorkInfo(this, args, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Boolean.valueOf is true only for the text "true" in any letter case. Any other
                // reply, including null, shows the failure toast, and the step is not finished.
                if (Boolean.valueOf(result)) {
                    finishWorkInfo();
                } else {
                    showToast("保存单位信息失败");
                }
            }

            @Override
            public boolean onError(ApiException error) {
                return false;
            }
        });
    }

    private void verifyRecommendCode(String recommendCode) {
        // The save starts only from onDone, so it runs only if CertificationHelper calls that
        // callback.
        CertificationHelper.submitAndNotify(this, recommendCode, new CertificationCallback() {
            @Override
            public void onDone() {
                saveCompanyInfo();
            }
        });
    }

    private void loadWorkInfo() {
        CertificationApi.getWorkInfo(this, new DataCallback<WorkInfoBean>() {
            @Override
            public void onSuccess(WorkInfoBean result) {
                companyProvince = result.getCompanyAddressProvince();
                companyProvinceCode = result.getCompanyAddressProvinceCode();
                companyCity = result.getCompanyAddressCity();
                companyCityCode = result.getCompanyAddressCityCode();
                companyCounty = result.getCompanyAddressCounty();
                companyCountyCode = result.getCompanyAddressCountyCode();
                // The area text is shown only when all three names are present, but the codes are
                // copied regardless.
                if (companyProvince != null && companyCity != null && companyCounty != null) {
                    companyAreaText.setText(companyProvince + companyCity + companyCounty);
                }
                if (result.getCompanyName() != null) {
                    companyNameText.setText(result.getCompanyName());
                }
                if (result.getCompanyAddressDetail() != null) {
                    companyAddressText.setText(result.getCompanyAddressDetail());
                }
                // A missing position becomes -1, which falls to the default branch and sets no
                // title.
                position = Integer.valueOf(result.getPosition() == null ? "-1" : result.getPosition());
                switch (position) {
                    case 1: {
                        jobTitleText.setText("学生");
                        break;
                    }
                    case 2: {
                        jobTitleText.setText("工薪");
                        break;
                    }
                    case 3: {
                        jobTitleText.setText("老板");
                        break;
                    }
                    case 4: {
                        jobTitleText.setText("农民");
                        break;
                    }
                    default : {
                        break;
                    }
                }
                factoryIndustry = result.getIndustry();
                factoryPhone = result.getCompanyMobile();
                factoryId = result.getFactoryId();
                // The recommend code is fetched only after work info loads successfully, so a
                // failed load leaves the code field unfilled.
                loadRecommendCode();
            }

            @Override
            public boolean onError(ApiException error) {
                return false;
            }
        });
    }

    private void checkCityOpen(final ProvinceBean provinceBean, final CityBean cityBean, final CountyBean countyBean) {
        // The open check sends only the city. Province and county travel along to be stored if the
        // reply is "true"; a refusal keeps the previous area.
        CertificationApi.isCityOpen(this, cityBean.getCode(), cityBean.getName(), new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (Boolean.valueOf(result)) {
                    companyProvince = provinceBean.getName();
                    companyProvinceCode = provinceBean.getCode();
                    companyCity = cityBean.getName();
                    companyCityCode = cityBean.getCode();
                    companyCounty = countyBean.getName();
                    companyCountyCode = countyBean.getCode();
                    companyAreaText.setText(companyProvince + companyCity + companyCounty);
                } else {
                    showToast("该城市还未开通业务");
                }
            }

            @Override
            public boolean onError(ApiException error) {
                return false;
            }
        });
    }

    private void loadRecommendCode() {
        CertificationApi.getRecommendCode(this, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Replaces any text already in the field when the reply arrives.
                recommendCodeEdit.setText(result);
            }

            @Override
            public boolean onError(ApiException error) {
                return false;
            }
        });
    }

    public void finishWorkInfo() {
        // Any successful reply, whatever its text, opens CertificationResultFragment with result
        // 14 and finishes this activity.
        CertificationApi.finishCertification(this, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HashMap<String, Serializable> args = new HashMap<>();
                args.put("result", 14);
                startFragment(CertificationResultFragment.class, args);
                getActivity().finish();
            }

            @Override
            public boolean onError(ApiException error) {
                return false;
            }
        });
    }
}
