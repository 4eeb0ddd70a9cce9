/*
 * Lists the SKUs of one order so the user can pick one for an after-sale request.
 * onActivityCreated reads the order id from the intent extras, builds a header showing the order
 * number and time, and binds CommodityAdapter to the list. onResume calls
 * AfterSaleService.loadChooseCommodity each time the fragment becomes visible, and the callback
 * fills the header and hands the returned SKUs to the adapter.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.aftersale.ChooseCommodity;
import com.brivetec.yyfenqi.service.AfterSaleService;
import com.brivetec.yyfenqi.service.DataCallback;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.fragment_choose_commodity)
public class ChooseCommodityFragment extends BaseFragment {
    @BindView(value = R.id.list_view)
    private ListView listView;
    private View headerView;
    private TextView numberView;
    private TextView stateView;
    private TextView dateView;
    private CommodityAdapter adapter;
    private String orderId;
    /**
     * Starts empty and is given to the adapter at creation; each successful load replaces it with
     * the service's list.
     */
    private List<ChooseCommodity.SkusBean> skus = new ArrayList<ChooseCommodity.SkusBean>();



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("选择售后商品");
        setupBackBar();

        // Header row inflated without a parent; its number and date views are filled in by
        // loadCommodities.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_choose_commodity, null);
        numberView = (TextView) headerView.findViewById(R.id.number_id);
        stateView = (TextView) headerView.findViewById(R.id.state_id);
        dateView = (TextView) headerView.findViewById(R.id.date_id);

        orderId = getActivity().getIntent().getExtras().getString("orderId");

        adapter = new CommodityAdapter(getActivity(), skus, orderId);

        // The header is added before setAdapter, the order ListView requires on older platform
        // versions.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the list reflects the latest server state after returning
        // from the apply screen.
        loadCommodities(orderId);

    }

    private void loadCommodities(String orderId) {
        AfterSaleService.loadChooseCommodity(this, orderId, new DataCallback<ChooseCommodity>() {
            @Override
            public void onSuccess(ChooseCommodity object) {
                if (object != null) {
                    String orderCode = object.getOrderCode();
                    String orderTime = object.getOrderTime();
                    numberView.setText(orderCode);
                    dateView.setText(orderTime);
                    // The adapter keeps its own reference, so the new list must be passed through
                    // setSkus for the rows to change.
                    skus = object.getSkus();
                    adapter.setSkus(skus);
                }
            }

            @Override
            public boolean onError(ApiException error) {
                // Returns false and does nothing locally on failure.
                return false;
            }
        });
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

    @Override
    public String getFragmentName() {
        return "ChooseCommodityFragment";
    }
}
