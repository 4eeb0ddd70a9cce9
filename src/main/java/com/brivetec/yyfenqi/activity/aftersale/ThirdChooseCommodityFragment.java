/*
 * Lists the items of one order so the user can pick one for after-sale service. A header above the
 * list shows the order number, state and time. The order id comes from the launch intent and is
 * given to CommodityListAdapter, which passes it on from each row's apply button. Every onResume
 * reloads the order from AfterSaleService.getChooseCommodity, then fills the header and swaps the
 * adapter's list. This refreshes the rows' apply states whenever the screen comes back into view.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.aftersale.ThirdChooseCommodity;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.third_party_choose_service_commodity)
public class ThirdChooseCommodityFragment extends BaseFragment {

    @BindView(value = R.id.cus_service_commodity_list)
    private ListView commodityList;
    private FragmentActivity activity = getActivity();
    private CommodityListAdapter adapter;
    /**
     * The list starts empty rather than null, so the adapter can count and draw before the first
     * load returns.
     */
    private List<ThirdChooseCommodity.CommodityDtoListBean> commodities = new ArrayList<>();
    private String orderId;
    private final static String ORDER_ID_KEY = "orderId";
    private TextView numberView;
    private TextView stateView;
    private TextView dateView;
    private View headerView;

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActivityStack.getInstance().addFragment(this);
        setTitleText("选择售后商品");
        initTitleBar();
        FragmentActivity activity = getActivity();
        if (activity!=null) {
            Intent intent = activity.getIntent();
            if (intent!=null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    orderId = extras.getString(ORDER_ID_KEY);
                }
            }
        }
        // The header is inflated without a parent and only filled in when data arrives, so it
        // stays blank until the first successful load.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_choose_commodity, null);
        numberView = (TextView) headerView.findViewById(R.id.number_id);
        stateView = (TextView) headerView.findViewById(R.id.state_id);
        dateView = (TextView) headerView.findViewById(R.id.date_id);
        // The adapter gets the order id from the intent, not the one the server later returns;
        // that intent value is what the apply buttons send.
        adapter = new CommodityListAdapter(getActivity(), commodities, orderId);
        // The header is added before the adapter is set, which older list views require; it takes
        // list position 0 above the commodity rows.
        commodityList.addHeaderView(headerView);
        commodityList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading only runs when an order id was found, so without one the list stays empty.
        if (!TextUtils.isEmpty(orderId)) {
            loadCommodities(orderId);
        }
    }

    @Override
    protected BaseFragment getSelf() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ThirdPartyServiceChooseCommodity";
    }

    private void loadCommodities(String orderId) {
        AfterSaleService.getChooseCommodity(this, orderId, new DataCallback<ThirdChooseCommodity>() {
            @Override
            public void onSuccess(ThirdChooseCommodity thirdChooseCommodity) {
                if (thirdChooseCommodity!=null) {
                    // This local orderId is the server's value and is used only for the header
                    // text.
                    String orderId = thirdChooseCommodity.getOrderId();
                    String orderTime = thirdChooseCommodity.getOrderTime();
                    String state = thirdChooseCommodity.getState();
                    numberView.setText(orderId);
                    dateView.setText(orderTime);
                    stateView.setText(state);
                    // The field is pointed at the server's list, and the same reference is handed
                    // to the adapter, so both share one list.
                    commodities = thirdChooseCommodity.getCommodityDtoList();
                    adapter.updateCommodities(commodities);
                }
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }


}
