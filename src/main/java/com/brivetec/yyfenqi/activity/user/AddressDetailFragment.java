/*
 * Shows one saved delivery address passed in the launching intent and offers delete and edit. The
 * address arrives as the "ITEMDATA" extra that the address list puts in when an item is tapped.
 * Delete calls the server, then leaves a refresh flag that makes the list reload on its next
 * resume, and closes this screen. Edit closes this screen and opens the editor with the same
 * address.
 */
package com.brivetec.yyfenqi.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.user.AddressDetail;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.service.UserApiTasks;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 查看收货地址
 */
@LayoutId(value = R.layout.fragment_user_address_detail)
public class AddressDetailFragment extends BaseFragment {

    @BindView(value = R.id.addressdetail_name)
    private TextView nameText;
    @BindView(value = R.id.addressdetail_mobile)
    private TextView mobileText;
    @BindView(value = R.id.addressdetail_quyu)
    private TextView regionText;
    @BindView(value = R.id.addressdetail_address)
    private TextView addressText;
    @BindView(value = R.id.addressdetail_is)
    private TextView defaultText;
    @BindView(value = R.id.edit_address)
    private ImageView editIcon;
    @BindView(value = R.id.addressdetail_lin)
    private LinearLayout defaultLayout;

    /**
     * Read once in onActivityCreated; both click handlers use it, so they rely on that method
     * having run first.
     */
    private AddressDetail addressDetail;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("收货地址");
        initTitleBar();
        editIcon.setVisibility(View.VISIBLE);
        // getExtras() must not be null and the "ITEMDATA" value must be an AddressDetail,
        // otherwise this line throws.
        addressDetail = (AddressDetail) getActivity().getIntent().getExtras().get("ITEMDATA");
        nameText.setText(addressDetail.getAcceptUserName());
        mobileText.setText(addressDetail.getAcceptMobile());
        // The four parts mirror the province, city, district and town levels, joined by single
        // spaces.
        String regionStr = addressDetail.getProvinceName() + " " + addressDetail.getCityName() + " " +
                addressDetail.getCountyName() + " " + addressDetail.getTownName();
        regionText.setText(regionStr);
        addressText.setText(addressDetail.getAddress());
        // Only a state of exactly 1 shows the default marker; any other value hides the row.
        if (addressDetail.getDefaultState() == 1) {
            defaultLayout.setVisibility(View.VISIBLE);
        } else {
            defaultLayout.setVisibility(View.GONE);
        }
    }

    //删除
    @ClickEvent(value = R.id.detailbtn_next)
    public void detailbtn_next(View v) {
        AnalyticsHelper.onEvent(getActivity(),"addessmngmt_button_delete");//用户中心--收货地址管理页面--删除按钮
        UserApiTasks.deleteAddress(this, addressDetail.getId() , new AbstractDataCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // The list fragment checks this flag in onResume, so it refetches instead of still
                // showing the deleted entry.
                RefreshFlagStore.saveRefreshFlag(AddressListFragment.class, true);
                getActivity().finish();
            }
        });
    }

    //编辑
    @ClickEvent(value = R.id.edit_address)
    public void edit_address(View v) {
        // Closing this screen first means backing out of the editor does not land on these
        // now-stale details.
        getActivity().finish();
        HashMap<String, Serializable> dataMap = new HashMap<String, Serializable>();
        dataMap.put("ADDRESSDETAIL", addressDetail);
        startFragment(EditAddressFragment.class, dataMap);
    }

    @Override
    public String getFragmentName() {
        return "AddressDetailFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return AddressDetailFragment.this;
    }

}
