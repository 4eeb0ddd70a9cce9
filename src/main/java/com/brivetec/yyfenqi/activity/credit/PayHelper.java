/*
 * Starts an Alipay payment from a payment bean and reports the outcome by broadcast. payWithAlipay
 * takes the order string from params4pay for pay types 2 and 3 and from the bean itself otherwise,
 * and shows a toast and stops when that string is empty. PayTask.pay blocks, so it runs on a new
 * thread. The raw result is stored in CacheStore as a Message, and two broadcasts follow, the
 * first carrying the pay number and order id of the payment record cached in CacheStore rather
 * than of the bean argument.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.service.CacheStore;

public class PayHelper {
    public static void payWithAlipay(final Navigator navigator, final WeiChartPayBean bean) {
        String payInfo = "";
        if (bean.getPayType() == 2) {
            payInfo = bean.getParams4pay().getPrepaydata();
        } else if (bean.getPayType() == 3) {
            payInfo = bean.getParams4pay().getPrepaydata();
        } else {
            payInfo = bean.getPrepaydata();
        }

        if (TextUtils.isEmpty(payInfo)) {
            Toast.makeText(navigator.getCurrentActivity(), "支付宝返回参数为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final String finalpayInfo = payInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until Alipay returns a result, which is why this runs off the
                // main thread.
                PayTask alipay = new PayTask(navigator.getCurrentActivity());
                String resultStr = alipay.pay(finalpayInfo, true);
                Message msg = new Message();
                msg.obj = resultStr;
                CacheStore.saveMessage(msg);

                try {
                    // The ids come from the payment record last cached in CacheStore. Any
                    // exception while building or sending either broadcast is caught, and the
                    // thread then ends.
                    WeiChartPayBean weiChartPayBean = CacheStore.getWeiChartPay();
                    String payNo = weiChartPayBean.getPayNo();
                    String orderId = weiChartPayBean.getOrder();
                    Intent intent = new Intent();
                    intent.setAction("com.brivetec.yyfenqi.credit.MyBroadcastReceiver.cashpay");
                    intent.putExtra("payNo", payNo);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isfinish", true);
                    intent.putExtra("isalipay", true);
                    navigator.getCurrentActivity().sendBroadcast(intent);

                    // This second broadcast carries no extras; only its action is sent.
                    Intent intent1 = new Intent();
                    intent1.setAction("com.brivetec.yyfenqi.credit.MyBroadcastReceiver1019");
                    navigator.getCurrentActivity().sendBroadcast(intent1);
                } catch (Exception ex) {
                }

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
