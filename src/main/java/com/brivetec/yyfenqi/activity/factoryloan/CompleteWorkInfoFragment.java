/*
 * Collects a user's work details (occupation, industry, hire date, payday, company region, company
 * name and address, company phone and pre-tax income) into one FactoryWorkInfoBean and submits it.
 * On creation it loads previously saved values from FactoryInfoService while a background thread
 * parses city.json into the three-level region picker. Pickers, the occupation dialog and the
 * company search screen each write straight into workInfo and mirror the value into a text view,
 * and onActivityResult fills the company fields returned by SearchCompanyFragment. A region must
 * be chosen, and accepted by the server's city check, before the company search can open.
 * onCommitClick validates the fields in a fixed order, sends them with updateAuthWork and opens
 * UploadInfoFragment on success.
 */
package com.brivetec.yyfenqi.activity.factoryloan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationApi;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationHelper;
import com.brivetec.yyfenqi.activity.factoryloan.certification.SearchCompanyFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.WorkInfoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CityBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CountyBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ProvinceBean;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.factory.FactoryWorkInfoBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.FactoryInfoService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@LayoutId(value = R.layout.fragment_factory_complete_work_info)
public class CompleteWorkInfoFragment extends BaseFragment {

    /**
     * Sent to SearchCompanyFragment as the "code" parameter. onActivityResult accepts a result
     * only when the returned Intent carries this same value under "code"; the framework request
     * code argument is not checked.
     */
    private final int requestCode = 10001;

    /**
     * Values for pickerType, which tells the shared pickerListener which field a selected row
     * belongs to.
     */
    private final static int OCCUPATION_PICKER = 1;
    private final static int INDUSTRY_PICKER = 2;
    private final static int HIRE_DATE_PICKER = 3;
    private final static int PAYDAY_PICKER = 4;

    // 选择职业
    @BindView(value = R.id.tv_occupation)
    private TextView occupationView;
    // 行业选择
    @BindView(value = R.id.tv_industry)
    private TextView industryView;
    // 入职时间
    @BindView(value = R.id.tv_hiredate)
    private TextView hireDateView;
    // 单位地区
    @BindView(value = R.id.company_area_layout)
    private LinearLayout companyAreaLayout;
    @BindView(value = R.id.tv_payday)
    private TextView payDayView;
    @BindView(value = R.id.tv_address)
    private TextView addressView;
    //职业
    @BindView(value = R.id.ll_occupation)
    private LinearLayout occupationLayout;
    //所在企业信息
    @BindView(value = R.id.tv_company_name)
    private TextView companyNameView;
    @BindView(value = R.id.tv_company_address)
    private TextView companyAddressView;
    @BindView(value = R.id.company_address_layout)
    private LinearLayout companyAddressLayout;
    @BindView(value = R.id.et_mobile)
    private EditText mobileEdit;
    @BindView(value = R.id.et_pre_income)
    private EditText preIncomeEdit;

    /**
     * Filled on first use from string arrays or a 1..31 loop; the list position plus one is the
     * value stored in workInfo.
     */
    private List<String> occupations = new ArrayList<>();
    private List<String> industries = new ArrayList<>();
    private List<String> paydays = new ArrayList<>();

    /**
     * One OptionsPickerView slot, rebuilt from pickerBuilder each time the industry or payday
     * chooser opens, so it holds whichever of the two was shown last.
     */
    private OptionsPickerView<String> industryPicker;

    /**
     * Three parallel lists built by loadCityData: provinces.get(i) pairs with cities.get(i), and
     * cities.get(i).get(j) pairs with counties.get(i).get(j). The area picker reads its selected
     * indices straight back through this alignment.
     */
    private List<ProvinceBean> provinces;
    private List<List<CityBean>> cities;
    private List<List<List<CountyBean>>> counties;
    private OptionsPickerView.Builder pickerBuilder;
    /**
     * Null until the background parse finishes and initAreaPicker runs on the UI thread, so taps
     * on the area row before then do nothing.
     */
    private OptionsPickerView areaPicker;
    /**
     * Set after the industry or payday picker is shown; pickerListener switches on it to decide
     * whether index1 is an industry, a payday or an occupation.
     */
    private int pickerType = 0;

    /**
     * The single mutable record behind every input on this screen; every chooser writes into it,
     * and onCommitClick reads it and sends it.
     */
    private FactoryWorkInfoBean workInfo = new FactoryWorkInfoBean();

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "CompleteWorkInfoFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("完善工作信息");
        super.initTitleBar();
        CertificationHelper.addActivity(this);
        // Both the industry and the payday pickers come from this builder and share
        // pickerListener. Only the title changes between them, which is why pickerType must tell
        // them apart.
        pickerBuilder = new OptionsPickerView.Builder(getActivity(), pickerListener);
        pickerBuilder.setCyclic(false, false, false);
        industryPicker = pickerBuilder.build();

        // Parsing the whole province, city and county file runs off the main thread. The picker
        // itself is built afterwards on the UI thread inside loadCityData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 初始化省市县
                loadCityData();
            }
        }).start();

        // Prefills the form from the stored work info. A null response leaves the empty default
        // bean in place.
        FactoryInfoService.getWorkInfo(this, new DataCallback<FactoryWorkInfoBean>() {
            @Override
            public void onSuccess(FactoryWorkInfoBean response) {
                if (response != null) {
                    workInfo = response;
                    // 将公司地址和单位地址都设置为公司地址省市县
                    workInfo.companyProvince = workInfo.companyAddressProvince;
                    workInfo.companyProvinceCode = workInfo.companyAddressProvinceCode;
                    workInfo.companyCity = workInfo.companyAddressCity;
                    workInfo.companyCityCode = workInfo.companyAddressCityCode;
                    workInfo.companyCounty = workInfo.companyAddressCounty;
                    workInfo.companyCountyCode = workInfo.companyAddressCountyCode;
                    workInfo.companyDetailAddress = workInfo.companyAddressDetail;
                    // The region text is shown only when all three names are present. A partial
                    // region leaves the view empty, so the commit check for a region still fails.
                    if (workInfo.companyProvince != null && workInfo.companyCity != null && workInfo.companyCounty != null) {
                        addressView.setText(workInfo.companyProvince + " " + workInfo.companyCity + " " + workInfo.companyCounty);
                    }
                    if (workInfo.companyDetailAddress != null) {
                        companyAddressView.setText(workInfo.companyDetailAddress);
                    }
                    if (workInfo.companyName != null && workInfo.brandName != null) {
                        companyNameView.setText(workInfo.companyName + " " + workInfo.brandName);
                    }

                    // position is 1-based and 0 means none chosen. Position 2 displays
                    // occupations.get(1), the second entry of arr_occupation.
                    if (workInfo.position > 0) {
                        // 展示职业
                        if (occupations.size() == 0) {
                            String[] occupationArray = getResources().getStringArray(R.array.arr_occupation);
                            occupations = Arrays.asList(occupationArray);
                        }
                        occupationView.setText(occupations.get(workInfo.position - 1));
                    }
                    // Industry is cleared even when the server has one, so commit rejects the form
                    // until the user picks an industry again in this session.
                    workInfo.industry = 0;

                    mobileEdit.setText(workInfo.companyMobile);
                    if (!TextUtils.isEmpty(workInfo.hiredate)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // The loaded hiredate is read as a millisecond timestamp string and
                        // rewritten in place as yyyy-MM-dd. That is the same format the date
                        // picker stores, so commit sends one format either way.
                        workInfo.hiredate = sdf.format(new Date(Long.valueOf(workInfo.hiredate)));
                        hireDateView.setText(workInfo.hiredate);
                    }
                    // payDay 0 means unset; a day such as 15 is shown with the 号 suffix.
                    if (workInfo.payDay > 0) {
                        payDayView.setText(workInfo.payDay + "号");
                    }
                    preIncomeEdit.setText(workInfo.preTaxIncome);

                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });

    }


    /**
     * 选择行业
     *
     * @param v
     */
    @ClickEvent(value = R.id.lt_industry)
    public void onIndustryClick(View v) {
        // Arrays.asList gives a fixed-size list backed by the resource array. It is only read by
        // index afterwards.
        if (industries.size() == 0) {
            String[] industryArray = getResources().getStringArray(R.array.arr_industry);
            industries = Arrays.asList(industryArray);
        }
        pickerBuilder.setTitleText("选择所属行业");
        // The builder's title was just changed, so a fresh picker is built rather than reusing the
        // previous instance.
        industryPicker = pickerBuilder.build();
        industryPicker.setPicker(industries);
        industryPicker.show();
        // pickerType is set after show(). This works because the listener fires only when the user
        // confirms a row later.
        pickerType = INDUSTRY_PICKER;
    }

    /**
     * 选择入职日期
     *
     * @param v
     */
    @ClickEvent(value = R.id.lt_hiredate)
    public void onHireDateClick(View v) {
        // Years in the picker run from 2000 up to the current year, and the picker opens on
        // today's date.
        final Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerView timePickerView = new TimePickerView.Builder(getActivity(),
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen date is stored as yyyy-MM-dd text and is not compared against
                        // any bound other than the picker range.
                        workInfo.hiredate = formatDate(date);
                        hireDateView.setText(workInfo.hiredate);
                    }
                })
                .setRange(2000, calendar.get(Calendar.YEAR))
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    /**
     * 格式化日期
     *
     * @param date
     * @return
     */
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 发薪日
     *
     * @param v
     */
    @ClickEvent(value = R.id.lt_payday)
    public void onPaydayClick(View v) {
        if (paydays.size() == 0) {
            // The list is built once with "1" through "31". Picking row index 0 later stores
            // payDay 1, so the row label and the stored day always agree.
            for (int i = 1; i <= 31; i++) {
                paydays.add(i + "");
            }
        }
        pickerBuilder.setTitleText("选择发薪日");
        industryPicker = pickerBuilder.build();
        industryPicker.setPicker(paydays);
        industryPicker.show();
        pickerType = PAYDAY_PICKER;
    }

    /**
     * Each check shows one toast and returns at the first failure, so the user sees only the
     * earliest problem in this order. Region, company info, occupation, industry, phone format,
     * hire date, payday and pre-tax income are checked in turn.
     */
    @ClickEvent(value = R.id.btn_commit)
    public void onCommitClick(View v) {
        // 单位地区不能为空
        if (TextUtils.isEmpty(addressView.getText().toString())) {
            showToast("请选择单位地区");
            return;
        }

        // 单位信息不能为空
        if (TextUtils.isEmpty(companyNameView.getText().toString())
                || TextUtils.isEmpty(companyAddressView.getText().toString())) {
            showToast("单位信息不能为空");
            return;
        }

        // 职业
        if (workInfo.position <= 0 || workInfo.position > 4) {
            showToast("请选择职业");
            return;
        }

        // 行业
        if (workInfo.industry <= 0) {
            showToast("请选择所属行业");
            return;
        }


        // 单位电话
        workInfo.companyMobile = mobileEdit.getText().toString();
        // A full-width hyphen typed on some keyboards is turned into an ASCII hyphen before the
        // format check. That way an input like xxxx－xxxxxxxx is judged as xxxx-xxxxxxxx.
        if (workInfo.companyMobile.contains("－")) {
            workInfo.companyMobile = workInfo.companyMobile.replace("－", "-");
        }

        // The phone may be left empty; only a non-empty value must pass isLandlinePhone.
        if (!TextUtils.isEmpty(workInfo.companyMobile) && !FormatUtil.isLandlinePhone(workInfo.companyMobile)) {
            showToast("单位电话请依照格式:xxxx-xxxxxxxx输入");
            return;
        }


        // 入职时间
        if (TextUtils.isEmpty(workInfo.hiredate)) {
            showToast("请选择入职时间");
            return;
        }

        // 发薪日
        if (workInfo.payDay <= 0) {
            showToast("请选择发薪日");
            return;
        }

        // 税前收入
        workInfo.preTaxIncome = preIncomeEdit.getText().toString();
        if (TextUtils.isEmpty(workInfo.preTaxIncome)) {
            showToast("请填写税前收入");
            return;
        }

        FactoryInfoService.updateAuthWork(this, workInfo, new DataCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The next step opens only after the server accepts the update.
                startFragment(UploadInfoFragment.class);
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });

    }


    /**
     * 单位地区
     *
     * @param v
     */
    @ClickEvent(value = R.id.company_area_layout)
    public void selectorCompanyArea(View v) {
        if (areaPicker != null) {
            areaPicker.show();
        }
    }

    /**
     * 单位地址
     *
     * @param v
     */
    @ClickEvent(value = R.id.company_address_layout)
    public void selectorCompanyAddress(View v) {
        // The search screen receives the chosen region's names and codes, so it is blocked until a
        // region is displayed.
        if (TextUtils.isEmpty(addressView.getText().toString())) {
            showToast("请先选择单位地区");
        } else {
            HashMap<String, Serializable> paramsMap = new HashMap<>();
            // The values are Serializable so they can be passed as fragment arguments; requestCode
            // is autoboxed to Integer.
            paramsMap.put("code", requestCode);
            paramsMap.put("province", workInfo.companyProvince);
            paramsMap.put("provinceCode", workInfo.companyProvinceCode);
            paramsMap.put("city", workInfo.companyCity);
            paramsMap.put("cityCode", workInfo.companyCityCode);
            paramsMap.put("county", workInfo.companyCounty);
            paramsMap.put("countyCode", workInfo.companyCountyCode);
            startFragmentForResult(CompleteWorkInfoFragment.this, SearchCompanyFragment.class, paramsMap);
        }
    }

    /*
    选择职业
     */
    @ClickEvent(value = R.id.lt_occupation)
    public void selectJob(View v) {
        final Dialog dialog = CertificationHelper.showLayoutDialog(getActivity(), R.layout.dialog_job_title);
        // The dialog cannot be dismissed by back or outside tap. It closes only when one of the
        // four options is clicked.
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 职业
        RelativeLayout studentLayout = dialog.findViewById(R.id.radio_student_layout);
        RelativeLayout employeeLayout = dialog.findViewById(R.id.radio_employee_layout);
        RelativeLayout bossLayout = dialog.findViewById(R.id.radio_boss_layout);
        RelativeLayout farmersLayout = dialog.findViewById(R.id.radio_farmers_layout);

        final ImageView studentImage = dialog.findViewById(R.id.radio_student);
        final ImageView employeeImage = dialog.findViewById(R.id.radio_employee);
        final ImageView bossImage = dialog.findViewById(R.id.radio_boss);
        final ImageView farmersImage = dialog.findViewById(R.id.radio_farmers);

        studentImage.setSelected(false);
        employeeImage.setSelected(false);
        bossImage.setSelected(false);
        farmersImage.setSelected(false);

        // 职业
        switch (workInfo.position) {
            case 1:
                studentImage.setSelected(true);
                break;
            case 2:
                employeeImage.setSelected(true);
                break;
            case 3:
                bossImage.setSelected(true);
                break;
            case 4:
                farmersImage.setSelected(true);
                break;
        }


        // Each handler sets the position code, the label, exactly one selected indicator, then
        // dismisses. The position code follows the mapping in the comment below: 1 student, 2
        // salaried, 3 boss, 4 farmer.
        studentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler is wrapped by matching NBSEventTraceEngine enter and exit
                // calls. A new handler should keep the pair around its body.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 1-学生 2-工薪 3-老板 4-农民
                workInfo.position = 1;
                occupationView.setText("学生");
                studentImage.setSelected(true);
                employeeImage.setSelected(false);
                bossImage.setSelected(false);
                farmersImage.setSelected(false);

                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        employeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                workInfo.position = 2;
                occupationView.setText("工薪");
                studentImage.setSelected(false);
                employeeImage.setSelected(true);
                bossImage.setSelected(false);
                farmersImage.setSelected(false);


                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        bossLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                workInfo.position = 3;
                occupationView.setText("老板");
                studentImage.setSelected(false);
                employeeImage.setSelected(false);
                bossImage.setSelected(true);
                farmersImage.setSelected(false);

                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        farmersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                workInfo.position = 4;
                occupationView.setText("农民");
                studentImage.setSelected(false);
                employeeImage.setSelected(false);
                bossImage.setSelected(false);
                farmersImage.setSelected(true);

                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /*
    * 初始化城市信息
    */
    private void loadCityData() {

        // The lists are replaced, not appended to, so a second call would not duplicate entries.
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        counties = new ArrayList<>();

        String cityJson = CertificationHelper.readAssetText(getActivity(), "city.json");
        JSONArray parentJson = JSON.parseArray(cityJson);
        for (int i = 0; i < parentJson.size(); i++) {
            ProvinceBean provinceBean = JSON.parseObject(parentJson.get(i).toString(), ProvinceBean.class);
            // Each province bean already contains its cities, and each city contains its counties.
            // Only the nesting is copied out into the picker's parallel lists.
            List<CityBean> cityBeans = provinceBean.getSub();
            List<List<CountyBean>> countyLists = new ArrayList<>();
            for (int j = 0; j < cityBeans.size(); j++) {
                countyLists.add(cityBeans.get(j).getSub());
            }
            counties.add(countyLists);
            cities.add(cityBeans);
            provinces.add(provinceBean);
        }

        // getActivity() is null if the fragment was detached while parsing. The picker is then
        // never built and the area row stays inert.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initAreaPicker();
                }
            });
        }
    }

    /**
     * 初始化城市选择器
     */
    private void initAreaPicker() {
        areaPicker = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The three indices are positions in provinces, cities.get(options1) and
                // counties.get(options1).get(option2), relying on the alignment built in
                // loadCityData.
                final ProvinceBean currentProvince = provinces.get(options1);
                final CityBean currentCity = cities.get(options1).get(option2);
                CountyBean currentCounty;
                List<List<CountyBean>> currentCounties = counties.get(options1);
                // For a city with no county list, say one with zero counties, the city's own name
                // and code are used as the county. That way the three company* fields are always
                // filled.
                if (currentCounties.get(option2).size() > 0) {
                    currentCounty = currentCounties.get(option2).get(options3);
                } else {
                    // 没有县级数据时用城市代替
                    currentCounty = new CountyBean();
                    currentCounty.setName(currentCity.getName());
                    currentCounty.setCode(currentCity.getCode());
                }
                saveCompanyArea(currentProvince, currentCity, currentCounty);
            }
        }).setTitleText("城市选择").setTitleColor(Color.BLACK).setTitleSize(20).setOutSideCancelable(false).build();
        // setPicker receives the three aligned levels, so scrolling a province shows only its
        // cities and a city only its counties.
        areaPicker.setPicker(provinces, cities, counties);
    }


    private void saveCompanyArea(final ProvinceBean currentProvince, final CityBean currentCity, final CountyBean currentCounty) {
        // The selection is held in final parameters until the server answers, and workInfo changes
        // only inside the callback.
        CertificationApi.isCityOpen(this, currentCity.getCode(), currentCity.getName(), new DataCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Boolean.valueOf yields true only for the text "true" in any letter case. Any
                // other reply, or null, leaves the previous region in place and shows the not-open
                // toast.
                if (Boolean.valueOf(response)) {
                    workInfo.companyProvince = currentProvince.getName();
                    workInfo.companyProvinceCode = currentProvince.getCode();
                    workInfo.companyCity = currentCity.getName();
                    workInfo.companyCityCode = currentCity.getCode();
                    workInfo.companyCounty = currentCounty.getName();
                    workInfo.companyCountyCode = currentCounty.getCode();
                    // The detail address and company name are kept when the region changes; the
                    // displayed region simply updates.
                    addressView.setText(workInfo.companyProvince + " " + workInfo.companyCity + " " + workInfo.companyCounty);
                } else {
                    showToast("该城市还未开通业务");
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    private OptionsPickerView.OnOptionsSelectListener pickerListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int index1, int index2, int index3, View v) {
            // A first index of -1 is treated as no selection and changes nothing.
            if (index1 != -1) {
                switch (pickerType) {
                    case INDUSTRY_PICKER:
                        // Stored values are index plus one, so 0 stays free to mean unset. Picking
                        // the first industry (index 0) stores 1, which passes the commit check of
                        // industry > 0.
                        workInfo.industry = index1 + 1;
                        industryView.setText(industries.get(index1));
                        break;
                    case PAYDAY_PICKER:
                        workInfo.payDay = index1 + 1;
                        payDayView.setText(workInfo.payDay + "号");
                        break;
                    // Occupation is normally chosen through the dialog in selectJob, which writes
                    // position directly; this case uses the same 1-based mapping.
                    case OCCUPATION_PICKER:
                        workInfo.position = index1 + 1;
                        occupationView.setText(occupations.get(index1));
                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode1, int resultCode, Intent data) {
        super.onActivityResult(requestCode1, resultCode, data);
        // Only results whose "code" extra equals requestCode (10001) are handled. A missing extra
        // reads as 0 and is ignored.
        if (data != null && requestCode == data.getIntExtra("code", 0)) {
            Log.e(WorkInfoFragment.class.getSimpleName(), "填写公司信息返回");
            workInfo.brandName = data.getStringExtra("brandName");
            workInfo.companyName = data.getStringExtra("companyName");
            // The returned company address becomes companyDetailAddress, which commit sends and
            // the text check reads from companyAddressView.
            workInfo.companyDetailAddress = data.getStringExtra("companyAddress");
            companyAddressView.setText(workInfo.companyDetailAddress);
            companyNameView.setText(workInfo.companyName + " " + workInfo.brandName);
            // factoryId is set only here, so it is present only after a company search result has
            // been received.
            workInfo.factoryId = data.getStringExtra("factoryId");

            // The returned factory phone overwrites whatever the user typed. Commit re-reads the
            // edit box, so later typing still wins.
            workInfo.companyMobile = data.getStringExtra("factoryPhone");
            mobileEdit.setText(workInfo.companyMobile);
        }
    }
}
