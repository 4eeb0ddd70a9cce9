/*
 * Starts a WeChat payment from order data sent by the server. It first checks that the WeChat app
 * is installed and supports the API, and shows a toast and stops if not, or if the order data is
 * null. Otherwise it copies the payment fields into a PayReq and sends it through the SDK. For pay
 * types 2 and 3 those fields come from the nested params4pay object instead of the outer bean.
 */
package com.brivetec.yyfenqi.activity.credit;

import android.app.Activity;
import android.widget.Toast;

import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPayHelper {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static void startPay(Navigator nav, WeiChartPayBean weiChartPayBean) {
        if (!isWeChatAvailable(nav.getCurrentActivity())) {
            Toast.makeText(nav.getCurrentActivity(), "你还没有安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            if (weiChartPayBean == null) {
                Toast.makeText(nav.getCurrentActivity(), "服务器异常，请联系客服！", Toast.LENGTH_SHORT).show();
            } else {
                int payType = weiChartPayBean.getPayType();
                // Types 2 and 3 carry the payment fields one level down. For example, payType 3
                // with a null params4pay shows the server-error toast and returns, while any other
                // type sends the outer bean's own fields.
                if (payType == 2 || payType == 3) {
                    WeiChartPayBean params4pay = weiChartPayBean.getParams4pay();
                    if (params4pay == null) {
                        Toast.makeText(nav.getCurrentActivity(), "服务器异常，请联系客服！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    weiChartPayBean = params4pay;
                }
                IWXAPI msgApi = WXAPIFactory.createWXAPI(nav.getCurrentActivity(), APP_ID);
                msgApi.registerApp(APP_ID);
                PayReq payReq = new PayReq();
                payReq.appId = APP_ID;
                payReq.partnerId = weiChartPayBean.getPartnerid();
                payReq.prepayId = weiChartPayBean.getPrepaydata();
                payReq.packageValue = weiChartPayBean.getPackagename();
                payReq.nonceStr = weiChartPayBean.getNoncestr();
                // Concatenating with an empty string turns the timestamp into text, because
                // PayReq.timeStamp is a String field.
                payReq.timeStamp = weiChartPayBean.getTimestamp() + "";
                payReq.sign = weiChartPayBean.getSign();
                msgApi.sendReq(payReq);
            }
        }
    }

    /**
     * Returns true only when the app is installed and also reports API support, so an installed
     * but unsupported client yields false.
     */
    public static boolean isWeChatAvailable(Activity activity) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp(APP_ID);
        boolean installed = msgApi.isWXAppInstalled();
        return installed && msgApi.isWXAppSupportAPI();
    }
}
