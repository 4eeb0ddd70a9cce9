/*
 * Shows two choices about whether the goods of an order have arrived, and each choice forwards the
 * same order id to a different after-sale screen. When the hosting activity is ready, the fragment
 * registers itself with ActivityStack and reads the order id from the activity's launch intent.
 * "Have received" opens the commodity picker, where the user picks an item first. "Not received"
 * goes straight to the service application detail.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;

import java.io.Serializable;
import java.util.HashMap;

@LayoutId(value = R.layout.third_party_service_choose_get_good_status)
public class ChooseGetGoodStatusFragment extends BaseFragment {

    private String orderId;
    private final static String ORDER_ID_KEY = "orderId";

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActivityStack.getInstance().addFragment(this);
        setTitleText("选择收货状态");
        initTitleBar();
        FragmentActivity activity = getActivity();
        if (activity!=null) {
            Intent intent = activity.getIntent();
            if (intent !=null ) {
                Bundle extras = intent.getExtras();
                // The order id is read from the launch extras under the same key that the next
                // screens read. If there is no activity or intent, orderId stays null, and both
                // buttons then forward null.
                orderId = extras.getString(ORDER_ID_KEY);
            }
        }
    }

    @Override
    public String getPageName() {
        return "ThirdPartyServiceChooseGetGoodStatus";
    }


    @Override
    protected BaseFragment getSelf() {
        return this;
    }

    @ClickEvent(value = R.id.have_get_good)
    public void haveGetGood(View view){
        HashMap<String, Serializable> hashMap = new HashMap<>();
        // The map is handed to startFragment, so the target fragment finds the order id under
        // "orderId" in its own intent extras.
        hashMap.put(ORDER_ID_KEY, orderId);
        startFragment(ThirdChooseCommodityFragment.class, hashMap);
    }

    @ClickEvent(value = R.id.not_get_good)
    public void notGetGood(View view) {
        HashMap<String, Serializable> hashMap = new HashMap<>();
        hashMap.put(ORDER_ID_KEY, orderId);
        startFragment(ThirdPartyApplyServiceDetailFragment.class, hashMap);
    }
}
