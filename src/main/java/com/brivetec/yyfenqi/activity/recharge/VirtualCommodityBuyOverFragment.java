/*
 * Shows the success page after a virtual-goods purchase or a repayment. onActivityCreated gets the
 * order type and id from an OpenCardBean extra or, failing that, from a WeiChartPayBean extra, and
 * uses the "fromType" extra to choose the repayment or purchase layout. For order type "15" it
 * opens a group-buy share dialog, and it always raises the order-list refresh flag. When the
 * OpenCardBean allows it, a clickable promotional image is also shown. repaymentFlag, set during
 * creation, later decides where the back button leads.
 */
package com.brivetec.yyfenqi.activity.recharge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.jsbridge.CRequest;
import com.renbera.ui.view.CustomDialog;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.bean.vcard.OpenCardBean;
import com.brivetec.yyfenqi.service.AgreementService;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.RefreshFlagStore;
import com.brivetec.yyfenqi.util.PageRouter;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@LayoutId(value = R.layout.virtualcommodity_buyover)
public class VirtualCommodityBuyOverFragment extends BaseFragment {

    @BindView(value = R.id.over_msg_1)
    private TextView overMsgTitleView;
    @BindView(value = R.id.over_msg)
    private TextView overMsgView;
    @BindView(value = R.id.ad_image)
    private ImageView adImageView;

    @BindView(value = R.id.over_see_orders)
    private TextView seeOrdersView;
    @BindView(value = R.id.over_back_tomain)
    private TextView backHomeView;

    /**
     * Set to 1 only when the page is opened with fromType 414 (the repayment result); otherwise it
     * stays 0. over_back_tomain reads it to choose the home navigation.
     */
    private int repaymentFlag;

    /**
     * Starts as an empty string, so the share call gets "" rather than null when neither bean
     * supplies an id.
     */
    private String orderId = "";
    private String orderType;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = getActivity().getIntent().getExtras().getString("title");
        OpenCardBean openCardBean = (OpenCardBean) getActivity().getIntent().getExtras().getSerializable("REPAYMENTRESULT");
        if (openCardBean != null) {
            orderType = openCardBean.getOrderType();
            orderId = openCardBean.getOrderId();
        }

        // The WeiChartPayBean fallback runs only when OpenCardBean gave no order type.
        // Concatenating with "" turns whatever the getters return into text, e.g. an order type of
        // 15 becomes "15".
        if (TextUtils.isEmpty(orderType)) {  //当上个页面有充值bean为参数传入时候：
            WeiChartPayBean payBean = (WeiChartPayBean) getActivity().getIntent().getExtras().getSerializable("WeiChartPayBean");
            if (payBean != null) {
                orderType = payBean.getOrderType() + "";//订单类型：
                orderId = payBean.getOrderId() + "";
            }
        }

        // getInt returns 0 when "fromType" is absent, so any launch without 414 takes the purchase
        // branch. In that branch the title comes from the "title" extra or defaults to the
        // purchase-success text.
        if(getActivity().getIntent().getExtras().getInt("fromType") == 414){
            setPageTitle("还款成功");
            overMsgView.setText("还款成功");
            seeOrdersView.setVisibility(View.GONE);
            backHomeView.setText("完成");
            repaymentFlag  = 1;
        }else {    //判断是还款成功还是购买成功：
            if (TextUtils.isEmpty(title)) {

                setPageTitle("购买成功");

            } else {
                setPageTitle(title);
            }
        }

        //团购拉起分享弹框
        if (null != orderType && orderType.equals("15")) {
            // 创建自定义对话框
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            // The positive button opens the group-buy join-share page for orderId and then
            // finishes this activity, so the share flow replaces this result page.
            builder.setPositiveButton("Sure",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AgreementService.openTuanJoinShare(VirtualCommodityBuyOverFragment.this, orderId, true);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    });

            builder.buildGroupBuyDialog(this).show();
        }
        initTitleBar();
        showOrderMessage();
        // Raises the refresh flag keyed on OrderListFragment in RefreshFlagStore.
        // VirtualCommodityDetailsFragment sets the same flag after cancelling an order or when its
        // countdown ends.
        RefreshFlagStore.saveRefreshFlag(OrderListFragment.class, true);

        if(openCardBean != null) {
            final int canReloan = openCardBean.getCanReloan();
            final String activityUrl = openCardBean.getActivityPicUrl();
            final String activitySkipUrl = openCardBean.getActivitySkipUrl();
            // The ad image is shown only when canReloan is exactly 1 and the picture URL is
            // non-empty; otherwise the view keeps its layout visibility.
            if (canReloan == 1 && !TextUtils.isEmpty(activityUrl)) {
                adImageView.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(activityUrl).placeholder(R.drawable.image_loading).into(adImageView);
                // The skip URL is prefixed with a fixed scheme, host and "?" so that
                // CRequest.URLRequest can split it as a query string. The resulting map is then
                // read for its "actType" and "url" keys.
                final Map<String, String> map = CRequest.URLRequest("shopapp://login?" + activitySkipUrl);
                final String actType = map.get("actType");
                final String url = map.get("url");
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // An empty or "0" actType means the tap does nothing. Integer.valueOf
                            // throws on non-numeric text, and the empty catch below swallows that,
                            // so a bad value also does nothing.
                            if (!TextUtils.isEmpty(actType) && !actType.equals("0")) {
                                PageRouter.navigateWithParams(VirtualCommodityBuyOverFragment.this, Integer.valueOf(actType), url, null);
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            }
        }

    }

    private void showOrderMessage() {
        // "DATA" holds the statement text that confirmWeChatPay takes from
        // WeiChartPayBean.getStmt() after a successful payment.
        String msg = getActivity().getIntent().getStringExtra("DATA");
        overMsgTitleView.setText(msg);

    }

    @ClickEvent(value = R.id.over_see_orders)
    public void over_see_orders(View v) {
        Map<String, Serializable> f = new HashMap<>();
        // Opens the order list with orderType 3 as its parameter, then closes this result page.
        f.put("orderType", 3);
        startPageWithParams(OrderListFragment.class, f);
        getActivity().finish();
    }

    @ClickEvent(value = R.id.over_back_tomain)
    public void over_back_tomain(View v) {
        // For a repayment, main tabs is opened with index 1 without finishing first. For a
        // purchase, the activity finishes and then main tabs is opened. Both paths reach the
        // finish call at the end, after the analytics event.
        if(repaymentFlag == 1){
            Map<String, Serializable> f = new HashMap<>();
            f.put("index", 1);
            startPageWithParams(MainTabsActivity.class,f);
        }else {
            getActivity().finish();
            startPage(MainTabsActivity.class);
        }

        AnalyticsHelper.onEvent(getActivity(), "rechargecenter_button_sucessbacktohome");
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "VirtualCommodityBuyOverFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }
}
