/*
 * Provides static dialog helpers for the virtual recharge purchase flow. showDetailDialog fills an
 * order summary dialog from a CreateOderXuniBean. Its buy button either sends the user to set a
 * pay password, opens the cash payment page, or calls confirmWeChatPay. confirmWeChatPay asks for
 * the pay password and sends it, encoded, together with the ticket and order id. It then finishes
 * the calling activity and opens the success or failure fragment, passing the message under "DATA"
 * or "MSG". Both methods cast the activity to Navigator, so it must implement that interface.
 */
package com.brivetec.yyfenqi.activity.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.view.CustomDialog;
import com.renbera.util.CodecUtil;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CommdityCashPay;
import com.brivetec.yyfenqi.activity.user.MessageSafetyFragment;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.charge.CreateOderXuniBean;
import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.ChargeHistoryService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.service.ServiceTasks;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VirtualCommodityDialogs {
    /**
     * 虚拟充值的详情dialog
     */
    public static void showDetailDialog(final Activity activity, final CreateOderXuniBean data, final String ticket) {

        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(R.layout.ordedetail_dialog);
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.dialogWindowAnim);
        android.view.WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;
        params.width = android.view.WindowManager.LayoutParams.FILL_PARENT;

        TextView tvContent = (TextView) dialog.findViewById(R.id.balance_stats);
        // The balance is shown first, and the wallet-status check below replaces it when the
        // status is not 1.
        tvContent.setText(FormatUtil.formatMoney(data.getBalance()) + "元");
        TextView balanceText = (TextView) dialog
                .findViewById(R.id.balance_text);
        TextView tvMobile = (TextView) dialog
                .findViewById(R.id.rechargeMobile);
        tvMobile.setText(data.getRechargeMobile());

        TextView orderPrice = (TextView) dialog
                .findViewById(R.id.price);
        orderPrice.setText(FormatUtil.formatMoney(data.getPrice()) + "元");

        TextView orderDiscount = (TextView) dialog
                .findViewById(R.id.discount);
        orderDiscount.setText(FormatUtil.formatMoney(data.getDiscount()) + "元");

        TextView tvOperatorCompany = (TextView) dialog
                .findViewById(R.id.commodity_name);
        tvOperatorCompany.setText(data.getOperatorCompany());

        TextView tvTotalPrice = (TextView) dialog
                .findViewById(R.id.totalPrice);
        tvTotalPrice.setText(FormatUtil.formatMoney(data.getTotalPrice()));

        TextView tvCommodityDesc = (TextView) dialog
                .findViewById(R.id.commodity_money);
        tvCommodityDesc.setText(data.getCommodityDesc());
        ImageView pic = (ImageView) dialog.findViewById(R.id.operators_pic);
        ImageLoader.loadImage(
                activity,
                data.getImageUrl() + "?imageView2/1/w/200/h/200",
                pic);
        // Any status other than 1 relabels the balance row as wallet status and shows the status
        // description in larger red text.
        if (data.getVcardStatus() != 1) {//1钱包状态正常
            String msg = data.getVcardStatusDesc();
            balanceText.setText("钱包状态:");
            tvContent.setText(msg);
            tvContent.setTextSize(16);
            tvContent.setTextColor(Color.parseColor("#f55e5e"));
        }

        TextView mPayTypeDesc = (TextView) dialog
                .findViewById(R.id.payTypeDesc);
        // The pay-type and rule texts are hidden when null or empty.
        if (TextUtils.isEmpty(data.getPayTypeDesc())) {
            mPayTypeDesc.setVisibility(View.GONE);
        } else {
            mPayTypeDesc.setVisibility(View.VISIBLE);
            mPayTypeDesc.setText(data.getPayTypeDesc());
        }

        TextView ruleText = (TextView) dialog
                .findViewById(R.id.ruleDesc_text);
        final String mruleDesc = data.getRuleDesc();
        if (TextUtils.isEmpty(mruleDesc)) {
            ruleText.setVisibility(View.GONE);
        } else {
            ruleText.setVisibility(View.VISIBLE);
            ruleText.setText(mruleDesc);
        }
        dialog.findViewById(R.id.dialog_dissmis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.buy_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//立即购买
                // If the cached user has no pay password, MessageSafetyFragment is opened and the
                // dialog stays open. The purchase cannot continue until a password is set.
                if (TextUtils.isEmpty(CacheStore.getYYUser().getPaypassword())) {
                    ((Navigator) activity).startPage(MessageSafetyFragment.class);
                } else {
                    dialog.dismiss();

                    // One analytics event is logged for each known source value "1", "2" or "3". A
                    // null or any other value logs nothing.
                    if (ChargeCenterFragment.source != null) {
                        if (ChargeCenterFragment.source.equals("1"))
                            AnalyticsHelper.onEvent(activity, "LLHD_SYZF_butoon_DJ");
                        else if (ChargeCenterFragment.source.equals("2"))
                            AnalyticsHelper.onEvent(activity, "LLHD_JHZF_butoon_DJ");
                        else if (ChargeCenterFragment.source.equals("3"))
                            AnalyticsHelper.onEvent(activity, "LLHD_CZZF_butoon_DJ");
                    }

                    // Only a present order response with isToCashier true goes to the cash payment
                    // page. A missing response and a false flag both go to the password-confirmed
                    // payment.
                    ConfirmOrderBean confirmOrderBean = data.getOrderRespDTO();
                    if (null != confirmOrderBean) {
                        //充值部分弹框
                        if (confirmOrderBean.isToCashier()) {
                            Map<String, Serializable> f = new HashMap<String, Serializable>();
                            f.put("confirmOrderBean", confirmOrderBean);
                            f.put("isvirtualpay", true);

                            UiHelper.startActivity(activity, CommdityCashPay.class, f);
                        } else {
                            confirmWeChatPay(activity, data, ticket, data.getRechargeMobile(), FormatUtil.formatMoney(data.getTotalPrice()));
                        }
                    } else {
                        confirmWeChatPay(activity, data, ticket, data.getRechargeMobile(), FormatUtil.formatMoney(data.getTotalPrice()));
                    }
                }
            }
        });
        dialog.show();
    }


    private static void confirmWeChatPay(final Activity activity, final CreateOderXuniBean data, final String ticket, final String rechargeMobile, String totalPrice) {
        // 创建自定义对话框
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage("test");
        builder.setPositiveButton("Sure",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        builder.showPayPasswordDialog(((Navigator) activity), totalPrice, new CustomDialog.PayPasswordListener() {
            public void onPasswordEntered(String pwd, final CustomDialog dialog, final TextView errorTitle, final TextView input) {

                // The password is passed through CodecUtil.encode before the request, so the raw
                // input is not sent.
                final String uploadPwd = CodecUtil.encode(pwd);
                ServiceTasks.getWeChatPayParams(((Navigator) activity), ticket, "1", data.getOrderId(), uploadPwd, new DataCallback<WeiChartPayBean>() {
                    @Override
                    public void onSuccess(WeiChartPayBean data) {
                        // On success, the recharge number is stored in history and both the dialog
                        // and the calling activity are closed. The success page then opens with
                        // the statement under "DATA", which showOrderMessage reads.
                        ChargeHistoryService.addChargeHistory(rechargeMobile, true);
                        dialog.dismiss();
                        activity.finish();
                        Map<String, Serializable> f = new HashMap<>();
                        f.put("DATA", data.getStmt());
                        ((Navigator) activity).startPageWithParams(VirtualCommodityBuyOverFragment.class, f);

                    }

                    @Override
                    public boolean onError(ApiException e) {
                        // Code 600 keeps the password dialog open, clears the input, and shows the
                        // error with a shake so the user can retry. Any other error closes the
                        // dialog and the activity and opens the failure page with the error text
                        // under "MSG".
                        if (e.getCode() == 600) {//密码错误
                            input.setText("");
                            errorTitle.setText(e.getErrorMessage());
                            Animation shake = AnimationUtils.loadAnimation(ActivityStack.getApplication(), R.anim.shake);
                            errorTitle.startAnimation(shake);
                        } else {
                            dialog.dismiss();
                            activity.finish();
                            String msg = e.getErrorMessage();
                            Map<String, Serializable> f = new HashMap<>();
                            f.put("MSG", msg);
                            ((Navigator) activity).startPageWithParams(VirtualCommodityBuyFailureFragment.class, f);
                        }
                        return true;
                    }
                });
            }
        });
    }
}
