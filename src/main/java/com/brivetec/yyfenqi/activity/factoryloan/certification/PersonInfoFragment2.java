/*
 * Collects identity details for certification: two ID-card photos, a name, an ID number, a
 * province/city/county area and a detail address. It then submits them and opens
 * ContactPersonFragment. On creation it builds the area picker on a worker thread from the
 * city.json data and asks the server for saved details to prefill the form. Tapping a photo frame
 * records the side in photoType and opens a camera/album dialog. The result is uploaded, and the
 * returned URL is stored as idCardFrontUrl or idCardBackUrl. nextStep checks the fields in a fixed
 * order and shows the first failure as a toast before submitPersonInfo sends everything as one
 * map.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CityBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.CountyBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.PersonInfoBean;
import com.brivetec.yyfenqi.activity.factoryloan.certification.bean.ProvinceBean;
import com.brivetec.yyfenqi.activity.takephoto.PhotoPickHelper;
import com.brivetec.yyfenqi.activity.takephoto.TakePhotoFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.DataCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@LayoutId(value = R.layout.fragment_certifi_person_info)
public class PersonInfoFragment2 extends TakePhotoFragment {

    @BindView(value = R.id.tv_idcard_positive)
    private TextView positiveLabel;

    @BindView(value = R.id.tv_idcard_negative)
    private TextView negativeLabel;

    @BindView(value = R.id.idcard_positive_fram)
    private ImageView positiveFrame;

    @BindView(value = R.id.idcard_negative_fram)
    private ImageView negativeFrame;

    @BindView(value = R.id.idcard_positive)
    private ImageView positivePhoto;

    @BindView(value = R.id.idcard_negative)
    private ImageView negativePhoto;

    @BindView(value = R.id.person_info_layout)
    private LinearLayout infoLayout;

    @BindView(value = R.id.name)
    private ClearEditText nameInput;

    @BindView(value = R.id.idcard_number)
    private ClearEditText idCardInput;

    @BindView(value = R.id.address_area)
    private TextView addressAreaView;

    @BindView(value = R.id.addreaa_detil)
    private ClearEditText detailAddressInput;

    @BindView(value = R.id.label_recommend_code)
    private TextView recommendCodeLabel;

    @BindView(value = R.id.recommend_code)
    private ClearEditText recommendCodeInput;

    @BindView(value = R.id.next_step_btn)
    private TextView nextStepButton;

    @BindView(value = R.id.tv_scan_fail)
    private TextView scanFailText;

    /**
     * These three lists run in parallel by picker position: cities.get(p) holds the cities of
     * provinces.get(p), and counties.get(p).get(c) holds the counties of that city. They are
     * filled on the worker thread and read in the picker callback.
     */
    private List<ProvinceBean> provinces;
    private List<List<CityBean>> cities;
    private List<List<List<CountyBean>>> counties;
    /**
     * Null until loadCityData has finished and posted showCityPicker, so tapping the area field
     * before then does nothing.
     */
    private OptionsPickerView pickerView;
    // 1 = front side, 2 = back side of the ID card
    private int photoType = 0;
    /**
     * These hold the server URLs of the uploaded photos, not local paths. Empty means not uploaded
     * yet, and nextStep rejects that; loadPersonInfo may also set them from saved data.
     */
    private String idCardFrontUrl = "";
    private String idCardBackUrl = "";
    /**
     * Name/code pairs for the chosen area. They are set by the picker callback or by
     * loadPersonInfo and are sent unchanged by submitPersonInfo.
     */
    private String province = "";
    private String provinceCode = "";
    private String city = "";
    private String cityCode = "";
    private String county = "";
    private String countyCode = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CertificationHelper.addActivity(this);
        setPageTitle("身份认证");
        initTitleBar();
        initViews();
        // Parsing runs off the UI thread. loadPersonInfo starts right after without waiting, so
        // the picker and the prefill may finish in either order.
        new Thread(new Runnable() {

            @Override
            public void run() {
                loadCityData();
            }
        }).start();
        loadPersonInfo();
    }

    public void initViews() {
        positiveLabel.setText(getResources().getString(R.string.upload_id_card_positive));
        negativeLabel.setText(getResources().getString(R.string.upload_id_card_negative));
        positiveFrame.setBackgroundResource(R.drawable.certifi_upload);
        negativeFrame.setBackgroundResource(R.drawable.certifi_upload);
        infoLayout.setVisibility(View.VISIBLE);
        scanFailText.setVisibility(View.GONE);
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
        return PersonInfoFragment2.class.getSimpleName();
    }

    @ClickEvent(value = R.id.address_area)
    public void setAddressArea(View v) {
        if (pickerView != null) {
            pickerView.show();
        }
    }

    /**
     * photoType must be set before the dialog opens, because takeSuccess passes it to the upload
     * to choose the side.
     */
    @ClickEvent(value = R.id.idcard_positive_fram)
    public void getIdCardPositiveInfo(View v) {
        photoType = 1;
        showPhotoChoiceDialog();
    }

    @ClickEvent(value = R.id.idcard_negative_fram)
    public void getIdCardNegativeInfo(View v) {
        photoType = 2;
        showPhotoChoiceDialog();
    }

    @ClickEvent(value = R.id.next_step_btn)
    public void nextStep(View v) {
        // The checks run in order: both photos, name, ID number, ID format, area, then detail
        // address. Only the first failure is reported.
        if (TextUtils.isEmpty(idCardFrontUrl)) {
            showToast("请上传身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(idCardBackUrl)) {
            showToast("请上传身份证反面照");
            return;
        }
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            showToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCardInput.getText().toString())) {
            showToast("身份证号码不能为空");
            return;
        }
        String checkResult;
        try {
            String id = idCardInput.getText().toString();
            // A number ending in uppercase X is validated with a lowercase x. submitPersonInfo
            // reads the input again, so the text sent keeps its original case.
            id = id.endsWith("X") ? id.replace("X", "x") : id;
            checkResult = IdCardUtils.validateIdCard(id);
        } catch (ParseException e) {
            e.printStackTrace();
            showToast("身份证号码格式不正确");
            return;
        } catch (Throwable e) {
            showToast("身份证号码格式不正确");
            return;
        }
        // the validator returns an empty string for a valid number
        if (!"".equals(checkResult)) {
            showToast("身份证号码格式不正确");
            return;
        }
        // The county fields are not checked here. When a city has no counties, the picker copies
        // the city's name and code into them.
        if (TextUtils.isEmpty(addressAreaView.getText().toString())
                || TextUtils.isEmpty(province)
                || TextUtils.isEmpty(provinceCode)
                || TextUtils.isEmpty(city)
                || TextUtils.isEmpty(cityCode)) {
            showToast("户籍地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(detailAddressInput.getText().toString())) {
            showToast("详细地址不能为空");
            return;
        }
        submitPersonInfo();
    }

    /**
     * Runs on the worker thread. Each ProvinceBean's getSub list becomes its row in cities, and
     * each city's getSub list becomes its row in counties, keeping the three lists aligned by
     * index.
     */
    private void loadCityData() {
        provinces = new ArrayList<ProvinceBean>();
        cities = new ArrayList<List<CityBean>>();
        counties = new ArrayList<List<List<CountyBean>>>();
        JSONArray json = JSON.parseArray(CertificationHelper.readAssetText(getActivity(), "city.json"));

        for (int i = 0; i < json.size(); i++) {
            // Each array element is turned back into a string and parsed as a ProvinceBean,
            // together with its nested cities and counties.
            ProvinceBean province = JSON.parseObject(json.get(i).toString(), ProvinceBean.class);
            List<CityBean> provinceCities = province.getSub();
            List<List<CountyBean>> cityCounties = new ArrayList<List<CountyBean>>();
            for (int j = 0; j < provinceCities.size(); j++) {
                cityCounties.add(provinceCities.get(j).getSub());
            }
            counties.add(cityCounties);
            cities.add(provinceCities);
            provinces.add(province);
        }

        // getActivity() is null once the fragment is detached. In that case the picker is never
        // built and the area field stays inert.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCityPicker();
                }
            });
        }
    }

    private void showCityPicker() {
        pickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int provinceIndex, int cityIndex, int countyIndex, View view) {
                ProvinceBean selectedProvince = provinces.get(provinceIndex);
                CityBean selectedCity = cities.get(provinceIndex).get(cityIndex);
                CountyBean selectedCounty;
                if (counties.get(provinceIndex).get(cityIndex).size() > 0)
                    selectedCounty = counties.get(provinceIndex).get(cityIndex).get(countyIndex);
                else {
                    selectedCounty = new CountyBean();
                    selectedCounty.setName(selectedCity.getName());
                    selectedCounty.setCode(selectedCity.getCode());
                }
                province = selectedProvince.getName();
                provinceCode = selectedProvince.getCode();
                city = selectedCity.getName();
                cityCode = selectedCity.getCode();
                county = selectedCounty.getName();
                countyCode = selectedCounty.getCode();
                // The three names are joined with no separator. Only this text is shown; the codes
                // are kept in the fields.
                addressAreaView.setText(province + city + county);
            }
        }).setTitleText("城市选择").setTitleColor(0xff000000).setTitleSize(20).setOutSideCancelable(false).build();
        // Passing all three levels links the wheels, so changing the province reloads its cities
        // and their counties.
        pickerView.setPicker(provinces, cities, counties);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // The photoType passed here goes to the server. The field is set back to this value while
        // setIdCardImage stores the returned URL, then restored.
        uploadIdCardPhoto(result.getImage().getCompressPath(), photoType);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    public void showPhotoChoiceDialog() {
        // Choosing the first option passes 1 to PhotoPickHelper.pickPhoto, and choosing the second
        // passes 0. The dialog is dismissed before the picker opens.
        final String[] options = {"拍照", "相册"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(options, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        PhotoPickHelper.pickPhoto(1, getTakePhoto());
                        break;
                    case 1:
                        PhotoPickHelper.pickPhoto(0, getTakePhoto());
                        break;
                }
            }
        });
        // The positive button has a null listener and only closes the dialog, so nothing is
        // picked.
        builder.setPositiveButton("取消", null);
        builder.show();
    }

    /**
     * Reads the photoType field to choose the side, so the caller must set it first. It shows the
     * local file, not the returned URL. An empty path stores nothing, and a photoType other than 1
     * or 2 is ignored.
     */
    private void setIdCardImage(String path, String url) {
        if (TextUtils.isEmpty(path)) {
            showToast("路径为空，图片展示失败");
        } else {
            if (photoType == 1) {
                idCardFrontUrl = url;
                Picasso.with(getContext()).load(new File(path)).into(positivePhoto);
            } else if (photoType == 2) {
                idCardBackUrl = url;
                Picasso.with(getContext()).load(new File(path)).into(negativePhoto);
            }
        }
    }

    /**
     * The photoType parameter shadows the field and is captured at call time. If a second side is
     * picked before the first upload returns, each response still lands on the side it was taken
     * for.
     */
    private void uploadIdCardPhoto(final String path, final int photoType) {
        CertificationApi.uploadImage(this, CertificationHelper.bitmapToDataUri(BitmapFactory.decodeFile(path)), photoType, new DataCallback<String>() {

            @Override
            public void onSuccess(String data) {
                Log.e("UploadIdcard", data);
                int currentType = PersonInfoFragment2.this.photoType;
                PersonInfoFragment2.this.photoType = photoType;
                setIdCardImage(path, data);
                PersonInfoFragment2.this.photoType = currentType;
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }

    private void submitPersonInfo() {
        // TreeMap sends the keys in alphabetical order. Every value comes from the fields or the
        // inputs as they stand at submit time.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("realName", nameInput.getText().toString());
        map.put("idCardNum", idCardInput.getText().toString());
        map.put("idCardFrontUrl", idCardFrontUrl);
        map.put("idCardBackUrl", idCardBackUrl);
        map.put("province", province);
        map.put("provinceCode", provinceCode);
        map.put("city", city);
        map.put("cityCode", cityCode);
        map.put("county", county);
        map.put("countyCode", countyCode);
        map.put("detail", detailAddressInput.getText().toString());
        CertificationApi.submitPersonInfo(this, map, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Boolean.valueOf is true only for the text "true", ignoring case. Null or any
                // other reply shows the failure toast and stays on this page.
                if (Boolean.valueOf(data)) {
                    startPage(ContactPersonFragment.class);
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

    private void loadPersonInfo() {
        CertificationApi.getPersonInfo(this, new DataCallback<PersonInfoBean>() {

            @Override
            public void onSuccess(PersonInfoBean data) {
                // Each text field is filled only when the server value is non-null. Any filled
                // value makes the form layout visible.
                if (data.getRealName() != null) {
                    nameInput.setText(data.getRealName());
                    infoLayout.setVisibility(View.VISIBLE);
                }
                if (data.getIdCardNum() != null) {
                    idCardInput.setText(data.getIdCardNum());
                    infoLayout.setVisibility(View.VISIBLE);
                }
                // The area fields are assigned even when null, replacing any earlier picker
                // choice. The area text is set only when all three names are present.
                province = data.getPermanentAddressProvice();
                provinceCode = data.getPermanentAddressProviceCode();
                city = data.getPermanentAddressCity();
                cityCode = data.getPermanentAddressCityCode();
                county = data.getPermanentAddressCounty();
                countyCode = data.getPermanentAddressCountyCode();
                if (province != null && city != null && county != null) {
                    addressAreaView.setText(province + city + county);
                    infoLayout.setVisibility(View.VISIBLE);
                }
                if (data.getPermanentAddressDetail() != null) {
                    detailAddressInput.setText(data.getPermanentAddressDetail());
                    infoLayout.setVisibility(View.VISIBLE);
                }
                // Saved URLs count as uploaded, so nextStep passes the photo checks without a new
                // upload. Picasso loads them from the network into the preview views.
                idCardFrontUrl = data.getIdCardFrontUrl();
                idCardBackUrl = data.getIdCardBackUrl();
                if (idCardFrontUrl != null) {
                    Picasso.with(getContext()).load(idCardFrontUrl).into(positivePhoto);
                    infoLayout.setVisibility(View.VISIBLE);
                }
                if (idCardBackUrl != null) {
                    Picasso.with(getContext()).load(idCardBackUrl).into(negativePhoto);
                    infoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }
}
