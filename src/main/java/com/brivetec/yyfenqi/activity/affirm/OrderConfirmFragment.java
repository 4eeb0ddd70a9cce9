/*
 * Shows the confirmation screen for one order, taken from a CreateOderXuniBean in the host
 * activity's intent extras, and runs the payment flow when the buy button is clicked.
 * onActivityCreated reads the bean and its payType, then fillOrder fills the price and mobile
 * views and a one-row list. On click, a payType other than 2 first requests the contacts
 * permission and continues in onPermissionsGranted; payType 2 goes straight to checkPayPassword.
 * With a stored pay password, proceedToPay either confirms the order and opens the cash pay
 * screen, or opens a pay-password dialog that submits payment and routes to a success or failure
 * page.
 */
package com.brivetec.yyfenqi.activity.affirm;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.activity.orderdetails.adapter.AffirmOrderAdapter;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyFailureFragment;
import com.brivetec.yyfenqi.activity.recharge.VirtualCommodityBuyOverFragment;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.charge.CreateOderXuniBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.ShortOrdersDetailsV2;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.service.ChargeHistoryService;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.ServiceTasks;
import com.brivetec.yyfenqi.service.AgreementService;
import com.brivetec.yyfenqi.util.a.ActivityHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(R.layout.groupon_found_order_for_flow_bill)
public class OrderConfirmFragment extends BaseFragment {

    @BindView(R.id.listview)
    private ListView listView;
    @BindView(R.id.good_total_price)
    private TextView goodTotalPriceView;
    @BindView(R.id.total_money)
    private TextView totalMoneyView;
    @BindView(R.id.totalPrice)
    private TextView totalPriceView;
    @BindView(R.id.rechargeMobile)
    private TextView rechargeMobileView;
    @BindView(R.id.ruleDesc_text)
    private TextView ruleDescView;
    @BindView(R.id.txt_good_num)
    private TextView goodNumView;
    @BindView(R.id.scroll_hor)
    private View scrollView;
    private AffirmOrderAdapter orderAdapter;
    /**
     * Copied from the order response DTO in onActivityCreated; it stays 0 when the bean or DTO is
     * missing, so such orders take the permission path in buy_now.
     */
    private int payType;
    /**
     * Each fillOrder call appends one row here, and the adapter is given this same list.
     */
    private List<ShortOrdersDetailsV2> orderDetails = new ArrayList<ShortOrdersDetailsV2>();
    /**
     * Makes the delayed status check post at most once per fragment instance, even if permissions
     * are granted several times.
     */
    private boolean delayScheduled;
    /**
     * Null when the extras lack the "CreateOderXuniBean" key; fillOrder then fills nothing and
     * proceedToPay returns without paying.
     */
    private CreateOderXuniBean createOrderBean;
    private BigDecimal totalAmount;
    private String rechargeNumber;
    /**
     * Permission requested before paying whenever payType is not 2.
     */
    private String[] permissions = {"android.permission.READ_CONTACTS"};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setTitleText("确认订单");
        initBackBar();
        BaseActivity.setSuppressMessages(true);
        Bundle extras = getActivity().getIntent().getExtras();
        createOrderBean = (CreateOderXuniBean) extras.getSerializable("CreateOderXuniBean");
        if (createOrderBean != null) {
            ConfirmOrderBean confirmOrderBean = createOrderBean.getOrderRespDTO();
            if (confirmOrderBean != null) {
                payType = confirmOrderBean.getPayType();
            }
        }
        // Hidden before filling, so it stays hidden when there is no bean; fillOrder shows it only
        // for non-empty rule text.
        ruleDescView.setVisibility(View.GONE);
        fillOrder(createOrderBean);
    }

    @Override
    public void onPermissionsGranted() {
        // Grant callback that resumes the flow started in buy_now, then schedules a one-time check
        // 500 ms later.
        checkPayPassword();
        if (!delayScheduled) {
            delayScheduled = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ActivityHelper.checkAppStatus(OrderConfirmFragment.this);
                }
            }, 500);
        }
    }

    /**
     * 向订单确认页注入订单
     */
    private void fillOrder(CreateOderXuniBean confirmOrderBean) {
        if (confirmOrderBean != null) {
            String rechargeMobile = confirmOrderBean.getRechargeMobile();
            rechargeMobileView.setText("" + rechargeMobile);
            // Unit price and total go through formatMoneyYuan, while totalMoneyView shows the
            // total through formatMoney.
            goodTotalPriceView.setText(FormatUtil.formatMoneyYuan(confirmOrderBean.getPrice()));
            totalMoneyView.setText(FormatUtil.formatMoney(confirmOrderBean.getTotalPrice()));
            totalPriceView.setText(FormatUtil.formatMoneyYuan(confirmOrderBean.getTotalPrice()));
            // Builds the single display row with quantity 1 from the order's description, image
            // and unit price.
            ShortOrdersDetailsV2 order = new ShortOrdersDetailsV2();
            order.setAmount(1);
            order.setCommodityName(confirmOrderBean.getCommodityDesc());
            order.setImagePath(confirmOrderBean.getImageUrl());
            order.setPrice(confirmOrderBean.getPrice());
            orderDetails.add(order);
            orderAdapter = new AffirmOrderAdapter(this);
            orderAdapter.setData(orderDetails);
            listView.setAdapter(orderAdapter);
            String ruleDesc = confirmOrderBean.getRuleDesc();
            // Null or empty rule text keeps the view hidden.
            if (TextUtils.isEmpty(ruleDesc)) {
                ruleDescView.setVisibility(View.GONE);
            } else {
                ruleDescView.setVisibility(View.VISIBLE);
                ruleDescView.setText("" + ruleDesc);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @ClickEvent(R.id.buy_now)
    public void buy_now(View view) {
        // Only payType 2 skips the contacts permission; for any other value the payment continues
        // from onPermissionsGranted once permission is granted.
        if (payType != 2) {
            requestPermissions(permissions);
        } else {
            checkPayPassword();
        }
    }

    /**
     * 验证用户是否有支付密码
     */
    private void checkPayPassword() {
        String paypassword = CacheStore.getYYUser().getPaypassword();
        // A null or empty cached pay password stops the flow and opens MessageSafetyFragment so
        // one can be set; nothing in this class restarts payment afterwards.
        if (TextUtils.isEmpty(paypassword)) {
            showMessage("购买前请设置支付密码");
            startPage(MessageSafetyFragment.class);
        } else {
            proceedToPay();
        }
    }

    /**
     * 检测支付密码,并且跳转下一个支付视图
     */
    private void proceedToPay() {
        String paypassword = CacheStore.getYYUser().getPaypassword();
        if (TextUtils.isEmpty(paypassword)) {
            startPage(MessageSafetyFragment.class);
        } else {

            // Without an order bean there is nothing to pay, so the method returns silently.
            if (createOrderBean == null) {
                return;
            }
            ConfirmOrderBean confirmOrderBean = createOrderBean.getOrderRespDTO();
            if (confirmOrderBean != null) {
                // isToCashier picks server confirmation plus the cash pay screen; otherwise, and
                // also when the DTO is null, the pay-password dialog is shown with the formatted
                // total price.
                if (confirmOrderBean.isToCashier()) {
                    confirmAndPay(confirmOrderBean);
                } else {
                    final Activity activity = getActivity();
                    showPasswordDialog(activity, createOrderBean, createOrderBean.getRechargeMobile(),
                            FormatUtil.formatMoney(createOrderBean.getTotalPrice()));
                }
            } else {
                final Activity activity = getActivity();
                showPasswordDialog(activity, createOrderBean, createOrderBean.getRechargeMobile(),
                        FormatUtil.formatMoney(createOrderBean.getTotalPrice()));
            }
        }
    }

    /**
     * Confirms the order on the server by order id with two empty strings; on success it opens
     * CommdityCashPay with the DTO passed in, not the returned data, and with isvirtualpay set to
     * true.
     */
    private void confirmAndPay(final ConfirmOrderBean confirmOrderBean) {
        ServiceTasks.confirmOrder(this, createOrderBean.getOrderId(), "", "", new DataCallback<ConfirmOrderBean>() {
            @Override
            public void onSuccess(ConfirmOrderBean data) {
                Map<String, Serializable> mapparams = new HashMap<>();
                mapparams.put("confirmOrderBean", confirmOrderBean);
                mapparams.put("isvirtualpay", true);
                UiHelper.startActivity(getActivity(), CommdityCashPay.class, mapparams);
            }

            @Override
            public boolean onError(ApiException e) {
                return false;
            }
        });
    }


    /**
     * Static, so it works only through its arguments; the activity must implement Navigator, or
     * the casts below throw ClassCastException.
     */
    private static void showPasswordDialog(final Activity activity, final CreateOderXuniBean orderBean, final String
            rechargeMobile, String orderamount) {
        final CustomDialog.Builder dialog = new CustomDialog.Builder(activity);
        dialog.setMessage("test");
        dialog.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog.Builder.showPayPasswordDialog((Navigator) activity, orderamount,
                new CustomDialog.PayPasswordListener() {
                    public void onPasswordEntered(final String paypassword, final CustomDialog dialog, final
                    TextView tip, final TextView etPassword) {
                        // Submits the order id with the entered password; the dialog stays open
                        // until the callback decides.
                        ServiceTasks.weChatPay((Navigator) activity, orderBean.getOrderId(), paypassword, new
                                DataCallback<WeiChartPayBean>() {
                                    @Override
                                    public void onSuccess(WeiChartPayBean data) {
                                        // On success it records the recharge mobile in history,
                                        // closes the dialog, finishes the activity, and then opens
                                        // the success page with the statement and the full pay
                                        // bean.
                                        ChargeHistoryService.addChargeHistory(rechargeMobile, true);
                                        dialog.dismiss();
                                        activity.finish();
                                        Map<String, Serializable> mapparams = new HashMap<>();
                                        mapparams.put("DATA", data.getStmt());
                                        mapparams.put("WeiChartPayBean", data);
                                        ((Navigator) activity).startPageWithParams(VirtualCommodityBuyOverFragment.class, mapparams);

                                    }

                                    public boolean onError(ApiException e) {
                                        // Code 600 keeps the dialog open for another try: it
                                        // clears the entry, shows the server message and shakes
                                        // the tip. Any other code closes everything and opens the
                                        // failure page with the message. Both branches return
                                        // true.
                                        if (e.getCode() == 600) {
                                            etPassword.setText("");
                                            tip.setText(e.getErrorMessage());
                                            Activity currentActivity = ((Navigator) activity).getCurrentActivity();
                                            Animation shakeAnim = AnimationUtils.loadAnimation(currentActivity, R
                                                    .anim.shake);
                                            tip.startAnimation(shakeAnim);
                                        } else {
                                            dialog.dismiss();
                                            activity.finish();
                                            String errorMessage = e.getErrorMessage();
                                            Map<String, Serializable> mapparams = new HashMap<>();
                                            mapparams.put("MSG", errorMessage);
                                            ((Navigator) activity).startPageWithParams(VirtualCommodityBuyFailureFragment.class, mapparams);
                                        }
                                        return true;
                                    }
                                });
                    }
                });
    }

    @ClickEvent(R.id.point_out)
    public void point_out(View view) {
        AgreementService.openAgreementPage(OrderConfirmFragment.this, 11);
    }

    @Override
    public String getFragmentName() {
        return "GrouponFoundOrderForFlowBillFragment";
    }

    @Override
    protected BaseFragment getBaseFragment() {
        return this;
    }

}
