/*
 * Shows the purchase-succeeded page, titled in onActivityCreated, with two buttons. The back
 * button finishes the hosting activity. The orders button opens the order list with "orderType"
 * set to the Integer 3 and only then finishes the activity. getSelfContext returns this fragment,
 * and getPageName returns a fixed page name string.
 */
package com.brivetec.yyfenqi.activity.purchase;

import android.os.Bundle;
import android.view.View;

import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.base.BaseFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 购买成功
 */
@LayoutId(value = R.layout.purchase_succeeded)
public class PurchaseSucceededFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("购买成功");
        initTitleBar();
    }

    @ClickEvent(value = R.id.over_back_tomain)
    public void over_back_tomain(View view) {
        getActivity().finish();
    }

    @ClickEvent(value = R.id.over_see_orders)
    public void over_see_orders(View view) {
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        map.put("orderType", 3);
        startFragmentWithParams(OrderListFragment.class, map);
        getActivity().finish();
    }

    @Override
    protected BaseFragment getSelfContext() {
        return PurchaseSucceededFragment.this;
    }

    @Override
    public String getPageName() {
        return "PurchaseSucceeded";
    }
}
