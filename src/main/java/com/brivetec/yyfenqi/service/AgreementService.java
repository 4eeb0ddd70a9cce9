/*
 * Opens in-app pages for agreements, help and rule texts. openAgreementPage maps an integer flag
 * to a title and an address, then hands both to ProtocolFragment through the Navigator.
 * openTuanJoinShare builds a mall address with order query parameters and opens it through
 * UiHelper. Neither method keeps state, so each call builds its values afresh.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.activity.ProtocolFragment;
import com.brivetec.yyfenqi.base.AppConfig;
import com.brivetec.yyfenqi.base.Navigator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AgreementService {

    /**
     * Flags 0 to 12 each pick a fixed title and address. Any other value matches no case, so it
     * keeps the initial title and the bare base address and still opens a page rather than
     * failing.
     */
    public static void openAgreementPage(Navigator navigator, int agreementFlag) {
        String title = "示例折扣协议";
        String url = "http://shop.example";
        switch (agreementFlag) {
            case 0:
                title = "示例折扣协议";
                url = "http://shop.example"+"/#protocol/reg";
                break;
            case 1:
                title = "咨询与管理服务协议";
                url = "http://shop.example"+"/#protocol/ccAccount";
                break;
            case 2:
                title = "示例公司定存宝投资协议";
                // Flag 2 is the only case whose address is built at call time, so it follows
                // whatever AppConfig's base URL returns.
                url = AppConfig.UrlConfig.getBaseUrl() + "/web/contract?type=agreementFinancePlan";
                break;
            case 3:
                title = "还款划扣授权书";
                url = "http://shop.example/#protocol/withholding";
                break;
            case 4:
                title = "现金贷借款服务合同";
                url = "https://shop.example/#protocol/cashloan";
                break;
            case 5:
                title = "借款合同协议";
                url = "http://assets.example/fenqi-h/static/html/agreement2.html";
                break;
            case 6:
                title = "用户授权书";
                url = "https://shop.example/#protocol/authorization";
                break;
            case 7:
                title = "拍照帮助";
                url = "https://shop.example/#loan/photoHelp";
                break;
            case 8:
                title = "借款服务合同";
                url = "http://assets.example/fenqi-h/static/html/agreement2.html";
                break;
            case 9:
                title = "授权书";
                url = "http://assets.example/fenqi-h/static/html/authorization.html";
                break;
            case 10:
                title = "帮助中心";
                url = "https://shop.example/#helpCenter";
                break;
            case 11:
                title = "拼团规则";
                url = "https://shop.example/#article/detail/groupon_tips";
                break;
            case 12:
                title = "退票须知";
                url = "https://shop.example#train/notes";
        }

        // ProtocolFragment receives the title and address under these two keys. Both are Strings,
        // which fit the Serializable value type of the map.
        Map<String, Serializable> params = new HashMap<>();
        params.put("title", title);
        params.put("url", url);
        navigator.startPageWithParams(ProtocolFragment.class, params);
    }

    public static void openTuanJoinShare(Navigator navigator, String orderId, boolean isGroupon) {

        // orderId and isGroupon are appended as given, and the boolean becomes the text true or
        // false; for orderId A1 and isGroupon true the suffix is
        // #tuan/join?orderId=A1&isCallShare=true.
        String url = AppConfig.UrlConfig.getMallUrl()+"#tuan/join?orderId=" + orderId + "&isCallShare=" + isGroupon;
        UiHelper.openUrl(navigator.getCurrentActivity(), url);
    }

}
