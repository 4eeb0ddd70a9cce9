/*
 * Lists the coupons that the CreateOrderBean extra already carries, with no network request,
 * through CouponListAdapter2, and acts as that adapter's selection listener. initView fills the
 * list and decides whether the empty layout shows. Picking a valid coupon marks it as selected and
 * logs an analytics event. It then returns result code 99 with the coupon's position and id, and
 * closes.
 */
package com.brivetec.yyfenqi.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;
import com.renbera.ui.view.OverscrollListView;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

@com.renbera.ui.annotation.ContentView(value = R.layout.couponpage_dialog)
public class CouponPayDialogV1 extends BaseActivity implements CouponListAdapter2.CouponSelectListener {

    @ViewInject(value = R.id.couponpage_listview)
    private OverscrollListView listView;
    @ViewInject(value = R.id.commodity_money)
    private TextView priceText;
    @ViewInject(value = R.id.text)
    private TextView titleText;
    @ViewInject(value = R.id.emptyView)
    private LinearLayout emptyLayout;
    @ViewInject(value = R.id.gallery_scrollview)
    private ScrollView scrollView;

    private CouponListAdapter2 adapter;

    /**
     * Filled once from the order's coupon voList, which is also the list given to the adapter, so
     * the positions reported by the adapter index into it.
     */
    private List<CreateOrderBean.CouponEntity.VoListEntity> couponList = new ArrayList<CreateOrderBean.CouponEntity.VoListEntity>();

    @Override
    public Activity getActivity() {
        return getBaseActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // priceText is used here as the dialog's heading label.
        priceText.setText("使用代金券");

        CreateOrderBean createOrderBean = (CreateOrderBean) this.getBaseActivity().getIntent().getSerializableExtra("CreateOrderBean");
        List<CreateOrderBean.CouponEntity.VoListEntity> payList = createOrderBean.getCoupon().getVoList();
        couponList.addAll(payList);
        adapter = new CouponListAdapter2(couponList);
        adapter.setSelectListener(this);
        listView.setAdapter(adapter);
        if (ListUtils.isEmpty(couponList)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // The validity of the first entry alone decides whether the empty layout shows beside
            // a non-empty list.
            if (couponList.get(0).isValid()) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                // When the first coupon is invalid, the list loses focus and the scroll view is
                // moved 20 pixels down.
                listView.setFocusable(false);
                scrollView.scrollTo(0, 20);
            }
        }

    }


    @OnClick(value = 2131558649)
    public void dialog_dissmis(View v) {
        this.getBaseActivity().finish();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void onCouponSelected(int position) {

        // Taps past the end of the list or on an invalid coupon are ignored and leave the dialog
        // open.
        if (position < couponList.size() && couponList.get(position).isValid()) {
            couponList.get(position).setSelected(true);
            AnalyticsHelper.onEvent(this.getBaseActivity(), "confirmorder_btn_availablecoupon");
            Intent intent = new Intent();
            // The position is sent as a string under "PERSION" and the coupon id under "COUPONID",
            // e.g. the third coupon gives "2".
            intent.putExtra("PERSION", position + "");
            intent.putExtra("COUPONID", couponList.get(position).getId());
            // The caller must check for result code 99 to read the selected coupon from these
            // extras.
            getBaseActivity().setResult(99, intent);
            getBaseActivity().finish();
        }
    }
}
