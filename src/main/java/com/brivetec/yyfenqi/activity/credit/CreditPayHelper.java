/*
 * Requests a payment order from VCardService and, once a non-null order bean arrives, hands it to
 * the Alipay or WeChat pay flow, tags it with where the payment came from, stores it through
 * CacheStore.saveWeiChartPay and dismisses the caller's dialog. The three entry points differ in
 * which service call creates the order and in the tags they set: payfrom 0 for bill payments,
 * payfrom 2 with payType 2 for a cash-loan repayment, and payfrom 3 with payType 3 for an
 * installment. A null result launches nothing and leaves the dialog open.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.app.Dialog;

import com.brivetec.yyfenqi.activity.recharge.ChargeCenterFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.cashloan.CashLoanDataBean;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.service.VCardService;

public class CreditPayHelper {

    /**
     * type must be non-null, since equals is called on it. A value other than "alipay" or "wechat"
     * launches no payment, but the bean is still tagged, cached and the dialog dismissed. Here the
     * pay flow is started before the bean receives amount, transNo (stored through setType),
     * billId and payfrom 0, and only then is it cached.
     */
    public static void payByOrder(final Navigator navigator, final String type, final String amount, final String billId, final String transNo, int channelType, int tsourceType, final Dialog dialog) {
        VCardService.weiChartPay(navigator, amount, billId, transNo, channelType, tsourceType, type, new AbstractDataCallback<WeiChartPayBean>() {
            @Override
            public void onSuccess(WeiChartPayBean weiChartPayBean) {
                if (weiChartPayBean != null) {
                    if (type.equals("alipay")) {
                        PayHelper.payWithAlipay(navigator, weiChartPayBean);
                    } else if (type.equals("wechat")) {
                        WeChatPayHelper.startPay(navigator, weiChartPayBean);
                    }

                    weiChartPayBean.setAmount(amount);
                    weiChartPayBean.setType(transNo);
                    weiChartPayBean.setBillId(billId);

                    weiChartPayBean.setPayfrom(0);

                    CacheStore.saveWeiChartPay(weiChartPayBean);

                    dialog.dismiss();
                }
            }
        });
    }

    public static void payCashLoan(final Navigator navigator, final CashLoanDataBean loanBean, final String type, final Dialog dialog) {
        final String contactId = loanBean.getContactId();

        // The order is created from the loan's repay amount, installment id and installment number
        // plus its contact id.
        VCardService.createWeiChartPay(navigator, loanBean.getRepayAmount(), loanBean.getInstallmentId(),
                loanBean.getInstallmentNo(), contactId, type, new AbstractDataCallback<WeiChartPayBean>() {
                    @Override
                    public void onSuccess(WeiChartPayBean bean) {
                        if (bean != null) {
                            // Unlike payByOrder, tagging and caching happen before the pay flow
                            // starts, so the cached bean already holds the loan, payfrom 2 and
                            // payType 2 at launch. setType takes ChargeCenterFragment's static
                            // type field, not a parameter.
                            bean.setType(ChargeCenterFragment.type);
                            bean.setPayType(2);

                            bean.setBean(loanBean);

                            bean.setPayfrom(2);

                            CacheStore.saveWeiChartPay(bean);

                            if (type.equals("alipay")) {
                                PayHelper.payWithAlipay(navigator, bean);
                            } else if (type.equals("wechat")) {
                                WeChatPayHelper.startPay(navigator, bean);
                            }

                            dialog.dismiss();
                        }
                    }
                });
    }

    public static void payCashLoanInstallment(final Navigator navigator, final CashLoanDataBean cashLoanBean, String installmentId, String requestNo, final String type, final Dialog dialog) {
        // The order comes from getWeiChartPayStatus keyed by installmentId and requestNo; the loan
        // bean passed in is only attached to the result.
        VCardService.getWeiChartPayStatus(navigator, installmentId, requestNo, type, new AbstractDataCallback<WeiChartPayBean>() {
            @Override
            public void onSuccess(WeiChartPayBean bean) {
                if (bean != null) {
                    bean.setType(ChargeCenterFragment.type);

                    bean.setBean(cashLoanBean);

                    bean.setPayfrom(3);

                    bean.setPayType(3);

                    CacheStore.saveWeiChartPay(bean);

                    if (type.equals("alipay")) {
                        PayHelper.payWithAlipay(navigator, bean);
                    } else if (type.equals("wechat")) {
                        WeChatPayHelper.startPay(navigator, bean);
                    }

                    dialog.dismiss();
                }
            }
        });
    }
}
