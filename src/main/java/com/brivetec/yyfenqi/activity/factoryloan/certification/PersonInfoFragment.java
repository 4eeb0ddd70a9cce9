/*
 * Collects identity-verification data, prefills it from the server and submits it before moving on
 * to ContactPersonFragment. On start, a background thread parses the province/city/county tree
 * from the city.json asset and posts construction of a three-level picker back to the UI thread,
 * while loadPersonInfo fills the fields and photo ids from the server. The capture handlers set
 * currentScanSide before a photo is taken, and the upload callbacks read it to decide whether the
 * returned file id goes into idCardFrontUrl or idCardBackUrl. nextStep checks the photo ids, text
 * fields and picker-chosen address fields in order, then sends them all through submitPersonInfo.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.ClearEditText;
import com.renbera.util.IdCardUtils;
import com.jph.takephoto.model.TResult;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.takephoto.TakePhotoFragment;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CityBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CountyBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.PersonInfoBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ProvinceBean;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.DataCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 个人资料
 */
@LayoutId(value = R.layout.fragment_certifi_person_info)
public class PersonInfoFragment extends TakePhotoFragment {


    @BindView(value = R.id.tv_idcard_positive)
    private TextView positiveLabel;
    @BindView(value = R.id.tv_idcard_negative)
    private TextView negativeLabel;
    @BindView(value = R.id.idcard_positive_fram)
    private ImageView positiveFrame;
    @BindView(value = R.id.idcard_negative_fram)
    private ImageView negativeFrame;
    @BindView(value = R.id.idcard_positive)
    private ImageView positiveImage;
    @BindView(value = R.id.idcard_negative)
    private ImageView negativeImage;
    @BindView(value = R.id.person_info_layout)
    private LinearLayout personInfoLayout;
    @BindView(value = R.id.name)
    private ClearEditText nameEdit;
    @BindView(value = R.id.idcard_number)
    private ClearEditText idCardNumberEdit;

    @BindView(value = R.id.address_area)
    private TextView addressAreaView;
    @BindView(value = R.id.addreaa_detil)
    private ClearEditText detailAddressEdit;

    @BindView(value = R.id.label_recommend_code)
    private TextView recommendCodeLabel;
    @BindView(value = R.id.recommend_code)
    private ClearEditText recommendCodeEdit;
    @BindView(value = R.id.next_step_btn)
    private TextView nextStepButton;

    @BindView(value = R.id.tv_scan_fail)
    private TextView scanFailView;

    /**
     * The three lists are parallel by index: cities.get(p) holds the cities of provinces.get(p),
     * and counties.get(p).get(c) holds the counties of that city; the picker callback relies on
     * this alignment.
     */
    private List<ProvinceBean> provinces;
    private List<List<CityBean>> cities;
    private List<List<List<CountyBean>>> counties;

    /**
     * Stays null until loadCityData has finished and posted showCityPicker, so taps on the address
     * area before then are ignored.
     */
    private OptionsPickerView cityPicker;

    //身份证正面为1 反面为2
    private final int scanTypePositive = 1;
    /**
     * These values are also passed as the side argument of uploadImage; currentScanSide stays 0
     * until a capture button is clicked, and with 0 neither display method stores a file id.
     */
    private final int scanTypeNegative = 2;

    // 默认从正面开始扫描
    private int defaultScanSide = scanTypePositive;
    // 标识当前获取的是身份证正面还是反面
    private int currentScanSide = 0;


    /**
     * An empty value means no photo id yet, and nextStep blocks on it; loadPersonInfo may set
     * these to null, which TextUtils.isEmpty also treats as empty.
     */
    private String idCardFrontUrl = "";
    private String idCardBackUrl = "";

    /**
     * Filled either by the picker selection or by loadPersonInfo, and sent as-is in
     * submitPersonInfo; after loadPersonInfo any of them may be null.
     */
    private String provinceName = "";
    private String provinceCode = "";
    private String cityName = "";
    private String cityCode = "";
    private String countyName = "";
    private String countyCode = "";


    private final int requestCode = 10001;


    private int uploadState = 0;

    private Bitmap frontBitmap = null;
    private Bitmap backBitmap = null;


    private boolean uploading = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment with CertificationHelper.
        CertificationHelper.addActivity(this);
        setPageTitle("身份认证");

        initTitleBar();

        initLabels();

        // Parsing the city asset runs off the main thread; the picker itself is built later on the
        // UI thread by loadCityData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCityData();
            }
        }).start();

        // Runs in parallel with the city loading; its callback touches only views and the address
        // fields, not the picker lists.
        loadPersonInfo();
    }

    private void initLabels() {
        // The label "推荐码(选填):" has 8 characters: grey covers indexes 3 to 8, "(选填):", while the
        // 0.7 size covers 3 to 7, "(选填)", so the trailing colon keeps full size.
        SpannableString recommendString = new SpannableString("推荐码(选填):");
        recommendString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                3, "推荐码(选填):".length(), 0);
        recommendString.setSpan(new RelativeSizeSpan(0.7f),
                3, "推荐码(选填):".length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        recommendCodeLabel.setText(recommendString);

        // Underlines whatever text the layout already gave this view, over its full length.
        String scanFailText = scanFailView.getText().toString();
        SpannableString scanFailString = new SpannableString(scanFailText);
        scanFailString.setSpan(new UnderlineSpan(), 0, scanFailText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scanFailView.setText(scanFailString);


        // Name and ID number can't be typed here; in this fragment they only get text from the
        // server profile in loadPersonInfo.
        nameEdit.setEnabled(false);//不可编辑
        idCardNumberEdit.setEnabled(false);//不可编辑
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
        return PersonInfoFragment.class.getSimpleName();
    }

    @ClickEvent(value = R.id.address_area)
    public void setAddressArea(View view) {
        if (cityPicker != null) {
            cityPicker.show();
        }
    }

    /**
     * Opens PersonInfoFragment2 instead of the capture flow on this page.
     */
    @ClickEvent(value = R.id.scan_fail)
    public void switichScanMode2UploadMode(View view) {
        startFragment(PersonInfoFragment2.class);
    }

    @ClickEvent(value = R.id.picture)
    public void getIdCardPositiveInfo(View view) {
        // The side must be recorded before capture, because takeSuccess, uploadFile and
        // showIdCardImage read currentScanSide to pick the field for the returned id.
        currentScanSide = scanTypePositive;
        startCapture();
    }

    @ClickEvent(value = R.id.side)
    public void getIdCardNegativeInfo(View view) {
        currentScanSide = scanTypeNegative;
        startCapture();
    }

    @ClickEvent(value = R.id.next_step_btn)
    public void nextStep(View v) {

        // Checks run in this order and stop at the first failure with a toast, so only one message
        // shows per tap.
        if (TextUtils.isEmpty(idCardFrontUrl)) {
            showToast("请上传身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(idCardBackUrl)) {
            showToast("请上传身份证反面照");
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCardNumberEdit.getText().toString())) {
            showToast("身份证号码不能为空");
            return;
        }

        // 校验结果为空字符串表示身份证号码有效
        try {
            String idcardNum = idCardNumberEdit.getText().toString();
            // Only a number ending in X has its X characters lowercased; the changed copy is used
            // just for validation, while submitPersonInfo sends the text as typed.
            if (idcardNum.endsWith("X")) {
                idcardNum = idcardNum.replace("X", "x");
            }
            // A null result, a non-empty result, a ParseException or any other Throwable all end
            // with the same format toast.
            String validationError = IdCardUtils.validateIdCard(idcardNum);
            if (validationError == null || !"".equals(validationError)) {
                showToast("身份证号码格式不正确");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            showToast("身份证号码格式不正确");
            return;
        } catch (Throwable e) {
            showToast("身份证号码格式不正确");
            return;
        }

        // County is not checked: the picker always sets it, but values loaded from the server may
        // leave it null and still pass.
        if (TextUtils.isEmpty(addressAreaView.getText().toString())
                || TextUtils.isEmpty(provinceName)
                || TextUtils.isEmpty(provinceCode)
                || TextUtils.isEmpty(cityName)
                || TextUtils.isEmpty(cityCode)) {
            showToast("户籍地址不能为空");
            return;
        }

        if (TextUtils.isEmpty(detailAddressEdit.getText().toString())) {
            showToast("详细地址不能为空");
            return;
        }

        submitPersonInfo();


    }

    /**
     * 加载城市数据
     */
    private void loadCityData() {
        // Fresh lists are built on each call; every JSON element becomes a ProvinceBean, its
        // getSub() supplies the cities, and each city's getSub() supplies that city's counties.
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        counties = new ArrayList<>();
        String jsonString = CertificationHelper.readAssetText(getActivity(), "city.json");
        JSONArray array = JSON.parseArray(jsonString);

        for (int i = 0; i < array.size(); i++) {
            ProvinceBean province = JSON.parseObject(array.get(i).toString(), ProvinceBean.class);
            List<CityBean> tempCities = province.getSub();
            List<List<CountyBean>> tempCounties = new ArrayList<>();
            for (int j = 0; j < tempCities.size(); j++) {
                CityBean city = tempCities.get(j);
                tempCounties.add(city.getSub());
            }
            counties.add(tempCounties);

            cities.add(tempCities);
            provinces.add(province);
        }
        // If the fragment is no longer attached, getActivity() is null and the picker is never
        // built, so the address area stays unresponsive.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCityPicker();
                }
            });
        }
    }

    /**
     * 初始化城市选择器
     */
    private void showCityPicker() {
        cityPicker = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The three option indexes address the parallel lists directly: province p, city c
                // of p, county k of c.
                ProvinceBean province = provinces.get(options1);
                CityBean city = cities.get(options1).get(option2);
                // 区
                CountyBean county;
                // A city with no counties gets a county copied from itself, so countyName and
                // countyCode are always set; the address text then repeats the city name, e.g.
                // province + city + city.
                if (counties.get(options1).get(option2).size() > 0) {
                    county = counties.get(options1).get(option2).get(options3);
                } else {
                    county = new CountyBean();
                    county.setName(city.getName());
                    county.setCode(city.getCode());
                }
                provinceName = province.getName();
                provinceCode = province.getCode();
                cityName = city.getName();
                cityCode = city.getCode();
                countyName = county.getName();
                countyCode = county.getCode();
                addressAreaView.setText(provinceName + cityName + countyName);

            }
        })
                .setTitleText("城市选择")
                .setTitleColor(0xFF000000)
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .build();
        // Links the lists so the second and third wheels follow the first and second selections.
        cityPicker.setPicker(provinces, cities, counties);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // 上传拍摄的身份证照片
        uploadFile(result.getImage().getCompressPath(), currentScanSide);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    public void startCapture() {
    }

    /**
     * An empty path only shows a toast and records no id, so nextStep will still ask for that
     * photo.
     */
    private void showIdCardImage(String filePath, String fileId) {
        if (TextUtils.isEmpty(filePath)) {
            showToast("路径为空，图片展示失败");
        } else {
            if (currentScanSide == scanTypePositive) {
                idCardFrontUrl = fileId;
                Picasso.with(getContext()).load(new File(filePath)).into(positiveImage);
            } else if (currentScanSide == scanTypeNegative) {
                idCardBackUrl = fileId;
                Picasso.with(getContext()).load(new File(filePath)).into(negativeImage);
            }
        }
    }

    /**
     * Shows the bitmap already held for the current side; if that bitmap is null only a toast
     * appears and no id is stored.
     */
    private void showLocalIdCardImage(String fileId) {
        if (currentScanSide == scanTypePositive) {
            if (frontBitmap == null) {
                showToast("图片展示失败");
            } else {
                idCardFrontUrl = fileId;
                positiveImage.setImageBitmap(frontBitmap);
            }
        } else if (currentScanSide == scanTypeNegative) {
            if (backBitmap == null) {
                showToast("图片展示失败");
            } else {
                idCardBackUrl = fileId;
                negativeImage.setImageBitmap(backBitmap);
            }
        }
    }

    /**
     * Converts the bitmap to a data URI, uploads it, and on success hands the returned file id to
     * showLocalIdCardImage.
     */
    private void uploadBitmap(Bitmap bitmap, int side) {
        String imageUri = CertificationHelper.bitmapToDataUri(bitmap);
        CertificationApi.uploadImage(this, imageUri, side, new DataCallback<String>() {
            @Override
            public void onSuccess(String fileId) {
                Log.e("UploadIdcard", fileId);
                showLocalIdCardImage(fileId);
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    /**
     * Decodes the file into a bitmap, converts it to a data URI and uploads it; on success the
     * local file is displayed and the id stored, with the field chosen by currentScanSide when the
     * response arrives rather than by side.
     */
    private void uploadFile(final String path, int side) {
        String imageUri = CertificationHelper.bitmapToDataUri(BitmapFactory.decodeFile(path));

        CertificationApi.uploadImage(this, imageUri, side, new DataCallback<String>() {
            @Override
            public void onSuccess(String fileId) {
                Log.e("UploadIdcard", fileId);
                showIdCardImage(path, fileId);
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    private void submitPersonInfo() {

        // TreeMap keeps the parameters ordered by key name.
        Map<String, String> params = new TreeMap<>();

        params.put("realName", nameEdit.getText().toString());
        params.put("idCardNum", idCardNumberEdit.getText().toString());
        params.put("idCardFrontUrl", idCardFrontUrl);
        params.put("idCardBackUrl", idCardBackUrl);

        params.put("province", provinceName);
        params.put("provinceCode", provinceCode);
        params.put("city", cityName);
        params.put("cityCode", cityCode);
        params.put("county", countyName);
        params.put("countyCode", countyCode);
        params.put("detail", detailAddressEdit.getText().toString());


        CertificationApi.submitPersonInfo(this, params, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Boolean.valueOf is true only for the text "true" in any letter case; any other
                // result, null included, shows the failure toast and stays on this page.
                if (Boolean.valueOf(result)) {
                    startFragment(ContactPersonFragment.class);
                } else {
                    showToast("保存身份信息失败");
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
    }

    private void loadPersonInfo() {
        // Each non-null value fills its view and makes personInfoLayout visible, so the block
        // appears once any saved data exists.
        CertificationApi.getPersonInfo(this, new DataCallback<PersonInfoBean>() {
            @Override
            public void onSuccess(PersonInfoBean personInfoBean) {
                if (personInfoBean.getRealName() != null) {
                    nameEdit.setText(personInfoBean.getRealName());
                    personInfoLayout.setVisibility(View.VISIBLE);
                }

                if (personInfoBean.getIdCardNum() != null) {
                    idCardNumberEdit.setText(personInfoBean.getIdCardNum());
                    personInfoLayout.setVisibility(View.VISIBLE);
                }

                // The address fields are overwritten even with null values, but the area text is
                // shown only when province, city and county names are all non-null.
                provinceName = personInfoBean.getPermanentAddressProvice();
                provinceCode = personInfoBean.getPermanentAddressProviceCode();
                cityName = personInfoBean.getPermanentAddressCity();
                cityCode = personInfoBean.getPermanentAddressCityCode();
                countyName = personInfoBean.getPermanentAddressCounty();
                countyCode = personInfoBean.getPermanentAddressCountyCode();

                if (provinceName != null && cityName != null && countyName != null) {
                    addressAreaView.setText(provinceName + cityName + countyName);
                    personInfoLayout.setVisibility(View.VISIBLE);
                }

                if (personInfoBean.getPermanentAddressDetail() != null) {
                    detailAddressEdit.setText(personInfoBean.getPermanentAddressDetail());
                    personInfoLayout.setVisibility(View.VISIBLE);
                }

                // The server values are shown via Picasso as remote URLs and also serve as the ids
                // submitted later, so a saved profile can pass nextStep without new photos.
                idCardFrontUrl = personInfoBean.getIdCardFrontUrl();
                idCardBackUrl = personInfoBean.getIdCardBackUrl();

                if (idCardFrontUrl != null) {
                    Picasso.with(getContext()).load(idCardFrontUrl).into(positiveImage);
                    personInfoLayout.setVisibility(View.VISIBLE);
                }
                if (idCardBackUrl != null) {
                    Picasso.with(getContext()).load(idCardBackUrl).into(negativeImage);
                    personInfoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    /**
     * Scans each character for U+FFFD, the Unicode replacement character, and returns true at the
     * first one; an empty string returns false.
     */
    public static boolean hasReplacementChar(String seq) {
        for (int i = 0; i < seq.length(); i++) {
            if (seq.charAt(i) == '\uFFFD') {
                return true;
            }
        }
        return false;
    }

}
