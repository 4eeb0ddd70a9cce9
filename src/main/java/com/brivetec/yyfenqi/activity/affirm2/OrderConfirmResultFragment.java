/*
 * Shows the result page after an order is confirmed, reading a ConfirmOrderBean and a source flag
 * from the hosting activity's intent extras. The bean's statement fills the status line.
 * Recommendations and a scroll-to-top button are added unless the source is 1, and an order type
 * of "15" pops a group-buy dialog that opens sharing for the order. Both buttons log an analytics
 * event, leave this page and open either the order list or the main tabs.
 */
package com.brivetec.yyfenqi.activity.affirm2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.views.ObservableScrollView;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.service.AgreementService;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.util.HomeViewUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认订单结果
 */
@LayoutId(value = R.layout.fragment_order_confirm_result)
public class OrderConfirmResultFragment extends BaseFragment {
    @BindView(value = R.id.status2)
    private TextView statusText;
    @BindView(value = R.id.ScrollView)
    private ObservableScrollView scrollView;
    @BindView(value = R.id.go_top)
    private ImageView goTopView;
    @BindView(value = R.id.linearLayout_group)
    private LinearLayout groupLayout;

    private ConfirmOrderBean orderBean;
    private int source;
    private String orderType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("购买成功");
        // The intent must carry extras; a missing "from" key reads as 0, which is not 1 and so
        // shows the recommendations.
        orderBean = (ConfirmOrderBean) getActivity().getIntent().getExtras().getSerializable("ConfirmOrderBean");
        source = getActivity().getIntent().getExtras().getInt("from");
        if(orderBean != null)
        orderType = orderBean.getOrderType();
        if (orderBean != null) {
            statusText.setText(orderBean.getStmt());
        }
        if (source != 1) {
            HomeViewUtil.showRecommend(getActivity(), groupLayout, 2);
            HomeViewUtil.bindScrollToTop(scrollView, goTopView);
        }
        // orderType is only set when orderBean is present, so this dialog, and the
        // orderBean.getOrderId call inside it, only runs with a non-null bean.
        if(!TextUtils.isEmpty(orderType) && orderType.equals("15")){
            final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AgreementService.openTuanJoinShare(OrderConfirmResultFragment.this,orderBean.getOrderId(),true);
                    getActivity().finish();
                    dialog.dismiss();
                }
            });
            builder.buildGroupBuyDialog(this).show();
        }
    }

    @ClickEvent(value = R.id.check_order)
    public void seeOrders(View view) {
        AnalyticsHelper.onEvent(getActivity(),"successpurchase_button_checkorders");
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        // The order list is opened with orderType 3, and this page's activity is finished so it is
        // not left behind the list.
        params.put("orderType", 3);
        startPageWithParams(OrderListFragment.class, params);
        getActivity().finish();
    }

    @ClickEvent(value = R.id.back_to_main)
    public void backTomain(View view) {
        AnalyticsHelper.onEvent(getActivity(),"successpurchase_button_backtohomepage");
        // Here the finish comes before the new page starts, the reverse order of seeOrders.
        getActivity().finish();
        startPage(MainTabsActivity.class);

    }

    @Override
    public String getFragmentName() {
        return "ConfirmOrderResultFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

}
