/*
 * Creates a new delivery address. The region comes only from RegionPickerFragment through
 * onActivityResult, which stores the picked City and shows its names. The save click requires that
 * City and sends its codes and names, with the typed name, mobile and address, to
 * UserApiTasks.addAddress. On success it sets the AddressListFragment refresh flag and finishes
 * the activity.
 */
package com.brivetec.yyfenqi.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.view.ClearEditText;
import com.renbera.ui.view.ShSwitchView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.City;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.io.Serializable;
import java.util.HashMap;

@ContentView(value = R.layout.fragment_user_new_address)
public class NewAddressFragment extends BaseFragment {

    @ViewInject(value = R.id.btn_text)
    private TextView saveButton;
    @ViewInject(value = R.id.quyu)
    private TextView regionText;

    @ViewInject(value = R.id.newaddress_sel_city)
    private RelativeLayout cityLayout;

    @ViewInject(value = R.id.addAddress_switch_btn)
    private LinearLayout switchLayout;

    @ViewInject(value = R.id.mobile)
    private ClearEditText mobileInput;
    @ViewInject(value = R.id.name)
    private ClearEditText nameInput;
    @ViewInject(value = R.id.addreaadetils)
    private ClearEditText addressInput;

    @ViewInject(value = R.id.checkSwitchButton)
    private ShSwitchView defaultSwitch;

    /**
     * -1 is only the initial value; the save handler sets 0 or 1 before sending.
     */
    private int defaultState = -1;
    /**
     * Starts null, is passed to the picker as its starting value and is replaced by each handled
     * pick.
     */
    private City selectedCity = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("新建收货地址");
        initTitleBar();
        saveButton.setText("保存");

        boolean isAddAddress = getActivity().getIntent().getBooleanExtra(
                "USERADDRESSLIST",false);

        // When the launcher sets "USERADDRESSLIST" to true, the switch is hidden and forced on, so
        // the address is saved with defaultState 1.
        if (isAddAddress) {
            switchLayout.setVisibility(View.GONE);
            defaultSwitch.setOn(true);
        }

        AnalyticsHelper.onEvent(getActivity(), "addessmngmt_button_new");
    }

    @OnClick(value = R.id.newaddress_sel_city)
    public void selCity(View v) {
        HashMap<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("CITY", selectedCity);
        startPageWithParams(this, RegionPickerFragment.class, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 is handled; any other result keeps the earlier pick.
        if (resultCode == 200) {

            selectedCity = (City) data.getSerializableExtra("city");

            // A null or empty town leaves "" in the text instead of "null", so a pick with no town
            // shows as "P C D " with a trailing space.
            String townName = "";
            if (!TextUtils.isEmpty(selectedCity.getTownName())) {
                townName = selectedCity.getTownName();
            }
            regionText.setText(selectedCity.getProvince() + " "
                    + selectedCity.getCity() + " " + selectedCity.getDistrict()
                    + " " + townName);
            // The fixed colour is applied once a region has been picked.
            regionText.setTextColor(Color.parseColor("#323232"));
        }
    }

    @OnClick(value = R.id.btnTComplete)
    public void password(View v) {
        AnalyticsHelper.onEvent(getActivity(), "addessmngmt_button_save");
        // The switch maps to 1 when on and 0 when off, even when it is hidden and forced on.
        if (defaultSwitch.isOn()) {
            defaultState = 1;
        } else {
            defaultState = 0;
        }

        // A region must be picked first: selectedCity is null until then.
        if (selectedCity == null) {
            showToast("请选择所在地区");
            return;
        }
        // Every code and name comes from the picked City, including an empty town; spaces are
        // removed from the mobile number only.
        UserApiTasks.addAddress(this,
                selectedCity.getProvinceCode(), selectedCity.getCityCode(),
                selectedCity.getDistrictCode(), addressInput.getText()
                        .toString(), "", nameInput.getText().toString(),
                mobileInput.getText().toString().replace(" ", ""),
                selectedCity.getCity(), selectedCity.getProvince(),
                selectedCity.getDistrict(), defaultState,
                selectedCity.getTownCode(), selectedCity.getTownName(),
                new AbstractDataCallback<User>() {

                    @Override
                    public void onSuccess(User data) {
                        // The flag makes the address list reload when it comes back into view.
                        RefreshFlagStore.saveRefreshFlag(AddressListFragment.class, true);
                        getActivity().finish();
                    }

                });
    }

    @Override
    public String getFragmentName() {
        return "NewAddressFragment";
    }

    @Override
    protected BaseFragment self() {
        return this;
    }
}
