/*
 * Shows the commodities handed over in the hosting activity's intent in a ListView and puts their
 * summed amount in the page title. onActivityCreated does all the work once the activity exists:
 * it sets up the views, reads the serialized list, totals it, then attaches an adapter.
 */
package com.brivetec.yyfenqi.activity.affirm2;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.LayoutId;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.orderdetails.adapter.AffirmOrderAdapter;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.common_listview_layout)
public class AffirmCommodityListFragment extends BaseFragment {

    @BindView(R.id.list_data)
    private ListView listView;

    @BindView(R.id.emptyView)
    private View emptyView;

    private AffirmOrderAdapter adapter;
    private AffirmOrderAdapter reloadAdapter;

    /**
     * Starts as an empty list so that orders is never null before the intent data replaces it.
     */
    private List<ShortOrdersDetailsV2> orders = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        refreshAdapter();
        // The extras key "listData" must hold a serialized ArrayList of ShortOrdersDetailsV2,
        // because the cast fails at runtime for any other type.
        orders = (ArrayList<ShortOrdersDetailsV2>) getActivity().getIntent().getExtras()
            .getSerializable("listData");
        // Sums getAmount over all entries: amounts 2 and 3 give a title ending in (5), and an
        // empty list gives (0).
        int totalAmount = 0;
        for (ShortOrdersDetailsV2 entity : orders) {
            totalAmount = totalAmount + entity.getAmount();
        }
        setTitle("商品清单(" + totalAmount + ")");

        adapter = new AffirmOrderAdapter(this);
        adapter.setData(orders);
        listView.setAdapter(adapter);
    }

    @Override
    public void refreshAdapter() {
        reloadAdapter = new AffirmOrderAdapter(this);
        reloadAdapter.setData(orders);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getPageName() {
        return "AffirmCommoditysListFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }
}
