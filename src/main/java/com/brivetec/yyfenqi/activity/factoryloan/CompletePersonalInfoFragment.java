/*
 * Collects a borrower's education, marital status, social-contact account, current address and
 * housing type, validates them, submits them, and then opens the work-info step. On activity
 * creation it pre-fills a shared personal-info bean from the server and parses a bundled city.json
 * into three index-aligned province, city and county lists for the address picker. One reused
 * options picker serves four single-column choices, and pickerType tells its shared listener which
 * bean field the chosen row updates. Every selection writes into the same bean that the commit
 * handler checks and sends, which keeps the on-screen labels and the bean in step.
 */
package com.brivetec.yyfenqi.activity.factoryloan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.factoryloan.certification.CertificationHelper;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CityBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CountyBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ProvinceBean;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.factory.FactoryPersonalBean;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.FactoryInfoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@LayoutId(value = R.layout.fragment_factory_complete_personal_info)
public class CompletePersonalInfoFragment extends BaseFragment {

    /**
     * Picker mode tags stored in pickerType; the shared select listener switches on them to pick
     * which field and label to update. The initial 0 matches no case, so a selection before any
     * picker was opened changes nothing.
     */
    private static final int EDUCATION = 1;


    private static final int MARRIAGE = 2;

    private static final int SOCIAL = 3;

    private static final int HOUSE_STYLE = 4;

    @BindView(value = R.id.tv_education)
    private TextView educationText;

    @BindView(value = R.id.tv_marriage)
    private TextView marriageText;

    @BindView(value = R.id.tv_house_style)
    private TextView houseStyleText;

    @BindView(value = R.id.tv_social_style)
    private TextView socialStyleText;

    @BindView(value = R.id.et_social)
    private EditText socialInput;

    @BindView(value = R.id.et_address_detail)
    private EditText addressDetailInput;

    @BindView(value = R.id.tv_address)
    private TextView addressText;

    private OptionsPickerView<String> optionsPicker;

    private OptionsPickerView.Builder pickerBuilder;

    private OptionsPickerView addressPicker;

    /**
     * Index-aligned lists: cities.get(p) holds province p's cities, and counties.get(p).get(c)
     * holds the counties of city c in that province, so one picker index triple addresses all
     * three.
     */
    private List<ProvinceBean> provinces;

    private List<List<CityBean>> cities;

    private List<List<List<CountyBean>>> counties;

    /**
     * Filled from string-array resources the first time they are needed, and an empty list means
     * not yet loaded. Arrays.asList then replaces the initial ArrayList with a fixed-size list.
     */
    private List<String> educationOptions = new ArrayList<>();
    private List<String> marriageOptions = new ArrayList<>();
    private List<String> socialOptions = new ArrayList<>();
    private List<String> houseStyleOptions = new ArrayList<>();

    private int pickerType = 0;

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getPageName() {
        return "CompletePersonalInfoFragment";
    }

    public CompletePersonalInfoFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle("完善个人信息");
        initTitleBar();
        CertificationHelper.addActivity(this);

        // Defaults the social type to the first option before the server data arrives.
        personalInfo.socialContactType = 1;

        // The builder keeps optionsSelectListener, so every picker later built from it reports to
        // that same listener.
        pickerBuilder = new OptionsPickerView.Builder(getActivity(), optionsSelectListener);
        pickerBuilder.setCyclic(false, false, false);
        optionsPicker = pickerBuilder.build();

        // Parses synchronously here; the method ends by posting a message, so the address picker
        // is built on a later pass of the message loop.
        loadCityData();

        // Server data replaces the whole local bean and loses the default social type, which is
        // why a returned 0 is reset to 1 below.
        FactoryInfoService.getPersonalInfo(this, new DataCallback<FactoryPersonalBean>() {
            @Override
            public void onSuccess(FactoryPersonalBean factoryPersonalBean) {
                personalInfo = factoryPersonalBean;
                if (personalInfo.socialContactType == 0) {
                    personalInfo.socialContactType = 1;
                }

                // Stored codes are 1-based indexes into the resource arrays, so level 3 shows
                // element 2 of arr_education. The list is loaded here if no picker has loaded it
                // yet.
                if (personalInfo.educationLevel > 0) {
                    if (educationOptions.size() == 0) {
                        String[] temp = getResources().getStringArray(R.array.arr_education);
                        educationOptions = Arrays.asList(temp);
                    }
                    educationText.setText(educationOptions.get(personalInfo.educationLevel - 1));
                }

                if (personalInfo.maritalStatus > 0) {
                    if (marriageOptions.size() == 0) {
                        String[] temp = getResources().getStringArray(R.array.arr_marriage);
                        marriageOptions = Arrays.asList(temp);
                    }
                    marriageText.setText(marriageOptions.get(personalInfo.maritalStatus - 1));
                }

                // After the reset above, a server value of 0 shows the first social option and
                // fills in the account number.
                if (personalInfo.socialContactType > 0) {
                    if (socialOptions.size() == 0) {
                        String[] temp = getResources().getStringArray(R.array.arr_social);
                        socialOptions = Arrays.asList(temp);
                    }
                    socialStyleText.setText(socialOptions.get(personalInfo.socialContactType - 1));
                    socialInput.setText(personalInfo.socialContactNo);
                }

                // The address label is shown only when all three codes are non-empty; the names
                // are joined with spaces in province, city, county order.
                if (!TextUtils.isEmpty(personalInfo.livingAddressProviceCode) && !TextUtils.isEmpty(personalInfo.livingAddressCityCode)
                        && !TextUtils.isEmpty(personalInfo.livingAddressCountyCode)) {

                    addressText.setText(personalInfo.livingAddressProvice + " " + personalInfo.livingAddressCity + " " +
                            personalInfo.livingAddressCounty);
                }

                addressDetailInput.setText(personalInfo.livingAddressDetail);

                if (personalInfo.houseType > 0) {
                    if (houseStyleOptions.size() == 0) {
                        String[] temp = getResources().getStringArray(R.array.arr_house_style);
                        houseStyleOptions = Arrays.asList(temp);
                    }
                    houseStyleText.setText(houseStyleOptions.get(personalInfo.houseType - 1));
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    /**
     * Each picker click loads its options if needed, sets the title and rebuilds from the shared
     * builder, because the title takes effect only on build. pickerType is set after show, but
     * still before the user can choose a row.
     */
    @ClickEvent(value = R.id.layout_education)
    public void onEducationClick(View view) {
        if (educationOptions.size() == 0)
            educationOptions = Arrays.asList(getResources().getStringArray(R.array.arr_education));
        pickerBuilder.setTitleText("选择学历");
        optionsPicker = pickerBuilder.build();
        optionsPicker.setPicker(educationOptions);
        optionsPicker.show();
        pickerType = EDUCATION;
    }


    @ClickEvent(value = R.id.layout_marriage)
    public void onMarriageClick(View view) {
        if (marriageOptions.size() == 0)
            marriageOptions = Arrays.asList(getResources().getStringArray(R.array.arr_marriage));
        pickerBuilder.setTitleText("选择婚姻状况");
        optionsPicker = pickerBuilder.build();
        optionsPicker.setPicker(marriageOptions);
        optionsPicker.show();
        pickerType = MARRIAGE;
    }

    @ClickEvent(value = R.id.layout_house_style)
    public void onHouseStyleClick(View view) {
        if (houseStyleOptions.size() == 0)
            houseStyleOptions = Arrays.asList(getResources().getStringArray(R.array.arr_house_style));

        pickerBuilder.setTitleText("选择住房类型");
        optionsPicker = pickerBuilder.build();
        optionsPicker.setPicker(houseStyleOptions);
        optionsPicker.show();
        pickerType = HOUSE_STYLE;
    }

    @ClickEvent(value = R.id.layout_social_style)
    public void onSocialStyleClick(View view) {
        if (socialOptions.size() == 0)
            socialOptions = Arrays.asList(getResources().getStringArray(R.array.arr_social));

        pickerBuilder.setTitleText("选择社交账号");
        optionsPicker = pickerBuilder.build();
        optionsPicker.setPicker(socialOptions);
        optionsPicker.show();
        pickerType = SOCIAL;
    }

    @ClickEvent(value = R.id.layout_address)
    public void onAddressClick(View view) {
        // Does nothing until the posted message has built addressPicker.
        if (addressPicker != null)
            addressPicker.show();
    }

    @ClickEvent(value = R.id.btn_commit)
    public void onCommitClick(View view) {
        // Checks run in screen order and stop at the first missing value with a toast; the bean is
        // changed only after every check passes.
        if (personalInfo.educationLevel <= 0) {
            showToast("请选择学历水平");
            return;
        }

        if (personalInfo.maritalStatus <= 0) {
            showToast("请选择婚姻状况");
            return;
        }

        if (personalInfo.socialContactType <= 0) {
            showToast("请选择QQ或者微信");
            return;
        }
        String social = socialInput.getText().toString();
        if (TextUtils.isEmpty(social)) {
            showToast("请输入社交账号");
            return;
        }

        // Picking an address sets a county code even for a city with no counties, because the
        // address listener then uses the city's code.
        if (TextUtils.isEmpty(personalInfo.livingAddressProviceCode) || TextUtils.isEmpty(personalInfo.livingAddressCityCode)
                || TextUtils.isEmpty(personalInfo.livingAddressCountyCode)) {
            showToast("请选择现住城市");
            return;
        }
        String detail = addressDetailInput.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            showToast("请输入详细地址");
            return;
        }

        if (personalInfo.houseType <= 0) {
            showToast("请选择住房类型");
            return;
        }

        // Text inputs are copied into the bean only at commit, whereas picker values are written
        // as soon as they are chosen.
        personalInfo.socialContactNo = social;
        personalInfo.livingAddressDetail = detail;
        FactoryInfoService.updateAuthIdentity(this, personalInfo, new DataCallback<String>() {
            @Override
            public void onSuccess(String res) {
                // Only the exact response "true" moves on to CompleteWorkInfoFragment; any other
                // result leaves the user on this page without a message.
                if ("true".equals(res)) {
                    openFragment(CompleteWorkInfoFragment.class);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    private OptionsPickerView.OnOptionsSelectListener optionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // A chosen row r is stored as r + 1, matching the 1-based codes read on load. For
            // example, choosing row 0 in the marriage picker stores maritalStatus 1 and shows
            // marriageOptions.get(0). options1 of -1 means no row was chosen and changes nothing.
            if (options1 != -1) {
                switch (pickerType) {
                    case CompletePersonalInfoFragment.EDUCATION:
                        personalInfo.educationLevel = options1 + 1;
                        educationText.setText(educationOptions.get(options1));
                        break;
                    case CompletePersonalInfoFragment.MARRIAGE:
                        personalInfo.maritalStatus = options1 + 1;
                        marriageText.setText(marriageOptions.get(options1));
                        break;
                    case CompletePersonalInfoFragment.HOUSE_STYLE:
                        personalInfo.houseType = options1 + 1;
                        houseStyleText.setText(houseStyleOptions.get(options1));
                        break;
                    case CompletePersonalInfoFragment.SOCIAL:
                        personalInfo.socialContactType = options1 + 1;
                        socialStyleText.setText(socialOptions.get(options1));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Each province's sub list becomes its cities entry, and each city's sub list becomes one
     * element of that province's counties entry, which keeps the three lists aligned by index.
     * Example: province 0 with 2 cities gives cities.get(0) of size 2 and counties.get(0) of size
     * 2.
     */
    private void loadCityData() {
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        counties = new ArrayList<>();

        JSONArray proviceArray = JSON.parseArray(CertificationHelper.readAssetText(getActivity(), "city.json"));

        for (int i = 0; i < proviceArray.size(); i++) {
            ProvinceBean provinceBean = JSON.parseObject(proviceArray.get(i).toString(), ProvinceBean.class);
            List<CityBean> cityArray = provinceBean.getSub();
            List<List<CountyBean>> countyArray = new ArrayList<>();
            for (int j = 0; j < cityArray.size(); j++) {
                countyArray.add(cityArray.get(j).getSub());
            }
            counties.add(countyArray);
            cities.add(cityArray);
            provinces.add(provinceBean);
        }

        // the address picker is built once the city data is loaded
        handler.sendEmptyMessage(0);
    }

    /**
     * The three indices come from the picker over the aligned lists. When the chosen city's county
     * list is null or empty, the city's own name and code are used as the county, so the
     * three-code check in onCommitClick still passes.
     */
    private void initAddressPicker() {
        addressPicker = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                ProvinceBean province = provinces.get(options1);
                CityBean city = cities.get(options1).get(options2);

                if (counties.get(options1).get(options2) != null && counties.get(options1).get(options2).size() > 0) {
                    CountyBean county = counties.get(options1).get(options2).get(options3);
                    personalInfo.livingAddressCounty = county.getName();
                    personalInfo.livingAddressCountyCode = county.getCode();
                } else {
                    personalInfo.livingAddressCounty = city.getName();
                    personalInfo.livingAddressCountyCode = city.getCode();
                }

                personalInfo.livingAddressProvice = province.getName();
                personalInfo.livingAddressProviceCode = province.getCode();

                personalInfo.livingAddressCity = city.getName();
                personalInfo.livingAddressCityCode = city.getCode();

                addressText.setText(personalInfo.livingAddressProvice + " " + personalInfo.livingAddressCity + " " +
                        personalInfo.livingAddressCounty);
            }
        })
                .setTitleText("请选择现住城市")
                .setTitleColor(0xFF000000)
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .build();
        addressPicker.setPicker(provinces, cities, counties);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * initAddressPicker runs on that thread after loadCityData has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initAddressPicker();
            }
        }
    };

    /**
     * Declared last, but as an instance field initializer it is set during construction, before
     * onActivityCreated reads or replaces it.
     */
    private FactoryPersonalBean personalInfo = new FactoryPersonalBean();
}
