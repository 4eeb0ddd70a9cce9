/*
 * Edits an existing delivery address that arrives in the launching Intent under "ADDRESSDETAIL".
 * onActivityCreated fills the form and the province, city, district and town code and name fields
 * from that address. Picking a region through RegionPickerFragment overwrites those fields in
 * onActivityResult. The save click sends them, together with the form text, to
 * UserApiTasks.updateAddress. On success it sets the AddressListFragment refresh flag and finishes
 * the activity.
 */
package com.brivetec.yyfenqi.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.view.ClearEditText;
import com.renbera.ui.view.ShSwitchView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.City;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.user.AddressDetail;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.io.Serializable;
import java.util.HashMap;

@ContentView(value = R.layout.fragment_user_new_address)
public class EditAddressFragment extends BaseFragment {

    @ViewInject(value = R.id.btn_text)
    private TextView saveButton;
    @ViewInject(value = R.id.quyu)
    private TextView regionText;

    @ViewInject(value = R.id.newaddress_sel_city)
    private RelativeLayout cityLayout;

    @ViewInject(value = R.id.mobile)
    private ClearEditText mobileInput;
    @ViewInject(value = R.id.name)
    private ClearEditText nameInput;
    @ViewInject(value = R.id.addreaadetils)
    private ClearEditText addressInput;

    @ViewInject(value = R.id.checkSwitchButton)
    private ShSwitchView defaultSwitch;

    /**
     * Passed to the region picker as its starting value; stays null until a region is picked on
     * this page and is not seeded from addressDetail.
     */
    private City selectedCity = null;
    /**
     * -1 is only the initial value; the save handler sets 0 or 1 before every request.
     */
    private int defaultState = -1;
    private AddressDetail addressDetail;

    /**
     * These eight strings are what the save request sends; they start as the stored address and
     * change only after a region pick.
     */
    private String provinceCode, provinceName, cityCode, cityName,
            districtCode, districtName, townName, townCode;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("编辑收货地址");
        initTitleBar();
        saveButton.setText("保存");

        // The launching Intent must carry this extra, because every line below dereferences
        // addressDetail.
        addressDetail = (AddressDetail) getActivity().getIntent()
                .getSerializableExtra("ADDRESSDETAIL");

        nameInput.setText(addressDetail.getAcceptUserName());
        mobileInput.setText(addressDetail.getAcceptMobile());
        regionText.setText(addressDetail.getProvinceName() + " "
                + addressDetail.getCityName() + " "
                + addressDetail.getCountyName() + " "
                + addressDetail.getTownName());
        addressInput.setText(addressDetail.getAddress());

        // Appending "" turns each getter result into a string for the update call.
        provinceCode = addressDetail.getProvince() + "";
        provinceName = addressDetail.getProvinceName();
        cityCode = addressDetail.getCity() + "";
        cityName = addressDetail.getCityName();
        districtCode = addressDetail.getCounty() + "";
        districtName = addressDetail.getCountyName();
        townName = addressDetail.getTownName();
        townCode = addressDetail.getTown() + "";

        // Only a defaultState of exactly 1 turns the switch on; any other value leaves it off.
        if (addressDetail.getDefaultState() == 1) {
            defaultSwitch.setOn(true);
        } else {
            defaultSwitch.setOn(false);
        }
    }

    @OnClick(value = R.id.newaddress_sel_city)
    public void selCity(View v) {
        HashMap<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("CITY", selectedCity);
        // Passes the fragment itself, and the picked region is read back in onActivityResult
        // below.
        startPageWithParams(this, RegionPickerFragment.class, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 is handled and requestCode is not checked; any other result keeps
        // the current region fields.
        if (resultCode == 200) {
            selectedCity = (City) data.getSerializableExtra("city");
            // When the picker returns a blank town, the region text still shows the previously
            // held town name.
            if (!TextUtils.isEmpty(selectedCity.getTownName())) {
                townName = selectedCity.getTownName();
            }
            regionText.setText(selectedCity.getProvince() + " "
                    + selectedCity.getCity() + " " + selectedCity.getDistrict()
                    + " " + townName);
            // Every code and name is replaced with the picked City's values, so later saves send
            // the new region.
            provinceCode = selectedCity.getProvinceCode();
            provinceName = selectedCity.getProvince();
            cityCode = selectedCity.getCityCode();
            cityName = selectedCity.getCity();
            districtCode = selectedCity.getDistrictCode();
            districtName = selectedCity.getDistrict();
            townName = selectedCity.getTownName();
            townCode = selectedCity.getTownCode();

        }
    }

    @OnClick(value = R.id.btnTComplete)
    public void password(View v) {
        // The switch maps to 1 when on and 0 when off.
        if (defaultSwitch.isOn()) {
            defaultState = 1;
        } else {
            defaultState = 0;
        }

        // Spaces are removed from the mobile number only, so "138 0000 0000" is sent as
        // "13800000000"; name and address go as typed.
        UserApiTasks.updateAddress(this, addressDetail.getId(),
                provinceCode, cityCode, districtCode, addressInput.getText()
                        .toString(), "", nameInput.getText().toString(),
                mobileInput.getText().toString().replace(" ", ""), cityName,
                provinceName, districtName, defaultState, townCode, townName,
                new AbstractDataCallback<User>() {

                    @Override
                    public void onSuccess(User data) {
                        // The flag makes the address list reload when it comes back into view.
                        RefreshFlagStore.saveRefreshFlag(
                                AddressListFragment.class, true);
                        getActivity().finish();
                    }

                });
    }

    @Override
    public String getFragmentName() {
        return "EditAddressFragment";
    }

    @Override
    protected BaseFragment self() {
        return this;
    }

}
